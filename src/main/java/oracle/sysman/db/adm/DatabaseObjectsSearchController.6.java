/*
 * Handles the Go action on the database-object search page: it reads the chosen operation from the
 * optionChoice request parameter and the selected row or rows from the search bean, then either
 * delegates to a per-operation handler, runs a command through the descriptor's command handler,
 * or builds a redirect to the object's own page. Most branches read the selected row's schema and
 * name through the descriptor's column indices, where -1 means the column is absent and the value
 * is left out. Outcomes are reported through request attributes ("errors", "operation_successful",
 * "operation_failed") or a PageForward. Every branch inside the try returns, so the final null
 * return is reached only after an exception has been recorded.
 */
package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.sec.UserMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 *   Search controller for database objects.
 */
public class DatabaseObjectsSearchController  extends DBController
{

  // **-------------------------------------------------------------------------------------------**
  // **  METHODS                                                                                  **
  // **-------------------------------------------------------------------------------------------**

  /**
   * Dispatches the chosen operation and builds the page forward or
   * status messages for it.
   */
  protected PageForward onGo(PageInfo pageInfo) throws ServletException, IOException
  {
    // The request carries the option choice, the pageName, target and type parameters and the
    // client locale, and it receives every error or status attribute set below.
    HttpServletRequest request = pageInfo.getServletRequest();
    // The choice is compared with exact, case-sensitive equals, so "VIEW_DATA" and "View Data"
    // reach different handlers.
    String sChoice             = request.getParameter("optionChoice");
    // The form is submitted before dispatch, and the returned errors table is passed on only to
    // the index availability check in GENERATE_DDL; the catch block replaces it.
    Hashtable errors           = this.onSubmitForm(pageInfo);

    // The bean is fetched outside the try, so a failure in this lookup or cast is not turned into
    // the error attributes that the catch sets.
    DBObjectsDataSource bean   = (DBObjectsDataSource)getBean(pageInfo);
    // Selection mode decides which selection state is filled: a single row index, or a Vector of
    // Integer row indexes.
    boolean bMultiSel          = bean.isMultipleSelection();
    // In multi-select mode index stays 0, so any single-row branch reached in that mode reads row
    // 0 of the data source.
    int index                  = 0;
    // indexes stays null in single-select mode; only the multi-select paths of COMPILE and
    // ENABLE/DISABLE iterate it, and they run only when bMultiSel is true.
    Vector indexes             = null;

    if( bMultiSel == false )
      index = this.getSelectedIndex(pageInfo);
	else
      indexes = this.getSelectedIndexes(pageInfo);


    // Every operation runs inside this try, so an unchecked or checked exception from any branch
    // becomes an "errors" attribute with the choice as title rather than leaving the method.
    try{
      // With no choice there is nothing to dispatch, so the method returns before any descriptor
      // lookup or locale setup.
      if( sChoice  == null )
        return null;

      // A second lookup of the search bean; column values below are read through dataSource, while
      // the delegated handlers receive bean.
      DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
      // The descriptor supplies the column layout (schema and name column indices), the object
      // page URL and the command handler for the listed object type.
      DBObjectDescriptor desc        = dataSource.getDescriptor();
      DBObjectCommandHandler commHandler = desc.getCommandHandler();

      // The client locale is set on the handler before dispatch, so commandIssued calls in COMPILE
      // and ENABLE/DISABLE run with the browser's locale.
      commHandler.setLocale(NLSUtil.getClientLocale(request));

      // DISPLAY_CONTENTS and VIEW_DATA share one handler; the differently spelled "View Data"
      // choice goes to ViewData instead.
      if (sChoice.equals("DISPLAY_CONTENTS") || sChoice.equals("VIEW_DATA"))
      {          
        return onDisplayContents(pageInfo, bean, index);
      } 
      else if (sChoice.equals("View Data"))
      {
        return ViewData(pageInfo, bean, index);
      }
      else if (sChoice.equals("SHOW_DEPENDENCIES"))
      {
        return showDependencies(pageInfo, bean, index);
      }
      else if (sChoice.equals("ANALYZE"))
      {
        return analyze(pageInfo, bean, index);
      }
      else if (sChoice.equals("SEGMENT_SHRINK"))
      {
        return shrinkSegments(pageInfo, bean, index);
      }  
      else if (sChoice.equals("PLACE_ONLINE") || sChoice.equals("TAKE_OFFLINE"))
      {
        // The form is submitted again for these two choices and the returned errors are not used;
        // dispatch then depends only on the real object type.
        this.onSubmitForm(pageInfo);
        // Datafiles and tablespaces go to the storage handler, rollback segments to the
        // rollback-segment handler, and any other type yields null with no forward.
        if ( dataSource.getRealObjectType().equals("DATAFILE") ||
             dataSource.getRealObjectType().equals("TABLESPACE") )
          return onGoStorage(pageInfo, bean);
        else if ( dataSource.getRealObjectType().equals("RB_SEGMENT") )
          return onGoRbsegment(pageInfo, bean);
        else
          return null;
      }
      else if (sChoice.equals("ADD_DATAFILE"))
      {
        // On 10.1.0 and higher, report a validation error if the tablespace
        // is a bigfile tablespace, as ADD_DATAFILE is not allowed on it
        if (dataSource.getRealObjectType().equals("TABLESPACE"))
        {
          // The bigfile check needs a live connection; if there is none, or the database is older
          // than 10.1.0, the check is skipped and the request goes straight to onGoStorage.
          EMConnection conn = getEMConnection(pageInfo);
          if(conn != null && conn.isVersionEqualOrHigher("10.1.0"))
          {
            PreparedStatement stmt = null;
            ResultSet result       = null;
            // When the descriptor has no name column, oname stays the empty string and that value
            // is what gets bound into the query.
            int nameColumnIndex = desc.getNameColumnIndex();
            String oname = "";
            // getDataAt is read at the single selected index, so this check applies to one
            // tablespace only.
            if( nameColumnIndex != -1 )
              oname  = (String) dataSource.getDataAt(index, nameColumnIndex);
            try
            {
              // The tablespace name is bound as a parameter, and the query returns the bigfile
              // flag as its only column.
              stmt = conn.prepareStatement("select bigfile from dba_tablespaces where tablespace_name = ?");
              stmt.setString(1, oname);
              result = stmt.executeQuery();
              // The first row whose flag is YES (any case) stops with a validation error; no rows,
              // or only rows with another value, fall through to onGoStorage.
              while(result.next())
              {
                if ((result.getString(1).equalsIgnoreCase("YES")))
                {
                  // The error table uses the titleText and mainText keys, the same shape the catch
                  // block and the SQL error path produce.
                  Hashtable bfterrors = new Hashtable();
                  ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
                  // The title comes from the DBObjectMsg bundle and the body from the
                  // TablespaceMsg bundle, both resolved for this request.
                  ResourceBundle stgrb = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);

                  bfterrors.put("titleText", rb.getString("VALIDATION_ERROR"));
                  bfterrors.put("mainText", stgrb.getString("BFT_DATAFILE_ERROR"));
                  // Returning null with the errors attribute set leaves the operation undone; no
                  // storage page is forwarded to.
                  request.setAttribute("errors", bfterrors);
                  return null;
                }
              }
            }
            catch(SQLException e)
            {
              // SQL failures in the bigfile query are handled here with an SQL_ERROR title and the
              // driver message, so they never reach the general catch with its choice-based title.
              Hashtable sqlerror = new Hashtable();
              ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
              sqlerror.put("titleText", rb.getString("SQL_ERROR"));
              sqlerror.put("mainText", e.getMessage());
              request.setAttribute("errors", sqlerror);
              return null;
            }
            finally
            {
              // The finally block closes the statement and result set on every path, including the
              // early returns from inside the loop and the catch.
              JDBCUtil.close( stmt, result);
             }
          }
          // Reached when the tablespace is not bigfile or the version check was skipped;
          // non-tablespace types take the onEdit path below instead.
          return onGoStorage(pageInfo, bean);
        }
        else
          return onEdit(pageInfo);
      }
      else if (sChoice.equals("SHRINK"))
      {
        // SHRINK always uses the rollback-segment handler, whatever the real object type is.
        return onGoRbsegment(pageInfo, bean);
      }
      else if (sChoice.equals("GENERATE_DDL"))
      {        
        // GENERATE_DDL redirects to the object page with event showDDL; sname and oname are added
        // only for columns the descriptor defines.
        int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex   = desc.getNameColumnIndex();
        String oname = "";
        HashMap props = new HashMap();
        if( schemaColumnIndex != -1 )
        {
          String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
          props.put("sname", sname);
        }        
        if( nameColumnIndex != -1 )
        {
          oname = (String) dataSource.getDataAt(index, nameColumnIndex);
          props.put("oname", oname);
        }
        // The previous page name is cached before the redirect, taken from the request's pageName
        // parameter.
        setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
        // backURL points at the search redisplay URL, so the DDL page can return to this search.
        props.put("backURL", this.getSearchRedisplayUrl(pageInfo));  
        props.put("event", "showDDL");
        
        String otype = dataSource.getRealObjectType();
        // Index DDL first needs the availability check, which gets the form errors; when it
        // reports false the method stops with null and no forward.
        if(otype.equalsIgnoreCase("INDEX"))
        {
          if(!this.operationAvailableForIndex(pageInfo, errors))
            return null;
        }

        String url = desc.getUrl();
        // For the mixed ALL_SCHEMA_TYPE listing, the concrete type is read from the column right
        // after the name column, for example name column 2 gives type column 3; that type's
        // descriptor then supplies the URL. With a name column of -1 this reads column 0.
        if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
        {
          otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
          DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
          url = objectDesc.getUrl();
        }
        // Descriptor URLs are relative to the web application, so the context path is prefixed.
        url = request.getContextPath() + url;
        // otype is stored after the ALL_SCHEMA_TYPE resolution, so the target page receives the
        // concrete type rather than the listing type.
        props.put("otype", otype);
        
        // the operation does not apply to the PUBLIC user
        if(otype.equals("USER") && ("PUBLIC").equals(oname))
        {
          // This bundle is resolved with request.getLocale(), unlike the NLSUtil client locale
          // used for the command handler.
          ResourceBundle urb = ResourceBundle.getBundle(UserMsg.class.getName(),
                                                        request.getLocale());
          // The notice is appended as an operation_information parameter to the search redisplay
          // URL, so the user returns to the search with the message instead of reaching the DDL
          // page.
          String returl = this.appendURLParam(this.getSearchRedisplayUrl(pageInfo),
                                               "operation_information",
                                               urb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
          PageForward pageFwd = new PageForward( returl , true);
          return pageFwd;
        }
        
        
        // Turns the relative URL and the collected props (sname, oname, otype, event, backURL)
        // into the final target URL.
        String fullURL = URLUtil.getURL(url, props);

        // The target and type request parameters are carried onto the redirect, which keeps the
        // selected target context across pages.
        PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request) , true);
        return pageFwd;
      }
      else if (sChoice.equals("CREATE_SYNONYM"))
      {      
        // CREATE_SYNONYM passes the selected object as sname and oname to the synonym page; its
        // cancel URL is fixed to the synonym search, not to the current listing.
        int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex   = desc.getNameColumnIndex();
        HashMap props = new HashMap();
        if( schemaColumnIndex != -1 )
        {
          String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
          props.put("sname", sname);
        }        
        if( nameColumnIndex != -1 )
        {
          String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
          props.put("oname", oname);
        }
        setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
        // A hard-coded redisplay URL for the schema search showing SYNONYM objects, used as the
        // cancel destination.
        String cancelUrl = request.getContextPath() + "/console/database/databaseObjectsSearch?event=redisplay" +
                     "&otype=schema&objectType=SYNONYM";

        // target and type are appended to the cancel URL as well, so cancelling keeps the same
        // target context.
        cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);
        props.put("cancelURL", cancelUrl);
        // The cancel URL is both passed as a parameter and cached under cancelURL, so the
        // destination page can reach it either way.
        setCachedObject(pageInfo, "cancelURL", cancelUrl);
        props.put("event", "createSynonym");
              
