/*
 * Handles the actions on a database object search page: show the storage layout, delete, edit,
 * create and load Java. Each handler reads the selected row from the DBObjectsDataSource bean and
 * collects schema name, object name and an event into a map. It turns the map into a URL under the
 * request context path, appends the current target and type parameters, and returns a PageForward.
 * Before a forward, the operationAvailableFor methods either return true or store an errors or
 * info table on the request, point the page at the redisplay file and return false; the handler
 * then returns null. Multi-select deletion shares the selected names through cached vectors keyed
 * by the real object type plus "@@multiOpSnames" or "@@multiOpOnames".
 */
package oracle.sysman.db.adm;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.sec.UserMsg;
import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.db.util.shrinkAdv.ShrinkAdvController;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsDataSource;

/**
 * Extends DBController and uses its bean lookup, row selection, per-page cache, logged-in user and
 * redisplay helpers.
 */
public class DatabaseObjectsSearchController extends DBController {

    /**
     * Forwards to the topology page on its storageLayoutTab event for row index. A column index of
     * -1 means the descriptor has no schema or name column, so that parameter is left out of the
     * URL.
     */
    protected PageForward onGoShowStgLayout(PageInfo pageInfo,DBObjectsDataSource dataSource,
    int index)
    throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectDescriptor desc = dataSource.getDescriptor();
        HashMap props = new HashMap();
        int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex = desc.getNameColumnIndex();

        if (schemaColumnIndex != -1)
        {
           String sname =  (String)dataSource.getDataAt(index, schemaColumnIndex);
           props.put("sname", sname);
        }
        if (nameColumnIndex != -1)
        {
          String oname =  (String)dataSource.getDataAt(index, nameColumnIndex);
          props.put("oname", oname);
        }

        String otype = dataSource.getRealObjectType();
        // The target path is fixed here and is not taken from the descriptor's URL, unlike the
        // other forwards in this class.
        String url = request.getContextPath() + "/console/database/topology";


        // cancelURL lets the topology page return to this search with its current results.
        props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
        props.put("otype", otype);
        props.put("event", "storageLayoutTab");

