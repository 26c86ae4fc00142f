/*
 * Drives the database objects search page and the pages reached from it, keeping a per-page search
 * data source and per-object-type operation choice beans in the controller cache. getBean chooses
 * a bean from the "source" request parameter. getOperationsChoiceBean and setRequestAttributes
 * both go through getBean, so the search bean is created on first use and refreshed from the
 * current request on every call. setRequestAttributes puts page-specific beans, message bundles
 * and one-shot info messages on the request before rendering. getLOVDestUrl carries the objectType
 * parameter into schema-selection LOV return URLs.
 */
package oracle.sysman.db.adm;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.rec.RecoveryMsg;
import oracle.sysman.db.rsc.sec.UserMsg;
import oracle.sysman.db.rsc.stats.StatsMsg;
import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.db.rsc.stor.RbsegmentMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.db.util.shrinkAdv.ShrinkAdvController;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectMultiSelItem;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsOperationsChoiceInfo;
import oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource;
import oracle.sysman.emo.adm.SelectSchemaObject;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.util.stats.StatsBean;
import oracle.sysman.emo.xdb.schema.XMLSchemaObject;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 *  This class manages the flow and data for the database objects search page.
 */
//______________________________________________________________
//
public class DatabaseObjectsSearchController extends DBController
{
  protected static final int OBJECT_TYPE_OFFSET_FROM_NAME = 1;
  protected static final String SELECT_SCHEMA_PAGE = "/database/selectSchema";  
  protected static final String DBOBJECT_LIST_PAGE = "/database/dbObjectsList";    
  public static final String SEARCH_BEAN = "objectSearchBean";    
  public static final String SEARCH_LIST_BEAN = "DBObjectsList";    
  public static final String SELECT_SCHEMA_BEAN = "selectSchemaBean";      
  public static final String SEARCH_CRITERIA = "searchCriteria";
  public static final String SEARCH_PG_REDISPLAY = "/console/database/databaseObjectsSearch?event=redisplay";   
  /**
   * Comma-separated request parameter names; SEARCH_PG_PARAMS repeats these two and adds the two
   * object-type parameters needed to rebuild the search page.
   */
  public static final String DB_PARAMS = "target,type";
  //Parameters required to get the Search Page:
  public static final String SEARCH_PG_PARAMS = "target,type,objectType,otype";  
 //Logging Category
 private static final Category m_logger = Category.getInstance("em.jobs");
                                                           
  protected static final String USER_OTYPE = "user"; 
  protected static final String ARCHIVELOG_OTYPE = "archivelog"; 
  protected static final String REDOLOG_OTYPE = "redolog"; 
  protected static final String DATAFILE_OTYPE = "datafile"; 
  protected static final String RBSEGMENT_OTYPE = "RB_SEGMENT"; //always upper case 
  protected static final String TABLESPACE_OTYPE = "tablespace"; 
//______________________________________________________________
//
  /**
   *   This method returns the name of the contextual help page for the 
   *   page associated with the PageInfo.
   *   @param pageInfo 
   */
  protected String getDefaultHelpTopic(PageInfo pageInfo)
  {
    String pageName = pageInfo.getFileName();               
    // Only the delete-with-options confirmation page has its own help topic; every other page,
    // including one with a null file name, gets the search-objects topic.
    if (pageName != null && pageName.equals("/database/confirmationWithOptions"))
    {
      return "oemdba_consens_table_delete_with_options_page";      
    }

    return "oemdba_consens_search_objects_page";      
  }

//______________________________________________________________
//
  /**
   *   This method returns the bean associated with the specified pageInfo.
   *   @param pageInfo 
   */
  protected Object getBean(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String source = request.getParameter("source");
    Object bean = null;

    // A missing, blank or "objectsTwoDUIDataSource" source all select the search data source; any
    // source other than "schemaDataSource" falls through and the method returns null.
    if (source == null || source.trim().equals("") || source.equals("objectsTwoDUIDataSource")) 
    {
      DBObjectsDataSource searchBean = 
        (DBObjectsDataSource)getCachedObject(pageInfo, DatabaseObjectsSearchController.SEARCH_BEAN);
      // The bean is built and cached under SEARCH_BEAN only once, so the EM connection and XSRF
      // token taken from the session are set at creation and reused by later requests.
      if (searchBean == null) { 
        searchBean  = new DBObjectsDataSource();
        searchBean.setEMConnection(getEMConnection(pageInfo));
    
        setCachedObject(pageInfo, DatabaseObjectsSearchController.SEARCH_BEAN, 
                                  searchBean);
        String xsrfToken = getInternalID(request.getSession());
        searchBean.setXsrfToken(xsrfToken);        
      }
      // Request, locale and page info are reset on every call, cache hits included, so a cached
      // bean always works against the current request and client locale.
      searchBean.setRequest(request);
      searchBean.setLocale(NLSUtil.getClientLocale(request));
      searchBean.setPageInfo(pageInfo);    
      bean = searchBean;
    }
    else if (source.equals("schemaDataSource"))  
    {
      bean = getSelectSchemaBean(pageInfo);
    }
       
    return bean;
  }

//______________________________________________________________
//
  /**
   * returns the database objects operations choice bean used 
   * in the choice menu for operations like create, drop, etc.
   * @param pageInfo - page info object for the page
   * @return DBObjectsOperationsChoiceInfo choice bean, or null when the
   *         request source is not the objects data source
   */
  protected DBObjectsOperationsChoiceInfo getOperationsChoiceBean(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();    
    String source = request.getParameter("source");
    DBObjectsOperationsChoiceInfo choiceBean = null;
    // Uses the same source test as getBean, which guarantees getBean returns a DBObjectsDataSource
    // here and the casts below hold.
    if (source == null || source.trim().equals("") || source.equals("objectsTwoDUIDataSource")) 
    {
      DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);    

      // choice beans are cached per object type
      String real_otype = searchBean.getObjectType();
      // Keys are per object type under this controller's class name, e.g. object type "TABLE"
      // gives "TABLE@@operationsChoiceBean"; a null type yields the key
      // "null@@operationsChoiceBean" by string concatenation.
      String key = real_otype + "@@" + "operationsChoiceBean";
      
      choiceBean = (DBObjectsOperationsChoiceInfo)
         getCachedObject(pageInfo, this.getClass().getName(), key);      
         
      if (choiceBean != null)
      {
        // A cached choice bean was built against an earlier request, so it is rebound to the
        // refreshed search bean and the current client locale before being returned.
        choiceBean.setMainObjectBean((DBObjectsDataSource)getBean(pageInfo));
        choiceBean.setLocale(NLSUtil.getClientLocale(pageInfo.getServletRequest()));
        return choiceBean;
      }

      choiceBean = new DBObjectsOperationsChoiceInfo(pageInfo,
            real_otype, DBObjectDescriptors.getDescriptor(real_otype),
            NLSUtil.getClientLocale(pageInfo.getServletRequest()),
            getEMConnection(pageInfo),
            (DBObjectsDataSource)getBean(pageInfo));
          
            setCachedObject(pageInfo, this.getClass().getName(), key,  
                     choiceBean); 
    } 
    
    return choiceBean;
  }
//_____________________________________________________
//
  /**
   *   This method sets the request attributes for the specified pageinfo.
   *   @param pageInfo 
   */
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    super.setRequestAttributes(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();    
    String sNonOlapMessageType  = "info";
    Object msg;

    String pageName = pageInfo.getFileName();    
    if (pageName != null) 
    {
      // Both delete pages read the object cached under "objectBean" in the empty-string group; the
      // objectType attribute follows its runtime class, and a null or other object sets neither
      // attribute.
      if (pageName.equals("/database/confirmationWithOptions") || pageName.equals("/database/xdb/schema/deletePage"))
      {
        Object obj = getCachedObject(pageInfo, "", "objectBean");
        if (obj != null && (obj instanceof Table))
        {
          request.setAttribute("objectBean", (Table)obj);        
          request.setAttribute("objectType", "TABLE");
        }
        else if (obj != null && (obj instanceof XMLSchemaObject))
        {
          request.setAttribute("objectBean", (XMLSchemaObject)obj);        
          request.setAttribute("objectType", "XMLSCHEMA");
        }
      }    
      else if (pageName.equals("/database/showSQL"))
      {
        request.setAttribute("objectType", request.getAttribute("objectType"));        
      }
      else if (pageName.equals(DatabaseObjectsSearchController.DBOBJECT_LIST_PAGE))
      {
        // when the maximum number of returned rows is exceeded, show an info message
        DBObjectsDataSource bean = (DBObjectsDataSource)getBean(pageInfo);
        // The info message appears only when the query hit the row limit; a "sort" event (any
        // case) picks the sorting variant of the refine text, otherwise LRS_REFINE is used.
        if (bean != null && bean.isExceedMaxRowCount()) {
          String event = Em2goUtil.getParameterFromRequest(request, "event");
          ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
          
          MessageFormat msgFmt = new MessageFormat(rb.getString((event != null && event.equalsIgnoreCase("sort") ? "LRS_SORTING_REFINE" :"LRS_REFINE")));
          // The count is turned into a String first so MessageFormat inserts it verbatim; passing
          // the number itself would apply locale number formatting, e.g. 1000 shown as "1,000".
          Object[] args = {""+bean.getMaxRowCount()};             
          // The page reads the message from a table with "titleText" and "mainText" entries,
          // stored under the request attribute "info".
          Hashtable msgInfo = new Hashtable();
          msgInfo.put("titleText", rb.getString("INFORMATION"));
          msgInfo.put("mainText", msgFmt.format(args));
          request.setAttribute("info", msgInfo);   
        } 
      }
    }
    
    // The bundle is exposed both by class name and as a BundleDataObject wrapping the
    // request-localized bundle, for pages that look up messages either way.
    request.setAttribute("DBObjectBundle",
      DBObjectMsg.class.getName());
    request.setAttribute("uixDBObjectBundle",
      new BundleDataObject(NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));

    // A message cached under "info" is shown once: it is copied to the request, overwriting any
    // row-limit message set above, and the cache entry is cleared.
    if ( (msg = getCachedObject(pageInfo, sNonOlapMessageType)) != null)
    {
      request.setAttribute(sNonOlapMessageType, msg);
      request.setAttribute("messageType", sNonOlapMessageType);
      setCachedObject(pageInfo, sNonOlapMessageType, null);
    }

    //Modal LOV for selecting the schema
   setModalLOVDest(pageInfo, "schemalovdest", "schemaName",
        "/database/databaseObjectsSearch", 
        "selectSchema",    
        DatabaseObjectsSearchController.DBOBJECT_LIST_PAGE, 
        null,
        "callBackLov");
  }
