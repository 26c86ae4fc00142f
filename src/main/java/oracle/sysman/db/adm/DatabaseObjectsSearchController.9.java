/*
 * Handles actions on the database objects search and list pages: it builds the navigator path,
 * clears cached search state, and turns the selected rows of a DBObjectsDataSource into redirects
 * to the datafile, tablespace, reorganize, make-local, segment advisor and flashback controllers.
 * Each forward method reads the object name, and the schema where needed, from the selected row
 * using the descriptor's column indexes. It then collects query parameters in a HashMap, builds
 * the URL with URLUtil.getURL and appends the request's target and type with
 * ParamUtil.appendParams. The search redisplay URL travels along as cancelURL so the target page
 * can come back here. Helper methods query the data dictionary over the page's EMConnection to
 * check undo management mode, temporary tablespaces and whether a datafile can be dropped.
 */
package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class DatabaseObjectsSearchController extends DBController
{

  /**
   * Each of these three Class fields is filled on first use through class$ by the ternary pattern
   * below, so later calls reuse the stored Class when looking up its resource bundle.
   */
  static Class class$oracle$sysman$db$rsc$DBObjectMsg;
  static Class class$oracle$sysman$db$rsc$rec$RecoveryMsg;
  static Class class$oracle$sysman$db$rsc$stor$RbsegmentMsg;

  /**
   * Returns null for every page except the objects list and search pages, so only those two get a
   * path. Target links come first; a search-result link follows only when the bean has a
   * descriptor whose MCW display name is non-null.
   */
  public Link [] getNavigatorPath(PageInfo pageInfo)
  {
    if ((!pageInfo.getFileName().equals("/database/dbObjectsList")) &&
        (!pageInfo.getFileName().equals("/database/dbObjectsSearch")))
    {
      return null;
    }

    Vector links = new Vector();
    DBObjectLinkFactory.addTargetLinks(pageInfo, links);
    // The bean for these pages is cast to DBObjectsDataSource, so getBean must return that type
    // here or the cast throws ClassCastException.
    DBObjectsDataSource ds = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectDescriptor desc = ds.getDescriptor();
    if (desc != null)
    {
      String id = desc.getMCWInfo().getDisplayName();
      HttpServletRequest request = pageInfo.getServletRequest();
      ResourceBundle rb = ResourceBundle.getBundle((class$oracle$sysman$db$rsc$DBObjectMsg == null ?
                  (class$oracle$sysman$db$rsc$DBObjectMsg = class$("oracle.sysman.db.rsc.DBObjectMsg")) :
                   class$oracle$sysman$db$rsc$DBObjectMsg).getName(), request.getLocale());
      if (id != null)
      {
        // The MCW display name is used as a key into DBObjectMsg to get the plural label.
        // ResourceBundle.getString throws MissingResourceException if the key has no entry.
        String pluralName = rb.getString(id);
        DBObjectLinkFactory.addSearchResultLink(pageInfo, links, pluralName);
      }
    }

    // The array is sized to the Vector's final count, so copyInto fills it exactly with target
    // links first and the search-result link, if any, last.
    Link [] path = new Link [links.size()];
    links.copyInto(path);
    return path;
  }

  /**
   * Drops every cached object tied to the search, so the next search does not see stale beans,
   * criteria or messages. Two entries use the three-argument form with "" as the first name
   * argument and must be removed the same way they were stored.
   */
  protected void resetBean(PageInfo pageInfo) {
    removeCachedObject(pageInfo, "objectSearchBean");
    removeCachedObject(pageInfo, "", "operationsChoiceBean");
    removeCachedObject(pageInfo, "", "objectBean");
    removeCachedObject(pageInfo, "msgTable");
    removeCachedObject(pageInfo, "DBObjectsList");
    removeCachedObject(pageInfo, "searchCriteria");
    removeCachedObject(pageInfo, "dfTablespace");
  }

  /**
   * Forwards the selected storage object(s) to the datafile or tablespace controller.
   */
  protected PageForward onGoStorage(PageInfo pageInfo, DBObjectsDataSource dataSource) throws  ServletException, IOException, SQLException, DBObjectCommandException, AdminObjectException
  {
    // The data source's selection mode decides which kind of index is read: a single int for
    // single selection, or a Vector of Integer for multiple selection.
    boolean isMultiSel = dataSource.isMultipleSelection();
    int index =0;
    Vector indexes = null;
    if ( !isMultiSel)
    {
       index = getSelectedIndex(pageInfo);
    }
    else
    {
      indexes= getSelectedIndexes(pageInfo);
    }
    // The key joins the real object type and a fixed suffix, for example
    // "DATAFILE@@multiOpOnames". It is removed first so a name list left by an earlier multiple
    // selection never survives into this request; the multiple-selection branch stores it again
    // below.
    String key = dataSource.getRealObjectType() + "@@" + "multiOpOnames";
    removeCachedObject(pageInfo, "", key);
    
    HttpServletRequest request =pageInfo.getServletRequest();
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    if (!isMultiSel)
    {
      HashMap props = new HashMap();
      String controllerURL = "";
      // A name column index of -1 means the descriptor has no name column, and oname is then left
      // out of the URL.
      if (nameColumnIndex != -1) {
        String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
        props.put("oname", oname);
      }
      String otype = dataSource.getRealObjectType();
      props.put("otype", otype);
  
  
      // The object type is compared without regard to case, so "Tablespace" and "TABLESPACE" both
      // route to the tablespace controller with its general page.
      if (otype.equalsIgnoreCase("DATAFILE")) {
        props.put("pageName", "/database/storage/datafile/dbfGenPage");
        controllerURL = request.getContextPath() + "/console/database/storage/datafile";
      }
      else if (otype.equalsIgnoreCase("TABLESPACE")) {
        props.put("pageName", "/database/storage/tablespace/generalPage");
        controllerURL = request.getContextPath() +  "/console/database/storage/tablespace";
      }
  
      props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
      props.put( "event", "go");
      
      // optionChoice is copied from the incoming request so the target page sees the same choice
      // the user made in the list.
      props.put("optionChoice", request.getParameter("optionChoice"));
      String showdepURL = URLUtil.getURL(controllerURL, props);
      // The request's target and type parameters are appended to the URL so the storage controller
      // works on the same database target. The forward is also recorded on pageInfo before it is
      // returned.
      PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request),true);
      setPageForward(pageInfo, pf);
      return pf;
    }
    else
    {
        // With multiple selection and nothing selected, no forward is made and null is returned.
        if (!hasSelections(pageInfo))
        {
          return null;
        }
        // Names are gathered in the order of the selected indexes; for example, indexes [2, 5]
        // give the names in rows 2 and 5. This branch passes the names only through the cache
        // under key, and the URL carries no oname.
        Vector onames = new Vector();
        if (nameColumnIndex != -1) {
          for (int i=0 ; i<indexes.size(); i++)
          {
            int ind = ((Integer)indexes.elementAt(i)).intValue();
            String oname = (String)dataSource.getDataAt(ind, nameColumnIndex);
            onames.add(oname);
          }
        }
        setCachedObject(pageInfo, "", key, onames);
        String otype = dataSource.getRealObjectType();
        
        String controllerURL = ""; // filled in below appropriately
        HashMap props = new HashMap();
        props.put("otype", otype);
    
    
        if (otype.equalsIgnoreCase("DATAFILE")) {
          props.put("pageName", "/database/storage/datafile/dbfGenPage");
          controllerURL = request.getContextPath() + "/console/database/storage/datafile";
        }
        else if (otype.equalsIgnoreCase("TABLESPACE")) {
          props.put("pageName", "/database/storage/tablespace/generalPage");           
          controllerURL = request.getContextPath() +   "/console/database/storage/tablespace";
        }
        props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
        props.put( "event", "go");
        props.put("optionChoice", request.getParameter("optionChoice"));
        String showdepURL = URLUtil.getURL(controllerURL, props);
        PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request),true);
        setPageForward(pageInfo, pf);                
        return pf;
    }    
  }


  /**
   * Reorganize one schema object in line of selection.
   */
  private PageForward onGoReorganizeSchemaObject(PageInfo pageInfo, DBObjectsDataSource dataSource ,int index)
  {
        HttpServletRequest request = pageInfo.getServletRequest();
    setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
    HashMap props = new HashMap();
    props.put("event", "launch");
    props.put("ltype", "reorgObjects");
    props.put("lctx", "schemaObject");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    int schemaColumnIndex = desc.getSchemaColumnIndex();

    if (nameColumnIndex != -1) {
      // The schema comes from the descriptor's schema column, read from the same row as the name.
      String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
      String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
      props.put("otype", dataSource.getRealObjectType());
      props.put("sname", sname);
      props.put("oname", oname);
    }

    String controllerURL = request.getContextPath() +  "/console/database/reorg/reorg";


    String forwardURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
    return pf;
  }

  /**
   * Reorganize tablespace.
   */
  private PageForward onGoReorganizeTablespace(PageInfo pageInfo, DBObjectsDataSource dataSource , int index)
  {
            
    HttpServletRequest request = pageInfo.getServletRequest();
    setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
    HashMap props = new HashMap();
    props.put("event", "launch");
    props.put("ltype", "reorgObjects");
    props.put("lctx", "tablespace");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    if (nameColumnIndex != -1) {
      String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }

    String controllerURL = request.getContextPath() +  "/console/database/reorg/reorg";


    String forwardURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
    return pf;
  }


  /**
   * Launches the 'Make Local' operation for the selected tablespace.
   */
  private PageForward onGoMakeLocal(PageInfo pageInfo, DBObjectsDataSource dataSource, int index)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
    HashMap props = new HashMap();
    props.put("event", "launch");
    props.put("ltype", "makeLocal");
    props.put("lctx", "tablespace");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    if (nameColumnIndex != -1) {
      String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }

    String controllerURL = request.getContextPath() +  "/console/database/reorg/reorg";


    String forwardURL = URLUtil.getURL(controllerURL, props);
    PageForward pf = new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
    return pf;
  }

  /**
   * Run Advice wizard for selected tablespace, if segment advisor privileges are available.
   */
  private PageForward onGoShrinkAdviceTs(PageInfo pageInfo, DBObjectsDataSource dataSource, int index)
                                                                            throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    Hashtable errors = new Hashtable();
    if (!privsAvailableForSegmentAdvisor(pageInfo, errors))
    {
      return null;
    }


    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    if (nameColumnIndex != -1) {
      String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
    }
    dataSource.getRealObjectType();
    // otype is always sent as TABLESPACE here, whatever the data source reports.
    props.put("otype", "TABLESPACE");
    props.put("pageName", "/database/shrinkAdv/scopeLaunchDirect");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put( "event", "go");

    String controllerURL = request.getContextPath() + "/console/database/shrinkAdv/shrinkAdv";
    String showdepURL = URLUtil.getURL(controllerURL, props);

    
    PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request),true);

    return pf;
  }


  /**
   * Run Advice wizard for selected schema object, if segment advisor privileges are available.
   */
  private PageForward onGoShrinkAdviceSchema(PageInfo pageInfo, DBObjectsDataSource dataSource, int index)
                                                                            throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    Hashtable errors = new Hashtable();
    if (!privsAvailableForSegmentAdvisor(pageInfo, errors))
    {
      return null;
    }


    DBObjectDescriptor desc = dataSource.getDescriptor();
    int nameColumnIndex = desc.getNameColumnIndex();
    int schemaColumnIndex = desc.getSchemaColumnIndex();
  	
    if (nameColumnIndex != -1) {
      String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
      String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
      props.put("oname", oname);
      props.put("sname", sname);
    }
    String otype = dataSource.getRealObjectType();        
    props.put("otype", otype);
    props.put("pageName", "/database/shrinkAdv/scopeLaunchDirect");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put( "event", "go");

    String controllerURL =  request.getContextPath() +  "/console/database/shrinkAdv/shrinkAdv";
    String showdepURL = URLUtil.getURL(controllerURL, props);

    
    PageForward pf = new PageForward(ParamUtil.appendParams(showdepURL, "target,type", request),true);

    return pf;
  }
  
  
  /**
   * Launch the Recycle Bin / Flashback page for the searched object type.
   */
  protected PageForward onShowRecycleBin(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request =pageInfo.getServletRequest();
    if (!getEMConnection(pageInfo).isCompatibleVersionEqualOrHigher("10"))
    {
        ResourceBundle recoveryBundle   = NLSUtil.getBundle((class$oracle$sysman$db$rsc$rec$RecoveryMsg == null ? (class$oracle$sysman$db$rsc$rec$RecoveryMsg = class$("oracle.sysman.db.rsc.rec.RecoveryMsg")) : class$oracle$sysman$db$rsc$rec$RecoveryMsg).getName(), request);
        ResourceBundle rb = NLSUtil.getBundle((class$oracle$sysman$db$rsc$DBObjectMsg == null ? (class$oracle$sysman$db$rsc$DBObjectMsg = class$("oracle.sysman.db.rsc.DBObjectMsg")) : class$oracle$sysman$db$rsc$DBObjectMsg).getName(), request);
        Hashtable errors = new Hashtable();
        
        errors.put("titleText", rb.getString("UPDATE_MESSAGE"));
        errors.put("mainText", recoveryBundle.getString("INVALID_COMPATIBLE_ERROR"));
        
        request.setAttribute("errors", errors);
        return null;        
    }
    // Past the version check, the user is forwarded to the flashback controller's showRecycleBin
    // event. The cancel URL returns to this controller's redisplay event.
    HashMap props = new HashMap();
    String url = "/console/database/rec/flashback";
    url  = request.getContextPath() + url;         
    props.put("event", "showRecycleBin");
    String cancelURL =  request.getContextPath() +  "/console/database/databaseObjectsSearch?event=redisplay";                
    // Besides target and type, the cancel URL keeps objectType and otype from the request so
    // redisplay shows the same object type.
    cancelURL = ParamUtil.appendParams(cancelURL,"target,type,objectType,otype", request);
    props.put("cancelURL", cancelURL);

    // Set the plural noun using the singular noun from MCW  
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");  
    DBObjectDescriptor desc = searchBean.getDescriptor();	
    String id = desc.getMCWInfo().getDisplayName();    
    ResourceBundle rb = ResourceBundle.getBundle((class$oracle$sysman$db$rsc$DBObjectMsg == null ? (class$oracle$sysman$db$rsc$DBObjectMsg = class$("oracle.sysman.db.rsc.DBObjectMsg")) : class$oracle$sysman$db$rsc$DBObjectMsg).getName(), request.getLocale());
    String pluralName = rb.getString(id);	

    props.put("plural_name", pluralName);

    String fullURL = URLUtil.getURL(url, props);
    PageForward pf = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
    setPageForward(pageInfo, pf);
    return pf;
  }

  /**
   * Returns SQL that finds the object type a synonym points to, with two bind values: the synonym
   * owner and the synonym name. The default form reads the DBA views and leaves out rows where the
   * target is the synonym itself, as well as partition and subpartition types.
   */
  private String getSynRefObjSQL(EMConnection conn)
  {
    String sql = "SELECT o.object_type " +
                     "FROM sys.dba_synonyms s, sys.dba_objects o " +
                     "WHERE s.owner = ? AND o.owner = s.table_owner AND s.synonym_name = ? " +
                     "AND o.object_name = s.table_name " +
                     "AND not(o.object_name = s.synonym_name AND o.owner = s.owner AND o.object_type = 'SYNONYM') " +
                     "AND o.object_type not like '% PARTITION' AND o.object_type not like '% SUBPARTITION'";
    // When the connection has the additional dbapps privileges or the OEM monitor role, the query
    // reads sys.obj$, sys.user$ and sys.syn$ directly. DECODE turns the numeric type code into a
    // type name, and the final filter drops codes 19, 20, 34, 35, 39 and 40, which the DECODE maps
    // to partition and subpartition types.
    if (conn.hasAdditionalDbappsPrivs() || conn.hasOEMMonitorRole())
    {
        sql = "SELECT DECODE(po.type#, 0, 'NEXT OBJECT', 1, 'INDEX', 2, 'TABLE', 3, 'CLUSTER', "+
              "4, 'VIEW', 5, 'SYNONYM', 6, 'SEQUENCE', 7, 'PROCEDURE', 8, 'FUNCTION', 9, 'PACKAGE', "+
              "11, 'PACKAGE BODY', 12, 'TRIGGER', 13, 'TYPE', 14, 'TYPE BODY', 19, 'TABLE PARTITION', "+
              "20, 'INDEX PARTITION', 21, 'LOB', 22, 'LIBRARY', 23, 'DIRECTORY', 24, 'QUEUE', 28, 'JAVA SOURCE', "+
              "29, 'JAVA CLASS', 30, 'JAVA RESOURCE', 32, 'INDEXTYPE', 33, 'OPERATOR', 34, 'TABLE SUBPARTITION', "+
              "35, 'INDEX SUBPARTITION', 39, 'LOB PARTITION', 40, 'LOB SUBPARTITION', 42, 'MATERIALIZED VIEW', 43, 'DIMENSION', "+
              "44, 'CONTEXT', 47, 'RESOURCE PLAN', 48, 'CONSUMER GROUP', 51, 'SUBSCRIPTION', 52, 'LOCATION', 56, 'JAVA DATA', "+
              "57, 'SECURITY PROFILE', 'UNDEFINED') type " +
         "FROM sys.obj$ po, sys.user$ pu, " +
                "(SELECT u.name owner, o.name syno, s.owner table_owner, s.name table_name "+
                ", s.node dblink, o.obj# obj "+
                 "FROM sys.user$ u, sys.syn$ s, sys.obj$ o "+
                 "WHERE u.name = ? AND o.name = ? AND o.obj# = s.obj# AND o.type# = 5 AND o.owner# = u.user#) t "+
         "WHERE po.name = t.table_name AND pu.name = t.table_owner AND po.owner# = pu.user# AND po.type# not in (19, 20, 34,35,39,40)";
    } 
    return sql;
  }
  
  /**
   * Returns true when undo_management is AUTO. In that case it also places an error message on the
   * request, sets the request attributes and points pageInfo at the redisplay page, so a caller
   * must stop its own action on true. If no row is returned or a SQLException occurs, mode stays
   * "" and the result is false.
   */
  protected boolean isUndoMgmt(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    PreparedStatement stmt = null;
    ResultSet result = null;
    EMConnection conn = getEMConnection(pageInfo);
    String mode = "";
    try
    {
        stmt = conn.prepareStatement("select value from v$parameter where name = 'undo_management'");
        result = stmt.executeQuery();
        if (result.next())
        {
            mode = result.getString(1);
        }
    } catch (SQLException e) {}
    finally
    {
      // Statement and result set are closed in finally, so they are released whether the query
      // succeeds or throws.
      JDBCUtil.close(stmt, result);
    }
        
    if (mode.equalsIgnoreCase("AUTO"))
    {
      Hashtable errors = new Hashtable();
      ResourceBundle rb = NLSUtil.getBundle((class$oracle$sysman$db$rsc$stor$RbsegmentMsg == null ? 
          (class$oracle$sysman$db$rsc$stor$RbsegmentMsg = class$("oracle.sysman.db.rsc.stor.RbsegmentMsg")): class$oracle$sysman$db$rsc$stor$RbsegmentMsg).getName(), request);
      errors.put("mainText", rb.getString("AUTO_UNDO_MGMT_DB"));
      request.setAttribute("errors", errors);
      setRequestAttributes(pageInfo);
      
      pageInfo.setFileName(onRedisplay(pageInfo));
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * The query multiplies two DECODEs, so it yields 1 only for a tablespace that is both TEMPORARY
   * and locally managed. For example, TEMPORARY with DICTIONARY extent management gives 1 * 0 = 0.
   */
  private boolean isTempDatafile(PageInfo pageInfo, String tablespace)
  {
     pageInfo.getServletRequest();
     PreparedStatement stmt = null;
     ResultSet result = null;
     EMConnection conn = getEMConnection(pageInfo);
     boolean bTemp = false;
     try
     {
         stmt = conn.prepareStatement("SELECT DECODE(contents, 'TEMPORARY', 1, 0) * DECODE(extent_management, 'LOCAL', 1, 0) "+
                   "FROM sys.dba_tablespaces WHERE tablespace_name = ?");
         stmt.setString(1, tablespace);
         result = stmt.executeQuery();  
         if (result.next())
         {
             // JDBC getBoolean reads 1 as true and 0 as false. An unknown tablespace returns no
             // row and leaves the result false, as any exception does.
             bTemp = result.getBoolean(1);
         }
     } 
     catch (SQLException e) 
     {
       return bTemp;
     }
     catch (Exception e1)
     {
       return bTemp;   
     }
     finally
     {
       JDBCUtil.close(stmt, result);
     }
     return bTemp;
  }
  
  /**
   * Calls DBMS_SPACE.ISDATAFILEDROPPABLE_NAME with the datafile name and reads its integer OUT
   * parameter. A result of 0 gives false and any other value gives true. If the call throws, the
   * initial value true is returned.
   */
  private boolean isDatafileDroppable(PageInfo pageInfo, String name)
  {
       CallableStatement cstmt= null;
       EMConnection conn = getEMConnection(pageInfo);
       boolean bCanDrop = true;
       try
       {
         cstmt = conn.prepareCall("BEGIN " +
                        "DBMS_SPACE.ISDATAFILEDROPPABLE_NAME(:1,:2); " +
                        "END;");
         cstmt.setString(1,name);      
         // The OUT parameter must be registered as INTEGER before execute so getInt(2) can read it
         // afterwards.
         cstmt.registerOutParameter(2,Types.INTEGER);
         cstmt.execute();
         int res =  cstmt.getInt(2);
         bCanDrop = (res == 0) ? false : true;
       } 
       catch (SQLException e) 
       {
          return bCanDrop;
       }
       catch (Exception e)
       {
          return bCanDrop;   
       }         
       finally
       {
         // The callable statement is closed in finally on every path, including the early returns
         // from the catch blocks.
         JDBCUtil.close(cstmt);
       }
       return bCanDrop;  
  }




}