        String fullURL = URLUtil.getURL(url, props);
        return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
    }
  
  /**
   * Single selection forwards to the type's delete confirmation page with a deleteURL for the
   * chosen row. Multiple selection caches the chosen schema and object names and forwards to the
   * descriptor's page. A null return means no forward, either because there is no selection or
   * because a guard has already set the page to show.
   */
  protected PageForward onDeleteObject(PageInfo pageInfo)
    throws ServletException, IOException
    {
      // Runs before the bean and the selection are read.
      onSubmitForm(pageInfo);
      HttpServletRequest request = pageInfo.getServletRequest();

      DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
      String otype = dataSource.getRealObjectType(); // Get the real type rather than ALL_SCHEMA_TYPE

      // Flush any cached multi-operation selections
       removeCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpSnames");
       removeCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpOnames");

      // Clearing both caches first means a later single-select delete, or a multi-select with
      // fewer rows, never sees names left over from an earlier request.
      boolean bMultiSel = dataSource.isMultipleSelection();
      int index = 0;
      Vector indexes = null;
      // In single-select mode indexes stays null. In multi-select mode index stays 0.
      if (!bMultiSel)
        index = getSelectedIndex(pageInfo);
      else
        indexes = getSelectedIndexes(pageInfo);

      DBObjectDescriptor desc = dataSource.getDescriptor();
      HashMap props = new HashMap();
      int schemaColumnIndex = desc.getSchemaColumnIndex();
      int nameColumnIndex = desc.getNameColumnIndex();
      if(!bMultiSel) // Not Multi select
      {
        if (schemaColumnIndex != -1)
        {
           String sname =  (String)dataSource.getDataAt(index, schemaColumnIndex);
           props.put("sname", sname);
        }
        if (nameColumnIndex != -1)
        {
          String oname =  (String)dataSource.getDataAt(index, nameColumnIndex);
          props.put("oname", oname);
        }
        props.put("event", "delete");
        props.put("backURL", getSearchRedisplayUrl(pageInfo));
        props.put("deleteURL", getDeleteURL(pageInfo, index, dataSource));

        // public user group cannot be deleted.
        if("USER".equals(dataSource.getRealObjectType()) && "PUBLIC".equals((String)dataSource.getDataAt(index, nameColumnIndex)))
        {
         // Instead of forwarding, the list page is rendered again with an information box. The
         // request attributes set here are what that page reads, because no guard's redisplay
         // setup runs on this path.
         ResourceBundle urb = ResourceBundle.getBundle(UserMsg.class.getName()
         ,pageInfo.getServletRequest().getLocale());      
          Hashtable retmsg = new Hashtable();
          retmsg.put("titleText", NLSUtil.getBundle(
            DBObjectMsg.class.getName()
            ,pageInfo.getServletRequest()).getString("INFORMATION"));
          retmsg.put("mainText", urb.getString("NO_OP_ON_PUBLIC_USER_GRP"));
          request.setAttribute("info",retmsg);
          request.setAttribute("objectSearchBean", dataSource);
          request.setAttribute("DBObjectBundle", DBObjectMsg.class.getName());
          request.setAttribute("uixDBObjectBundle",
            new oracle.cabo.ui.data.BundleDataObject(NLSUtil.getBundle(
            DBObjectMsg.class.getName()
            ,pageInfo.getServletRequest())));

          request.setAttribute("operationsChoiceBean",getOperationsChoiceBean(pageInfo));
          pageInfo.setFileName("/database/dbObjectsList");
          return null;
        }

     // Each guard has already set the error and the redisplay page when it fails, so returning
     // null only stops the forward.
     if( otype.equalsIgnoreCase("DATABASE_LINK") &&
            (!operationAvailableForDbLink(pageInfo)))
          return null;

    if (otype.equalsIgnoreCase("DATAFILE") &&
          (!operationAvailableForDatafile(pageInfo)))
      return null;

        String url = desc.getUrl();
        // For a mixed-type search the row's own type decides the target page. For example, a row
        // named EMP whose next column holds TABLE uses the TABLE descriptor's URL.
        if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
        {
          otype = (String)dataSource.getDataAt(index, nameColumnIndex+1); //i.e OBJECT_TYPE column is next to OBJECT_NAME column
          DBObjectDescriptor objectDesc = oracle.sysman.emo.adm.DBObjectDescriptors.getDescriptor(otype);
          url = objectDesc.getUrl();

        }
        url = request.getContextPath() + url;
        String fullURL = URLUtil.getURL(url, props);

      // No otype is put in props on this path, so otype reaches the delete page only if the
      // current request carries it.
      fullURL = ParamUtil.appendParams(fullURL,"target,type,objectType,otype",request);

      return new PageForward(fullURL, true);
        } // end else single select
     else // multiselect
     {
        // Nothing is forwarded when no row is ticked.
        if(!hasSelections(pageInfo))
        {
           return null ;
        }
  
        // Collect schema names and object names of the selected rows
        Vector snames = new Vector();
        Vector onames = new Vector();
        // snames is filled only when the descriptor has a schema column. In onames, rows named
        // PUBLIC are left out when the type is USER.
        if (schemaColumnIndex != -1)
        {
          for(int i = 0; i < indexes.size(); i++) // For each selection
          {
           int ind = ((Integer)indexes.elementAt(i)).intValue();
           String sname =  (String)dataSource.getDataAt(ind, schemaColumnIndex);
           snames.add(sname);
          }
        }
        if (nameColumnIndex != -1)
        {
          for(int i = 0; i < indexes.size(); i++) // For each selection
          {
            int ind = ((Integer)indexes.elementAt(i)).intValue();
            String oname =  (String)dataSource.getDataAt(ind, nameColumnIndex);
            // public user group cannot be deleted.
            if("USER".equals(dataSource.getRealObjectType()) && "PUBLIC".equals(oname))
              continue;

            onames.add(oname);
          }
        }
        // Builds a "schema.name" list joined with ", ". For example, snames [SCOTT, HR] and onames
        // [EMP, JOBS] give "SCOTT.EMP, HR.JOBS". The loop runs over snames.size().
        String tmpStr = "";
        int size = snames.size();
        String deleteObjects = "";
        for(int i = 0; i<size; i++)
        {
          tmpStr = (String)snames.elementAt(i);
          deleteObjects = deleteObjects + tmpStr + "." ;
          tmpStr = (String)onames.elementAt(i);
          deleteObjects = deleteObjects + tmpStr;
          if(i != (size-1))
          {
            deleteObjects = deleteObjects + ", ";
          }
        }

        // These cache writes must come before the database-link check below, which reads
        // "DATABASE_LINK@@multiOpSnames". That key only matches what is written here when the real
        // type is DATABASE_LINK.
        setCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpSnames", snames);
        setCachedObject(pageInfo, "", dataSource.getRealObjectType() + "@@" + "multiOpOnames", onames);

        props.put("event", "delete");
        props.put("backURL", getSearchRedisplayUrl(pageInfo));
        props.put("deleteURL", getDeleteURL(pageInfo, index, dataSource));


        if( otype.equalsIgnoreCase("DATABASE_LINK") &&
            (!operationAvailableForDbLink(pageInfo)))
          return null;
        // On this path the descriptor's URL is used as is, with no per-row resolution of
        // ALL_SCHEMA_TYPE.
        String url = desc.getUrl();
        url = request.getContextPath() + url;
        String fullURL = URLUtil.getURL(url, props);

      fullURL = ParamUtil.appendParams(fullURL,"target,type,objectType,otype",request);

      return new PageForward(fullURL, true);
     } // end multi select
    }
  /*****************************************
   *Return the url that performs the delete of the object at the given row.
   */
    protected String getDeleteURL(
    PageInfo pageInfo,
    int index,
    DBObjectsDataSource dataSource)
    {
        // The URL returns to this search servlet with event doDelete and the row's sname and
        // oname, when those columns exist. For example, row SCOTT/EMP gives sname=SCOTT,
        // oname=EMP, event=doDelete, followed by the request's target, type, objectType and otype.
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectDescriptor desc = dataSource.getDescriptor();
        int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex = desc.getNameColumnIndex();
        HashMap props = new HashMap();
        if (schemaColumnIndex != -1)
        {
            String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);
        }
        if (nameColumnIndex != -1)
        {
            String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
        }
        //add event property.
        props.put("event", "doDelete");


        String baseURL =
        URLUtil.getURL(
              request.getContextPath() + "/console/database/databaseObjectsSearch",
              props);
        baseURL = ParamUtil.appendParams(baseURL, "target,type,objectType,otype", request);

        return baseURL;
    }

    /**
     * Passes the bean's real object type, not the generic search type, to the two-argument
     * onDoDelete, which does the deletion.
     */
    protected String onDoDelete(PageInfo pageInfo)
    throws ServletException, IOException
    {
        DBObjectsDataSource searchBean = (DBObjectsDataSource) getBean(pageInfo);
        String objectType = searchBean.getRealObjectType();
        return onDoDelete(pageInfo, objectType);
    }

  /**
   * Builds the cancel link for create pages: a redisplay of this search with lastEvent create,
   * carrying the same four request parameters as the delete URL.
   */
  protected String getCreateCancelURL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap props = new HashMap();
    props.put("event", "redisplay");
    props.put("lastEvent", "create"); 

    DBObjectsDataSource searchBean = (DBObjectsDataSource) getBean(pageInfo);

    String baseURL =
      URLUtil.getURL(
        request.getContextPath() + "/console/database/databaseObjectsSearch",
        props);
    baseURL = ParamUtil.appendParams(baseURL, "target,type,objectType,otype", request);
    return baseURL;
  }

 
 /**
  * Forwards to the edit page for the single selected row. otype is put in the URL after any
  * per-row resolution, so the edit page receives the concrete type rather than ALL_SCHEMA_TYPE.
  */
 protected PageForward onEdit(PageInfo pageInfo)
 throws ServletException, IOException
 {
   HttpServletRequest request = pageInfo.getServletRequest();

   DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
   int index = getSelectedIndex(pageInfo);

   DBObjectDescriptor desc = dataSource.getDescriptor();
   HashMap props = new HashMap();
   int schemaColumnIndex = desc.getSchemaColumnIndex();
   int nameColumnIndex = desc.getNameColumnIndex();
   if (schemaColumnIndex != -1)
   {
     String sname =  (String)dataSource.getDataAt(index, schemaColumnIndex);
     props.put("sname", sname);
   }
   if (nameColumnIndex != -1)
   {
     String oname =  (String)dataSource.getDataAt(index, nameColumnIndex);
     props.put("oname", oname);
   }
   String otype = dataSource.getRealObjectType();

   Hashtable errors = new Hashtable();
   // The guard fills errors itself and sets the redisplay page before returning false.
   if (otype.equalsIgnoreCase("INDEX"))
   { // A LOB index cannot be edited
        if(!operationAvailableForIndex(pageInfo, errors))
            return null;
   }

   String url = desc.getUrl();
   if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
   {
     // Uses the same column-after-name rule as the delete path to find the row's type and its
     // descriptor URL.
     otype = (String)dataSource.getDataAt(index, nameColumnIndex+1); //i.e OBJECT_TYPE column is next to OBJECT_NAME column
     DBObjectDescriptor objectDesc = oracle.sysman.emo.adm.DBObjectDescriptors.getDescriptor(otype);
     url = objectDesc.getUrl();
   }
   url = request.getContextPath() + url;

   props.put("otype", otype);
   props.put("event", "edit");
   String fullURL = URLUtil.getURL(url, props);

   return new PageForward(
    ParamUtil.appendParams(fullURL, "target,type", request), true);
 }

   /**
    * Checks advisor privileges through ShrinkAdvController.hasAdvisorPrivs, which may put entries
    * into the caller's errors table. On failure, errors is stored on the request and the page is
    * redisplayed.
    */
   public boolean privsAvailableForSegmentAdvisor( PageInfo pageInfo, Hashtable errors)
                             throws ServletException ,IOException {
                   HttpServletRequest request = pageInfo.getServletRequest() ;


  ShrinkAdvController sac = new ShrinkAdvController();
  if(!sac.hasAdvisorPrivs(pageInfo, errors))
  {
    request.setAttribute("errors",errors);
    setRequestAttributes(pageInfo);
    pageInfo.setFileName(onRedisplay(pageInfo));
    return false;
  }

  return true;
  }  //end of method

  /**
   * Reads the index type from the column right after the name column of the selected row. For
   * example, a row with type LOB is refused with OP_NOT_AVAIL_FOR_LOB_INDEX, while any other type
   * returns true. The comparison ignores case.
   */
  public boolean operationAvailableForIndex(PageInfo pageInfo, Hashtable errors)
    throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest() ;
    DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectDescriptor desc = dataSource.getDescriptor();
    String indexType = (String )dataSource.getDataAt(getSelectedIndex(pageInfo), desc.getNameColumnIndex() + 1);
    if (indexType.equalsIgnoreCase("LOB"))
    {
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName() ,request);
      errors.put("mainText", rb.getString("OP_NOT_AVAIL_FOR_LOB_INDEX"));
      request.setAttribute("errors",errors);
      setRequestAttributes(pageInfo);
      pageInfo.setFileName(onRedisplay(pageInfo));
      return false;

    }
    return true;
  }

  /**
   * A database link may be deleted only when its schema is PUBLIC, matched in any case, or exactly
   * equals the upper-cased logged-in user name. For example, user scott becomes SCOTT, so links in
   * SCOTT or PUBLIC pass and a link in HR fails.
   */
  public boolean operationAvailableForDbLink(PageInfo pageInfo)
    throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest() ;
    DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectDescriptor desc = dataSource.getDescriptor();
    Hashtable errors = new Hashtable();
    
    boolean isMultiSel = dataSource.isMultipleSelection();   
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName() , request);
    // Upper-cased because the schema comparison below is case-sensitive.
    String loggedInAs = getLoggedInUserName(pageInfo).toUpperCase();
    loggedInAs = (loggedInAs == null) ? "" : loggedInAs ;
    
    if(!isMultiSel)
    {
      String schema = (String )dataSource.getDataAt(getSelectedIndex(pageInfo), desc.getSchemaColumnIndex());
      if (!schema.equalsIgnoreCase("PUBLIC") && !schema.equals(loggedInAs))
      {
        errors.put("mainText", rb.getString("CANNOT_DELETE_DBLINK"));
        request.setAttribute("errors",errors);
        setRequestAttributes(pageInfo);
        pageInfo.setFileName(onRedisplay(pageInfo));
        return false;      
      }
      return true;
    } //end if not multisel
    else
    {
      // In multi-select mode the schema names come from the cache written by onDeleteObject. If
      // the cache is empty, size is 0 and the check passes. The first schema that fails stops the
      // loop.
      Vector snames = (Vector) getCachedObject(pageInfo, "" ,"DATABASE_LINK@@multiOpSnames") ;
      int size = (snames == null) ? 0 : snames.size() ;
      for(int i= 0; i<size; i++)
      {
        String sname = (String)snames.elementAt(i);
       if (!sname.equalsIgnoreCase("PUBLIC") && !sname.equals(loggedInAs))
       {
        errors.put("mainText", rb.getString("CANNOT_DELETE_DBLINK"));
        request.setAttribute("errors",errors);
        setRequestAttributes(pageInfo);
        pageInfo.setFileName(onRedisplay(pageInfo));
        return false;
       }
      }
     return true;
    } //end if multisel
  } // end method
  
  /**
   * Reads the datafile name, its tablespace and its status from the name column and the two
   * columns after it in the selected row. A SYSTEM status, or a file that isDatafileDroppable
   * rejects, produces a CANT_DROP information box and a redisplay.
   */
  public boolean operationAvailableForDatafile(PageInfo pageInfo)
    throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest() ;
    DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectDescriptor desc = dataSource.getDescriptor();
    String name = (String )dataSource.getDataAt(getSelectedIndex(pageInfo), desc.getNameColumnIndex());
    String tablespace = (String )dataSource.getDataAt(getSelectedIndex(pageInfo), desc.getNameColumnIndex()+1);
    String status = (String )dataSource.getDataAt(getSelectedIndex(pageInfo), desc.getNameColumnIndex()+2);
    
    if ("SYSTEM".equals(status))
    {
      ResourceBundle rb = NLSUtil.getBundle(DatafileMsg.class.getName(), request);
      Hashtable info = new Hashtable();      
      // The MessageFormat inserts the datafile name as argument zero of the resource pattern.
      MessageFormat msgFmt = new MessageFormat(rb.getString("ERR_SYSTEM_TS"));
      Object[] args = {name};
      info.put("titleText", rb.getString("CANT_DROP"));
      info.put("mainText", msgFmt.format(args));
      request.setAttribute("info", info);
      setRequestAttributes(pageInfo);
      pageInfo.setFileName(onRedisplay(pageInfo));
      return false;
    }
    else
    {
      if( !isDatafileDroppable( pageInfo, name ) )
      {
        ResourceBundle rb = NLSUtil.getBundle(DatafileMsg.class.getName(), request);
        Hashtable info = new Hashtable();      
        MessageFormat msgFmt = new MessageFormat(rb.getString("ERR_CANT_DROP"));
        Object[] args = {name};
        info.put("titleText", rb.getString("CANT_DROP"));
        info.put("mainText", msgFmt.format(args));
        request.setAttribute("info", info);
        setRequestAttributes(pageInfo);
        pageInfo.setFileName(onRedisplay(pageInfo));
        return false;
      }
      // The tablespace is cached under dfTablespace only when the drop may go ahead, so later
      // steps read the tablespace of the file being dropped.
      setCachedObject(pageInfo,"dfTablespace",tablespace);
      return true;
    }
  } //end method operationAvailableForDatafile
  