//____________________________________________________
//
  /**
   *   This method returns a destination URL which can be used directly with this 
   *   controller for use in modal as well as non-modal LOV mode.
   *   @param pageInfo
   *   @param baseUrl
   *   @param event - the event which action invoked
   *   @param destPageName - destination page name
   *   @param uniqueParams
   *   @return url
   */
  protected String getLOVDestUrl(PageInfo pageInfo,
                                 String   baseUrl, 
                                 String   event,
                                 String   destPageName,
                                 String   uniqueParams)
  {
    HttpServletRequest request = pageInfo.getServletRequest();  
    String url = super.getLOVDestUrl(pageInfo, baseUrl, event, destPageName, 
                                     uniqueParams);
                                     
    // The objectType is appended only when the current request carries it, so returning from the
    // LOV keeps the selected object type; otherwise the superclass URL is returned unchanged.
    String objectType = request.getParameter("objectType");  
    if (objectType != null) 
    {                               
      url = appendURLParam(url, "objectType", objectType);
    } 
    return url;                                 
  }
                                                                    


  /**
   * This method handles all the messages sent to this controller
   * by dispatching to the appropriate methods.
   * @param pageInfo is the object for holding the current
   * view along with all the web beans that are on that view
   */
  protected PageForward handleEvent(PageInfo pageInfo)
    throws ServletException, IOException
  {
    String event=null,newPage=null;
    PageForward pageFwd = null;
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectsDataSource dataSource = null;
    Hashtable errors = new Hashtable();
    pageFwd = redirectIfNotLoggedIn(pageInfo);
    event = Em2goUtil.getParameterFromRequest(request, "event");
    if(pageFwd!=null)
      return pageFwd;

    if (event==null)
      event = "";

    if (event.equals("showSynRefObj")) {
      dataSource = (DBObjectsDataSource)getBean(pageInfo);
      dataSource.getDescriptor();
      HashMap props = new HashMap();
      String otype = getSynonymRefObjectType(pageInfo, errors);
      if (null != otype && !otype.equals("UNDEFINED")) {
        String sname = request.getParameter("sname");
       
        // Check for spaces and other characters not allowed
        otype = SearchKeyUtils.yankCharFromString(otype, ' ');
          
        // Construct the destination from the otype
        String url = getSchemaObjectDest(otype);
        url = "/console/database/schema/"+url;
        url = request.getContextPath() + url;
        
        // The referenced object is shown in view mode; sname and oname name the synonym's referenced object.
        sname = request.getParameter("rsname");
        String oname = request.getParameter("roname");

        props.put("sname", sname);
        props.put("oname", oname);
        props.put("otype", otype);
        props.put("event", "view");
        //add the cancel url
        props.put("cancelURL", appendURLParam(getSearchRedisplayUrl(pageInfo), "objectType", "SYNONYM"));
        String fullURL = URLUtil.getURL(url, props);

        // Set the servlet URL to the "fullURL"
        return new PageForward(ParamUtil.appendParams(fullURL,
                                                      "target,type",request),
                               true);

      }
      else {
        // raise the error that we can't show the synonym ref object anymore.
        
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),request);
        String sname = request.getParameter("rsname");
        String oname = request.getParameter("roname");
        MessageFormat msgFmt = new MessageFormat(rb.getString("CANNOT_GET_REF_OBJECT_INFO"));
        Object []args = {BeanUtils.prepForDisplay(sname), BeanUtils.prepForDisplay(oname)};                         

        errors.put("titleText", rb.getString("DB_ERROR"));
        errors.put("mainText", msgFmt.format(args));
        request.setAttribute("info", errors);
        request.setAttribute("objectType", "SYNONYM");
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        restoreObjectSearchBean(pageInfo);
        newPage = "/database/dbObjectsList";
      }
    }
    else if (event.equals("noSearch")){
      String otype = request.getParameter("otype");
      if (null != otype)
      {
        resetBean(pageInfo);
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        // First, we will check if we are working with a schema object
        if (otype.equalsIgnoreCase("schema") || isSchemaObject(pageInfo, otype))
        {
          searchBean.setEMConnection(getEMConnection(pageInfo));
          searchBean.setObjectSet(1);
          newPage = handleNoSearch(pageInfo);
          m_bShowResults = false;
        }
        //Other objects
        else
        {
          searchBean = setupSearchBean(pageInfo);
          newPage = handleNoSearch(pageInfo);
          m_bShowResults = false;
        }
      }
    }
    else if (event.equals("search")) {
      newPage = onSearchEvent(pageInfo);
    }
    else if (event.equals("redisplay")) {
      refresh(pageInfo);
      newPage = onRedisplay(pageInfo);
    }
    else if (event.equals("create")) {
      DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
      // The search bean may not be cached, so it is checked for null
      if (null != searchBean && "DATAFILE".equals(searchBean.getRealObjectType())) {
        ((DBObjectsDataSource)getBean(pageInfo)).setCheckForDroppableDatafiles(true);
      }
      return onCreate(pageInfo);
    }
    else if (event.equals("loadjava")) {
      return onLoadJava(pageInfo);
    }
    else if (event.equals("dropjava")) {
      return onDropJava(pageInfo);
    }
    else if (event.equals("edit")) {
      return onEdit(pageInfo);
    }
    else if (event.equals("view")) {
      return onView(pageInfo);
    }
    else if (event.equals("delete")) {
      String xsrfToken = request.getParameter("xsrfToken");
      ServletContext servletContext = pageInfo.getServletContext();
      boolean xsrfTokenValid = validateInternalID( xsrfToken, request.getSession(), servletContext);
      if(!xsrfTokenValid){
        ResourceBundle rb;
        rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
        errors.put("titleText", rb.getString("SQL_ERROR"));
        errors.put("mainText", rb.getString("UNAUTHORIZED_OPERATION"));
        request.setAttribute("info", errors);
        newPage = onRedisplay(pageInfo);
      }
      if(errors == null || errors.isEmpty())
      return onDeleteObject(pageInfo);
    }
    else if (event.equals("doDelete")) {
      String xsrfToken = request.getParameter("xsrfToken");
      ServletContext servletContext = pageInfo.getServletContext();
      boolean xsrfTokenValid = validateInternalID( xsrfToken, request.getSession(), servletContext);
      if(!xsrfTokenValid){
        ResourceBundle rb;
        rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
        errors.put("titleText", rb.getString("SQL_ERROR"));
        errors.put("mainText", rb.getString("UNAUTHORIZED_OPERATION"));
        request.setAttribute("info", errors);
        newPage = onRedisplay(pageInfo);
      }
      if(errors == null || errors.isEmpty()){
      onDoDelete(pageInfo);
        dataSource = ( DBObjectsDataSource) getBean(pageInfo);
        boolean bMultiSel = dataSource.isMultipleSelection();  
        errors = (Hashtable)request.getAttribute("errors");
        if(null == errors || errors.isEmpty()){
          ResourceBundle rb;
         
          rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),request);
          DBObjectsDataSource searchBean =
              (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
          String objectType   = searchBean.getRealObjectType();
          String msg = "";
          if (!bMultiSel) {
            String sname = request.getParameter("sname");
            String oname = request.getParameter("oname");
            sname = BeanUtils.prepForDisplay(sname);
            oname = BeanUtils.prepForDisplay(oname);
            MessageFormat msgFmt = null;
            if (objectType.equals("TABLE")){
              Object obj = getCachedObject(pageInfo, "", "objectBean");
              if (null != obj && obj instanceof Table) {
                String delOpt = ((Table)obj).getDeleteOption();
                if (delOpt.equals("0")) {
                  msgFmt = new MessageFormat(rb.getString("SUCCESS_DROP_OBJ"));
                }
                else if (delOpt.equals("1")) {
                  msgFmt = new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
                }
                else if (delOpt.equals("2")) {
                  msgFmt = new MessageFormat(rb.getString("SUCCESS_TRUNCATE_OBJ"));
                }
              }
            }
            else if(objectType.equals("DATAFILE")) {
              ( (DBObjectsDataSource)getBean(pageInfo) ).setCheckForDroppableDatafiles(true);
              msgFmt = new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
            }
            else {
              msgFmt = new MessageFormat(rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
            }
          
          //format the message
            String qname;
            if (sname != null && !sname.equals(""))
              qname = sname + "." + oname;
            else
              qname = oname;
          
            if (objectType != null) {
              objectType = rb.getString(objectType.toUpperCase());
            }
            Object[] args = {objectType, qname};
            msg = msgFmt.format(args);
            request.setAttribute("operation_successful", msg);
          }
          else {
            Vector snames = (Vector)getCachedObject(pageInfo, "",
                                                    objectType+"@@"+"multiOpSnames");
            Vector onames = (Vector)getCachedObject(pageInfo, "",
                                                    objectType+"@@"+"multiOpOnames");
            String deleteObjects = "";
            int size = onames.size();
            for (int i =0; i< size; ++i) {
              String fullName = "";
              String sname = "";
              if (null != snames && snames.size()==size) {
                sname = ((String)snames.elementAt(i));            
                sname=BeanUtils.prepForDisplay(sname);
              }
              String oname = ((String)onames.elementAt(i));
              oname=BeanUtils.prepForDisplay(oname);
              if (sname != null && !sname.equals(""))
                fullName = sname + "." + oname;
              else
                fullName = oname;
              deleteObjects += fullName;
              if ( i!= size-1)
                deleteObjects += ", ";
            }
            String id = dataSource.getDescriptor().getMCWInfo().getDisplayName();
            MessageFormat msgFmt = null;
            if (id.equals("TABLES")) {
              Object obj = getCachedObject(pageInfo, "", "objectBean");
              if (null != obj && obj instanceof Table) {
              String delOpt = ((Table)obj).getDeleteOption();
              if (delOpt.equals("0")) {
                msgFmt = new MessageFormat(rb.getString("SUCCESS_DROP_OBJS"));
              }
              else if (delOpt.equals("1")) {
                msgFmt = new MessageFormat(rb.getString("SUCCESS_DEL_OBJS_WITH_ARGS"));
              }
              else if (delOpt.equals("2")) {
                msgFmt = new MessageFormat(rb.getString("SUCCESS_TRUNCATE_OBJS"));
              }
              }
            }
            else
              msgFmt = new MessageFormat(rb.getString("SUCCESS_DEL_OBJS_WITH_ARGS"));
          
            Object[] args = {rb.getString(id), deleteObjects};
            msg = msgFmt.format(args);
          }
          request.setAttribute("operation_successful", msg);   
        }
        m_bShowResults = true; 
        refresh(pageInfo);
        newPage = onRedisplay(pageInfo);
      }
    }
    else if (event.equals("goto"))
    {
      newPage = handleGoto(pageInfo);
    }
    else if (event.equals("sort")) {
      // First of all, get hold of the object we saved previously.
      DBObjectsDataSource searchBean =
        (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
      
      // Fall back to the bean itself if none was cached
      if (searchBean == null)
        searchBean = (DBObjectsDataSource)getBean(pageInfo);
      
      // Put the result back to request so that next page may recognize the guy
      request.setAttribute("objectSearchBean", searchBean);
      
      // Don't forget to put the object selection options in the request
      request.setAttribute("operationsChoiceBean",
                           getOperationsChoiceBean(pageInfo));
      
      newPage = handleSort(pageInfo);
    
    }
    else if ( event.equals("go")) {
      /*
       *  Scenario GO:  Select checkboxes in list - then choose actions from dropdown - then click on 'GO'
       * If there are any validation errors with Go
       * then we return to the dbobjectslist page.
       */
      pageFwd = null;
      if((pageFwd = onGo(pageInfo)) != null)
      return pageFwd;         

      if(request.getAttribute("errors") != null){
        newPage = "/database/dbObjectsList";
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        // Put the result back to request so that next page may recognize the guy
        request.setAttribute("objectSearchBean", searchBean);

        // Don't forget to put the object selection options in the request
        request.setAttribute("operationsChoiceBean",
                             getOperationsChoiceBean(pageInfo));
          
      }
      else if(request.getAttribute("operation_successful") != null){
        newPage = "/database/dbObjectsList";
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
        // Put the result back to request so that next page may recognize the guy
        request.setAttribute("objectSearchBean", searchBean); 
        // Don't forget to put the object selection options in the request
        request.setAttribute("operationsChoiceBean",
                             getOperationsChoiceBean(pageInfo));
        
      }
      else{
        newPage = handleGo(pageInfo);
        if(newPage == null)
        newPage = "/database/dbObjectsList";
      }
     
      
    }
    else if ( event.equals("showRecycleBin")) {
      PageForward pf  =  onShowRecycleBin(pageInfo);
      if ( null != pf ) return pf;    
    }
    else {
      newPage = onEvent(event, pageInfo);
    }

    String otype = request.getParameter("otype");

    // If there's no event to handle, go directly to search page, we only need to
    // set up the bean.
    if (null == newPage && 0 == event.length())
    {
      newPage = onSearchEvent(pageInfo);
    }

    PageForward pageLevelPageFwd = null;
    if (null == newPage && null != (pageLevelPageFwd = getPageForward(pageInfo))) {
      if (null != pageLevelPageFwd.getPath()) {
        return pageLevelPageFwd;
      }
      else {
        return new PageForward(ParamUtil.appendParams(request.getContextPath() + "/console/database/sessionTimeout", "target,type",request),
                               true);
      }
    }
    if (!validateFileNameState(newPage,pageInfo)) {
      return new PageForward(ParamUtil.appendParams(request.getContextPath() + "/console/database/sessionTimeout", "target,type",request),
                             true);
    }
   
    pageInfo.setFileName(newPage);
    setRequestAttributes(pageInfo);
    return null;
  }

  protected String handleSort(PageInfo pageInfo)
    throws ServletException, IOException
  {
    String newPage = super.handleSort(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    
    String source = request.getParameter("source");
    if (source.equals("schemaDataSource"))
    {
      // select schema
      request.setAttribute("selectSchemaDestination", getSelectSchemaDestination());
      request.setAttribute("selectSchemaBean", getSelectSchemaBean(pageInfo));
      newPage = "/database/selectSchema";
    }
    
    return newPage;
  }
  
  protected String handleGoto(PageInfo pageInfo)
    throws ServletException, IOException
  {
    String newPage = super.handleGoto(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    String source = request.getParameter("source");
    if (source == null)
      return newPage;
    if (source.equals("objectsTwoDUIDataSource"))
    {
      DBObjectsDataSource searchBean =
        (DBObjectsDataSource)getCachedObject(pageInfo,
                                             "objectSearchBean");
      if (searchBean == null)
        searchBean = (DBObjectsDataSource)getBean(pageInfo);
      
      request.setAttribute("objectSearchBean", searchBean);
      request.setAttribute("operationsChoiceBean",
                                           getOperationsChoiceBean(pageInfo));
      // Go to what's next for the object list page
      if (EMServletUtil.isEm2goApp(request)) {
        newPage = "/database/em2go/dbObjectsList";
      }
      else {
        newPage = "/database/dbObjectsList";
      }
    }
    else if (source.equals("schemaDataSource"))
    {
      // select schema
      request.setAttribute("selectSchemaDestination", getSelectSchemaDestination());
      request.setAttribute("selectSchemaBean", getSelectSchemaBean(pageInfo));
      newPage = "/database/selectSchema";
    }    
    
    return newPage;
  }

  protected String onEvent(String event, PageInfo pageInfo)
      throws ServletException, IOException {
    HttpServletRequest request = pageInfo.getServletRequest();

    if(event == null){
      event = "";
    }

    if (event.equals("selectSchema")) {
      SelectSchemaObject bean = getSelectSchemaBean(pageInfo);
      if (bean != null) {
        bean.setEMConnection(getEMConnection(pageInfo));
        bean.resetSchemaDataSource();
        bean.setSchemaSearchCriteria(null);
      }
      return onSelectSchema(pageInfo);
    }
    else if (event.equals("changeSchemaSearchCriteria")) {
      onSubmitForm(pageInfo);
      SelectSchemaObject bean = getSelectSchemaBean(pageInfo);
      if (bean != null) {
        bean.resetSchemaDataSource();
      }
      return onSelectSchema(pageInfo);
    }
    else if (event.equals("switchObjectType")) {
      return onSwitchObjectType(pageInfo);
    }
    else if (event.equals("switchSelectionMode")) {
      // Submit the form so the new selection mode is taken over, then show the list again
      onSubmitForm(pageInfo);
      DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
      request.setAttribute("objectSearchBean", searchBean);
      request.setAttribute("operationsChoiceBean",
                           getOperationsChoiceBean(pageInfo));
      return "/database/dbObjectsList";
    }
    else if (event.equals("showSql")) {
      return handleShowSql(pageInfo);
    }
    else if (event.equals("finishShowSql")) {
      return handleFinishShowSql(pageInfo);
    }

    return null;
  }
  /**
   * Final part of the showSQL button handling: passes any cached delete
   * message on to the page and returns to the page named by the prevPage parameter.
   */
  protected String handleFinishShowSql(PageInfo pageInfo) {
    HttpServletRequest request = pageInfo.getServletRequest();
    String objectType = request.getParameter("objectType");
    request.setAttribute("objectType", objectType);
    request.setAttribute("backURL",request.getParameter("backURL"));
    Object cachedError = getCachedObject(pageInfo,"deleteMsg");
    if (null != cachedError) {
      Hashtable hashtable = new Hashtable();
      hashtable.put("titleText","");
      hashtable.put("msgText",(String)cachedError);
      request.setAttribute("msgTable", hashtable);
    }
    removeCachedObject(pageInfo, "deleteMsg");
    return request.getParameter("prevPage");
  }
  
// Controller for the database objects search and list pages.

	
	protected Hashtable onSubmitForm(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		Hashtable errors = new Hashtable(); 
		String pageName = request.getParameter("pageName");
		errors = super.onSubmitForm(pageInfo);
	
		if ("/database/selectSchema".equals(pageName))
		{
		    SelectSchemaObject bean = getSelectSchemaBean(pageInfo);
		    BeanUtils.setPropertiesFromRequest(bean, request, errors); 
		}
		else if ("/database/dbObjectsList".equals(pageName))
		{
	        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
	        BeanUtils.setPropertiesFromRequest(dataSource, request, errors);
	        if (dataSource.isMultipleSelection())
	        {
	        	Vector selectionList = dataSource.getObjectsSelectionList();
	        	if (selectionList.size() == 0)
	        	{
	    			// nothing to select from yet
	        		return errors;
	        	}
	        	String sRows = request.getParameter("objectsTwoDUIDataSource:length");
	        	if (sRows != null)
	        	{
	        		String selOtype = request.getParameter("selectedObjectType");
	        		String objType = request.getParameter("objectType");
	        		//clean up before re-calculating the selection list
	        		if ((selOtype != null && selOtype.equals(objType)) || //the object type is the same
	        				selOtype == null)
	        		{
	        			clearMultiSelection(dataSource, Integer.parseInt(sRows));
	        			for (int i = 0; i < Integer.parseInt(sRows); i++)	        		
	        			{         		
	        				String param = "objectsTwoDUIDataSource:selected:" + i;
	        				String value = request.getParameter(param);        		
	        				if (value != null)
	        				{       				
	        					int iRow= Integer.parseInt(value); //starts from 0
	        					int firstRow = dataSource.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow(); 
	        					if(iRow + firstRow < selectionList.size()){
	        						((DBObjectMultiSelItem)selectionList.elementAt(iRow + firstRow)).m_isSelected = true;}
	        					else
	        						return errors;
	        				}    			
	        			}
	        		}
	        		
	        	}
	        }
		}
		else if ("/database/confirmationWithOptions".equals(pageName))
		{
			//without the cached bean being fed in here,
			//the command handling would get a null bean
		    Vector checkboxNames = new Vector();
		    checkboxNames.addElement("deleteCascade");
		    BeanUtils.setPropertiesFromRequest(getCachedObject(pageInfo, "", "objectBean"), request, errors, checkboxNames); 	    
		}
		else if ("/database/xdb/schema/deletePage".equals(pageName))
		{
			//without the cached bean being fed in here,
			//the command handling would get a null bean
		    BeanUtils.setPropertiesFromRequest(getCachedObject(pageInfo, "", "objectBean"), request, errors); 	    
		}
		return errors;
	}
	
	protected String handleShowSql(PageInfo pageInfo)
	throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		Hashtable errors = onSubmitForm(pageInfo);
		if (errors!=null && !errors.isEmpty())
		{
			if ((errors!=null) && !errors.isEmpty())
				request.setAttribute("errors",errors);		
			//forward to next page
			return request.getParameter("pageName");
		}
		onShowSql(pageInfo);
		
		boolean isMultiSel = ((DBObjectsDataSource) getBean(pageInfo)).isMultipleSelection();
		DBObjectCommandHandler commHandler = getCommandHandler(pageInfo);
    	AdminObjectContext context = getContextForOperation(pageInfo);
    	String sql = null;
    	String[] sqls = null;
    	Vector sqlList = new Vector();
    	
    	try
    	{
	    	if (isMultiSel)
	    		sqls = (String []) commHandler.getSqlForDisplay("MULTI_DELETE", context);
	    	else
	    		sql = (String) commHandler.getSqlForDisplay("DELETE", context);
    	}
    	catch (DBObjectCommandException e)
    	{
    		errors.put("titleText", NLSUtil.getBundle(DBObjectMsg.class.getName(), request).getString("SQL_ERROR"));
    		errors.put("mainText", e.getMessage());
    		request.setAttribute("errors", errors);
    	}
    	
    	if (isMultiSel)
    	{
    		if (sqls != null)
    			for (int i = 0; i < sqls.length; i++)
    				sqlList.add(sqls[i]);
    	}
    	else
    	{
    		sqlList.add(sql);
    	}
    	if ((sql != null || sqls != null) && !sqlList.isEmpty() && !(sqlList.size()==1 && sqlList.elementAt(0).equals("")))
    	{
			request.setAttribute("sqlList", sqlList);
			if(EMServletUtil.isEm2goApp(pageInfo.getServletRequest()))
			{
				return "/database/em2go/showSQL";
			}
	    	return "/database/showSQL";
    	}
    	else
    	{
    		request.setAttribute("backURL", request.getParameter("backURL"));
    		return request.getParameter("pageName");
    	}
	}
	
	protected void onShowSql(PageInfo pageInfo) throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		
                request.setAttribute("backURL", getBackURL(pageInfo));
                String cancelURL = getSearchRedisplayUrl(pageInfo);
                request.setAttribute("cancelURL", cancelURL);
                
		        request.setAttribute("objectType", request.getParameter("objectType"));	
		        String msgText = request.getParameter("msgText");
		        if (msgText != null)
		        {
		        	setCachedObject(pageInfo, "deleteMsg", msgText);
		        }
	}
	
	
	protected String getBackURL(PageInfo pageInfo)
    {
            String baseURL = pageInfo.getServletRequest().getContextPath()
              + "/console/" + pageInfo.getPath()
              + "?event=finishShowSql"
              + "&prevPage="
              + pageInfo.getServletRequest().getParameter("pageName");
            HttpServletRequest request = pageInfo.getServletRequest();
            String sname = pageInfo.getServletRequest().getParameter("sname");
            if (sname != null)
            {
              baseURL = ParamUtil.appendParams(baseURL, "target,type,sname,oname,otype,backURL", pageInfo.getServletRequest());
            }
            else
            {
              baseURL = ParamUtil.appendParams(baseURL, "target,type,oname,otype,backURL", pageInfo.getServletRequest());
            }
			String otype=request.getParameter("otype");
			String objectType=request.getParameter("objectType");
			if(otype==null)
				otype="";
            if(!otype.equals("schema"))
            {
                baseURL=appendURLParam(baseURL, "objectType", otype);
            }
            else
            {
            	
                baseURL = appendURLParam(baseURL, "objectType", objectType);
            }

            return (baseURL);
    }	
	
	public String onSwitchObjectType(PageInfo pageInfo)
	{
	    HttpServletRequest request = pageInfo.getServletRequest();
	    String objectType = request.getParameter("selectedObjectType"); 
	    if (isSchemaObject(pageInfo, objectType))
	        request.setAttribute("objectType", objectType);
	    else
	    	request.setAttribute("otype", objectType);

	    if (objectType.equals("CONTROLFILE"))
        {
            String url = request.getContextPath() + "/console/database/storage/controlfile";
            HashMap props = new HashMap();
            props.put("event", "");            
            props.put("pageName", "/database/storage/controlfile/generalPage");
            
            url = URLUtil.getURL(url, props);       
            // if target name and type are not on URL, get them from request 
            PageForward pf = new PageForward(ParamUtil.appendParams(url, "target,type", request), true);
            setPageForward(pageInfo, pf);
            return null;
        }
	    
	    DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
	    DBObjectSearchCriteria crit = (DBObjectSearchCriteria) getCachedObject(pageInfo, "searchCriteria");
	    boolean searchConducted = false; 
	    
	    if (searchBean == null)
	    {
	        searchBean = setupSearchBean(pageInfo);
	    }
	    else
	    {
	        searchConducted = true;
	    }
	    
	    searchBean.setShowResults(searchConducted);
	    onSubmitForm(pageInfo);
	    request.setAttribute("objectType", request.getParameter("objectType"));
        setCachedObject(pageInfo, "searchCriteria", new DBObjectSearchCriteria(searchBean.getSchemaName(), searchBean.getObjectName(), searchBean.getSelectedObjectStatus(), searchBean.getIndexSearchBy()));
	    if (crit != null)
	    {
		    searchBean.setSchemaName(crit.m_sname);
		    searchBean.setObjectName(crit.m_oname);
		    searchBean.setSelectedObjectStatus(crit.m_status);
		    searchBean.setIndexSearchBy(crit.m_indexSearchBy);
	    }
	    searchBean.setEMConnection(getEMConnection(pageInfo));
	    searchBean.setDescriptor(searchBean.getDescriptorfromDescriptors());
		
	    request.setAttribute("objectType", request.getParameter("selectedObjectType"));
	    
	    DBObjectsTwoDUIDataSource listUIBean = (DBObjectsTwoDUIDataSource) getCachedObject(pageInfo, "DBObjectsList");
	    if (listUIBean == null)
	    {
	        listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
	    }

	    setCachedObject(pageInfo, "objectSearchBean", searchBean);
	    setCachedObject(pageInfo, "DBObjectsList", listUIBean);

	    request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
	    request.setAttribute("DBObjectsList", listUIBean);

	    return "/database/dbObjectsList";
	}
	
	// Unselects the rows of the visible page
	public void clearMultiSelection(DBObjectsDataSource dataSource, int numRows)
    {   	
    	Vector selectionList = dataSource.getObjectsSelectionList();
    	int size = selectionList.size();
		if (size == 0)
			return;    	    	
    	
    	int firstRow = dataSource.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow();
    	for (int i = firstRow; i < firstRow + numRows; i++)
    		 if (i < selectionList.size())
    			 ((DBObjectMultiSelItem)selectionList.elementAt(i)).m_isSelected = false;
    }
    
    protected String onSelectSchema(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        request.setAttribute("selectSchemaBean", getSelectSchemaBean(pageInfo));
        request.setAttribute("selectSchemaDestination", getSelectSchemaDestination());
        
        return "/database/selectSchema";        
    }
    
    protected String getSelectSchemaDestination()
	{
		return "javascript:lovSelect(window.opener.document.dbObjectsList.schemaName)";
	}    
    
    protected SelectSchemaObject getSelectSchemaBean(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        
        Object testBean = getCachedObject(pageInfo, "selectSchemaBean");
        SelectSchemaObject bean = null; 
        
        if (testBean != null && testBean instanceof SelectSchemaObject)
            bean = (SelectSchemaObject)testBean; 
           
		if (bean == null)
		{
		    try
            {
				bean = (SelectSchemaObject)(Object)AdminObjectFactory.getObjectForCreate("oracle.sysman.emo.adm.SelectSchemaObject");
	            bean.setEMConnection(getEMConnection(pageInfo));	
				bean.setDestination(resolveURLPrefix(pageInfo,"/database/databaseObjectsSearch"));
	            bean.setLocale(NLSUtil.getClientLocale(request));
	        }
	        catch (AdminObjectException e)
	        {
	            //should not reach here
	        }
		}
		
		setCachedObject(pageInfo, "selectSchemaBean", bean);
		return bean;
    }
    
    protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
    {
    	HttpServletRequest request = pageInfo.getServletRequest();
		String source = request.getParameter("source");
    	if (fileName == null)
    		return false;
    	
    	if (fileName.equals("/database/confirmationWithOptions") || fileName.equals("/database/xdb/schema/deletePage"))
    	{
    		return true;
    	}
    	else if (source == null || source.equals("objectsTwoDUIDataSource"))
    	{
    		DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
    		if (dataSource == null)
    			return false;
    		return dataSource.getDescriptor() != null;
    	}
    	else if (source.equals("schemaDataSource"))
    	{
    		SelectSchemaObject dataSource = getSelectSchemaBean(pageInfo);
    		if (dataSource == null)
    			return false;
    	}
    	return true;
    }
   
    
    private DBMetaConnectionMgr getMetaConnectionMgr(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		HttpSession session = request.getSession(true);
		return DBMetaConnectionMgr.getMetaConnectionMgr(session);
	}
    
    protected void setSchemaNameForRepMode(PageInfo pageInfo, DBObjectsDataSource searchBean)
    {
        HttpServletRequest request = pageInfo.getServletRequest();         
        String targetName = request.getParameter("target");
        String targetType = request.getParameter("type");    
        DBMetaConnectionMgr mgr = getMetaConnectionMgr(pageInfo);
        DBMetaConnection metaConn = mgr.getMetaConnection(targetName, targetType);
        if (metaConn != null)
            if (searchBean.getSchemaName() == null || searchBean.getSchemaName().trim().length() == 0) 
                searchBean.setSchemaName(metaConn.getUsername());         
    }

    // event: redisplay
    protected String onRedisplay(PageInfo pageInfo)
    throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource searchBean = (DBObjectsDataSource) getCachedObject(pageInfo, "objectSearchBean");
        
        ResourceBundle rb = NLSUtil.getBundle(oracle.sysman.db.rsc.DBObjectMsg.class.getName(), request);
        
        if (searchBean == null)
            searchBean = (DBObjectsDataSource) getBean(pageInfo);
            
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

        String successMsg = (String) request.getAttribute("operation_successful");
        if (successMsg == null)
            successMsg = request.getParameter("operation_successful");
        
        String infoMsg = (String) request.getAttribute("operation_information");
        if (infoMsg == null)
            infoMsg = request.getParameter("operation_information");
            
        String errorMsg = (String) request.getAttribute("operation_failed");
        if (errorMsg == null)
            errorMsg = request.getParameter("operation_failed");

        if (successMsg != null)
        {
            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("UPDATE_MESSAGE"));
            info.put("mainText", successMsg);
            request.setAttribute("info", info);
        }
        else if (infoMsg != null)
        {
            Hashtable info = new Hashtable();
            info.put("titleText", rb.getString("INFORMATION"));
            info.put("mainText", infoMsg);
            request.setAttribute("info", info);
        }
        else if (errorMsg != null)
        {
            Hashtable errors = new Hashtable();
            errors.put("titleText", rb.getString("ERRORS"));
            errors.put("mainText", errorMsg);
            request.setAttribute("errors", errors);
        }

        else if (request.getParameter("createOK") != null)
        {
        	String msg = null;
        	String key = request.getParameter("sharedKey");
            if (key != null){
				msg=(String)getCachedInfo(pageInfo, key);
			} else {
				msg=(String)getCachedInfo(pageInfo);
			}
        	if (msg == null || (msg.length()==0 && request.getParameter("createOK").equals("true")))
        	{
        		StringBuffer fullObjName = new StringBuffer("");
                String otype = getRealOType(pageInfo);
                String sname = request.getParameter("sname");
                String oname = request.getParameter("oname");
                if (sname != null)
                	fullObjName = fullObjName.append(sname).append(".");
                if (oname != null)
                	fullObjName = fullObjName.append(oname);
                if (otype != null)
                	otype = rb.getString(otype.toUpperCase());
                if (fullObjName.length() > 0 && otype != null)
                {
                	MessageFormat msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_OBJ_WITH_ARGS"));
                	Object args[] ={otype, fullObjName};
                    msg = msgFmt.format(args);
                }
                else
                	msg = rb.getString("SUCCESS_CREATE_OBJ");
        	}
            if (msg != null && msg.length() > 0)
            {
                Hashtable info = new Hashtable();
                info.put("titleText", rb.getString("UPDATE_MESSAGE"));
                info.put("mainText", msg);
                request.setAttribute("info", info);
            }
        }
        else
        {
        	String msg = null;
        	String key = request.getParameter("sharedKey");
            if (key != null){
				msg=(String)getCachedError(pageInfo, key);
			} else {
				msg=(String)getCachedError(pageInfo);
			}
        	
        	if (msg != null && msg.length() > 0)
            {
                Hashtable errors = new Hashtable();
                errors.put("titleText", rb.getString("ERRORS"));
                errors.put("mainText", msg);
                request.setAttribute("errors", errors);
            }
        }
        
        setCachedObject(pageInfo, "pageName", "/database/dbObjectsList");
        	
        //forward to next page
        return "/database/dbObjectsList";
    }
  
    // event: view
    protected PageForward onView(PageInfo pageInfo)
    throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest(); 
        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);   	
    	int index = getSelectedIndex(pageInfo);
    	
        Hashtable errors = new Hashtable();
        DBObjectDescriptor desc = dataSource.getDescriptor();
        HashMap props = new HashMap();
        int schemaColumnIndex = desc.getSchemaColumnIndex();
        int nameColumnIndex = desc.getNameColumnIndex();            
        if (schemaColumnIndex != -1)
        {
        	String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
            props.put("sname", sname);	
        }
        if (nameColumnIndex != -1)
        {
        	String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
            props.put("oname", oname);
        }
        String otype = dataSource.getRealObjectType();
        
        if (otype.equalsIgnoreCase("INDEX"))
        {
            if (!operationAvailableForIndex(pageInfo, errors))
            	return null;
        }
    	String url = desc.getUrl();
    	// Getting the descriptor from Descriptors and 
    	//base the url on the object type of the object at 
    	//index selectedindex  
    	if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
		{
    		otype = (String)dataSource.getDataAt(index, nameColumnIndex + OBJECT_TYPE_OFFSET_FROM_NAME);
    		DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
    		url = objectDesc.getUrl();
    	}    	
        url = request.getContextPath() + url;
        
        props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
		props.put("otype", otype);
        props.put("event", "view");            
        
        String fullURL = URLUtil.getURL(url,props);
        
        // if target name and type are not on URL, get them from request 
        return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
    }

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
/**
 * Extends DBController and uses its bean lookup, row selection, per-page cache, logged-in user and
 * redisplay helpers.
 */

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
          otype = (String)dataSource.getDataAt(index, nameColumnIndex+OBJECT_TYPE_OFFSET_FROM_NAME); //i.e OBJECT_TYPE column is next to OBJECT_NAME column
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
     otype = (String)dataSource.getDataAt(index, nameColumnIndex+OBJECT_TYPE_OFFSET_FROM_NAME); //i.e OBJECT_TYPE column is next to OBJECT_NAME column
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


