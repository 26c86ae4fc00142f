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
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsOperationsChoiceInfo;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.xdb.schema.XMLSchemaObject;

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
  boolean m_bShowResults = true;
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
      
      DBObjectDescriptors.getDescriptor(real_otype);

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
        Object obj = (Object)getCachedObject(pageInfo, "", "objectBean");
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
    if ( (msg = (Object)getCachedObject(pageInfo, sNonOlapMessageType)) != null)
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
                                                                    
} //class