        // The URL comes from the SYNONYM descriptor, not from the descriptor of the type being
        // searched.
        DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor("SYNONYM");
        String url = objectDesc.getUrl();
        url = request.getContextPath() + url;
        dataSource.getRealObjectType();
        props.put("otype", "SYNONYM");
        String fullURL = URLUtil.getURL(url, props);

        fullURL = ParamUtil.appendParams(fullURL, "target,type", request);
        PageForward pageFwd = new PageForward(fullURL, true);
        return pageFwd;
      }
      else if (sChoice.equals("CREATE_INDEX"))
      {
              
        // CREATE_INDEX follows the synonym pattern: the selected object goes in as sname and
        // oname, the cancel URL is fixed to the INDEX search, and the INDEX descriptor supplies
        // the URL.
        int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex   = desc.getNameColumnIndex();
        HashMap props = new HashMap();
        if( schemaColumnIndex != -1 )
        {
          String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
          props.put("sname", sname);
        }        
        if( nameColumnIndex != -1 )
        {
          String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
          props.put("oname", oname);
        }
        setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
        // The cancel URL returns to the schema search filtered to INDEX objects.
        String cancelUrl = request.getContextPath() + "/console/database/databaseObjectsSearch?event=redisplay" +
                     "&otype=schema&objectType=INDEX";
        cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);
        props.put("cancelURL", cancelUrl);
        setCachedObject(pageInfo, "cancelURL", cancelUrl);
        props.put("event", "createIndex");
              
        DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor("INDEX");
        String url = objectDesc.getUrl();
        url = request.getContextPath() + url;
        props.put("otype", "INDEX");
        String fullURL = URLUtil.getURL(url, props);

        PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
        return pageFwd;
      }
          else if (sChoice.equals("CREATE_TRIGGER"))
          {
              
        // CREATE_TRIGGER follows the same pattern with the TRIGGER descriptor and a
        // TRIGGER-filtered cancel URL.
        int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex   = desc.getNameColumnIndex();
        HashMap props = new HashMap();
        if( schemaColumnIndex != -1 )
        {
          String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
          props.put("sname", sname);
        }        
        if( nameColumnIndex != -1 )
        {
          String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
          props.put("oname", oname);
        }
        setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
        String cancelUrl = request.getContextPath() + "/console/database/databaseObjectsSearch?event=redisplay" +
                     "&otype=schema&objectType=TRIGGER";
        cancelUrl = ParamUtil.appendParams(cancelUrl, "target,type", request);
        props.put("cancelURL", cancelUrl);
        setCachedObject(pageInfo, "cancelURL", cancelUrl);
        props.put("event", "createTrigger");
              
        DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor("TRIGGER");
        String url = objectDesc.getUrl();
        url = request.getContextPath() + url;
        props.put("otype", "TRIGGER");
        // objectType carries the real type of the selected object, such as a table or view, while
        // otype stays TRIGGER; the trigger page gets both.
        props.put("objectType", dataSource.getRealObjectType());
        String fullURL = URLUtil.getURL(url, props);

        PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request)  , true);
        return pageFwd;
          }
          else if (sChoice.equals("OBJECT_PRIVS"))
          {
            
          // OBJECT_PRIVS sends the selected object to the object privileges page with event
          // objectPrivilege.
          int schemaColumnIndex = desc.getSchemaColumnIndex();
          int nameColumnIndex   = desc.getNameColumnIndex();
          HashMap props = new HashMap();
          if( schemaColumnIndex != -1 )
          {
            String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);
          }        
          if( nameColumnIndex != -1 )
          {
            String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
          }
          setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
          props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
          // The cancel destination is the current search redisplay URL, passed as a parameter and
          // also cached.
          setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
          props.put("event", "objectPrivilege");
        
          String otype = dataSource.getRealObjectType();
          // The privileges page is a fixed path for ordinary listings; only ALL_SCHEMA_TYPE
          // replaces it with the resolved type's descriptor URL.
          String url = "/console/database/schema/objectPrivs";
          if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
          {
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
          return pageFwd;
          }
          else if (sChoice.equals("CREATE_LIKE"))
          {
            // no create-like for rollback segments under undo management
            String otype = dataSource.getRealObjectType();
            // Under undo management, CREATE_LIKE on a rollback segment returns null at once, with
            // no forward and no message set.
            if(otype.equalsIgnoreCase("RB_SEGMENT") && isUndoMgmt(pageInfo))
            {
              return null;
            }
            
          // For other types CREATE_LIKE redirects to the object page with event createLike and the
          // selected object's schema and name.
          int schemaColumnIndex = desc.getSchemaColumnIndex();
          int nameColumnIndex   = desc.getNameColumnIndex();
          HashMap props = new HashMap();
          if( schemaColumnIndex != -1 )
          {
            String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);
          }        
          if( nameColumnIndex != -1 )
          {
            String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
          }
          setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
          props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
          setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
          props.put("event", "createLike");
              
          // The current descriptor's URL is the default, replaced for ALL_SCHEMA_TYPE by the
          // resolved type's URL.
          String url = desc.getUrl();
          if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
          {
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
          return pageFwd;
          }
          else if (sChoice.equals("COMPILE"))
          {
            // COMPILE has two modes: a single row redirects to the object page, and multiple rows
            // are compiled here through the command handler.
            int schemaColumnIndex = desc.getSchemaColumnIndex();
            int nameColumnIndex   = desc.getNameColumnIndex();
            HashMap props = new HashMap();
            // Single-row compile builds the same props as the other redirects, with event compile
            // and the real object type; there is no ALL_SCHEMA_TYPE resolution here.
            if (bMultiSel ==false)
            {
              if( schemaColumnIndex != -1 )
              {
                String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
                props.put("sname", sname);
              }        
              if( nameColumnIndex != -1 )
              {
                String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
                props.put("oname", oname);
              }
              setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
              props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
              setCachedObject(pageInfo, "cancelURL", this.getSearchRedisplayUrl(pageInfo));
          
              props.put("event", "compile");
              String otype = dataSource.getRealObjectType();
              String url = desc.getUrl();
              url = request.getContextPath() + url;
              props.put("otype", otype);

              String fullURL = URLUtil.getURL(url, props);

              PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
              return pageFwd;
            }
            else              // multiple selection
            {
              // Without any checked rows the multi-select compile stops with null before touching
              // indexes or the handler.
              if(this.hasSelections(pageInfo) == false)
                return null;
              Vector snames = new Vector();
              Vector onames = new Vector();
              // Both loops walk indexes in the same order, so snames[i] and onames[i] describe the
              // same row; if the schema column is -1, snames stays empty while onames is filled.
              if( schemaColumnIndex != -1 )
              {
                for(int i=0; i<indexes.size(); i++)
                {
                  // Each entry of indexes is an Integer row number into the data source.
                  int ind = ((Integer)indexes.elementAt(i)).intValue();
                  String sname = (String) dataSource.getDataAt(ind, schemaColumnIndex);
                  snames.add(sname);
                }
              }        
              if( nameColumnIndex != -1 )
              {
                for(int i=0; i<indexes.size(); i++)
                {
                  int ind = ((Integer)indexes.elementAt(i)).intValue();
                  String oname = (String) dataSource.getDataAt(ind, nameColumnIndex);
                  onames.add(oname);
                }
              }
              // The context passes the vectors and the real type to the handler, which runs the
              // command on the current connection.
              AdminObjectContext context = new AdminObjectContext();
              context.setContextAttribute("snames", snames);
              context.setContextAttribute("onames", onames);
              context.setContextAttribute("otype", dataSource.getRealObjectType());
              commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
              // The status message is built from the same context after the command, so it
              // reflects the objects that were submitted.
              request.setAttribute("operation_successful", this.getObjectCompileStatusMsg(pageInfo, context) );
              // The search is rerun before the redisplay, so the list shows the objects' state
              // after compiling.
              this.onSearch(pageInfo);
              this.onRedisplay(pageInfo);
              return null;
            }
          }
          else if (sChoice.equals("ENABLE") || sChoice.equals("DISABLE"))
          {
            // ENABLE and DISABLE always run through the command handler in this request, in both
            // selection modes, with no redirect.
            int schemaColumnIndex = desc.getSchemaColumnIndex();
            int nameColumnIndex   = desc.getNameColumnIndex();
            AdminObjectContext context = new AdminObjectContext();
            // otype is set before the mode split, so both the single and multiple forms of the
            // context carry it.
            context.setContextAttribute("otype", dataSource.getRealObjectType());
            
            // Single mode uses scalar sname and oname context keys; multiple mode uses snames and
            // onames vectors, so the handler must read whichever keys are present.
            if(bMultiSel == false)
            {
              if( schemaColumnIndex != -1 )
              {
                String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
                context.setContextAttribute("sname", sname);
              }        
              if( nameColumnIndex != -1 )
              {
                String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
                context.setContextAttribute("oname", oname);
              }
              commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
            }
            else          // multiple selection
            {
              // An empty multi-selection returns null before any command is issued.
              if(this.hasSelections(pageInfo) == false)
                return null;
              Vector snames = new Vector();
              Vector onames = new Vector();
              if( schemaColumnIndex != -1 )
              {
                for(int i=0; i<indexes.size(); i++)
                {
                  int ind = ((Integer)indexes.elementAt(i)).intValue();
                  String sname = (String) dataSource.getDataAt(ind, schemaColumnIndex);
                  snames.add(sname);
                }
              }        
              if( nameColumnIndex != -1 )
              {
                for(int i=0; i<indexes.size(); i++)
                {
                  int ind = ((Integer)indexes.elementAt(i)).intValue();
                  String oname = (String) dataSource.getDataAt(ind, nameColumnIndex);
                  onames.add(oname);
                }
              }
              context.setContextAttribute("snames", snames);
              context.setContextAttribute("onames", onames);
              // The command result is cast to DBObject; nothing below reads it.
              DBObject emo = (DBObject)commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
            }
            // One status message covers both modes and is built from the context that was passed
            // to the handler.
            request.setAttribute("operation_successful", this.getObjectEnableDisableSucMsg(pageInfo, context) );
            // Rerunning the search and then redisplaying makes the list show the new enabled or
            // disabled state.
            this.onSearch(pageInfo);
            this.onRedisplay(pageInfo);
            return null;
          }
          else if (sChoice.equals("LOCK_USER"))
          {
          // LOCK_USER redirects to the object page with event lockUser, unless the selected name
          // is PUBLIC.
          int schemaColumnIndex = desc.getSchemaColumnIndex();
          int nameColumnIndex   = desc.getNameColumnIndex();
          // oname starts as the empty string, so with no name column the PUBLIC test is false and
          // the redirect goes ahead.
          String oname = "";
          HashMap props = new HashMap();
          if( schemaColumnIndex != -1 )
          {
            String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);
          }
          if( nameColumnIndex != -1 )
          {
            oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
          }          
          
          // the operation does not apply to PUBLIC; go back with a message
          if(("PUBLIC").equals(oname))
          {
            // The message lookup uses the request locale, and the message is returned through an
            // operation_information parameter on the redisplay URL.
            ResourceBundle urb = ResourceBundle.getBundle(UserMsg.class.getName(),
                                                            request.getLocale());
              
            String url = this.appendURLParam(this.getSearchRedisplayUrl(pageInfo),
                                               "operation_information",
                                               urb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
            
            PageForward pageFwd = new PageForward( url , true);
            return pageFwd;
          }          
          
          // cancelURL and backURL are both the search redisplay URL, so leaving the lock page
          // either way returns to this search.
          props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
          props.put("event", "lockUser");      
          props.put("backURL", this.getSearchRedisplayUrl(pageInfo));
        
          String otype = dataSource.getRealObjectType();
          String url = desc.getUrl();
          if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
          {
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();          
          }
          
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);        
        
          PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
          return pageFwd;
        }
        else if (sChoice.equals("UNLOCK_USER"))
        {
          // UNLOCK_USER mirrors LOCK_USER, with the same PUBLIC guard and event unlockUser.
          int schemaColumnIndex = desc.getSchemaColumnIndex();
          int nameColumnIndex   = desc.getNameColumnIndex();
          // Empty default again: a missing name column skips the PUBLIC guard.
          String oname = "";
          HashMap props = new HashMap();
          if( schemaColumnIndex != -1 )
          {
            String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);
          }        
          if( nameColumnIndex != -1 )
          {
            oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
          }
          
          // the operation does not apply to PUBLIC; go back with a message
          if(("PUBLIC").equals(oname))
          {      
            ResourceBundle urb = ResourceBundle.getBundle(UserMsg.class.getName(),
                                                            request.getLocale());
              
            String url = this.appendURLParam(this.getSearchRedisplayUrl(pageInfo),
                                               "operation_information",
                                               urb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
              
            PageForward pageFwd = new PageForward( url , true);
            return pageFwd;
          }
          
          props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
          props.put("event", "unlockUser");      
          props.put("backURL", this.getSearchRedisplayUrl(pageInfo));
        
          String otype = dataSource.getRealObjectType();
          String url = desc.getUrl();
          if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
          {
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
          return pageFwd;
        }
        else if (sChoice.equals("ACTIVATE") || sChoice.equals("DEACTIVATE"))
        {
          // ACTIVATE and DEACTIVATE pass only the object name; no schema is read and no PUBLIC
          // guard applies.
          int nameColumnIndex   = desc.getNameColumnIndex();
          HashMap props = new HashMap();
          if( nameColumnIndex != -1 )
          {
            String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
          }
          String otype = dataSource.getRealObjectType();
          // The cancel URL is built from the search redisplay URL passed through appendParams, and
          // the same value serves as backURL.
          String cancelURL = ParamUtil.appendParams(this.getSearchRedisplayUrl(pageInfo),",pageName", request);
          // The event defaults to activate and changes only for the exact DEACTIVATE choice.
          String event = "activate";
          if(sChoice.equals("DEACTIVATE"))
            event = "deactivate";
          props.put("cancelURL", cancelURL);                
          props.put("otype", otype);      
          props.put("backURL", cancelURL);
          props.put("event", event);      
          String url = desc.getUrl();
          url = request.getContextPath() + url;
          url = URLUtil.getURL(url, props);
          // Unlike most branches, pageName is carried onto the redirect together with target and
          // type.
          url = ParamUtil.appendParams(url, "target,type,pageName", request);
          PageForward pageFwd = new PageForward(url, true);
          // The bean's option choice is cleared before redirecting; only this branch resets it.
          bean.setOptionChoice("");
          return pageFwd;
        }        
        else if (sChoice.equals("EXPIREPASSWD"))
        {
            // EXPIREPASSWD follows the lock/unlock pattern with event expirepasswd and the same
            // PUBLIC guard.
            int schemaColumnIndex = desc.getSchemaColumnIndex();
            int nameColumnIndex   = desc.getNameColumnIndex();
            String oname = "";
            HashMap props = new HashMap();
            if( schemaColumnIndex != -1 )
            {
              String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
              props.put("sname", sname);
            }        
            if( nameColumnIndex != -1 )
            {
              // The name is kept in oname outside the block because the PUBLIC comparison below
              // needs it.
              oname = (String) dataSource.getDataAt(index, nameColumnIndex);
              props.put("oname", oname);
            }            
            
            // the operation does not apply to PUBLIC; go back with a message
            if(("PUBLIC").equals(oname))
            {
              ResourceBundle urb = ResourceBundle.getBundle(UserMsg.class.getName(),
                                                            request.getLocale());
              
              String url = this.appendURLParam(this.getSearchRedisplayUrl(pageInfo),
                                               "operation_information",
                                               urb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
              
              PageForward pageFwd = new PageForward( url , true);
              return pageFwd;
            }
            
            props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
            props.put("event", "expirepasswd");      
            props.put("backURL", this.getSearchRedisplayUrl(pageInfo));
          
            String otype = dataSource.getRealObjectType();
            String url = desc.getUrl();
            if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
            {
              otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
              DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
              url = objectDesc.getUrl();
            }
            url = request.getContextPath() + url;
            props.put("otype", otype);
            String fullURL = URLUtil.getURL(url, props);

            PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
            return pageFwd;
        }
        else if (sChoice.equals("ACTIVATE_DEACTIVE"))
        {
          // ACTIVATE_DEACTIVE redirects with event editActiveInstance and
          // from=databaseObjectsSearch, so the target page knows it came from this search; it
          // neither caches prevPage nor applies a PUBLIC guard.
          int schemaColumnIndex = desc.getSchemaColumnIndex();
          int nameColumnIndex   = desc.getNameColumnIndex();
          HashMap props = new HashMap();
          if( schemaColumnIndex != -1 )
          {
            String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);
          }        
          if( nameColumnIndex != -1 )
          {
            String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
          }
            
          String otype = dataSource.getRealObjectType();
          String url = desc.getUrl();
          if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
          {
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl(); 
          }
          url = request.getContextPath() + url;
          props.put("otype", otype);
          props.put("event", "editActiveInstance");
          props.put("from", "databaseObjectsSearch");

          // Only cancelURL is set here; this branch passes no backURL.
          props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));

          String fullURL = URLUtil.getURL(url, props);

          PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
          return pageFwd; 
          
        }
        else if (sChoice.equals("SHOW_GRANTEES"))
        {
          int schemaColumnIndex = desc.getSchemaColumnIndex();
          int nameColumnIndex   = desc.getNameColumnIndex();
          // Props here is a Hashtable, which rejects null values, so a null schema or name cell
          // throws NullPointerException, and the catch block reports it.
          Hashtable props = new Hashtable();
          if( schemaColumnIndex != -1 )
          {
            String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);
          }        
          if( nameColumnIndex != -1 )
          {
            String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
          }          
          props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
          // The grantees page gets event showgrantees and the search redisplay URL as its cancel
          // destination.
          props.put("event", "showgrantees");      
        
          String otype = dataSource.getRealObjectType();
          String url = desc.getUrl();
          // As in the other redirects, a mixed-type listing resolves the concrete type from the
          // column after the name column.
          if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
          {
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +1);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }          
          url = request.getContextPath() + url;
          
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          PageForward pageFwd = new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
          return pageFwd;
        }
        else if (sChoice.equals("SHOW_STGLAYOUT"))
        {
          // SHOW_STGLAYOUT and the choices after it are delegated whole to their handlers with the
          // bean and selected row; an unrecognised choice falls through to null.
          return onGoShowStgLayout(pageInfo, bean, index);
        }
        else if (sChoice.equals("FLASHBACK_TABLE"))
            return onGoFlashbackTable(pageInfo, bean, index);
        else if (sChoice.equals("FLASHBACK_BY_ROW_VERSIONS"))
          return onGoFlashbackRowHistory(pageInfo, bean, index);
        else if (sChoice.equals("REORGANIZE"))
          return this.onGoReorganizeSchemaObject(pageInfo, bean, index);
        else if (sChoice.equals("REORGANIZE_TBSPC"))
          return this.onGoReorganizeTablespace(pageInfo, bean, index);
        else if (sChoice.equals("MAKE_LOCAL"))
          return this.onGoMakeLocal(pageInfo, bean, index);
        else if (sChoice.equals("SHRINK_ADVICE_TS"))
          return this.onGoShrinkAdviceTs(pageInfo, bean, index);
        else if (sChoice.equals("SHRINK_ADVICE_SCHEMA"))
          return this.onGoShrinkAdviceSchema(pageInfo, bean, index);
        else if (sChoice.equals("MVIEW_REFRESH"))
          return onMViewRefresh(pageInfo, bean, index);
        else if (sChoice.equals("MVIEW_ANALYZE"))
          return onMViewAnalyze(pageInfo, bean, index);
        else if (sChoice.equals("MVIEW_EXPLAIN"))
          return onMViewExplain(pageInfo, bean, index);
        else if (sChoice.equals("EXPLAIN_REWRITE"))
          return onMViewExplainRewrite(pageInfo, bean, index);
        else if (sChoice.equals("SHOW_SEGMENTS"))
          return onShowSegments(pageInfo, bean, index);
        else if (sChoice.equals("AUDIT"))
          return onAudit(pageInfo, bean, index);
        else
          return null;
    
    }
    catch( Exception e )
    {
      // The exception text is exposed twice: as operation_failed, and as the body of an errors
      // table titled with the operation choice.
      request.setAttribute("operation_failed", e.toString());
      // A new table replaces the form errors, so only this failure is reported.
      errors = new Hashtable();
      errors.put("titleText", sChoice);
      errors.put("mainText", e.toString());
      request.setAttribute("errors", errors);
      // The cached search bean is preferred and the current bean is the fallback; both it and the
      // operations choice bean are put back on the request so the search page can be rendered
      // again after the failure.
      DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
      if(searchBean == null)
        searchBean = (DBObjectsDataSource)getBean(pageInfo);
      request.setAttribute("objectSearchBean", searchBean);
      request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
    }
    // Every path inside the try returns, so this null is reached only after the catch has recorded
    // the failure.
    return null;
  }
}