/*
 * Drives the database objects search page by loading form parameters into a DBObjectsDataSource
 * search bean, running or skipping its query, and wrapping it in a DBObjectsTwoDUIDataSource for
 * display. Each path that builds results stores both beans in the request and in the page cache
 * under "DBObjectsList" and "objectSearchBean". Later calls such as getObjectDescriptor and
 * getContextForOperation read that cached search bean back, so a search, no-search or refresh must
 * have run first. Every page-returning method ends on "/database/dbObjectsList". The
 * m_bShowResults flag links onSearch to the schema branch of refresh.
 */

    /**
     * Starts true and onSearch sets it true on every call; refresh in schema mode returns without
     * populating when it is false and the request has no createOK parameter.
     */
    boolean m_bShowResults = true;

    /**
     * Builds a redirect to the JAVASOURCE descriptor page, passing the bean's real object type as
     * trueOtype because the descriptor type here is always JAVASOURCE.
     */
    public PageForward onDropJava(PageInfo pageInfo) throws ServletException, IOException
    {
        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
        HttpServletRequest request = pageInfo.getServletRequest();
        String otype = "JAVASOURCE";
        HashMap props = new HashMap();

        props.put("trueOtype", dataSource.getRealObjectType());

        // Pass the search redisplay URL under the generic name "cancelURL" so the
        // drop java page can return here.
        props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

        props.put("event", "dropjava");
        props.put("otype", otype);

        // The previous page name and the search redisplay URL are cached as well as passed in the
        // URL, so the drop page can find its way back after later requests.
        setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
        setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));

        DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(otype, getEMConnection(pageInfo));
        String url = desc.getUrl();
        // The descriptor URL has no context path, so it is prefixed here before the properties are
        // encoded onto it.
        url = request.getContextPath() + url;
        String dropJavaURL = URLUtil.getURL(url, props);

        // Copies the target and type parameters of the current request onto the drop URL.
        return new PageForward(ParamUtil.appendParams(dropJavaURL, "target,type", request), true);
    }

    /**
     * Maps the radio selection on the current page to an absolute row of the result set.
     */
    protected int getSelectedIndex(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        DBObjectsDataSource bean = (DBObjectsDataSource) getBean(pageInfo);
        // The parameter is relative to the visible page, so the first visible row is added: a
        // selection of 3 on a page whose first row is 20 gives 23. A missing or non-numeric
        // parameter makes parseInt throw NumberFormatException.
        int relativeIndex = Integer.parseInt(request.getParameter("objectsTwoDUIDataSource:selected"));
        return relativeIndex + bean.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow();
    }

    /**
     * Returns, as Integer objects, the positions in the bean's selection list whose m_isSelected
     * flag is set; the result is an empty Vector when nothing is selected.
     */
    protected Vector getSelectedIndexes(PageInfo pageInfo)
    {
        Vector indexes = new Vector();
        DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo); 
        Vector selectionList = dataSource.getObjectsSelectionList();

        for (int i = 0; i < selectionList.size(); i++)
        {
            DBObjectMultiSelItem item = (DBObjectMultiSelItem) selectionList.elementAt(i);

            if (item.m_isSelected)
                indexes.add(new Integer(i));
        }

        return indexes;
    }

    /**
     * Loads the form, runs onSearch only when the form reports no errors, and then returns the
     * list page whether or not errors remain.
     */
    protected String handleSearch(PageInfo pageInfo) throws ServletException, IOException
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Hashtable errors = onSubmitForm(pageInfo);
        DBObjectsDataSource searchBean = (DBObjectsDataSource) getBean(pageInfo);

        if (request.getParameter("fromTable") != null)
        {
            // For a request carrying fromTable, the oname and sname parameters are wrapped in
            // double quotes before being set, and the search-by index is set to 1.
            searchBean.setObjectName("\"" + request.getParameter("oname") + "\"");
            searchBean.setSchemaName("\"" + request.getParameter("sname") + "\"");
            searchBean.setIndexSearchBy(1);
        }
        if (errors == null || errors.isEmpty())  // if the form is ok
        {
            errors = onSearch(pageInfo);
            if (!(errors == null || errors.isEmpty()))
            {
                String msg = (String)errors.get("mainText");
                // A search error whose mainText contains ORA-942 is discarded, so the list page
                // renders with no error table for that failure.
                boolean isOra942 = msg.indexOf("ORA-942") == -1 ? false : true;
                if(isOra942)
                    errors = null;
            }
        }

        if (errors != null && !errors.isEmpty())
        {
            // Only the error path sets these request attributes here; on success onSearch has
            // already placed the beans in the request.
            request.setAttribute("errors", errors);
            request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
            return "/database/dbObjectsList";
        }
        else
        {
            return "/database/dbObjectsList";
        }
    }

    /**  Pick up search parameters but doesn't populate the result set.
    */
    protected String handleNoSearch(PageInfo pageInfo)
    {
        // Prepares the list page with the search parameters loaded but without querying; the old
        // cached list is removed first so that it is not shown alongside the new parameters.
        HttpServletRequest request = pageInfo.getServletRequest();
        
        // Get it from the cache and remove it
        removeCachedObject(pageInfo, "DBObjectsList");

        // Save search bean and load up search parameters.
        onSubmitForm(pageInfo);
        DBObjectsDataSource searchBean = (DBObjectsDataSource) getBean(pageInfo);
        searchBean.setEMConnection(getEMConnection(pageInfo));
        setSchemaNameForRepMode(pageInfo, searchBean);

        String origOType = getRealOType(pageInfo);
        // The real object type is converted before being checked against the Java types and stored
        // back on the bean.
        String finalOType = BeanUtils.convertObjType(origOType);
	
	/***********************************************
         * Java objects are not available unless Java is enabled.
	 *
         * If Java is not enabled, generate an information message to that effect
         * and fall back to the first available object type.
	 **********************************************/
	if (finalOType.equals("JAVACLASS") || finalOType.equals("JAVASOURCE"))
	{
	    if (!DBObjectsDataSource.isEnabledJAVA(getEMConnection(pageInfo)))
            {
		// When the bean has no type list, the Java type is kept and no message is produced.
		String type[] = searchBean.getObjectTypesId();
		    
		if (type != null)
		{
                    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request); 
		    MessageFormat msgFmt = new MessageFormat(rb.getString("JAVA_NOT_AVAIL_MSG"));
		    Object msgArgs[] = {rb.getString(finalOType)}; 

		    Hashtable info  = new Hashtable();
		    info.put("titleText", rb.getString("UPDATE_MESSAGE"));
		    info.put("mainText",  msgFmt.format(msgArgs));
		    request.setAttribute("info", info);
			
		    // Falls back to the first id in the bean's type list after an information message
		    // naming the unavailable type is placed in the request.
		    finalOType = type[0];
		}
	    }
	}

	searchBean.setRealObjectType(finalOType);
	// showResults false plus onNoSearch lets the list bean be built without running the query.
	searchBean.setShowResults(false);
	searchBean.onNoSearch();

	// Construct the DB Objects DUIDataSource for the view screen
        DBObjectsTwoDUIDataSource listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
        request.setAttribute("DBObjectsList", listUIBean);

	request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

	// Caching both beans lets refresh, getObjectDescriptor and getContextForOperation reuse them
	// on later requests.
	setCachedObject(pageInfo, "DBObjectsList", listUIBean);
	setCachedObject(pageInfo, "objectSearchBean", searchBean);
	
	searchBean.setRequest(request);
	searchBean.setPageInfo(pageInfo);

	return "/database/dbObjectsList";
    }
	      
    protected Hashtable onSearch(PageInfo pageInfo) throws ServletException, IOException
    {
        // Runs the query and returns an error table, or null on success.
        HttpServletRequest request = pageInfo.getServletRequest();
        
        // Get it from the cache and remove it
        removeCachedObject(pageInfo, "DBObjectsList");

        DBObjectsDataSource searchBean = (DBObjectsDataSource) getBean(pageInfo);
	searchBean.setOptionChoice("");
	// Only a null result from validate lets populate run; any other table, even an empty one,
	// skips the query and is returned as is.
	Hashtable errors = searchBean.validate();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request); 

        if (errors == null)
        {
	    searchBean.setEMConnection(getEMConnection(pageInfo));
	    // The operations choice bean gets the descriptor matching the search before the query
	    // runs.
	    getOperationsChoiceBean(pageInfo).setDescriptor(searchBean.getDescriptorfromDescriptors());
            try
            {
                searchBean.populate();
            }
            catch (SQLException e)
            {
                // A SQLException becomes an error table with the DB_ERROR title and the exception
                // message as mainText; handleSearch scans this mainText for ORA-942.
                errors = new Hashtable();
		
		errors.put("titleText", rb.getString("DB_ERROR"));
		errors.put("mainText", e.getMessage());
            }
        }
 
        // Construct the DBObjectsDataSource for the view screen
        if (errors == null)
        {
            DBObjectsTwoDUIDataSource listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
            request.setAttribute("DBObjectsList", listUIBean);

	    request.setAttribute("objectSearchBean", searchBean);
            request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

	    setCachedObject(pageInfo, "DBObjectsList", listUIBean);
	    setCachedObject(pageInfo, "objectSearchBean", searchBean);
	
	    searchBean.setRequest(request);
    	    searchBean.setPageInfo(pageInfo);
        }
	// Set on every call, whether or not the search succeeded.
	m_bShowResults = true;
        return errors;
    }

    /* Get a ref to new bean to customize or create one on the fly. */
    protected String getNewPage(PageInfo pageInfo)
    {
        // A non-null objectSearchBean request parameter means the form was posted from the list
        // page, and a non-empty event then yields null so that the event handler chooses the page.
        HttpServletRequest request = pageInfo.getServletRequest();
        Object bean = request.getParameter("objectSearchBean");

        if (bean != null)
        {
	    String event = request.getParameter("event");
            // an event is handled elsewhere, so return null
            if (event != null && !event.equals(""))
            {
                return null;
            }
            // by default -
            // return dbobjectslist.jsp
            return getDefaultURL();
        }
        else
        {
            // With no posted bean, the current search bean is exposed to the page before the
            // default URL is returned.
            DBObjectsDataSource searchBean = (DBObjectsDataSource) getBean(pageInfo);
            request.setAttribute("objectSearchBean", searchBean);
	    return getDefaultURL();
        }
    }

    protected String getDefaultURL()
    {
        return "/database/dbObjectsList";
    }

    protected DBObjectDescriptor getObjectDescriptor(PageInfo pageInfo) throws ServletException, IOException
    {
        // Reads the search bean cached by an earlier search, no-search or refresh.
        DBObjectsDataSource bean = (DBObjectsDataSource) getCachedObject(pageInfo, "objectSearchBean");
        return bean.getDescriptor();
    }

    /**
     * Collects what an operation on the selected objects needs: the object type, type-specific
     * options and the target names.
     */
    protected AdminObjectContext getContextForOperation(PageInfo pageInfo)
    {

        HttpServletRequest request = pageInfo.getServletRequest();
        AdminObjectContext context = new AdminObjectContext();
        String sname = request.getParameter("sname");
        String oname = request.getParameter("oname");
        
        DBObjectsDataSource searchBean = (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
        String otype = searchBean.getRealObjectType();
        context.setContextAttribute("otype", otype);
        boolean isMultiSel = searchBean.isMultipleSelection();
        // For a delete table or drop xmlschema operation the matching bean is cached.
        Object objectBean = getCachedObject(pageInfo, "", "objectBean");

        // pass the delete flags of tables and xml schemas to the operation
    	if(otype != null && otype.equals("TABLE"))
        {
            // Tables and XML schemas read their delete options from the bean cached as objectBean,
            // which must therefore be of the matching class for that type.
            Table table =(Table) objectBean;
            context.setContextAttribute("deleteOption", table.getDeleteOption());
            context.setContextAttribute("deleteCascade", table.getDeleteCascade());
        }
        else if(otype != null && otype.equals("XMLSCHEMA"))
        {
            XMLSchemaObject schObj = (XMLSchemaObject)objectBean;
            context.setContextAttribute("deleteOption", schObj.getDeleteOption());
        }
        else if(otype != null && otype.equals("DATAFILE"))
        {
	    String tablespace = (String) getCachedObject(pageInfo, "dfTablespace");
	    
	    // A missing cached tablespace becomes an empty string, which is then passed both to the
	    // context and to isTempDatafile.
	    if (tablespace == null)
	    {
		tablespace = "";
	    }

            context.setContextAttribute("dfTablespace", tablespace);

	    if (isTempDatafile(pageInfo, tablespace))
	    {
		context.setContextAttribute("dfType", "TEMPFILE");
	    }
            else
	    {
		context.setContextAttribute("dfType", "DATAFILE");
	    }
        }
       
        // multiple snames/onames are stored in cache as
        // otype@@multiOpSnames and otype@@multiOpOnames;
        // a single operation clears the cached onames instead
        if(isMultiSel)
        {
            Vector snames = (Vector) getCachedObject(pageInfo, "", otype + "@@" + "multiOpSnames");
            Vector onames = (Vector) getCachedObject(pageInfo, "", otype + "@@" + "multiOpOnames");
            if(snames != null)
            {
                context.setContextAttribute("snames", snames);
            }
            if(onames != null)
            {
                context.setContextAttribute("onames", onames);
            }
        }
        else
        {
            // A single operation drops any cached multi-select onames for this type; empty or
            // missing sname and oname parameters are left out of the context.
            removeCachedObject(pageInfo, otype + "@@" + "multiOpOnames");
            if(sname != null && !sname.equals("") )
            {
                context.setContextAttribute("sname", sname);
            }
            if(oname != null && !oname.equals("")  )
            {
                context.setContextAttribute("oname", oname);
            }
        }
        
        return context;
    }

    /** Refresh the object.
     *  Calls the DataSource's populate method and, for a new search bean,
     *  constructs a new DBObjectsTwoDUIDataSource bean and stores it in the request.
     */
    protected void refresh(PageInfo pageInfo)
    {
        // Re-runs the query for the current search bean; only a bean that had to be set up here is
        // wrapped, exposed in the request and cached.
        HttpServletRequest request = pageInfo.getServletRequest();
	boolean newSearchBean = false;

        DBObjectsDataSource searchBean = (DBObjectsDataSource) getBean(pageInfo);
        searchBean.setEMConnection(getEMConnection(pageInfo));
        // Handle the schema object case..

        String otype = request.getParameter("otype");
        if(otype != null && otype.equalsIgnoreCase("schema") )
        {
	    // The mere presence of createOK counts as a successful create, whatever its value.
	    boolean createOK = (request.getParameter("createOK") != null) ? true : false;

	    // Results are not to be shown unless a create succeeded.
	    if (!m_bShowResults && !createOK)
	    {
		return;
	    }

            String sname = request.getParameter("sname");
	    searchBean.setObjectSet(1);
            setObjectType(pageInfo);
	    
	    // After a create, the schema name from the request replaces the bean's schema name.
	    if (createOK && sname != null)
	    {
		searchBean.setSchemaName(sname);
	    }

	    // A bean without a descriptor is treated as new, so its schema name is set for rep mode
	    // and its results are cached below.
	    if (searchBean.getDescriptor() == null)
	    {
		setSchemaNameForRepMode(pageInfo, searchBean);
		newSearchBean = true;
	    }
        }
	else // else the relation object case, or refresh the results case
        {
	    // Outside schema mode, a bean missing its type ids or descriptor is replaced by one from
	    // setupSearchBean.
	    if (searchBean.getObjectTypesId() == null ||
		searchBean.getDescriptor() == null)
	    {
		searchBean = setupSearchBean(pageInfo);
		newSearchBean = true;
	    }
        }
       
	try
        {

        	searchBean.populate();

	        // Construct the DBObjectsDataSource and store it away
		if (newSearchBean)
		{
	        	DBObjectsTwoDUIDataSource listUIBean = new DBObjectsTwoDUIDataSource(searchBean);
	        	request.setAttribute("DBObjectsList", listUIBean);

	        	request.setAttribute("objectSearchBean", searchBean);
	        	request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));

	        	setCachedObject(pageInfo, "DBObjectsList", listUIBean);
	        	setCachedObject(pageInfo, "objectSearchBean", searchBean);
	
	        	searchBean.setRequest(request);
		        searchBean.setPageInfo(pageInfo);
		}
        }
        catch (SQLException e)
        {
            // Query failures are not thrown; the exception text is stored in the request as
            // operation_failed for the page to show.
            request.setAttribute("operation_failed", e.toString());

        }
    }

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
/**
 *   Search controller for database objects.
 */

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
    // In multi-select mode index is the first selected row, so any single-row branch reached in
    // that mode reads that row of the data source.
    int index                  = 0;
    // indexes stays null in single-select mode; only the multi-select paths of COMPILE and
    // ENABLE/DISABLE iterate it, and they run only when bMultiSel is true.
    Vector indexes             = null;

    if( bMultiSel == false )
      index = this.getSelectedIndex(pageInfo);
	else
      indexes = this.getSelectedIndexes(pageInfo);
    if( bMultiSel && !indexes.isEmpty() )
      index = ((Integer) indexes.firstElement()).intValue();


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
          otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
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
          return new PageForward( returl , true);
        }
        
        
        // Turns the relative URL and the collected props (sname, oname, otype, event, backURL)
        // into the final target URL.
        String fullURL = URLUtil.getURL(url, props);

        // The target and type request parameters are carried onto the redirect, which keeps the
        // selected target context across pages.
        return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request) , true);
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
        props.put("otype", "SYNONYM");
        String fullURL = URLUtil.getURL(url, props);

        fullURL = ParamUtil.appendParams(fullURL, "target,type", request);
        return new PageForward(fullURL, true);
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

        return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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

        return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request)  , true);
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
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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

              return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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
            
            return new PageForward( url , true);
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
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();          
          }
          
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);        
        
          return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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
              
            return new PageForward( url , true);
          }
          
          props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
          props.put("event", "unlockUser");      
          props.put("backURL", this.getSearchRedisplayUrl(pageInfo));
        
          String otype = dataSource.getRealObjectType();
          String url = desc.getUrl();
          if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
          {
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }
          url = request.getContextPath() + url;
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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
              
              return new PageForward( url , true);
            }
            
            props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
            props.put("event", "expirepasswd");      
            props.put("backURL", this.getSearchRedisplayUrl(pageInfo));
          
            String otype = dataSource.getRealObjectType();
            String url = desc.getUrl();
            if(otype.equalsIgnoreCase("ALL_SCHEMA_TYPE")) 
            {
              otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
              DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
              url = objectDesc.getUrl();
            }
            url = request.getContextPath() + url;
            props.put("otype", otype);
            String fullURL = URLUtil.getURL(url, props);

            return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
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

          return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
          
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
            otype  = (String)dataSource.getDataAt(index, nameColumnIndex +OBJECT_TYPE_OFFSET_FROM_NAME);
            DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
            url = objectDesc.getUrl();
          }          
          url = request.getContextPath() + url;
          
          props.put("otype", otype);
          String fullURL = URLUtil.getURL(url, props);

          return new PageForward( ParamUtil.appendParams(fullURL, "target,type", request), true);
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