/**************************************************************************
** Forwards to the create page of the current object type.
*/
protected PageForward onCreate(PageInfo pageInfo)
  throws ServletException, IOException
{
  // Returns null without forwarding when the bean has no real type, and for rollback segments
  // while undo management is on.
  HttpServletRequest request = pageInfo.getServletRequest();

  DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);

  String otype = dataSource.getRealObjectType();
  if(otype == null)
    return null;
  // Runs only after the null-type check.
  onSubmitForm(pageInfo);
  // no rollback segment creation when undo is managed
  if (otype.equalsIgnoreCase("RB_SEGMENT") && isUndoMgmt(pageInfo))
    return null;
    
  // Here the descriptor comes from the overload that also takes the EM connection, unlike the
  // one-argument lookup used for mixed-type rows.
  DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype, getEMConnection(pageInfo));
  HashMap props = new HashMap();

  // The create page's cancel link leads back to this search with lastEvent create.
  props.put("cancelURL", getCreateCancelURL(pageInfo));
  props.put("event", "create");
  props.put("otype", otype);

  String url = desc.getUrl();
  url = request.getContextPath() + url;

  String baseURL = URLUtil.getURL(url, props);

  String createURL = ParamUtil.appendParams(baseURL, "target,type", request);
  return new PageForward(createURL, true);
}



    /**
     * Always forwards to the JAVASOURCE descriptor's page, whatever type is listed. The listed
     * type travels as trueOtype, so the load page knows where the user came from.
     */
    public PageForward onLoadJava(PageInfo pageInfo)
    throws ServletException, IOException
    {
      DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo);
      HttpServletRequest request = pageInfo.getServletRequest();
      String otype = "JAVASOURCE";
      HashMap props = new HashMap();
 
      props.put("trueOtype", dataSource.getRealObjectType());

      props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
      props.put("event", "loadjava");
      props.put("otype", otype);

      // Save information in cache for use when bringing up the loadjava page
      setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
      // cancelURL is also sent in the query string. The cached copy and prevPage stay available in
      // the page cache for later requests of the load flow.
      setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));

      DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype,getEMConnection(pageInfo));
      String url = desc.getUrl();
      url = request.getContextPath() + url;
      String loadJavaURL = URLUtil.getURL(url, props);

      return new PageForward(ParamUtil.appendParams(loadJavaURL, "target,type", request), true);
    }


} // end