/*
 * Handles actions picked from a database object search results page, turning the chosen result row
 * into either a redirect to another console page or a command run against the database. Each
 * onMView and onGoFlashback method reads the schema and name cells of one row from the
 * DBObjectsDataSource, packs them with an event name and a cancel URL into a property map, and
 * builds a redirect from it. handleGo dispatches on the optionChoice request parameter, runs
 * commands through the descriptor's command handler, stores a confirmation or error as request
 * attributes and re-runs the search.
 */
	
	//	Check for a selected index
	protected boolean hasSelections(PageInfo pageInfo) 
		throws ServletException, IOException {
		
		//	Check for Selection
		Vector indexes = getSelectedIndexes(pageInfo);
		
		// An empty selection is the only failing case; callers get false and must not go on with
		// the action, because the page to show has already been set here.
		if (indexes.size() == 0) {
			
			//  Get a ref to the current servlet request
			HttpServletRequest  request  = pageInfo.getServletRequest();

			//  Construct a msg to indicate that there were no selections
			ResourceBundle rb = ResourceBundle.getBundle(
							DBObjectMsg.class.getName(), 
							request.getLocale());

			//  Redisplay our input page
			setRequestAttributes(pageInfo);
			// Request attributes are set before onRedisplay so the redisplayed page has its data;
			// the returned name becomes the file the request is sent to.
			pageInfo.setFileName(onRedisplay(pageInfo));

			// Create the error titles
			Hashtable errors = new Hashtable();
			// The page reads the error box from the "errors" attribute as a title/main text pair,
			// both taken from the locale's DBObjectMsg bundle.
			errors.put("titleText",rb.getString("ERRORS"));
			errors.put("mainText",rb.getString("ERROR_SELECT_VALUES"));
			
			//	Store errors
			request.setAttribute( "errors",errors );

			// Returning true leaves pageInfo untouched, so the caller's own forward still applies.
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * Builds a redirect for the "refresh" event on the row at index; the other onMView methods
	 * follow the same steps and differ only in the event value and, for tuning, two extra
	 * parameters.
	 */
	protected PageForward onMViewRefresh(PageInfo pageInfo, 
			DBObjectsDataSource dataSource, int index) {
		
		// The cached bean is reset before leaving the search page, so coming back through
		// cancelURL gets a fresh bean rather than the one left here.
		super.resetBean(pageInfo);
		
		//	Get a reference to the Request object.
		HttpServletRequest request = pageInfo.getServletRequest();
		
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();
		
		String sname;
		String oname;
		HashMap props = new HashMap();
		
		sname = "";
		oname = "";         // initialize with blank values
		
		// A column index of -1 means the descriptor has no such column; the key is then left out
		// of props entirely, and the blank default is never sent.
		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		
		if (nameColumnIndex != -1) {
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}
		
		//	Store the previous page
		setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
		
		//	The cancel url to return when user clicks Cancel at tasks page.
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
		// The same redisplay URL goes both into the redirect parameters and into the cache under
		// "cancelURL", so the target page and later requests in this session can both find the way
		// back.
		setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
		props.put("event", "refresh");
		props.put("fromSearch", "true");
		
		// The real object type, not the descriptor's, is sent as otype so the target page handles
		// the concrete kind of object.
		String otype = dataSource.getRealObjectType();
		
		String url = desc.getUrl();
		
		//  URL must contain context path
		url = request.getContextPath() + url;
		
		props.put("otype", otype);
		
		//  Get the URL
		String fullURL = URLUtil.getURL(url, props); 
		
		// The request's target and type parameters are named for ParamUtil.appendParams so the
		// redirected page stays on the same database target.
		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
		
	}
	
	
	/**
	 * Same steps as onMViewRefresh, with event "explain".
	 */
	protected PageForward onMViewExplain(PageInfo pageInfo, 
			DBObjectsDataSource dataSource, int index) {
		super.resetBean(pageInfo);
		//	get a reference to the Request object.
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();
		HashMap props = new HashMap();
		String sname = "";
		String oname = "";         // initialize with blank values
		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		if (nameColumnIndex != -1) {
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}
		//	Store the previous page
		setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
		//	The cancel url to return when user clicks Cancel at tasks page.
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
		setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
		props.put("event", "explain");
		props.put("fromSearch", "true");
		String otype = dataSource.getRealObjectType();
		String url = desc.getUrl();
		//  URL must contain context path
		url = request.getContextPath() + url;
		props.put("otype", otype);
		//  Get the URL
		String fullURL = URLUtil.getURL(url, props);
		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
	}
	
	
	/**
	 * Same steps as onMViewRefresh, with event "explainRewrite".
	 */
	protected PageForward onMViewExplainRewrite(PageInfo pageInfo,
			DBObjectsDataSource dataSource, int index) {
		super.resetBean(pageInfo);
		//	get a reference to the Request object.
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();
		HashMap props = new HashMap();
		String sname = "";
		String oname = "";         // initialize with blank values
		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		if (nameColumnIndex != -1) {
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}
		//	Store the previous page
		setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
		//	The cancel url to return when user clicks Cancel at tasks page.
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
		setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
		props.put("event", "explainRewrite");
		props.put("fromSearch", "true");
		String otype = dataSource.getRealObjectType();
		String url = desc.getUrl();
		//  URL must contain context path
		url = request.getContextPath() + url;
		props.put("otype", otype);
		//  Get the URL
		String fullURL = URLUtil.getURL(url, props);
		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
	}
	
	
	/**
	 * Same steps as onMViewRefresh, with event "analyze".
	 */
	protected PageForward onMViewAnalyze(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
		super.resetBean(pageInfo);
		//	get a reference to the Request object.
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();
		HashMap props = new HashMap();
		String sname = "";
		String oname = "";         // initialize with blank values
		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		if (nameColumnIndex != -1) {
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}
		//	Store the previous page
		setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
		//	The cancel url to return when user clicks Cancel at tasks page.
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
		setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
		props.put("event", "analyze");
		props.put("fromSearch", "true");
		String otype = dataSource.getRealObjectType();
		String url = desc.getUrl();
		//  URL must contain context path
		url = request.getContextPath() + url;
		props.put("otype", otype);
		//  Get the URL
		String fullURL = URLUtil.getURL(url, props);
		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
	}
	
	
	/**
	 * Same steps as onMViewRefresh, with event "tuneMView"; it also passes the current pageName
	 * and a backURL equal to the cancel URL.
	 */
	protected PageForward onMViewTune(PageInfo pageInfo, DBObjectsDataSource dataSource, int index) {
		super.resetBean(pageInfo);
		//	get a reference to the Request object.
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();
		HashMap props = new HashMap();
		String sname = "";
		String oname = "";         // initialize with blank values
		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		if (nameColumnIndex != -1) {
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}
		//	Store the previous page
		setCachedObject(pageInfo, "prevPage", request.getParameter("pageName"));
		//	The cancel url to return when user clicks Cancel at tasks page.
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
		setCachedObject(pageInfo, "cancelURL", getSearchRedisplayUrl(pageInfo));
		props.put("event", "tuneMView");
		// A null pageName parameter is put into props as a null value, leaving what happens to it
		// up to URLUtil.getURL.
		props.put("pageName", request.getParameter("pageName"));
		props.put("backURL", getSearchRedisplayUrl(pageInfo));
		props.put("fromSearch", "true");
		String otype = dataSource.getRealObjectType();
		String url = desc.getUrl();
		//  URL must contain context path
		url = request.getContextPath() + url;
		props.put("otype", otype);
		//  Get the URL
		String fullURL = URLUtil.getURL(url, props);
		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
	}

	
	/**
	 * Unlike the onMView methods, the flashback methods do not reset the bean or cache prevPage
	 * and cancelURL; the cancel URL only travels as a redirect parameter.
	 */
	protected PageForward onGoFlashbackTable(PageInfo pageInfo, DBObjectsDataSource dataSource, int index)
		throws ServletException, IOException {
		
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		HashMap props = new HashMap();
		String sname, oname;
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		if (nameColumnIndex != -1) {
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}

		// The flashback page is fixed rather than taken from the descriptor; with a context path
		// of "/em" this gives "/em/console/database/rec/flashback".
		String url = request.getContextPath() + "/console/database/rec/flashback";
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

		props.put("event", "flashbackTable");

		// Get the URL
		String fullURL = URLUtil.getURL(url, props);

		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request),true);
	}

	/**
	 * Builds the same flashback redirect as onGoFlashbackTable; the event sent is "flashbackRow".
	 */
	protected PageForward onGoFlashbackRowHistory(PageInfo pageInfo, DBObjectsDataSource dataSource, int index)
		throws ServletException, IOException {
		
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		HashMap props = new HashMap();
		String sname, oname;
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		if (nameColumnIndex != -1) {                    
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}

		String url = request.getContextPath() + "/console/database/rec/flashback";
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

		props.put("event", "flashbackRow");

		// Get the URL
		String fullURL = URLUtil.getURL(url, props);

		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request),true);
	}

	/**
	 * Same redirect as onGoFlashbackRowHistory, with event "flashbackTxn".
	 */
	protected PageForward onGoFlashbackTxnHistory(PageInfo pageInfo, DBObjectsDataSource dataSource, int index)
		throws ServletException, IOException {
		
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		HashMap props = new HashMap();
		String sname, oname;
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		if (schemaColumnIndex != -1) {
			sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname",sname);
		}
		if (nameColumnIndex != -1) {
			oname = (String)dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname",oname);
		}

		String url = request.getContextPath() + "/console/database/rec/flashback";
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

		props.put("event", "flashbackTxn");

		// Get the URL
		String fullURL = URLUtil.getURL(url, props);

		return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request),true);
	}


	/**
	 * Runs the action named by optionChoice against the selected row and always returns null
	 * except for the display branch, which returns a page path; every other outcome is reported
	 * through request attributes.
	 */
	protected String handleGo(PageInfo pageInfo) throws ServletException, IOException {
		
		HttpServletRequest request = pageInfo.getServletRequest();
		
		String sChoice = request.getParameter("optionChoice");
		
		DBObjectsDataSource dataSource = (DBObjectsDataSource)getBean(pageInfo); 
		
		// With multiple selection the selected indexes are read into indexes, and the single-row
		// branches below act on the first selected row.
		boolean bMultiSel = dataSource.isMultipleSelection();
		
		int index = 0;
		Vector indexes = null;
		
		if (!bMultiSel) {
			index = getSelectedIndex(pageInfo);
		} else {
			indexes = getSelectedIndexes(pageInfo);           
			if (!indexes.isEmpty())
				index = ((Integer) indexes.firstElement()).intValue();
		}
		
		DBObjectDescriptor desc = dataSource.getDescriptor();
		DBObjectCommandHandler commHandler = desc.getCommandHandler();
		// The command handler gets the client locale so messages it builds match the user, while
		// the bundle below uses the request locale.
		commHandler.setLocale(NLSUtil.getClientLocale(request));
		// get the resource bundle now
		ResourceBundle rb = ResourceBundle.getBundle(
						DBObjectMsg.class.getName(), 
						request.getLocale());
		
		try {
			
			// A missing choice does nothing and returns null, before any database work.
			if (sChoice == null) {
				return null;
			} else if (sChoice.equals("DISPLAY_CONTENTS")||sChoice.equals("VIEW_DATA")) {
				return "/database/dbObjectsList";
			} else if (sChoice.equals("MAKE_READONLY") || sChoice.equals("MAKE_WRITABLE")) {
				// The context carries only oname, and only when the descriptor has a name column.
				AdminObjectContext context = new AdminObjectContext();
	                        int nameColumnIndex = desc.getNameColumnIndex();
	                        if (nameColumnIndex != -1) {
		                        String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
		                        context.setContextAttribute("oname",oname);
	                        }
				DBObject emo =(DBObject)commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
				// The success message is stored before re-running the search; if the command
				// throws, this line is skipped and the catch block reports the failure instead.
				request.setAttribute("operation_successful", rb.getString("SUCCESS_OPERATION_TBS")); 

				//clear the objectSearchBean before searching again
				request.setAttribute("objectSearchBean", null);
				// objectSearchBean is cleared first so the new search rebuilds the results;
				// onSearch then onRedisplay shows the list as changed by the command.
				onSearch(pageInfo);
				onRedisplay(pageInfo);
				return null;
			} else if (sChoice.equals("SWITCH_LOGFILE") || sChoice.equals("FORCE_CHECKPOINT") ||
				sChoice.equals("CLEAR_LOGFILE") || sChoice.equals("SIZING_ADVICE")) {
				// These operations apply only to redo logs
				if (dataSource.getRealObjectType().equals("REDOLOG")){
					// If the connection supports option 2, check to see if the given
					// redolog belongs to this instance
					EMConnection conn = getEMConnection(pageInfo);
					// Only when the connection supports option 2 is the redo log's thread compared
					// with the connection's own thread; otherwise the command runs on the current
					// connection.
					if (conn != null && conn.isOptionSupported((short) 2)) {
						// Check if switch logfile or force checkpoint
						if(sChoice.equals("SWITCH_LOGFILE") || sChoice.equals("FORCE_CHECKPOINT")){
							
							// Thread of the selected redolog
							int thread = Integer.parseInt((String)dataSource.getDataAt(index, 3));
							// Get the redolog instance connection
							if( thread != (conn.getThreadNumber())){
								// The target name and type from the request pick the meta
								// connection used to reach the other instance.
								String targetName = request.getParameter("target");
								String targetType = request.getParameter("type");
								
								DBMetaConnectionMgr mgr = getMetaConnectionMgr(pageInfo);
								DBMetaConnection metaConn = mgr.getMetaConnection(targetName, targetType);
								// The selected row's thread number is mapped to an instance name,
								// for example thread 2 to that thread's instance, whose connection
								// then replaces conn.
								String inst = conn.getInstanceName(thread);
								
								if(inst != null && metaConn != null){
									try{
										conn = (EMConnection) metaConn.getDBConnection(inst);
									} catch(SQLException ex) {
										// A failed connect is reported like a failed command.
										throw ex;
									}
								} else {
									conn = null;
								}
							}
						}
					} 
					// Every redo log command, switching instances or not, reaches this point; a
					// non-REDOLOG type skips the whole block and only returns null.
					AdminObjectContext context = new AdminObjectContext();
					int nameColumnIndex = desc.getNameColumnIndex();
					if (nameColumnIndex != -1) {
						String oname = (String)dataSource.getDataAt(index, nameColumnIndex);
						context.setContextAttribute("oname",oname);
					}
					
					// For SIZING_ADVICE the result may be an Integer interval; for the other
					// commands the result is not read.
					Object obj = commHandler.commandIssued(sChoice, conn, context);
					String confirmation = null;
					
					int currInterval = 0;
					
					// Any non-Integer or null result leaves currInterval at 0, which selects the
					// no-data message below.
					if (obj != null && obj instanceof Integer &&  sChoice.equals("SIZING_ADVICE")) {
						currInterval = ((Integer) obj).intValue();
					}
					
					// Construct Confirmation Message
					if(sChoice.equals("SWITCH_LOGFILE")) {
						confirmation = rb.getString("MSG_SUCCESS_SWITCHED");
					} else if (sChoice.equals("FORCE_CHECKPOINT")) {
						confirmation = rb.getString("MSG_SUCCESS_CHECKPOINT");
					} else if (sChoice.equals("CLEAR_LOGFILE")) {
						confirmation = rb.getString("MSG_SUCCESS_CLEARED");
					} else if (sChoice.equals("SIZING_ADVICE")) {
						// Both version checks use the page's own connection, not conn, so the
						// choice of message does not depend on which instance ran the command.
						if (currInterval == 0) {
							if (getEMConnection(pageInfo).isVersionEqualOrHigher("10.1.0.0")) {
								confirmation = rb.getString("MSG_SIZING_ADVICE_10I_NO_DATA");
							} else {
								confirmation = rb.getString("MSG_SIZING_ADVICE_NO_DATA");
							}
						} else {
							if (getEMConnection(pageInfo).isVersionEqualOrHigher("10.1.0.0")) {
								// The interval is passed as a string, so a result of 30 fills the
								// message's first placeholder with "30" without number formatting.
								Object[] args = {String.valueOf(currInterval)};
								MessageFormat msgFmt = new MessageFormat(rb.getString("MSG_SIZING_ADVICE_10I_WITH_DATA"));
								confirmation = msgFmt.format(args);
							} else {
								Object[] args = {String.valueOf(currInterval)};
								MessageFormat msgFmt = new MessageFormat(rb.getString("MSG_SIZING_ADVICE_WITH_DATA"));
								confirmation = msgFmt.format(args);
							}
						}
					}
					
					request.setAttribute("operation_successful", confirmation);
					
					//clear the objectSearchBean before searching again
					request.setAttribute("objectSearchBean", null);
					onSearch(pageInfo);
					onRedisplay(pageInfo);
				}
				// Reached both after a redo log command and when the type is not REDOLOG.
				return null;
			} else if(sChoice.equals("ANALYZE")) {
				//	Fetch the current result bean that preceded
				DBObjectsDataSource searchBean 
				= (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
				
				// The cached search bean from the earlier search is preferred; the current bean is
				// only a fallback when none was cached.
				if( searchBean == null) {
					 searchBean = (DBObjectsDataSource) getBean(pageInfo);
				}
				 
				// Analyze does no database work here; it only republishes the result bean for the
				// page to use.
				request.setAttribute("objectSearchBean", searchBean);
				return null;
			} else if(sChoice.equals("DM_TASK_EXECUTE") || sChoice.equals("DM_TASK_TERMINATE")) {
				// Both schema and name go into the context, and oname stays null when the
				// descriptor has no name column.
				AdminObjectContext context = new AdminObjectContext();
				String oname = null;
				int schemaColumnIndex = desc.getSchemaColumnIndex();
				int nameColumnIndex = desc.getNameColumnIndex();
				if (schemaColumnIndex != -1) {
					String sname = (String)dataSource.getDataAt(index, schemaColumnIndex);
					context.setContextAttribute("sname",sname);
				}
				if (nameColumnIndex != -1) {
					oname = (String)dataSource.getDataAt(index, nameColumnIndex);
					context.setContextAttribute("oname",oname);
				}
				DBObject emo =(DBObject)commHandler.commandIssued(sChoice, getEMConnection(pageInfo), context);
				//append the object name to the confirmation message
				MessageFormat msgFmt = null;
				// The message is chosen by the exact choice; any choice other than DM_TASK_EXECUTE
				// reaching this branch is DM_TASK_TERMINATE.
				if(sChoice.equals("DM_TASK_EXECUTE")){
					msgFmt = new MessageFormat(rb.getString("SUCCESS_EXECUTE_DM_TASK_WITH_ARGS"));
				} else {
					msgFmt = new MessageFormat(rb.getString("SUCCESS_TERMINATE_DM_TASK_WITH_ARGS"));
				}
				Object[] args = {oname};
				// The task name fills the message's first placeholder, for example a task named T1
				// shows as T1 in the confirmation.
				request.setAttribute("operation_successful", msgFmt.format(args));
				//clear the objectSearchBean before searching again
				request.setAttribute("objectSearchBean", null);
				onSearch(pageInfo);
				onRedisplay(pageInfo);
				return null;
			} else {
				// Any choice not listed above only shows the not-implemented message.
				showNotImplMsg(request, pageInfo);
				return null;
			}
			
		} catch (Exception e) {
			// Any exception from a command, a parse of the thread cell or a message lookup ends up
			// here, so failures never reach the servlet.
			request.setAttribute("operation_failed",e.toString());
			
			// Create the error titles
			Hashtable errors = new Hashtable();
			// The raw option choice serves as the error title, and the exception's text as its
			// body.
			errors.put("titleText",sChoice);
			errors.put("mainText",e.toString());
			
			//	Store errors
			request.setAttribute( "errors", errors );
			
			//	Set the previous control bean
			DBObjectsDataSource searchBean 
			= (DBObjectsDataSource)getCachedObject(pageInfo, "objectSearchBean");
			
			// The search results are put back as on the analyze branch, so the page can still show
			// the list after a failure.
			if( searchBean == null) {
				 searchBean = (DBObjectsDataSource) getBean(pageInfo);
			}
		
			request.setAttribute("objectSearchBean", searchBean);
			// The operations choice bean is also restored so the action selector renders again
			// with the error.
			request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
			
		}
		// A null return tells the caller no other page was picked; the request attributes set
		// above decide what is shown.
		return null;
		
	}

/*
 * Builds the page forwards that a database object search uses to pass the selected result row to
 * other console pages: statistics, data browser, dependencies, contents display, segment shrink,
 * tablespace segments, object auditing and rollback segments. Most actions read the schema and
 * name from the row at the given index, using the descriptor's column indexes and skipping either
 * one when its index is -1. They put these values, the object type, an event and a cancel URL back
 * to the search into a parameter map, which URLUtil turns into the target URL. When an action
 * cannot go ahead, it puts an "errors" Hashtable holding titleText and mainText on the request and
 * returns null instead of a forward. canDisplayContents and its two synonym helpers read the
 * selected row through getBean and getSelectedIndex rather than from their arguments.
 */
/**
 * Every action builds its cancelURL from the inherited getSearchRedisplayUrl, so each target page
 * is handed a way back to the same search.
 */

	/**
	 * The analyze method forwards to the stats controller to start the dialog to
	 * analyze the selected object.
	 */
	protected PageForward analyze(PageInfo pageInfo,
			DBObjectsDataSource dataSource, int index)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		// Collects the query parameters; URLUtil.getURL joins them onto the controller URL further
		// down.
		HashMap props = new HashMap();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		//get the ResourceBundle
		ResourceBundle rb = NLSUtil.getBundle(
				StatsMsg.class.getName(), request);
		String sname = null;
		String oname = null;

		// An index of -1 means the descriptor has no schema column. In that case no sname is sent
		// and the SYS privilege check is skipped entirely.
		if (schemaColumnIndex != -1)
		{
			sname = (String) dataSource.getDataAt(index, schemaColumnIndex);

			// Objects owned by SYS need the matching dictionary privileges.
			if (sname.equalsIgnoreCase("SYS"))
			{
				boolean hasPrivs = false;
				EMConnection conn = this.getEMConnection(pageInfo);
				// Connections at version 10.0 or higher are checked with
				// StatsBean.getHasAnalyzeAnyDictPrivs; older ones are checked with getHasSysPrivs.
				if (conn.isVersionEqualOrHigher("10.0"))
				{
					hasPrivs = StatsBean.getHasAnalyzeAnyDictPrivs(conn);
				}
				else
				{
					hasPrivs = StatsBean.getHasSysPrivs(conn);
				}

				// A user connected as SYSDBA is always allowed.
				String role = DBLoginUtil.getRole(pageInfo);
				// This runs after the version-dependent check, so a SYSDBA role overrides either
				// result. A null role leaves that result unchanged.
				if ((role != null) && role.equalsIgnoreCase("SYSDBA"))
					hasPrivs = true;

				if (!hasPrivs)
				{
					// The main text comes from the StatsMsg bundle and the title from the
					// DBObjectMsg bundle. Returning null yields no forward, so only the request
					// attribute carries the warning.
					Hashtable errors = new Hashtable();
					errors.put("mainText", rb.getString("USER_PRIVS_CONTEXT"));
					ResourceBundle rb1 = NLSUtil.getBundle(DBObjectMsg.class.getName(),
							request);
					errors.put("titleText", rb1.getString("WARNING"));
					request.setAttribute("errors", errors);
					return null;
				}
			}

			props.put("sname", sname);
		}

		if (nameColumnIndex != -1)
		{
			oname = (String) dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname", oname);
		}

		String otype = dataSource.getRealObjectType();
		props.put("otype", otype);
		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		props.put("event", "start");

		String controllerURL = request.getContextPath() + "/console/database/stats/stats";
		String analyzeURL = URLUtil.getURL(controllerURL, props);

		// appendParams copies the request parameters named in the comma-separated list, target and
		// type, onto the stats URL.
		return new PageForward(ParamUtil.appendParams(
				analyzeURL, "target,type", request), true);
	}

	/**
	 * The ViewData method forwards control to the data browser
	 * to enable the user to view the object selected.
	 * @param pageInfo
	 */
	protected PageForward ViewData(PageInfo pageInfo,
			DBObjectsDataSource dataSource, int index)
	{
		//call the databrowser servlet...
		HttpServletRequest request = pageInfo.getServletRequest();
		String url = request.getContextPath() + "/console/database/dataBrowser";
		// Unlike analyze, there is no privilege check and no otype parameter. The pageName entry
		// names the data browser page to open.
		HashMap props = new HashMap();

		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		String sname = null;
		String oname = null;

		if (schemaColumnIndex != -1)
		{
			sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname", sname);
		}

		if (nameColumnIndex != -1)
		{
			oname = (String) dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname", oname);
		}

		props.put("event", "go");
		props.put("pageName", "/database/dataBrowser");
		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));

		String viewDataUrl = URLUtil.getURL(url, props);
		return new PageForward(ParamUtil.appendParams(
				viewDataUrl, "target,type", request), true);
	}

	/**
	 * Forwards control to the show dependencies controller to start
	 * the dialog to show the dependencies for the selected object.
	 */
	protected PageForward showDependencies(PageInfo pageInfo,
			DBObjectsDataSource dataSource, int index)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		HashMap props = new HashMap();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		if (schemaColumnIndex != -1)
		{
			String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname", sname);
		}

		if (nameColumnIndex != -1)
		{
			String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname", oname);
		}

		String otype = dataSource.getRealObjectType();

		/*- If the otype is ALL_SCHEMA_TYPE the next column
		 contains the actual type. */
		if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
		{
			// When the search covers all schema types, each row's own type sits in the column
			// right after the name. For example, if the name column is 2, the type is read from
			// column 3.
			otype = (String) dataSource.getDataAt(index, nameColumnIndex + OBJECT_TYPE_OFFSET_FROM_NAME);
		}

		props.put("otype", otype);
		props.put("pageName", "/database/showdep/showDependencies");
		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		props.put("event", "go");
		// target and type are put into props directly and default to "" when the request lacks
		// them. This is why the URL below is not passed through appendParams.
		String target = "";
		if (request.getParameter("target") != null)
			target = request.getParameter("target");
		String type = "";
		if (request.getParameter("type") != null)
			type = request.getParameter("type");
		props.put("target", target);
		props.put("type", type);

		String controllerURL = request.getContextPath() + "/console/database/showdep/showdep";
		String showdepURL = URLUtil.getURL(controllerURL, props);

		return new PageForward(showdepURL, true);
	}

	/**
	 * Forwards control to the contents controller to start the dialog
	 * to display the contents for the selected object.
	 *
	 * Only tables, views and synonyms that resolve to a local
	 * table or view have contents.
	 */
	protected PageForward onDisplayContents(PageInfo pageInfo,
			DBObjectsDataSource dataSource, int index)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		HashMap props = new HashMap();
		Hashtable errors = new Hashtable();

		DBObjectDescriptor desc = dataSource.getDescriptor();
		String otype = dataSource.getRealObjectType();

		// First check to see if we can get to the contents of this
		// object....
		boolean bCanDisplay = canDisplayContents(pageInfo, errors, otype);
		if (!bCanDisplay)
		{
			// On refusal, the search bean is put back on the request so the results can be shown
			// again alongside the message.
			this.restoreObjectSearchBean(pageInfo);
			return null;
		}

		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		if (schemaColumnIndex != -1)
		{
			String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname", sname);
		}

		if (nameColumnIndex != -1)
		{
			String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname", oname);
		}

		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		props.put("otype", otype);
		props.put("pageName", "/database/schema/displayContentsPage");
		props.put("event", "displayContents");
		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));

		String url = request.getContextPath()
				+ "/console/database/schema/displayContents";

		String theURL = URLUtil.getURL(url, props);
		return new PageForward(ParamUtil.appendParams(
				theURL, "target,type", request), true);
	}

	/**
	 * Returns true for TABLE and VIEW. For SYNONYM it returns true only when the referenced type
	 * is TABLE or VIEW and the LINK column of the selected row is empty. Every other type returns
	 * false without adding a message.
	 */
	protected boolean canDisplayContents(PageInfo pageInfo,
			Hashtable errors, String otype)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		// A TABLE or VIEW is OK - no message.
		// For a synonym on a remote object, set a message and return false.
		// For a synonym on anything other than a table or view,
		// set a message and return false.

		// get the ResourceBundle
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
				request);
		// The optionChoice parameter also serves as the resource key for the message title.
		String sChoice = request.getParameter("optionChoice");
		if (otype.equalsIgnoreCase("TABLE"))
		{
			return true;
		}
		else if (otype.equalsIgnoreCase("VIEW"))
		{
			return true;
		}
		else if (otype.equalsIgnoreCase("SYNONYM"))
		{
			// The synonym's row is read from the bean held by the controller and from the selected
			// index, not from the dataSource passed to onDisplayContents.
			DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
			DBObjectDescriptor desc = dataSource.getDescriptor();
			String sname = "";
			String oname = "";

			int schemaColumnIndex = desc.getSchemaColumnIndex();
			int nameColumnIndex = desc.getNameColumnIndex();
			int index = getSelectedIndex(pageInfo);

			if (schemaColumnIndex != -1)
			{
				sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
			}

			if (nameColumnIndex != -1)
			{
				oname = (String) dataSource.getDataAt(index, nameColumnIndex);
			}

			String objectName = "";
			// Builds the name shown in messages. For example, schema "SCOTT" and name "EMP" give
			// "SCOTT.EMP", while a null or empty schema gives just "EMP".
			if ((sname != null) && !sname.equals(""))
				objectName = sname + "." + oname;
			else
				objectName = oname;

			errors.put("titleText", rb.getString(sChoice));
			desc.getMCWInfo().getColumnNames();

			String refOtype = this.getSynRefObjectType(pageInfo);
			// Only synonyms that resolve to a table or view reach the remote check. Any other
			// referenced type falls to the CANNOT_DISPLAY_CONTENTS message below.
			if (refOtype.equalsIgnoreCase("TABLE")
					|| refOtype.equalsIgnoreCase("VIEW"))
			{
				if (this.synonymOnRemoteObject(pageInfo))
				{
					// The qualified object name is passed as the single format argument to the
					// localized pattern.
					MessageFormat msgFmt = new MessageFormat(rb.getString("CANNOT_DISPLAY_CONTENTS_FOR_REMOTE_DB"));
					Object[] args =
					{ objectName };
					String msg = msgFmt.format(args);
					errors.put("mainText", msg);
					request.setAttribute("errors", errors);
					return false;
				}
				else
				{
					return true;
				}
			}
			else
			{
				MessageFormat msgFmt = new MessageFormat(rb.getString("CANNOT_DISPLAY_CONTENTS"));
				Object[] args =
				{ objectName };
				String msg = msgFmt.format(args);
				errors.put("mainText", msg);
				request.setAttribute("errors", errors);
			}
		}
		// Reached for types that are not table, view or synonym, and for synonyms on other object
		// types after their message has been set.
		return false;
	}

	// Returns the type of the object the selected synonym refers to, or "" if unknown.
	protected String getSynRefObjectType(PageInfo pageInfo)
	{
		DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
		DBObjectDescriptor desc = dataSource.getDescriptor();
		// The REF_OBJECT_TYPE column is located by exact, case-sensitive name among the MCW column
		// names, and the first match wins. If no column matches, the method returns "".
		String[] colNames = desc.getMCWInfo().getColumnNames();
		int rowIndex = getSelectedIndex(pageInfo);
		int columnIndex = -1;

		for (int i = 0; i < colNames.length; i++)
		{
			if (colNames[i].equals("REF_OBJECT_TYPE"))
			{
				columnIndex = i;
				break;
			}
		}
		if (columnIndex != -1)
		{
			return (String) dataSource.getDataAt(rowIndex, columnIndex);
		}
		else
			return "";
	}

	// A synonym is on a remote object when its LINK column has a value.
	protected boolean synonymOnRemoteObject(PageInfo pageInfo)
	{
		DBObjectsDataSource dataSource = (DBObjectsDataSource) getBean(pageInfo);
		DBObjectDescriptor desc = dataSource.getDescriptor();
		String[] colNames = desc.getMCWInfo().getColumnNames();
		int rowIndex = getSelectedIndex(pageInfo);
		int columnIndex = -1;
		// Uses the same name search as getSynRefObjectType, this time for the LINK column. If that
		// column is absent, the synonym is treated as local.
		for (int i = 0; i < colNames.length; i++)
		{
			if (colNames[i].equals("LINK"))
			{
				columnIndex = i;
				break;
			}
		}
		if (columnIndex != -1)
		{
			// Any non-null value counts as remote, including an empty string.
			return ((String) dataSource.getDataAt(rowIndex, columnIndex)) != null;
		}
		return false;
	}

	/**
	 * Puts the search bean back on the request as "objectSearchBean" so the search page can be
	 * drawn again. The cached copy is preferred, with getBean as the fallback when nothing is
	 * cached.
	 */
	protected void restoreObjectSearchBean(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		DBObjectsDataSource searchBean = (DBObjectsDataSource) this.getCachedObject(pageInfo, "objectSearchBean");
		if (searchBean == null)
		{
			searchBean = (DBObjectsDataSource) this.getBean(pageInfo);
		}
		request.setAttribute("objectSearchBean", searchBean);
	}

	/**
	 * The shrink function forwards control to the shrink
	 * controller so a dialog can be presented to the user to do
	 * the actual segment shrink.
	 */
	protected PageForward shrinkSegments(PageInfo pageInfo,
			DBObjectsDataSource dataSource, int index)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		HashMap props = new HashMap();
		DBObjectDescriptor desc = dataSource.getDescriptor();
		int schemaColumnIndex = desc.getSchemaColumnIndex();
		int nameColumnIndex = desc.getNameColumnIndex();

		if (schemaColumnIndex != -1)
		{
			String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
			props.put("sname", sname);
		}

		if (nameColumnIndex != -1)
		{
			String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
			props.put("oname", oname);
		}

		// Uses the same ALL_SCHEMA_TYPE rule as showDependencies, where the type column follows
		// the name column.
		String otype = dataSource.getRealObjectType();

		/*- If the otype is ALL_SCHEMA_TYPE the next column
		 contains the actual type. */
		if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
			otype = (String) dataSource.getDataAt(index, nameColumnIndex + OBJECT_TYPE_OFFSET_FROM_NAME);

		props.put("otype", otype);
		props.put("pageName", "/database/schema/utilities/shrink/segmentShrink");

		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		props.put("event", "go");
		String controllerURL = request.getContextPath() + "/console/database/schema/utilities/shrink";
		String forwardURL = URLUtil.getURL(controllerURL, props);

		return new PageForward(ParamUtil.appendParams(
				forwardURL, "target,type", request), true);
	}

	/**
	 * Forwards control to the Tablespace controller so it can display
	 * the Show Segments for the chosen Tablespace in the search results
	 * table. Temporary tablespaces get an information message instead.
	 */
	protected PageForward onShowSegments(PageInfo pageInfo,
			DBObjectsDataSource dataSource, int index)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		HashMap props = new HashMap();

		DBObjectDescriptor desc = dataSource.getDescriptor();

		// The value is read from fixed column 7 instead of through the descriptor. Only an exact,
		// case-sensitive "TEMPORARY" takes the branch below.
		String type = (String) dataSource.getDataAt(index, 7);
		if ("TEMPORARY".equals(type))
		{
			ResourceBundle tsrb = NLSUtil.getBundle(TablespaceMsg.class.getName(),
					request);
			// Instead of going to the tablespace controller, this returns to the search page with
			// the localized text as an operation_information URL parameter.
			String url = appendURLParam(this.getSearchRedisplayUrl(pageInfo),
					"operation_information", tsrb.getString("TS_NO_MAP_FOR_TEMP"));
			return new PageForward(url, true);
		}

		String value = (String) dataSource.getDataAt(index, desc
				.getNameColumnIndex());
		props.put("oname", value);
		props.put("otype", dataSource.getRealObjectType());
		props.put("pageName", "/database/storage/tablespace/showSegments");
		String controllerURL = request.getContextPath() + "/console/database/storage/tablespace";
		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		props.put("event", "go");
		// Passes the current optionChoice along so the tablespace controller receives the same
		// option.
		props.put("optionChoice", request.getParameter("optionChoice"));
		String showSegmentsURL = URLUtil.getURL(controllerURL, props);

		PageForward pf = new PageForward(ParamUtil.appendParams(
				showSegmentsURL, "target,type", request), true);
		// The forward is also recorded on pageInfo as well as being returned.
		setPageForward(pageInfo, pf);

		return pf;
	}

	/**
	 * Forwards control to the object audit controller for the selected
	 * schema object.
	 */
	protected PageForward onAudit(PageInfo pageInfo, DBObjectsDataSource dataSource,
			int index) throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		HashMap props = new HashMap();

		DBObjectDescriptor desc = dataSource.getDescriptor();

		// Unlike the other actions, no -1 check is made here. The values are sent under
		// auditOwner, auditName and auditType instead of sname, oname and otype.
		String sname = (String) dataSource.getDataAt(index, desc
				.getSchemaColumnIndex());
		String oname = (String) dataSource.getDataAt(index, desc
				.getNameColumnIndex());
		String otype = dataSource.getRealObjectType();

		props.put("auditOwner", sname);
		props.put("auditName", oname);
		props.put("auditType", otype);
		props.put("event", "createAuditObj");
		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		String controllerURL = request.getContextPath() + "/console/database/security/objectAudit";
		String auditURL = URLUtil.getURL(controllerURL, props);
		auditURL = ParamUtil.appendParams(auditURL, "target,type", request);

		return new PageForward(auditURL, true);
	}

	/**
	 * Forwards control to the rollback segment controller, for a single
	 * selection or for several selected segments.
	 */
	protected PageForward onGoRbsegment(PageInfo pageInfo,
			DBObjectsDataSource dataSource) throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		// Single selection reads one index with getSelectedIndex; multiple selection reads a
		// Vector of Integer row indexes with getSelectedIndexes.
		boolean isMultiSel = dataSource.isMultipleSelection();
		int index = 0;
		Vector indexes = null;
		if (!isMultiSel)
			index = getSelectedIndex(pageInfo);
		else
			indexes = getSelectedIndexes(pageInfo);

		DBObjectDescriptor desc = dataSource.getDescriptor();
		int nameColumnIndex = desc.getNameColumnIndex();
		String otype = dataSource.getRealObjectType();

		// The cache key combines the object type with a fixed suffix; for example, type X gives
		// "X@@multiOpOnames". Clearing it first keeps a name list from an earlier multi-select
		// from lingering when this request is a single selection.
		String key = otype + "@@" + "multiOpOnames";
		removeCachedObject(pageInfo, "", key);

		String controllerURL = request.getContextPath() + "/console/database/storage/rbsegment";

		HashMap props = new HashMap();
		props.put("otype", otype);
		props.put("pageName", "/database/confirmation");
		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		props.put("event", "go");
		props.put("optionChoice", request.getParameter("optionChoice"));

		// For a single selection we can just go for it, otherwise we have to
		// cache a vector of strings for the names of the selected segments.
		PageForward pf = null;

		// A single selection puts sname and oname straight into the URL. Multiple selections send
		// no names in the URL and pass them through the cache instead.
		if (!isMultiSel)
		{
			int schemaColumnIndex = desc.getSchemaColumnIndex();
			if (schemaColumnIndex != -1)
			{
				String sname = (String) dataSource.getDataAt(index, schemaColumnIndex);
				props.put("sname", sname);
			}

			if (nameColumnIndex != -1)
			{
				String oname = (String) dataSource.getDataAt(index, nameColumnIndex);
				props.put("oname", oname);
			}

			/*- If the otype is ALL_SCHEMA_TYPE the next column
			 contains the actual type. */
			if (otype.equalsIgnoreCase("ALL_SCHEMA_TYPE"))
				otype = (String) dataSource.getDataAt(index, nameColumnIndex + OBJECT_TYPE_OFFSET_FROM_NAME);
			props.put("otype", otype);

			String forwardURL = URLUtil.getURL(controllerURL, props);

			pf = new PageForward(ParamUtil.appendParams(
					forwardURL, "target,type", request), true);
			setPageForward(pageInfo, pf);
			return pf;
		}

		// If nothing selected, no confirmation window, the operation will be ignored.
		if (!this.hasSelections(pageInfo))
		{
			return null;
		}

		// Vector will hold strings that are the segment names.
		Vector onames = new Vector();
		if (nameColumnIndex != -1)
		{
			// Names are collected in the order of the selected indexes. When the descriptor has no
			// name column, an empty Vector is cached.
			for (int i = 0; i < indexes.size(); i++)
			{
				int ind = ((Integer) indexes.elementAt(i)).intValue();
				String oname = (String) dataSource.getDataAt(ind, nameColumnIndex);
				onames.add(oname);
			}
		}

		// Stored under the same key cleared above, while the URL carries only otype and the shared
		// parameters.
		setCachedObject(pageInfo, "", key, onames);
		String forwardURL = URLUtil.getURL(controllerURL, props);
		pf = new PageForward(ParamUtil.appendParams(
				forwardURL, "target,type", request), true);
		setPageForward(pageInfo, pf);

		return pf;
	}

	/**
	 * Shows a "not implemented yet" message for the chosen option.
	 */
	protected void showNotImplMsg(HttpServletRequest request,
			PageInfo pageInfo)
	{
		// The title is looked up with the optionChoice parameter as its key, and the body is the
		// NOT_IMPL_YET text. Afterwards the search bean is restored so the results page can be
		// redisplayed with the message.
		Hashtable errors = null;
		String sChoice = request.getParameter("optionChoice");
		errors = new Hashtable();
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(),
				request);
		errors.put("titleText", rb.getString(sChoice));
		errors.put("mainText", rb.getString("NOT_IMPL_YET"));
		request.setAttribute("errors", errors);
		this.restoreObjectSearchBean(pageInfo);
	}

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
      ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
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
      String forwardURL = URLUtil.getURL(controllerURL, props);
      // The request's target and type parameters are appended to the URL so the storage controller
      // works on the same database target. The forward is also recorded on pageInfo before it is
      // returned.
      PageForward pf = new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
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
        String forwardURL = URLUtil.getURL(controllerURL, props);
        PageForward pf = new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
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
    return new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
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
    return new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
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
    return new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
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
    // otype is always sent as TABLESPACE here, whatever the data source reports.
    props.put("otype", "TABLESPACE");
    props.put("pageName", "/database/shrinkAdv/scopeLaunchDirect");
    props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
    props.put( "event", "go");

    String controllerURL = request.getContextPath() + "/console/database/shrinkAdv/shrinkAdv";
    String forwardURL = URLUtil.getURL(controllerURL, props);

    
    return new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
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
    String forwardURL = URLUtil.getURL(controllerURL, props);

    
    return new PageForward(ParamUtil.appendParams(forwardURL, "target,type", request),true);
  }
  
  
  /**
   * Launch the Recycle Bin / Flashback page for the searched object type.
   */
  protected PageForward onShowRecycleBin(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request =pageInfo.getServletRequest();
    if (!getEMConnection(pageInfo).isCompatibleVersionEqualOrHigher("10"))
    {
        ResourceBundle recoveryBundle   = NLSUtil.getBundle(RecoveryMsg.class.getName(), request);
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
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
    if (searchBean == null)
      searchBean = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectDescriptor desc = searchBean.getDescriptor();	
    String id = desc.getMCWInfo().getDisplayName();    
    ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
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
      ResourceBundle rb = NLSUtil.getBundle(RbsegmentMsg.class.getName(), request);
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




/*
 * Drives the database-object search pages: it reads the object type from the request, puts the
 * search bean into one numbered object set, and marks which actions (view, edit, delete and so on)
 * the page may offer. setupSearchBean picks the object set and copies the real object type into
 * both the search bean and the operations-choice bean, then setObjectSpecificSearchOption removes
 * actions. onSearchEvent resets, rebuilds and caches that bean before any search runs. The request
 * attributes "objectType" and "otype" link the steps, and getCachedKey reads them back to build a
 * per-type cache key. The remaining helpers query the data dictionary and build localized result
 * messages for compile and enable/disable actions.
 */

  /**
   * Uses the "sname" and "oname" request parameters in the query from getSynRefObjSQL and takes
   * the first column of the first row as the type. Only a result of "TYPE" triggers a second
   * lookup, which uses "rsname" and "roname" instead. A missing connection, or any SQLException,
   * returns whatever type had been found so far, so null is possible.
   */
  private String getSynonymRefObjectType(PageInfo pageInfo, Hashtable errors)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    EMConnection conn = getEMConnection(pageInfo);
    PreparedStatement stmt = null;
    ResultSet result = null;
    String otype = null;
    String oname = request.getParameter("oname");
    String sname = request.getParameter("sname");
    try
    {
      if (conn == null) {
        throw new SQLException();
      }
      stmt = conn.prepareStatement(getSynRefObjSQL(conn));
      stmt.setString(1, sname);
      stmt.setString(2, oname);
      result = stmt.executeQuery();
      if (result.next())
        otype = result.getString(1);
      // Collection types are split further: a "VARYING ARRAY" row gives ARRAYTYPE and a "TABLE"
      // row gives TABLETYPE. No row gives OBJECTTYPE, and any other coll_type value leaves the
      // result as "TYPE".
      if ((otype != null) && (otype.equalsIgnoreCase("TYPE")))
      {
        // The first statement is closed here because stmt and result are reassigned just below,
        // and the finally block only closes the second pair.
        JDBCUtil.close(stmt, result);
        sname = request.getParameter("rsname");
        oname = request.getParameter("roname");

        stmt = conn.prepareStatement("SELECT coll_type from sys.dba_coll_types WHERE owner=? and type_name=?");

        stmt.setString(1, sname);
        stmt.setString(2, oname);
        result = stmt.executeQuery();
        if (result.next())
        {
          String value = result.getString(1);
          if (value.equalsIgnoreCase("VARYING ARRAY"))
          {
            otype = "ARRAYTYPE";
          }
          else
          if (value.equalsIgnoreCase("TABLE"))
          {
            otype = "TABLETYPE";
          }
        }
        else {
          otype = "OBJECTTYPE";
        }
      }
    }
    catch (SQLException e)
    {
      return otype;
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return otype;
  }

  public String getCachedKey(PageInfo pageInfo, String key)
  {
    StringBuffer newkey = new StringBuffer(key);
    HttpServletRequest request = pageInfo.getServletRequest();

    String otype = request.getParameter("otype");
    if (otype != null) {
      if (otype.equalsIgnoreCase("schema"))
      {
        // The request attribute is read first because setupSearchBean and isSchemaObject can set
        // it during the same request, and it then takes priority over the parameter.
        String objectType = (String)request.getAttribute("objectType");
        if (objectType == null)
          objectType = request.getParameter("objectType");
        if (objectType != null)
          newkey = newkey.append("@@").append(otype.toUpperCase()).append("@@").append(objectType.toUpperCase());
      }
      else
      {
        String objectType = request.getParameter("selectedObjectType");
        if (objectType != null)
          newkey = newkey.append("@@").append(objectType.toUpperCase());
        else {
          newkey = newkey.append("@@").append(otype.toUpperCase());
        }
      }
    }
    return newkey.toString();
  }

  /**
   * Wraps the one-argument check and, on a match, records the type in the request as a schema
   * object, which is the form getCachedKey expects.
   */
  private boolean isSchemaObject(PageInfo pageInfo, String otype)
  {
    boolean isSchemaObj = isSchemaObject(otype);
    if (isSchemaObj) {
      pageInfo.getServletRequest().setAttribute("objectType", otype);
      pageInfo.getServletRequest().setAttribute("otype", "schema");
    }

    return isSchemaObj;
  }

  /**
   * Matches one of seven fixed storage type names, ignoring case. A null or blank type is never a
   * storage object.
   */
  private boolean isStorageObject(String otype)
  {
    boolean isStorageObj = false;
    if ((otype != null) && (otype.trim().length() > 0)) {
      if (("CONTROLFILE".equalsIgnoreCase(otype)) || ("TABLESPACE".equalsIgnoreCase(otype)) || ("DATAFILE".equalsIgnoreCase(otype)) || ("RB_SEGMENT".equalsIgnoreCase(otype)) || ("REDOLOG".equalsIgnoreCase(otype)) || ("ARCHIVELOG".equalsIgnoreCase(otype)) || ("TMPTBSGRP".equalsIgnoreCase(otype)))
      {
        isStorageObj = true;
      }
    }

    return isStorageObj;
  }

  /**
   * Only USER, ROLE and PROFILE match, ignoring case. A null or blank type gives false.
   */
  private boolean isSecurityObject(String otype)
  {
    boolean isSecurityObj = false;
    if ((otype != null) && (otype.trim().length() > 0)) {
      if (("USER".equalsIgnoreCase(otype)) || ("ROLE".equalsIgnoreCase(otype)) || ("PROFILE".equalsIgnoreCase(otype)))
      {
        isSecurityObj = true;
      }
    }
    return isSecurityObj;
  }

  /**
   * Runs after the object set is chosen and only removes actions. For object set 34, a DATAFILE
   * loses delete when the connection is older than 10.2.0, and an ARCHIVELOG loses every action
   * and option. For object set 1, an XMLSCHEMA loses edit.
   */
  public void setObjectSpecificSearchOption(PageInfo pageInfo)
  {
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    if (searchBean != null) {
      String otype = searchBean.getObjectType();
      int objectSet = searchBean.getObjectSet();
      if (objectSet == 34)
      {
        if ((otype.equals("DATAFILE")) && (!getEMConnection(pageInfo).isVersionEqualOrHigher("10.2.0")))
        {
          searchBean.setCanDelete(false);
        } else if (otype.equals("ARCHIVELOG"))
        {
          searchBean.setCanSelect(false);
          searchBean.setCanCreate(false);
          searchBean.setCanEdit(false);
          searchBean.setCanView(false);
          searchBean.setCanDelete(false);
          searchBean.setHasOptions(false);
        }
      } else if ((1 == objectSet) && 
        (otype.equals("XMLSCHEMA")))
        searchBean.setCanEdit(false);
    }
  }

  /**
   * Returns the empty string unless the bean is a DBObjectsDataSource with both an object-types id
   * and a descriptor. Only then can the plural display name be read.
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    Object object = getBean(pageInfo);
    String header = "";

    if ((object != null) && ((object instanceof DBObjectsDataSource))) {
      DBObjectsDataSource searchBean = (DBObjectsDataSource)object;
      if ((searchBean.getObjectTypesId() != null) && (searchBean.getDescriptor() != null))
      {
        header = ((DBObjectsDataSource)object).getPluralDisplayName();
      }
    }
    return header;
  }

  /**
   * Looks up the status of each compiled object in sys.dba_objects, matching owner, name and the
   * context's single otype. The onames vector must hold at least as many entries as snames.
   * Invalid objects are gathered as "owner.name, " pairs, so two failures give "A.X, B.Y, " before
   * the trailing separator is cut. An empty list picks the success message, and a non-empty list
   * fills the second argument of the error message.
   */
  private String getObjectCompileStatusMsg(PageInfo pageInfo, AdminObjectContext context)
    throws DBObjectCommandException, SQLException
  {
    String msg = "";
    Vector snames = (Vector)context.getContextAttribute("snames");
    Vector onames = (Vector)context.getContextAttribute("onames");
    if ((snames == null) || (onames == null))
      return "";
    PreparedStatement stmt = null;
    ResultSet result = null;
    EMConnection conn = getEMConnection(pageInfo);
    String sname = null; String oname = null; String otype = null; String invalidObjects = null;
    MessageFormat msgFmt = null;
    ResourceBundle rb = null;
    otype = (String)context.getContextAttribute("otype");
    invalidObjects = "";

    int size = snames.size();
    try
    {
      for (int i = 0; i < size; i++) {
        sname = (String)snames.elementAt(i);
        oname = (String)onames.elementAt(i);
        String status = "";

        if (conn == null) {
          throw new SQLException();
        }
        // release the statement of the previous object before preparing the next one
        JDBCUtil.close(stmt, result);
        stmt = conn.prepareStatement("select status from sys.dba_objects where owner=? and object_name=? and object_type=?");
        stmt.setString(1, sname);
        stmt.setString(2, oname);
        stmt.setString(3, otype);
        result = stmt.executeQuery();
        if (result.next())
        {
          status = result.getString(1);
          if (status.equalsIgnoreCase("INVALID"))
          {
            invalidObjects = invalidObjects + BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname);
            invalidObjects = invalidObjects + ", ";
          }
        }
      }
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }

    rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), pageInfo.getServletRequest());
    DBObjectsDataSource ds = (DBObjectsDataSource)getBean(pageInfo);
    // The descriptor's display name is used as a bundle key, so it gives the localized type name
    // used as the first argument of the message.
    String id = ds.getDescriptor().getMCWInfo().getDisplayName();

    if (invalidObjects.trim().length() == 0)
    {
      Object[] args = { rb.getString(id) };
      msgFmt = new MessageFormat(rb.getString("OBJECTS_SUC_COMPILED"));
      msg = msgFmt.format(args);
    }
    else
    {
      // drop the trailing ", "
      invalidObjects = invalidObjects.substring(0, invalidObjects.length() - 2);
      Object[] args = { rb.getString(id), invalidObjects };

      msgFmt = new MessageFormat(rb.getString("OBJECTS_COMPILED_WITH_ERROR"));
      msg = msgFmt.format(args);
    }

    return msg;
  }

  /**
   * Any optionChoice other than exactly "ENABLE", including a missing one, produces a "disabled"
   * message. When the context has both a single sname and an oname, one object is reported.
   * Otherwise the snames/onames vectors are listed, and missing vectors give "".
   */
  private String getObjectEnableDisableSucMsg(PageInfo pageInfo, AdminObjectContext context)
    throws DBObjectCommandException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String opId = request.getParameter("optionChoice");
    ResourceBundle rb = null;
    MessageFormat msgFmt = null;
    rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    String sname = (String)context.getContextAttribute("sname");
    String oname = (String)context.getContextAttribute("oname");
    String otype = (String)context.getContextAttribute("otype");
    if (opId == null)
      opId = "";
    DBObjectsDataSource ds = (DBObjectsDataSource)getBean(pageInfo);
    String id = ds.getDescriptor().getMCWInfo().getDisplayName();
    boolean bEnable = opId.equals("ENABLE");

    if ((oname == null) || (sname == null))
    {
      Vector snames = (Vector)context.getContextAttribute("snames");
      Vector onames = (Vector)context.getContextAttribute("onames");
      if ((snames == null) || (onames == null)) {
        return "";
      }

      String objects = "";
      int size = snames.size();
      // The separator is skipped after the last entry, so ["A","B"] with ["X","Y"] gives "A.X,
      // B.Y", with no trimming needed.
      for (int i = 0; i < size; i++) {
        sname = (String)snames.elementAt(i);
        oname = (String)onames.elementAt(i);
        objects = objects + BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname);
        if (i != size - 1)
          objects = objects + ", ";
      }
      Object[] args = { rb.getString(id), objects };
      msgFmt = bEnable ? 
        new MessageFormat(rb.getString("OBJECTS_SUC_ENABLED")) : 
        new MessageFormat(rb.getString("OBJECTS_SUC_DISABLED"));

      return msgFmt.format(args);
    }

    Object[] args = { rb.getString(id), BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname) };

    msgFmt = bEnable ? 
      new MessageFormat(rb.getString("OBJECT_SUC_ENABLED")) : 
      new MessageFormat(rb.getString("OBJECT_SUC_DISABLED"));

    return msgFmt.format(args);
  }

  /**
   * Returns null only when there is no otype parameter. Otherwise the branch order decides the
   * object set. Schema types come first, then storage types (34), then security types (35), then
   * the fixed names. Most non-schema sets reset the object name to the "%" wildcard. "analytic"
   * does not, and an unmatched otype leaves the bean as getBean returned it.
   */
  private DBObjectsDataSource setupSearchBean(PageInfo pageInfo)
  {
    DBObjectsDataSource searchBean = null;
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");
    String selectedOType = request.getParameter("selectedObjectType");
    if (otype == null) {
      return null;
    }
    // The attribute is set before getBean is called and before the schema check, so the selected
    // type is already visible to later reads of "objectType" in this request.
    if (selectedOType != null)
      request.setAttribute("objectType", selectedOType);
    searchBean = (DBObjectsDataSource)getBean(pageInfo);

    // When otype is literally "schema", the short-circuit skips isSchemaObject, so the request
    // attributes keep whatever values they already had.
    if ((otype.equalsIgnoreCase("schema")) || (isSchemaObject(pageInfo, otype)))
    {
      searchBean.setEMConnection(getEMConnection(pageInfo));
      searchBean.setObjectSet(1);
      setObjectType(pageInfo);
      setSchemaNameForRepMode(pageInfo, searchBean);
    }
    else
    {
      if (isStorageObject(otype)) {
        searchBean.setObjectSet(34);
        setObjectType(pageInfo);
        searchBean.setObjectName("%");
      }
      else if (isSecurityObject(otype)) {
        searchBean.setObjectSet(35);
        setObjectType(pageInfo);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("rsrcdir")) {
        searchBean.setObjectSet(3);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("RESOURCE_GROUP")) {
        searchBean.setObjectSet(4);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("RESOURCE_PLAN")) {
        searchBean.setObjectSet(5);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("RAC_RESOURCE_PLAN"))
      {
        searchBean.setObjectSet(23);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("RB_SEGMENT")) {
        searchBean.setObjectSet(6);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("user")) {
        searchBean.setObjectSet(11);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("DIRECTORY_OBJECT")) {
        searchBean.setObjectSet(25);
        searchBean.setObjectName("%");
        // Directory objects also lose view, delete and options unless the connection was made as
        // sysdba.
        handleDirObjectSysdbaCheck(searchBean, pageInfo);
      }
      else if (otype.equalsIgnoreCase("tmptbsgrp")) {
        searchBean.setObjectSet(24);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("analytic")) {
        searchBean.setObjectSet(14);
      } else if (otype.equalsIgnoreCase("dmMFS")) {
        searchBean.setObjectSet(15);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmPDS")) {
        searchBean.setObjectSet(16);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmMAO")) {
        searchBean.setObjectSet(17);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmTask")) {
        searchBean.setObjectSet(18);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmModel")) {
        searchBean.setObjectSet(19);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmResult")) {
        searchBean.setObjectSet(20);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XMLTABLE")) {
        searchBean.setObjectSet(30);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XMLVIEW")) {
        searchBean.setObjectSet(31);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XMLCOLUMN")) {
        searchBean.setObjectSet(32);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XDBACL")) {
        searchBean.setObjectSet(33);
        searchBean.setObjectName("%");
      }
    }
    setObjectSpecificSearchOption(pageInfo);
    return searchBean;
  }

  private void handleDirObjectSysdbaCheck(DBObjectsDataSource searchBean, PageInfo pageInfo)
  {
    String role = getEMConnection(pageInfo).getConnectingRole();
    // The comparison is exact and case-sensitive, and a null role is treated like any role other
    // than sysdba.
    if ((role == null) || (!role.equals("sysdba"))) {
      searchBean.setCanDelete(false);
      searchBean.setCanView(false);
      searchBean.setHasOptions(false);
    }
  }

  /**
   * Prefers the "selectedObjectType" parameter and falls back to getRealOType. The converted value
   * goes to both the search bean and the operations-choice bean so they stay in step.
   */
  private void setObjectType(PageInfo pageInfo)
  {
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectsOperationsChoiceInfo choiceBean = getOperationsChoiceBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();

    String realOType = request.getParameter("selectedObjectType");
    if (realOType == null)
      realOType = getRealOType(pageInfo);

    searchBean.setRealObjectType(BeanUtils.convertObjType(realOType));
    choiceBean.setRealObjectType(BeanUtils.convertObjType(realOType));
  }

  /**
   * With an otype parameter, the bean is reset, rebuilt and cached under "objectSearchBean". The
   * search runs only when the rebuilt bean reports skipSearch, and otherwise null is returned.
   * Without otype, the search runs against the bean already there.
   */
  private String onSearchEvent(PageInfo pageInfo)
    throws ServletException, IOException
  {
    String newPage = null;
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);

    if (otype != null)
    {
      resetBean(pageInfo);
      searchBean = setupSearchBean(pageInfo);
      setCachedObject(pageInfo, "objectSearchBean", searchBean);

      boolean skipSearch = searchBean.getSkipSearch();
      if (skipSearch) {
        // Both beans are placed in the request before handleSearch so the page can render them in
        // this same request.
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        newPage = handleSearch(pageInfo);
      }
    }
    else
    {
      newPage = handleSearch(pageInfo);
    }
    return newPage;
  }

  /**
   * Holds one set of search inputs as plain public fields. It is an inner (non-static) class, so
   * creating one needs an enclosing controller instance.
   */
  class DBObjectSearchCriteria
  {
    public String m_sname = "";
    public String m_oname = "";
    public String m_status = "";
    public int m_indexSearchBy = 1;

    /**
     * The shorter constructors default the status to "" and the index search mode to 1.
     */
    public DBObjectSearchCriteria(String sname, String oname)
    {
      this(sname, oname, "", 1);
    }

    public DBObjectSearchCriteria(String sname, String oname, String status)
    {
      this(sname, oname, status, 1);
    }

    public DBObjectSearchCriteria(String sname, String oname, String status, int indexSearchBy)
    {
      this.m_sname = sname;
      this.m_oname = oname;
      this.m_status = status;
      this.m_indexSearchBy = indexSearchBy;
    }
  }
} //class
