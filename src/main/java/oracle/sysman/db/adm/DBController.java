package oracle.sysman.db.adm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rac.util.ClusterUtil;
import oracle.sysman.db.rac.util.RacDatabaseUtil;
import oracle.sysman.db.rac.util.RacTargetUtil;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.stor.TmptbsgrpMsg;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.SpecListDescriptors;
import oracle.sysman.dbTarget.db.changemgr.emo.comm.XmlInitHandler;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.DBHostCredsBean;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsOperationsChoiceInfo;
import oracle.sysman.emo.adm.JobObject;
import oracle.sysman.emo.adm.Validation;
import oracle.sysman.emo.adm.instance.rsrcgrp.RsrcgrpBean;
import oracle.sysman.emo.adm.olap.util;
import oracle.sysman.emo.adm.schema.DisplayContentsObject;
import oracle.sysman.emo.adm.schema.GrantObjectPrivs;
import oracle.sysman.emo.adm.schema.SchemaObject;
import oracle.sysman.emo.adm.schema.index.Index;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.adm.schema.table.XmlTypeTableAttributes;
import oracle.sysman.emo.adm.security.ConsumerGroupPriv;
import oracle.sysman.emo.adm.security.ConsumerGroupPrivList;
import oracle.sysman.emo.adm.security.Grantee;
import oracle.sysman.emo.adm.security.GranteeAttributes;
import oracle.sysman.emo.adm.security.ObjPriv;
import oracle.sysman.emo.adm.security.ObjPrivList;
import oracle.sysman.emo.adm.security.dirobject.DirObject;
import oracle.sysman.emo.adm.security.dirobject.DirObjectAttributes;
import oracle.sysman.emo.adm.security.dirobject.remote.HostCredLoginHelper;
import oracle.sysman.emo.adm.security.user.User;
import oracle.sysman.emo.adm.security.user.UserAttributes;
import oracle.sysman.emo.adm.storage.controlfile.Controlfile;
import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.emo.adm.storage.redoLog.RedoLogBean;
import oracle.sysman.emo.adm.storage.tablespace.Tablespace;
import oracle.sysman.emo.adm.storage.tmptbsgrp.TmptbsGroup;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;

/**
 * DBController class handles dispatching of events and submission of form data to the
 * bean.
 */
public abstract class DBController extends RootController
{

  // Attribute for EMConnection
  final static String       EMCONNECTION_ATTR = EMConnection.class.getName();

  // This is attribute is used to remember where the user should be taken when they get logged in
  public final static String LOGIN_REFERER_ATTR = DBController.class.getName() + ".loginReferer";

  static final String       DBCONTROLLER_ID = "DBController";
  static final int          CACHE_EXPIRATION_TIME = 900000; // fifteen minutes

  static PrintStream        requestLogFilePS = null;
  static volatile Boolean   enableRequestLog = null; // if null, then the request log file was not opened yet
  static String             separator = null;

  /**
   * Maps help keys to help topics.
   *
   * Keep a single static copy around
   *
   */
  protected static Map m_sHelpMap = null;

  static final String       SHOW_DDL_PAGE = "/database/showDDL";
  static final String       DELETE_CONFIRM = "/database/confirmation";
  static final String       DELETE_CONFIRM_WITH_OPTION = "/database/confirmationWithOptions";
  public static final String       SHOW_SQL_PAGE = "/database/showSQL"; 
  static final String       SHOW_DEPENDENCIES_PAGE = "/database/showdep/showDependencies";
  static final String       SHOW_DEPENDENTS_PAGE = "/database/showdep/showDependents";
  
  // parameters appended to the search page URL
  static final String       SEARCH_PG_PARAMS = "target,type,objectType,otype";
  public static final String       SEARCH_PG_REDISPLAY = "/console/database/databaseObjectsSearch?event=redisplay";
  
  // parameters appended to database page URLs
  public static final String DB_PARAMS = "target,type";

   /**
   * 
   * Used by getBeanForInstantiation to specify initialization that should done for the bean.
   */
  protected static final int INITIALIZE_NONE = 0;
  protected static final int INITIALIZE = 1;
  protected static final int INITIALIZE_ALL = 2;


  // category for debug info
  private static Category logger = Category.getInstance("em.db.adm.misc");

  // category for security related debug info
  private static Category cat = Category.getInstance("oracle.sysman.db.adm.sec");

  /**
   * This method is overridden to do additional processing before
   * control is given to super to display the page.
   */
  protected PageForward prepareData(PageInfo pageInfo) 
         throws IOException, ServletException
  {
    setHelpTopic(pageInfo);
    return super.prepareData(pageInfo);
  } 

  private String _getHelpTopic(PageInfo pageInfo)
  {
    String helpTopic = null;

    // check if the incoming page name is one of the special ones
    HttpServletRequest  request = pageInfo.getServletRequest();
    HttpSession         session = request.getSession(true);

    String pageName = (String) getCachedObject(pageInfo, "pageName");
    if(pageName == null)
    {
      pageName = (String) session.getAttribute("pageName");
    }

    if(pageName != null)
    {
      if(pageName.equals(SHOW_DDL_PAGE)) 
        helpTopic = "oemdba_consens_ddl_page"; 
      else if (pageName.equals(SHOW_SQL_PAGE)) 
        helpTopic = "oemdba_consens_show_sql_page";
      else if (pageName.equals(SHOW_DEPENDENCIES_PAGE)) 
        helpTopic = "oemdba_consens_show_dependencies_page";
      else if (pageName.equals(SHOW_DEPENDENTS_PAGE)) 
        helpTopic = "oemdba_consens_show_dependents_page";
    }

    // Fall back to the help topic of the subclass
    if(helpTopic == null)
    {
      helpTopic = getHelpTopic(pageInfo);
    }

    return helpTopic;
  }

  protected String getHelpTopic(PageInfo pageInfo)
  {
    return null;
  }

  /**
   * This method is called to set up the proper help topic key
   * after selection of the next page to display. 
   */
  protected void setHelpTopic(PageInfo pageInfo)
  {
    String helpTopic = _getHelpTopic(pageInfo);

    // Fall back to the default help topic
    if(helpTopic == null)
    {
      helpTopic = getDefaultHelpTopic(pageInfo);
    }

    Help.setHelpTopic(pageInfo.getServletRequest(), helpTopic);
  }

  /**
   *
   * Return Map between the an ID to be used to determine the help topic as well as
   * a table of what the ID corresponds to.
   *
   */
  protected Map getHelpMap(PageInfo pageInfo)
  {
    if(null == m_sHelpMap)
    {
      m_sHelpMap = (Map) new HashMap();
    }
    return m_sHelpMap;
  }

  /**
   * Determine an ID to use to look up the corresponding help topic
   * in the getHelpMap() map. By default this is the event
   * parameter in the request.
   *
   */
  protected Object getHelpKey(PageInfo pageInfo)
  {
    String key = null; // use event parameter for this by default

    if(null != pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();

      if(null != request)
        key = request.getParameter("event");
    }

    return key;
  }

  /**
   * Attempt to find the help topic that matches the key as specified by
   * 
   *    getDefaultHelpKey() on the map specified by
   * 
   *    getHelpMap()
   * 
   * If no topic is found then null is returned
   * 
   * @param pageInfo  This is the PageInfo for the page being called
   *
   * @return String the help Topic as returned by getDefaultHelpKey(pageInfo) into the map returned from
   *                 getHelpMap()
   */
   protected String getDefaultHelpTopic(PageInfo pageInfo)
   {
     String topic = null;

     Map map = getHelpMap(pageInfo);

     if((null != map) && (0 != map.size()))
     {
       String key = getDefaultHelpKey(pageInfo);

       if(null != key)
         topic = (String) map.get(key);
     }

     return topic;
  }

 /**
   * Attempt to find out what the key in the help topics map should
   * be for a given event
   * 
   * @param pageInfo  This is the PageInfo for the page being called
   *
   * @return String the key that will be used to get the topic out of the
   *                 map that is returned by calling getHelpMap(pageInfo)
   */
  protected String getDefaultHelpKey(PageInfo pageInfo)
  {
    String key = null;

    return key;
  }

  /**
   * Handles events that handleEvent() does not process itself.
   * Returns the page to show, null by default.
   */
  protected String onEvent(String event, PageInfo pageInfo) throws ServletException, IOException
  {
      return null;
  }

  protected Object getMainBean(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    Object bean = getCachedObject(pageInfo, "mainEmoBean");

    boolean xmlInit = isXmlInitRequested(request);
    
    if ( xmlInit == false && bean == null )
    {
      bean = getBean(pageInfo);

      if(bean == null)
        bean = _getBean(pageInfo);

      setCachedObject(pageInfo, "mainEmoBean", bean);
    }
    else if(bean == null)
    {
      bean = getXmlInitializedBean( pageInfo );
    }
    
    return bean;
 }

 /**
   * This method get the EMO Bean depending on the controller
   * event (request parameter).
   * The return value is cached and can be fetched for later use.
   * There is no corresponding setBean function.
   *
   * If it is necessary to override the object initialization then the
   * instantiateBean() method should be overridden.
   */
  protected  Object getBean(PageInfo pageInfo)
  {
    Object bean;
    
    if( ! isXmlInitRequested(pageInfo) )
      bean = _getBean(pageInfo);
    else
      bean = getXmlInitializedBean( pageInfo );

    return bean;
  }

  /**
   * Used to reduce duplicate code that will be called in subclasses from getBean()
   */
  private Object _getBean(PageInfo pageInfo)
  {
    HttpServletRequest  request = pageInfo.getServletRequest();
    Object object = getCachedObject(pageInfo, "defaultBean");
    if(object == null)
    {
      object = getCachedObject(pageInfo, "objectBean");
    }

    // If objectBean is null, then create a new one
    if(object == null)
    {
      String event = request.getParameter("event");
      object = getNewBean(pageInfo, event);

      if(object != null)
      {
        setCachedObject(pageInfo, "defaultBean", object);
        setCachedObject(pageInfo, "objectBean", object);
        setCachedObject(pageInfo, "mainEmoBean", object);
      }
    }

    return object;
  }

  /**
   * Returns the database connection for the current page.
   */

  public EMConnection getDBConnection(PageInfo pageInfo)
  {
    return getEMConnection( pageInfo );
  }

  /**
   * This method gets the object-name from a request. This is for
   * single-object operations. This method doesn't do the prepForDisplay;
   * it just returns the object name as found in the request.
   */
  protected String getOname(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String oname = request.getParameter("oname");
    if(oname == null)
    {
      oname = (String) request.getAttribute("oname");
    }
    return oname;
  }
  
  /**
   * This method gets the schema-name from a request. This is for
   * single-object operations. This method doesn't do the prepForDisplay;
   * it just returns the schema name as found in the request.
   */
  protected String getSname(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String sname = request.getParameter("sname");
    if(sname == null)
    {
      sname = (String) request.getAttribute("sname");
    }
    return sname;
  }
  
   /**
   * This method is called to instantiate bean depending on the 
   * controller event.  This function instantiates
   * a bean for an existing object as well as a new object.
   *
   * It is called from getNewBean().
   */
  protected AdminObject instantiateBean(PageInfo pageInfo, String event)
            throws AdminObjectException
  {
    AdminObject          object = null;
    if(event == null)
      event = "";
 
    if (event.equals("grantPrivilege")) 
      object = instantiateBeanForGrantPriv(pageInfo);
    else if (event.equals("displayContents")) 
      object = instantiateBeanForDisplayContents(pageInfo);
    else if (event.equals("create")) 
      object = instantiateBeanForCreate(pageInfo);
    else if (event.equals("createLike")) 
      object = instantiateBeanForCreateLike(pageInfo);
    else if (event.equals("compile") || event.equals("compilecommit")) 
      object = instantiateBeanForCompileCommit(pageInfo);
    else if (event.equals("edit"))
      object = instantiateBeanForEdit(pageInfo);
    else if (event.equals("view"))
      object = instantiateBeanForView(pageInfo);
    else if (event.equals("tuneMView"))
      object = instantiateBeanForTuneMView(pageInfo);
    else if("storageLayoutTab".equals(event))
      object = instantiateBeanForShowStorageLayout(pageInfo);
    else 
    {
      DBObjectDescriptor desc = null;
      String             objectClassName = null;

      // Retrieve parameters to form bean
      // depending on object type
      HttpServletRequest request = pageInfo.getServletRequest();

      // Get the type
      String objectType = getRealOType(pageInfo);
     
      if (objectType  == null)
        return null;

      desc = DBObjectDescriptors.getDescriptor(objectType);
      objectClassName = desc.getEMOClassName();

      object = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_NONE);
    }

    return object;
  }
  
  /**
   * This method is called by instantiateBean() with the objectClassName and whether 
   * the object needs to be created for create.
   *
   * The initializeType parameter indicates whether to initialize all, just minimal
   * information, or nothing.
   */
  protected AdminObject getBeanForInstantiation(PageInfo pageInfo, String objectClassName, boolean isCreating, int initializeType)
            throws AdminObjectException
  {
    AdminObject          object = null;
    HttpServletRequest   request = pageInfo.getServletRequest();
    String               objectSchema = getSname(pageInfo);
    String               objectName = getOname(pageInfo);
    
    AdminObjectContext  context = new AdminObjectContext();

    if( isCreating )
    {
      object = AdminObjectFactory.getObjectForCreate(objectClassName);
    }
    else
    {
      object = AdminObjectFactory.getExistingObject(objectClassName, objectName, context, false);
    }

    if (object instanceof DBObject)
    {
      DBObject object_dbo = (DBObject) object;

      object_dbo.setEMConnection( getEMConnection( pageInfo ));
      if (object_dbo instanceof SchemaObject)
      {
         ((SchemaObject) object_dbo).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
         setCachedObject(pageInfo, "sname", objectSchema);
         setCachedObject(pageInfo, "oname", objectName);
      }
      object_dbo.setLocale(NLSUtil.getClientLocale(request));
      
      if( initializeType == INITIALIZE_ALL )
      {
        object_dbo.initializeAll( );
      }
      else if( initializeType == INITIALIZE )
      {
        object_dbo.initialize( );
      }
    }

    return object;
  }

  protected AdminObject instantiateBeanForView(PageInfo pageInfo) 
            throws AdminObjectException 
  {
    AdminObject          object = null;
    DBObjectDescriptor   desc = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);
   
    if (objectType  == null)
      return null;

    desc = DBObjectDescriptors.getDescriptor(objectType);

    objectClassName = desc.getEMOClassName();
    return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
  } 
  
  /**
   * Get the DBObject bean for tunemview.
   * @param pageInfo
   * @return  AdminObject
   * @throws AdminObjectException
   */
  protected AdminObject instantiateBeanForTuneMView(PageInfo pageInfo) 
            throws AdminObjectException 
  {
    AdminObject          object = null;
    DBObjectDescriptor   desc = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);

    if (objectType  == null)
      return null;

    desc = DBObjectDescriptors.getDescriptor(objectType);

    objectClassName = desc.getEMOClassName();
    return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
  }
  
  /** 
   * Find out the right DBObject for show storage layout
   */
  protected AdminObject instantiateBeanForShowStorageLayout(PageInfo pageInfo) 
    throws AdminObjectException
  {
    AdminObject          object = null;
    DBObjectDescriptor   desc = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);

    if (objectType  == null)
      return null;

    if(objectType.equals("TABLE"))
      objectClassName = Table.class.getName();

    if(objectType.equals("INDEX")){
     objectClassName = Index.class.getName();
    }

    if(objectType.equals("CONTROLFILE")) {
      objectClassName = Controlfile.class.getName();
    }

    if(objectType.equals("DATAFILE")) {
      objectClassName = Datafile.class.getName();
    }

    if(objectType.equals("REDOLOG")) {
      objectClassName = RedoLogBean.class.getName();
     }
    return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
  }
  
 /**
  * Get the DBObject bean for edit.
  * Returns null if no object type is given.
  */
  protected AdminObject instantiateBeanForEdit(PageInfo pageInfo) 
            throws AdminObjectException 
  {
    AdminObject          object = null;
    DBObjectDescriptor   desc = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);
   
    if (objectType  == null)
      return null;

    desc = DBObjectDescriptors.getDescriptor(objectType);
    objectClassName = desc.getEMOClassName();
    return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
  }
  
 /**
  * Get the DBObject bean for Grant privileges.
  */ 
   protected AdminObject instantiateBeanForGrantPriv(PageInfo pageInfo) 
            throws AdminObjectException 
  {
    AdminObject          object = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);
   
    objectClassName = GrantObjectPrivs.class.getName();

    return getBeanForInstantiation(pageInfo, objectClassName, true, INITIALIZE);
  }

 /**
   * Retrieve parameters from the request to form bean: DisplayContentsObject
   */
  protected AdminObject instantiateBeanForDisplayContents(PageInfo pageInfo) 
            throws AdminObjectException 
  {
    AdminObject          object = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);
   
    // Get the schema and object name
    String objectSchema = getSname(pageInfo);
    String objectName = getOname(pageInfo);

    objectClassName = DisplayContentsObject.class.getName();

    object = AdminObjectFactory.getObjectForCreate(objectClassName);

    if (object instanceof DBObject)
    {
      DBObject object_dbo = (DBObject) object;

      object_dbo.setEMConnection( getEMConnection( pageInfo ));
      object_dbo.setName(objectName);
      object_dbo.setDBObjectType(objectType);
      if (object_dbo instanceof SchemaObject)
        ((SchemaObject) object_dbo).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
      object_dbo.setLocale(NLSUtil.getClientLocale(request));
      object_dbo.initialize();
    }
    return object;
  } 

 /**
  * This method creates a bean for create operation.
  */
  protected AdminObject instantiateBeanForCreate(PageInfo pageInfo)
            throws AdminObjectException 
  {
    AdminObject          object = null;
    DBObjectDescriptor   desc = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);
   
    if (objectType  == null)
      return null;

    desc = DBObjectDescriptors.getDescriptor(objectType);
    objectClassName = desc.getEMOClassName();
    return getBeanForInstantiation(pageInfo, objectClassName, true, INITIALIZE);
  }
 
 /**
  * This method creates a bean for Createlike operation.
  */
  protected AdminObject instantiateBeanForCreateLike(PageInfo pageInfo)
            throws AdminObjectException 
  {
    AdminObject          object = null;
    DBObjectDescriptor   desc = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);
    // Get the object name in order to create a new object like this.
    String objectSchema = getSname(pageInfo);
    String objectName = getOname(pageInfo);
   
    if (objectType  == null)
      return null;

    desc = DBObjectDescriptors.getDescriptor(objectType);
    objectClassName = desc.getEMOClassName();
    AdminObjectContext context = new AdminObjectContext();
    
    // Get AdminObject of the original object needed to create like
    AdminObject origObject = getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE_ALL);
    object = AdminObjectFactory.getObjectForCreateLike(objectClassName, context,
                                              origObject);

    if (object instanceof DBObject)
    {
      DBObject object_dbo = (DBObject) object;

      object_dbo.setEMConnection( getEMConnection( pageInfo ));
      if (object_dbo instanceof SchemaObject)
        ((SchemaObject) object_dbo).setSchemaName(BeanUtils.prepForDisplay(objectSchema));
      if (object_dbo instanceof Table)
      {
        Table orig = (Table)origObject;
        Table newObj = (Table)object;
        XmlTypeTableAttributes xmlAttribs = (XmlTypeTableAttributes) (orig.getTableColumns().getXmlTypeTableAttrs( true ).clone());
        newObj.getTableColumns().setXmlTypeTableAttrs( xmlAttribs );
      }
      object_dbo.setName("");

      if (object_dbo instanceof Grantee)
      {
        ObjPrivList objlist = ((GranteeAttributes)object_dbo.getCurrentAttributes()).objPrivList;  

        try
        {
          ConsumerGroupPrivList conslist = ((Grantee)object_dbo).getAllConsumerGroups();
      
          for (int i =0; i < conslist.size(); i++)
          {
            String consname =((ConsumerGroupPriv)conslist.elementAt(i)).groupName;
            ObjPriv objpriv = objlist.findByPrivName("EXECUTE", consname);
            if (objpriv!=null)
              objlist.remove(objpriv);
          }
        }
        catch (AdminObjectException ae)
        {
          // keep the privilege list unchanged
        }
        ((GranteeAttributes)object_dbo.getCurrentAttributes()).objPrivList =objlist;
      }

      if (object_dbo instanceof TmptbsGroup)
      {
        if (((TmptbsGroup)object_dbo).getDefaultTemp())
        {
          ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(), request);
          request.setAttribute("operation_failed", (rbtmp.getString("FAILED_TO_CREATELIKE")));
       }
      }

      /*
       * If the object to be created is of type User
       * clear the password
       */
      if (object_dbo instanceof User)
      {
        ((UserAttributes)object_dbo.getCurrentAttributes()).confirmePassword = "";
        ((UserAttributes)object_dbo.getCurrentAttributes()).password = "";
      }
      /*
       * If the object to be created is of type DirObject
       * clear the directory object name
       */
      else if (object_dbo instanceof DirObject)
      {
        ((DirObjectAttributes)object_dbo.getCurrentAttributes()).setDoName("");
      }
      /*
       * If the object to be created is of type Tablespace
       * prepare it for create like
       */ 
      else if (object_dbo instanceof Tablespace)
      {
        ((Tablespace)object_dbo).createLikeInit();
      }
      /*
       * If the object to be created is of type RedoLogBean
       * prepare it for create like
       */
      else if (object_dbo instanceof RedoLogBean)
      {
        ((RedoLogBean)object_dbo).createLikeInit();
      }
      /*
       * If the object to be created is of type Datafile
       * initialize it from the original datafile
       */ 
      else if (object_dbo instanceof Datafile && origObject instanceof Datafile)
      {
        ((Datafile)object_dbo).createLikeInit((Datafile)origObject);
      }  
      
      object_dbo.setLocale(NLSUtil.getClientLocale(request));
    }
    return object;
  }
  
  /**
   * Get the DBObject bean for compile and compile commit.
   * @param pageInfo
   * @return AdminObject
   * @throws AdminObjectException
   */
  
  protected AdminObject instantiateBeanForCompileCommit(PageInfo pageInfo) 
            throws AdminObjectException 
  {
    AdminObject          object = null;
    DBObjectDescriptor   desc = null;
    String               objectClassName = null;

    // Retrieve parameters to form bean
    // depending on object type
    HttpServletRequest request = pageInfo.getServletRequest();

    // Get the type
    String objectType = getRealOType(pageInfo);
   
    if (objectType  == null)
      return null;

    desc = DBObjectDescriptors.getDescriptor(objectType);
    objectClassName = desc.getEMOClassName();
    return getBeanForInstantiation(pageInfo, objectClassName, false, INITIALIZE);
  }

  /** 
   * Creates a new bean for the event and sets its controller information.
   * On failure the errors are put into the request and null is returned.
   */
  private Object getNewBean(PageInfo pageInfo, String event)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    AdminObject object = null;
    String objectType = getRealOType(pageInfo);
    if(objectType != null && !objectType.equals(""))
      objectType = convertObjType(objectType);

    try
    {
      // Create the object. Initialization happens here.
      object = instantiateBean(pageInfo, event);
      
      if ( object != null && object instanceof DBObject )
      {
         DBObject object_dbo = (DBObject) object;

         // Get the URL from the descriptor

         DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(objectType);
         object_dbo.setURLPrefix(request.getContextPath());
         if(null != objectDesc)
         {
                  // set the locale for the command handler
                  objectDesc.getCommandHandler().setLocale(NLSUtil.getClientLocale(request));

                  String controllerURL = objectDesc.getUrl();
                  object_dbo.setDefaultControllerURL(request.getContextPath() + controllerURL);
         }

         // Set the object type
         object_dbo.setDBObjectType(objectType);
         
         // Set the XSRF token to the object
         String xsrfToken = getInternalID ( request.getSession() );
         object_dbo.setXsrfToken( xsrfToken );
      }
      setCachedObject(pageInfo, "cancelURL", request.getParameter("cancelURL"));
    }
    catch(AdminObjectException e)
    {
      Hashtable errors = new Hashtable();

      logger.debug("** Bean creation failed in " + this.getClass().getName());
      logException(e);
      
      ResourceBundle rb;
      rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      errors.put("titleText", rb.getString("SQL_ERROR"));
      String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();
      errors.put("mainText", errorString);
      request.setAttribute("errors", errors);
    }
    catch (Exception e)
    {
      Hashtable errors = new Hashtable();

      logger.debug("** Bean creation failed in " + this.getClass().getName());
      logException(e);

      ResourceBundle rb;
      rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      errors.put("titleText", "Error");
      String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();
      errors.put("mainText", errorString);
      request.setAttribute("errors", errors);
    }
    return object;
  }

 /**
  * This is called to convert object type to it's internal form:
  * spaces are replaced with underscores and the result is upper case,
  * e.g. DATABASE LINK becomes DATABASE_LINK.
  */
  protected String convertObjType(String objectType)
  {
    if (objectType == null)
      return "";

    int len = objectType.length();
    if (len==0)
      return objectType;
    String newStr = "";
    String restStr = objectType;
    int spaceIndex = objectType.indexOf(" ");
     
    if(spaceIndex == -1) // no space at all in the string
      return objectType.toUpperCase();

    while(spaceIndex != -1)
    {
      newStr += restStr.substring(0, spaceIndex);
      newStr += "_";
      restStr = restStr.substring(spaceIndex+1);
      spaceIndex = restStr.indexOf(" ");
    }
    newStr += restStr;
    return newStr.toUpperCase();
  }

  /**
  * This method is called to reset the bean, so that a new one
  * is created for the next request.
  */ 
  protected void resetBean(PageInfo pageInfo)
  {
    removeCachedObject(pageInfo, "defaultBean");
    removeCachedObject(pageInfo, "objectBean");
    removeCachedObject(pageInfo, "mainEmoBean");
    
    removeCachedObject(pageInfo, "pageName");

    removeCachedObject(pageInfo, "credsBean");
    removeCachedObject(pageInfo, "scheduleBean");
  }

  /**
   * This method is called to get the filename for the default page.
   * Returns null unless overridden.
   */
  protected String getDefaultPage()
  {
    return null;
  }

  /**
   * This method is called to show the SQL statements to execute
   * if Apply is pressed.
   */
  
  protected void onShowSql(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    Object object = getMainBean(pageInfo);
    request.setAttribute("mainEmoBean", object);
    
    // Backurl in the request  
    String backURL = getBackURL(pageInfo);
    request.setAttribute("backURL", backURL);
  }

  /**
   * This method is called to show the SQL statements for DDL generation
   */
   
  protected String handleShowDDL(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    Object object = getMainBean(pageInfo);

    // If we get a bean and it is a dbobject, try to initializeAll the bean
    
    if (object == null)
      return null; 

    if (object instanceof DBObject)
    {
      DBObject object_dbo = (DBObject)object;
      try
      {
        object_dbo.initializeAll();
      }
      catch(AdminObjectException e)
      {
        Hashtable errors = new Hashtable();

        ResourceBundle rb;
        rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

        errors.put("titleText", rb.getString("SQL_ERROR"));
        String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();

        errors.put("mainText", errorString);
        request.setAttribute("errors", errors);
        setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
        return request.getParameter("pageName");
      }
    }
    
    request.setAttribute("mainEmoBean", object);

    String backURL = request.getParameter("backURL");
    request.setAttribute("backURL", backURL);

    return SHOW_DDL_PAGE;
  }

  /**
   * This method is called to apply all modification made
   * to the bean (sent to the database).  
   */
  protected Hashtable onApply(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession(true);
    Hashtable errors = null;

    try 
    {
      Object bean = getMainBean(pageInfo);
      if(!(bean instanceof AdminObject))
        return errors;
      AdminObject object = (AdminObject)bean;

      if (object.isCreating())
      {
        request.setAttribute("mode","create");
      }
      else
      {
         request.setAttribute("mode","edit");
      }
       // Commit the object to the database.
      object.commit();


      if (request.getAttribute("mode").equals("create"))   
      {
         String cancelurl = "";
         if(request.getParameter("cancelURL") != null) {
          cancelurl = request.getParameter("cancelURL");
         } else {
          cancelurl = (String) getCachedObject(pageInfo, "cancelURL");
          if (cancelurl == null)
          {
            cancelurl = (String) session.getAttribute("cancelURL");
          }
         }
         if (!isLocalURL(cancelurl))
           cancelurl = getSearchRedisplayUrl(pageInfo);
         // Redirect back with the creation flag
         setPageForward(pageInfo, new PageForward(cancelurl+"&"+"createOK"+"=true", true));
      }

    }
    catch (AdminObjectInfoException e) 
    {
      errors = catchAdminObjectInfoException(e, pageInfo);
    }
    catch (AdminObjectException e) 
    {
      errors = new Hashtable();
      
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      errors.put("titleText", rb.getString("SQL_ERROR"));
      errors.put("mainText", e.getMessage());
    }

    return errors;
  }

  /**
   * This method is called to submit a job
   */
  protected Hashtable onJobSubmit(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession(true);
    Hashtable errors = null;

    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

    try 
    {
      Object bean = getMainBean(pageInfo);  
      if(!(bean instanceof JobObject ))
        return errors;
      JobObject object = (JobObject)bean;

      ScheduleBean schedBean = (ScheduleBean)getEMScheduleBean(pageInfo);

      errors = object.submitJob(pageInfo, schedBean);

      if(errors == null || errors.isEmpty())
      {
        String cancelurl = "";
        if(request.getParameter("cancelURL") != null) 
          cancelurl = request.getParameter("cancelURL");
        else
        {
          cancelurl = (String) getCachedObject(pageInfo, "cancelURL"); 
          if (cancelurl == null)
            cancelurl = (String) session.getAttribute("cancelURL");
        }

        if (!isLocalURL(cancelurl))
          cancelurl = getSearchRedisplayUrl(pageInfo);

        MessageFormat msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_JOB_WITH_ARGS"));
        Object[] args = { object.getJobName() };

        String msg = msgFmt.format(args);

        setPageForward(pageInfo, new PageForward(cancelurl+"&operation_successful="+URLUtil.encode(msg), true));
      }

    }
    catch (AdminObjectException e) 
    {
      errors = new Hashtable();

      errors.put("titleText", rb.getString("SQL_ERROR"));
      errors.put("mainText", e.getMessage());
    }
    catch (SQLException ex) 
    {
      errors = new Hashtable();

      errors.put("titleText", rb.getString("SQL_ERROR"));
      errors.put("mainText", ex.getMessage());
    }

    return errors;
  }

  protected Hashtable catchAdminObjectInfoException(AdminObjectInfoException e, PageInfo pageInfo)
  {
    Hashtable errors = new Hashtable();
    HttpServletRequest request = pageInfo.getServletRequest();
    
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    errors.put("titleText", "Information");
    errors.put("mainText", e.getMessage());
    return errors;
  }


  /**
   * This method is called to execute the cancellation of the Create/Modify
   */ 
  protected String onCancel(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession(true);

    // Clear sqlError
    removeCachedObject(pageInfo, "sqlError");

    String cancelurl = "";
    if(request.getParameter("cancelURL") != null) 
      cancelurl = request.getParameter("cancelURL");
    else
    {
      cancelurl = (String) getCachedObject(pageInfo, "cancelURL");
      if (cancelurl == null)
        cancelurl = (String) session.getAttribute("cancelURL");
    }
    if (!isLocalURL(cancelurl))
      cancelurl = getSearchRedisplayUrl(pageInfo);
    setPageForward(pageInfo, new PageForward(cancelurl, true));
   
    return null;
  }

  /**
   * This is called to execute the revert of all changes made to the bean.
   */ 
  protected void onRevert(PageInfo pageInfo) throws ServletException, IOException
  {
    Object bean = getMainBean(pageInfo);
    if(!(bean instanceof AdminObject))
        return;
    AdminObject object = (AdminObject)bean;
    object.revert();
  }

 /**
  * This method is called if we need to redirect to the login page
  * because we are not logged in.  It returns null if the user
  * is already logged in.
  **/
  protected PageForward redirectIfNotLoggedIn(PageInfo pageInfo) throws ServletException, IOException
  {
    // Check to see if the user is logged in
    EMConnection emConnection = getEMConnection(pageInfo);
    if (emConnection == null)
    {
      // Store the page to redirect back to after login
      HttpServletRequest request = pageInfo.getServletRequest();
      HttpSession  session = request.getSession(true);

      String refererUrl = request.getRequestURI();
      String queryString = request.getQueryString();
      if (queryString != null)
        refererUrl += "?" + queryString;

      setPostLoginRedirect(pageInfo, refererUrl);

      String target = "";
      if(request.getParameter("target") != null) 
        target = request.getParameter("target");
      else
        target = (String) session.getAttribute("target");

      String type = "";
      if(request.getParameter("type") != null) 
        type = request.getParameter("type");
      else
        type = (String) session.getAttribute("type");

        // In embedded DB console mode try to log in directly
        if (EMServletUtil.isEmbeddedDBConsoleMode(pageInfo.getServletContext()))
        {
          LoginController.getLoginBean(pageInfo);
          Hashtable errors  = LoginController.doLogin(pageInfo);
          if( (errors != null) && (errors.size()==0))
          return null;
        }

      String cancelURL = request.getParameter("cancelURL");
      if ( cancelURL == null || cancelURL.equals("") ) {
        cancelURL = (String) getCachedObject(pageInfo, "cancelURL");
        if (cancelURL == null)
        {
          cancelURL = (String) session.getAttribute("cancelURL");
        }
      }

      if ( cancelURL != null && !isLocalURL(cancelURL) )
        cancelURL = null;

      if ( cancelURL == null || cancelURL.equals("") )
      {
         if (LoginUtil.isDBAdminOnly(pageInfo.getServletContext(), request))
         {
            cancelURL = request.getContextPath() + "/console/database/home?event=doLoad&pageNum=3";
         }
         else if (type != null)
         {
            if (type.equals("oracle_database"))
            {
               cancelURL = request.getContextPath() + "/console/database/instance/sitemap" + "?event=doLoad" + "&target=" + target + "&type=" + type + "&pageNum=3";
            }
            else if (type.equals("rac_database"))
            {
               cancelURL = request.getContextPath() + "/console/rac/racSitemap" + "?event=doLoad" + "&target=" + target + "&type=" + type + "&pageNum=3";

            }
            else if (type.equals("osm_instance"))
            {
               cancelURL = request.getContextPath() + "/console/database/osm/osmSitemap" + "?event=doLoad" + "&target=" + target + "&type=" + type;
            }
         }
      }
      setCachedObject(pageInfo, LoginController.class.getName(), "cancelURL", cancelURL);

      // Goto the login page
      String loginURL = "";
      if(EMServletUtil.isEm2goApp(request)) {
         loginURL = ParamUtil.appendParams( request.getContextPath() + "/console/database/em2go/login",
         DBController.DB_PARAMS, request);
       
         if((type!= null) && (type.equals("oracle_database")))
         {
            cancelURL = request.getContextPath() + "/console/database/em2go/instance/sitemap" + "?event=doLoad" + "&target=" + target + "&type=" + type;
         }
         
         setCachedObject(pageInfo, "cancelURL", cancelURL);
      
      }
      else {
         loginURL = ParamUtil.appendParams( request.getContextPath() + "/console/database/login",
                                           DBController.DB_PARAMS, request);
      }

      return new PageForward( loginURL, true );
    }

    return null;
 }

 /**
  * This method is called to submit the information from the
  * form to the user's bean 
  */
  protected Hashtable onSubmitForm(PageInfo pageInfo)
  {
    return onSubmitForm(pageInfo, null);
  }

  /**
   * Return the command handler associated with the DBObject type
   * specified (by the HTTP request) via the "otype" parameter. 
   */
  public  DBObjectCommandHandler getCommandHandler(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    DBObjectDescriptor  desc = null;

    String otype = request.getParameter("otype");
    if (otype != null && otype.equals("schema")){
      otype = request.getParameter("objectType");
    }
    desc = DBObjectDescriptors.getDescriptor(otype);
    
    return desc.getCommandHandler();
  }
  
  /**
   * This method is called to submit the information from the
   * form to the user's bean.
   * The checkboxNames can be passed in to handle unchecked checkbox values.
   */
  protected Hashtable onSubmitForm(PageInfo pageInfo, Vector checkboxNames)
  {
    // Get a bean and fill it
    Object bean = getBean(pageInfo);
    
    if(bean == null)
      return null;

    HttpServletRequest request = pageInfo.getServletRequest();
    Hashtable errors = new Hashtable();

    if ( null != checkboxNames)
      BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);
    else
      BeanUtils.setPropertiesFromRequest(bean, request, errors);
    
    // If there is an error, return it
    if(errors != null && !errors.isEmpty())
      return errors;

    if (bean instanceof Validation) 
    {
      Validation vb = (Validation) bean;

      // Let the bean validate itself and set up the
      // error messages if it reports errors
      vb.validate(errors);
      errorsSetup(errors, request);
      
    }
    
    return errors;
  }
  
 /**
  * Function that is used to clean up the errors hashtable so that the
  * appropriate objects are set in the request
  */
  private void errorsSetup(Hashtable errors, HttpServletRequest request)
  {
    if(errors != null && !errors.isEmpty())
    {
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      errors.put("titleText", rb.getString("VALIDATION_ERROR"));
      errors.put("mainText", rb.getString("EXAMINE_AND_CORRECT"));
    }
  }

  /**
   * This method attaches the bean, the message bundles and any cached
   * errors to the request for use by the page.
   */
  protected void setRequestAttributes(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    setLoggedInUserNameInRequest(pageInfo);

    // Set bean in request only if beanObject is not null
    Object bean = getBean(pageInfo);
    if ( bean == null)
      return;
    request.setAttribute("defaultBean", bean);
    request.setAttribute("objectBean", bean);
    request.setAttribute("DBObjectBundle", DBObjectMsg.class.getName());
    request.setAttribute("uixDBObjectBundle", new BundleDataObject(NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));
    
    // Set the error attribute (shows up right below title, but before the form)
    HttpSession  session = request.getSession(true);
	Object errors = null;
	Object cachedError = null;
	String key = request.getParameter("sharedKey");
	
	if ( key != null)
	{
	  cachedError = getCachedError(pageInfo, key);
	}
	else
	{
	  cachedError = getCachedError(pageInfo);
	}
	
	if (cachedError != null)
	{
	  errors = cachedError;
	}
	else
	{
	  errors = getCachedObject(pageInfo, "errors");
	}
    
	if (errors == null)
	{
	  errors = session.getAttribute("errors");
	}
    	
    if(errors != null)
    {
      request.setAttribute("errors", errors);
      if (cachedError == null)
      {
        removeCachedObject(pageInfo, "errors");
      }
    }
	
    if(EMServletUtil.isEm2goApp(request)) {
      request.setAttribute("oraclelogo",request.getContextPath()+"/images/em2go/pdaOracle.gif");
    }
    
    String pageName = request.getParameter("pageName");
    if(pageName != null && pageName.equals("/database/schema/utilities/jobPage"))
    {
      request.setAttribute("scheduleBean", getEMScheduleBean(pageInfo));
      request.setAttribute("credsBean", getCredsBean(pageInfo));
    }
    
    /**
     * Only needed for droplet of the rac instance list for RAC target
     * 
     */
    if(willingToShowInstList())
    {
      String target = (String)request.getAttribute("target");
      if(target ==null)
      {
          target = request.getParameter("target");
      }
      
      String type = (String)request.getAttribute("type");
      if(type ==null)
      {
          type = request.getParameter("type");
      }
      
      request.setAttribute("isRacInstance",new Boolean(false));

      
      if(type!=null && type.equals("oracle_database"))
      {
          boolean isRAC = RacDatabaseUtil.isRac(pageInfo, target, type, false);
          if (isRAC) 
          {
                request.setAttribute("DBMsgBundle", new BundleDataObject(NLSUtil.getBundle(DBMsg.class.getName(), request)));
                request.setAttribute("isRacInstance",new Boolean(true));
                String racTarget = ClusterUtil.getParent(pageInfo, target, type);
                Vector instances = ClusterUtil.getMembers(pageInfo, racTarget, "rac_database");
                request.setAttribute("racInstances", instances);
                request.setAttribute("target", target);
        }         
      }
    }
  }
  
  /**
   * This method returns the page to show when the event
   * did not determine one.
   */

  protected String getNewPage(PageInfo pageInfo)
  {
    // Default implementation is to just return the default page
    return getDefaultPage();
  }

  /**
   * This method is called by "goto" event.
   * <ol>
   *       <li><code> onSubmitForm() </code>.</li>
   *       <li><code> onGoto() </code>.</li>
   *       <li>return the new page.</li>
   *     </ol>
   */
  protected String handleGoto(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    onSubmitForm(pageInfo);
    onGoto(pageInfo);
    return request.getParameter("pageName");
  }

  /**
   * This method is called by "sort" event: submits the form,
   * sorts and returns the current page.
   */

  protected String handleSort(PageInfo pageInfo) throws ServletException, IOException
  {
    onSubmitForm(pageInfo);
    onSort(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    return request.getParameter("pageName");
  }

  /**
   * Handle form submission when table containing "Operations" drop down is involved.
   */

  protected String handleOperationsGo(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String pageName = request.getParameter("pageName");
    DBObject bean = null;
    
    Object object = getMainBean(pageInfo);
    if(object == null)
      return pageName;
    
    Hashtable errors = onSubmitForm(pageInfo);
    
    if (errors !=null && !errors.isEmpty())
    {
      request.setAttribute("errors", errors);
      
      String title = (String) errors.get("titleText");
      
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      
      if (title != null && title.equals("Information")) 
      {
        // Clear sqlError
        removeCachedObject(pageInfo, "sqlError");
    
        request.setAttribute("errors", null);
        request.setAttribute("info", errors);
      }
      else if(title != null && title.equals(rb.getString("SQL_ERROR"))) 
        setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
    
      return pageName;
    }
    
    // get the choice bean to detect whether dirty
    DBObjectsOperationsChoiceInfo choiceBean = (DBObjectsOperationsChoiceInfo) getCachedObject(pageInfo, getClass().getName(), "operationsChoiceBean");
    if (choiceBean!=null)
    {
      // fill in the info to detect whether dirty
      BeanUtils.setPropertiesFromRequest(choiceBean, request, new Hashtable());
    }
    
    String sChoice = request.getParameter("selectedOperationChoice");
    if(sChoice == null) sChoice = "";
    
    // compare the sql edit to the current one and warn if dirty
    boolean sthChanged = false;
    
    if (object instanceof DBObject) 
    {
      bean = (DBObject) object;
    }
    
    if (bean == null)
      return pageName;
    
    if (needToCheckEditSQLs(pageInfo))
    {
        Vector stmts = bean.getEditSQLs();
            
        if(stmts != null && !stmts.isEmpty())
        {
            for (int i=0;i < stmts.size(); i++)
            {
                String stmt = (String) stmts.elementAt(i);
                if ((null != stmt) && (0 != stmt.length()))
                {
                    sthChanged = true;
                    break;
                }
            }
        }
    }
    
    if (sthChanged)
    {
        Hashtable hashtable = new Hashtable();
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
        MessageFormat msgFmt = new MessageFormat(rb.getString("CHANGES_DETECTED_MSG"));
        Object[] args = { rb.getString(sChoice) };
        hashtable.put("titleText", rb.getString("WARNING"));
        hashtable.put("mainText", msgFmt.format(args));
        request.setAttribute("errors", hashtable );
        return pageName;
    }
    
    return onOperationsGo( pageInfo );
  }
  
 /** 
  * dealing with event operationsGo
  */
  protected String onOperationsGo(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    return request.getParameter("pageName");
  }

  /**
   * Return true to compare the current edit mode SQL to see whether has been modified
   */
  protected  boolean needToCheckEditSQLs(PageInfo pageInfo){
        return true;
  }
  
  /**
   * This method is called to show the SQL statements to execute
   * if Apply is pressed.  If there are no SQL statements to execute
   * an information message is shown on the current page.
   */

  protected String handleShowSql(PageInfo pageInfo) throws ServletException, IOException
  {

    Hashtable errors = onSubmitForm(pageInfo);
    if (errors !=null && !errors.isEmpty())
    {
      HttpServletRequest request = pageInfo.getServletRequest();

      request.setAttribute("errors", errors);
      return request.getParameter("pageName");
    }
    
    onShowSql(pageInfo);
    
    Object bean = getMainBean(pageInfo);
    if (bean instanceof DBObject){
        DBObject object = (DBObject)bean;
        
        Vector sql = object.getSqlList();

        if(sql == null || sql.isEmpty() || (sql.size() == 1 && sql.elementAt(0).equals("")))
        {
          HttpServletRequest  request = pageInfo.getServletRequest();

          ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
  
          if (errors == null)
          {
            errors = new Hashtable();
          }
   
          errors.put("titleText", rb.getString("INFORMATION"));
          errors.put("mainText", rb.getString("RESTORED_ORIGINAL"));

          request.setAttribute("info", errors);

          return request.getParameter("pageName");
        }
    }
    if(EMServletUtil.isEm2goApp(pageInfo.getServletRequest())) {
      return "/database/em2go/showSQL";
    } else {
      return SHOW_SQL_PAGE;
    }
  
  }

 /**
  * Generate the  URL to return back to caller
  */
  protected String getBackURL(PageInfo pageInfo)
  {

     String baseURL = pageInfo.getServletRequest().getContextPath() + "/console/"
                   + pageInfo.getPath() 
                   + "?event=finishShowSql"
                   + "&prevPage="
                   + pageInfo.getServletRequest().getParameter("pageName");

     String sname = pageInfo.getServletRequest().getParameter("sname");
     if (sname != null)
       return ParamUtil.appendParams( baseURL, 
                                        "target,type" +
                                        ",sname,oname,otype" + 
                                        ",cancelURL",
                                        pageInfo.getServletRequest());
     else
         return ParamUtil.appendParams( baseURL, 
                           "target,type" +
                           ",oname,otype" + 
                           ",cancelURL",
                           pageInfo.getServletRequest());
  }

  /**
   * This method is called to finish showing the SQL statements to
   * execute if Apply is pressed.  All it has to do is return the
   * prevPage.
   */
  protected String handleFinishShowSql(PageInfo pageInfo)
  {
    return pageInfo.getServletRequest().getParameter("prevPage");
  }

  
  /**
   * This method is called to commit all modifications made
   * to the bean (sent to the database).  After a successful
   * edit an update message is shown on the current page.
   */
  protected String handleApply(PageInfo pageInfo) throws ServletException, IOException
  {
    Hashtable errors = onSubmitForm(pageInfo);

    HttpServletRequest  request = pageInfo.getServletRequest();

    if (errors ==null || errors.isEmpty())
       errors = onApply(pageInfo);
    
    if(errors!=null && !errors.isEmpty())
    {
      request.setAttribute("errors", errors);
	  
	  String title = (String) errors.get("titleText");
	  
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
	  
	  if (title != null && title.equals("Information")) 
      {
        // Clear sqlError
        removeCachedObject(pageInfo, "sqlError");
    
        request.setAttribute("errors", null);
        request.setAttribute("info", errors);
    }
	  else if(title != null && title.equals(rb.getString("SQL_ERROR"))) 
        setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
        
      return request.getParameter("pageName");
    }
    else
    {
      // Clear sqlError
      removeCachedObject(pageInfo, "sqlError");
      
      String mode = (String)request.getAttribute("mode");
      if (mode != null && mode.equals("create")) 
        return null;
       
      ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

      Object bean = getMainBean(pageInfo);

      String objectType = getMainBeanType(bean);
      String oname = getMainBeanName (bean);
      String sname = getMainBeanSchema(bean);

      if (bean instanceof DBObject)
      {
        DBObject db = (DBObject)bean;
        
        if (db instanceof SchemaObject)
        {
          sname = BeanUtils.prepForDisplay(sname);
          oname = BeanUtils.prepForDisplay(oname);
          
        }
      }

      if (sname != null && !sname.equals("")) 
        oname = sname + "." + oname;

      if(objectType != null && !objectType.equals(""))
        objectType = rb.getString(objectType);
      
      MessageFormat msgFmt = new MessageFormat(getModifyMessage(pageInfo));
      
      Object[] args = { objectType, oname };

      String msg = msgFmt.format(args);
      Hashtable info = new Hashtable();
      
      info.put("titleText", rb.getString("UPDATE_MESSAGE"));
      info.put("mainText", msg);

      request.setAttribute("info", info);

      return request.getParameter("pageName");
    }
  }

  /**
   * This method is called to prepare a job submission:
   * it sets the target credentials on the job and shows the schedule page.
   */
  protected String handleSubmitJob(PageInfo pageInfo) throws ServletException, IOException
  {
    Hashtable errors = onSubmitForm(pageInfo); // Form information from the Create/Edit Pages
    HttpServletRequest  request = pageInfo.getServletRequest();

    if (errors !=null && !errors.isEmpty())
    {
        if(errors!=null && !errors.isEmpty())
        {
          request.setAttribute("errors", errors);
      
          String title = (String) errors.get("titleText");
      
          ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      
          if (title != null && title.equals("Information")) 
          {
            // Clear sqlError
            removeCachedObject(pageInfo, "sqlError");
    
            request.setAttribute("errors", null);
            request.setAttribute("info", errors);
          }
          else if(title != null && title.equals(rb.getString("SQL_ERROR"))) 
            setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
      
          return request.getParameter("pageName");
        }else
        {
          return request.getParameter("pageName");
        }
    }
    
    /* Set target user name and password */
    String dbUserName = DBLoginUtil.getUsername(pageInfo);
    String dbPassword = DBLoginUtil.getPassword(pageInfo);
    Object bean = getMainBean(pageInfo);

    if(bean instanceof JobObject)
    {
      JobObject object = (JobObject)bean;
      object.setTargetUserName(dbUserName);
      object.setTargetPassword(dbPassword);
    }

    request.setAttribute("scheduleBean", getEMScheduleBean(pageInfo));
    request.setAttribute("credsBean", getCredsBean(pageInfo));

    // Get return url
    String backURL = getBackURL(pageInfo);
    request.setAttribute("backURL", backURL);
    
     //schedule job page
    return "/database/schema/utilities/jobPage";
  }

  /**
   * This method is called to submit a job.
   * Validate creds and schedule information and then submit the job
   */
  protected String handleApplyJobSubmit(PageInfo pageInfo) throws ServletException, IOException
  {
      HttpServletRequest  request = pageInfo.getServletRequest();
      Hashtable errors = onSubmitForm(pageInfo);

      if (errors != null && !errors.isEmpty())
      {
          if(errors!=null && !errors.isEmpty())
          {
              request.setAttribute("errors", errors);
      
              String title = (String) errors.get("titleText");
      
              ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      
              if (title != null && title.equals("Information")) 
              {
                // Clear sqlError
                removeCachedObject(pageInfo, "sqlError");
    
                request.setAttribute("errors", null);
                request.setAttribute("info", errors);
              }
              else if(title != null && title.equals(rb.getString("SQL_ERROR"))) 
                setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
      
              return request.getParameter("pageName");
          }else
          {
              return request.getParameter("pageName");
          }
      }
      
      // Validate Job information before submitting it
      errors = validateScheduleInformation(pageInfo);
      if (errors !=null && !errors.isEmpty())
      {
          if(errors!=null && !errors.isEmpty())
          {
              request.setAttribute("errors", errors);
      
              String title = (String) errors.get("titleText");
      
              ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      
              if (title != null && title.equals("Information")) 
              {
                // Clear sqlError
                removeCachedObject(pageInfo, "sqlError");
    
                request.setAttribute("errors", null);
                request.setAttribute("info", errors);
              }
              else if(title != null && title.equals(rb.getString("SQL_ERROR"))) 
                setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
      
              return request.getParameter("pageName");
          }else
          {
              return request.getParameter("pageName");
          }
      }
      
     //if validation succeeds call onJobSubmit to create the job
     errors = onJobSubmit(pageInfo);
     if (errors !=null && !errors.isEmpty())
     {
        if(errors!=null && !errors.isEmpty())
        {
          request.setAttribute("errors", errors);
      
          String title = (String) errors.get("titleText");
      
          ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      
          if (title != null && title.equals("Information")) 
          {
            // Clear sqlError
            removeCachedObject(pageInfo, "sqlError");
    
            request.setAttribute("errors", null);
            request.setAttribute("info", errors);
          }
          else if(title != null && title.equals(rb.getString("SQL_ERROR"))) 
            setCachedObject(pageInfo, "sqlError", errors.get("mainText"));
      
          return request.getParameter("pageName");
        }else
        {
          return request.getParameter("pageName");
        }
    }
    return request.getParameter("pageName");
  }

  /**
   * This method validates the schedule information and the host credentials.
   * If they are valid the credentials are saved and the schedule is
   * filled in from the request.
   */
  private Hashtable validateScheduleInformation(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Hashtable errors = new Hashtable();

    try 
    {
      Object bean = getMainBean(pageInfo);

      if(!(bean instanceof JobObject))
        return errors;

      JobObject object = (JobObject)bean;

      DBHostCredsBean credsBean = getCredsBean(pageInfo);

      Vector checkboxNames = new Vector();
      checkboxNames.addElement("savePrefCreds");
      BeanUtils.setPropertiesFromRequest(credsBean, request, errors, checkboxNames);

      object.setHostUserName(credsBean.getUserName());
      object.setHostPassword(credsBean.getPassword());
      
      object.validateScheduleOptions(errors);
      if(!errors.isEmpty())
        return errors;
   
      object.hostCredentialVerified(pageInfo, errors);
      
      if(errors.isEmpty())
      {
        // save creds information
        getCredsBean(pageInfo).saveCreds(pageInfo);

        // set schedule information 
        ScheduleBean schedBean = (ScheduleBean)getEMScheduleBean(pageInfo); 
        BeanUtils.setPropertiesFromRequest(schedBean, request, errors);
      }

    } catch (AdminObjectException e) 
    {
        errors = new Hashtable();
      
        logException(e);
      
        ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
      
        errors.put("titleText", rb.getString("SQL_ERROR"));
        String errorString = rb.getString("FAILED_TO_INITIALIZE") + e.getMessage();
        errors.put("mainText", errorString);
        request.setAttribute("errors", errors);
        return errors;
    }

    return errors;
  }

 /**
  * This method returns the ScheduleBean that will be used with the
  * job scheduling dialog.
  */
  protected Object getEMScheduleBean(PageInfo pageInfo)
  {
    HttpServletRequest  request = pageInfo.getServletRequest();

    // Create a new ScheduleBean, if needed
    Object bean = getCachedObject(pageInfo, "scheduleBean");
    
    if(bean == null)
    {
        ScheduleBean schedBean = new ScheduleBean();
      
        schedBean.setLocale(NLSUtil.getClientLocale(request));
        schedBean.setUseLocaleDateFormat(true);
        schedBean.init("now", "oneTimeOnly", "indefinite", -1, null, null, 0, 0, true);
        schedBean.set5MinuteAccuracy();
      
        request.setAttribute("scheduleBean", schedBean);
        setCachedObject(pageInfo, "scheduleBean", schedBean);
        return schedBean;
    }
    else
    {
        ScheduleBean schedBean = (ScheduleBean)bean;
        schedBean.setLocale(NLSUtil.getClientLocale(request));
        return bean;
    }
  }


 /**
  * This method returns the DBHostCredsBean that will be used with the
  * job scheduling dialog.
  */
   private DBHostCredsBean  getCredsBean(PageInfo pageInfo)
   {
      HttpServletRequest  request = pageInfo.getServletRequest();
      // Create a new DBHostCredsBean for Job Scheduling, if needed
      DBHostCredsBean bean = (DBHostCredsBean)getCachedObject(pageInfo, "credsBean");

      if(bean == null)
      {
        String targetName = request.getParameter("target");
        String targetType = request.getParameter("type");
      
        String type = (String)getCachedObject(pageInfo, "type");
        if(type!=null && type.equals("rac_database"))
        {
          targetType = type;
          targetName = (String)getCachedObject(pageInfo, "target");
        }
        bean = new DBHostCredsBean(pageInfo, targetName, targetType);
        request.setAttribute("credsBean", bean);
        setCachedObject(pageInfo, "credsBean", bean);
      }
      return bean;
  }
 
 /**
  * This method determines the message to show for Apply.
  */
   protected String getModifyMessage(PageInfo pageInfo)
   {
     HttpServletRequest  request = pageInfo.getServletRequest();
     ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

     return rb.getString("SUCCESS_MOD_OBJ_WITH_ARGS");
   }

 /**
  * This static method returns the schema name of the object in the
  * bean (or null if none).
  */
   public static String getMainBeanSchema(Object bean)
   {
     if (bean == null)
       return null;
     else if (bean instanceof SchemaObject)
       return ((SchemaObject)bean).getSchemaName();
     else
       return null;
   }

 /**
  * This static method returns the type of the object in the
  * bean (or null if none).
  */
   public static String getMainBeanType(Object bean)
   {
     if (bean == null)
       return null;
     else if (bean instanceof DBObject)
       return ((DBObject)bean).getDBObjectType();
     else
       return null;
   }

 /**
  * This static method returns the name of the object in the
  * bean (or null if none).
  */
   public static String getMainBeanName(Object bean)
   {
     if (bean == null)
       return null;
     else if (bean instanceof AdminObject)
       return ((AdminObject)bean).getName();
     else
       return null;
   }


  /**
   * This method is called to revert all modifications made
   * to the bean.
   */
   protected String handleRevert(PageInfo pageInfo) throws ServletException, IOException
   {
     onRevert(pageInfo);
     HttpServletRequest  request = pageInfo.getServletRequest();
     // Clear sqlError
     removeCachedObject(pageInfo, "sqlError");
    
     return request.getParameter("pageName");
   }
   
  /**
   * Handle event editFromView
   * 
   * @param pageInfo
   * @return always null, the page forward is set instead
   */
  private String handleEditFromView(PageInfo pageInfo)
  {
    HttpServletRequest  request = pageInfo.getServletRequest();
    Object bean = getMainBean(pageInfo);
    String objectType = getMainBeanType(bean);
    String objectName = getMainBeanName(bean);
    
    Hashtable props = new Hashtable();
    props.put("oname",objectName);
    props.put("otype",objectType);
    
    DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(objectType);
    String controllerURL = request.getContextPath() + objectDesc.getUrl();
    props.put("event", "edit");
    String fullURL = URLUtil.getURL(controllerURL, props);
    
    if ( request.getParameter("sname") != null )
      setPageForward(pageInfo, new PageForward(ParamUtil.appendParams(
                                                fullURL, 
                                                "target,type" +
                                                ",sname,oname,otype"+
                                                ",cancelURL", 
                                                pageInfo.getServletRequest()), true));
    else
      setPageForward(pageInfo, new PageForward(ParamUtil.appendParams(
                                                fullURL, 
                                                "target,type" +
                                                ",cancelURL", 
                                                pageInfo.getServletRequest()), true));
    return null;
  }
  
  private String  getCreateMsg(PageInfo pageInfo)
  {
    HttpServletRequest  request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    
    String otype = getRealOType(pageInfo);
    String oname = request.getParameter("oname");
    String sname = request.getParameter("sname");

    if (otype != null)
      otype = rb.getString(otype.toUpperCase());
    if (sname != null && !sname.equals(""))
        oname = sname+"."+oname;
 
    MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_CREATE"));
    Object[] args = {otype,oname};

    String msg = msgFmt.format(args);
 
    return msg;
  }

/**
  * This method is called to confirm the deletion of the specified
  * object. We set the prompt message in the attribute, for the
  * confirmation page to display.
  */
   protected String onDelete(PageInfo pageInfo) throws ServletException, IOException
   {
     HttpServletRequest request = pageInfo.getServletRequest();

     String deleteMsg = getDeleteMsg(pageInfo);
     if(deleteMsg != null)
     {
       Hashtable hashtable = new Hashtable();
       ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
       hashtable.put("titleText", rb.getString("CONFIRMATION"));
       hashtable.put("msgText", deleteMsg);
       request.setAttribute("msgTable", hashtable);
       // Attach to the request the URL to do the delete
       String deleteURL = request.getParameter("deleteURL");

       // Modify the deleteURL parameter passed to the
       // confirmation page.
       // Replace < with &lt;
       // Replace > with &gt;
       // This will avoid problems with HTML parsing.
       if (deleteURL != null)
       {
         deleteURL = util.stringSubstitute(deleteURL, "<", "&lt;");
         deleteURL = util.stringSubstitute(deleteURL, ">", "&gt;");
       }
       request.setAttribute("deleteURL", deleteURL);

       String backURL =  request.getParameter("backURL");

       if (backURL != null)
       {
         backURL =  util.stringSubstitute(backURL,"<", "&lt;");
         backURL =  util.stringSubstitute(backURL,">", "&gt;");
       }
       request.setAttribute("backURL", backURL);
       if (confirmWithOptions(pageInfo))
       {
         setCachedObject(pageInfo, "", "objectBean", getBean(pageInfo));
         request.setAttribute("objectBean", getBean(pageInfo)); 
         return DELETE_CONFIRM_WITH_OPTION;
       }
       else   
         return "/database/confirmationDelete";
     }

     return null;
   }

  /**
   * Check if DELETE_CONFIRM_WITH_OPTION Page should be shown when deleting an object.
   * Only tables use it.
   */
   private boolean confirmWithOptions(PageInfo pageInfo)
   {
        String otype = getRealOType(pageInfo);
        if (null != otype)
           if (otype.equals("TABLE"))
             return true;
        return false;
   }
   
  /**
   * This method is called to do the deletion of the specified
   * object
   */
   protected String onDoDelete(PageInfo pageInfo) throws ServletException, IOException
   {
     return onDoDelete(pageInfo, getRealOType(pageInfo));
   }
   
   protected String onDoDelete(PageInfo pageInfo, String objectType) throws ServletException, IOException
   {
     onSubmitForm(pageInfo);
     
     AdminObjectContext context = getContextForOperation(pageInfo);
     HttpServletRequest request = pageInfo.getServletRequest();
 
     DBObjectDescriptor  desc = DBObjectDescriptors.getDescriptor(objectType);
     DBObjectCommandHandler commHandler = null;
 
     //Add specific logic to set the right context before security operation
     if( null != objectType && objectType.equals("DIRECTORY_OBJECT")){
        // put the repository connection and target guid into the context
        String targetGuid = null;
        try
        {
          targetGuid = (new HostCredLoginHelper()).getTargetGuid(pageInfo, this);
        }
        catch(AdminObjectException exp)
        {
          cat.error("Exception in retrieving target guid " + exp.getMessage());
        }
        if (targetGuid != null)
        {
          context.setContextAttribute("RepConn",ClusterUtil.getRepConnection(pageInfo));
          context.setContextAttribute("TargetGuid",targetGuid);
        }
     }

     
     // Execute onDoDelete
     if(null != desc)
       commHandler = desc.getCommandHandler();
     
     Vector onames = (Vector)getCachedObject(pageInfo, "", getRealOType(pageInfo) +
                                                            "@@" + 
                                                            "multiOpOnames");
     boolean isMultiDelete = (onames != null) ? true : false;
    
     try 
     {
       if (commHandler != null)
       {
         if (isMultiDelete == false) 
           commHandler.commandIssued("DELETE", getEMConnection(pageInfo), context);
         else
           commHandler.commandIssued("MULTI_DELETE", getEMConnection(pageInfo), context);
       }
     }
     catch (Exception e)
     {
       Hashtable errors = new Hashtable();

       ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
        
       errors.put("titleText", rb.getString("SQL_ERROR"));
       errors.put("mainText", e.getMessage());
           
       request.setAttribute("errors", errors);
     }
     return (String)request.getAttribute("backURL");
   }

   private String getDeleteMsg(PageInfo pageInfo)
   {
     HttpServletRequest request = pageInfo.getServletRequest();
     
     ResourceBundle rb;
     rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
     
     String deleteObjects = "";
     boolean bMultiDelete = false;
           
     String otype = getRealOType(pageInfo);
     String oname = null;
     String sname = null;

     oname = request.getParameter("oname");
     sname = request.getParameter("sname");

     if ( oname != null)
     {
        oname = BeanUtils.prepForDisplay(oname);
        if (sname != null && !sname.equals(""))
          deleteObjects = BeanUtils.prepForDisplay(sname)+"."+oname;
        else
          deleteObjects = oname;
        bMultiDelete = false;
     }
     else
     {
       Vector snames = (Vector)getCachedObject(pageInfo, "", otype + 
                                                             "@@" + 
                                                             "multiOpSnames");
       
       Vector onames = (Vector)getCachedObject(pageInfo, "", otype +
                                                             "@@" + 
                                                             "multiOpOnames");

       int size = (onames == null) ? 0 : onames.size();
       for(int i=0; i<size; i++)
       {
         String fullName = "";

         if((snames != null) && (snames.size() == size))
           fullName = (String)snames.elementAt(i)+"."+(String)onames.elementAt(i);
         else
           fullName = (String)onames.elementAt(i);

         deleteObjects += fullName;
         if(i != size-1) 
           deleteObjects += ", ";
       }
       bMultiDelete = true;
     } 

     String msg = "";
     if(bMultiDelete == false) 
     {
       if(otype != null)
   	   otype = rb.getString(otype.toUpperCase());

       MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_DELETE"));
       Object[] args = {otype,deleteObjects};
       msg = msgFmt.format(args);
     }
     else
     {
       DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(getRealOType(pageInfo));

       MessageFormat msgFmt = new MessageFormat(rb.getString("SURE_DELETE_OBJECTS"));
       Object[] args = {rb.getString(desc.getMCWInfo().getDisplayName()), deleteObjects};
       msg = msgFmt.format(args);
     }
     return msg;
  }
  
  protected  AdminObjectContext getContextForOperation(PageInfo pageInfo) 
  {
    HttpServletRequest request=pageInfo.getServletRequest();
    AdminObjectContext context=new AdminObjectContext();
    
    Object bean = getMainBean(pageInfo);
    String otype = getMainBeanType(bean);
    Vector snames = (Vector)getCachedObject(pageInfo, "", otype + 
                                                          "@@" + 
                                                          "multiOpSnames");
    Vector onames = (Vector)getCachedObject(pageInfo, "", otype +
                                                          "@@" + 
                                                          "multiOpOnames");

    context.setContextAttribute("otype",otype);
    if (onames != null)
    {
      context.setContextAttribute("snames", snames);
      context.setContextAttribute("onames", onames);
      return context;
    }
    String sname =getMainBeanSchema(bean);
    if (sname != null && !sname.equals(""))
      context.setContextAttribute("sname", sname);

    String oname = getMainBeanName (bean);
    if (oname != null && !oname.equals(""))
      context.setContextAttribute("oname", oname);
    
    return context; 
  }
  
  /**
   * Opens the file to which requests are logged. The name of the file
   * is the value of the system property <i>RequestLogFile</i>, or
   * <i>ORACLE_HOME</i>/sysman/log/request.log if it is not set.
   *
   * Logging happens only if the system property <i>EnableRequestLog</i> is true.
   *
   * Used by logRequestString() and logRequestAction()
   *
   */
  private static synchronized void openRequestLogFile(PageInfo pageInfo)
  {
    // Another request may have opened it meanwhile
    if(enableRequestLog != null)
      return;
    // Check if a request.log file should be generated
    
    Boolean enable = Boolean.valueOf( System.getProperty("EnableRequestLog", "false") );
    if(enable)
    {
      String requestLogFile = System.getProperty("RequestLogFile");
      
      // Name the file request.log and place it in ORACLE_HOME/sysman/log
      if (requestLogFile == null)
      {
        String rootDir = System.getProperty("ORACLE_HOME");
        requestLogFile = rootDir + File.separator + "sysman" + File.separator + "log" + File.separator + "request.log";
      }

      separator = System.getProperty("Separator");
      if(separator == null)
        separator = ",";

      // Open the log file
      try
      {
        requestLogFilePS = new PrintStream(new FileOutputStream(requestLogFile, true));
      }
      catch(Exception e)
      {
        // Do not attempt again if unable to open the log file
        enable = new Boolean(false);
        requestLogFilePS = null;
      }
    }
    // Set last, so that logging never finds it true before the stream is open
    enableRequestLog = enable;
  }

  /**
   * If logging is enabled, logs the specified request-related information
   * to the request log file
   */
  public static void logRequestString(PageInfo pageInfo, String msg)
  {
    //If the request log file was not opened yet, open it
    if(enableRequestLog == null)
      openRequestLogFile(pageInfo);
      
    if(enableRequestLog)
    {
        synchronized (requestLogFilePS)
        {
          requestLogFilePS.println(msg);
          requestLogFilePS.flush();
        }
    }
  }

  /**
   * For the specified request, writes the method, URL and parameters
   * to the request log file.
   *
   * The request parameters names and values are separated by the string
   * contained in the system property named <i>Separator</i>. If the property
   * is not defined, then the ',' char is used.
   */

  public static void logRequestAction(PageInfo pageInfo) throws IOException
  {
    //If the request log file was not opened yet, open it
    if(enableRequestLog == null)
      openRequestLogFile(pageInfo);
      
    if(enableRequestLog)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      
      synchronized(requestLogFilePS)
      {
        // Put the method for this request to the log file
        String meth = request.getMethod();

        requestLogFilePS.println("METHOD=" + meth);

        // Put the URL for this request to the log file
        requestLogFilePS.print("REQUESTURL=" + request.getRequestURI());

        // Put the request parameters for this request to the log file as well
        if(meth.equals("GET"))
        {
          requestLogFilePS.println("?" + request.getQueryString());
        }
        else
        {
          String names = "";
          String values = "";

          for(Enumeration parameterNames = request.getParameterNames(); parameterNames.hasMoreElements();)
          {
            String name = (String)parameterNames.nextElement();

            String value = request.getParameter(name);
            if(value == null || value.equals(""))
              value = "EMPTY_STRING";

            // Only one value is logged for a parameter name with many values

            //Add the parameter name and value to String variables
            if(parameterNames.hasMoreElements())
            {
              values += value + separator;
              names += name + separator;
            }
            else
            {
              values += value;
              names += name;
            }

          }

          //Write the lists of param names and values
          requestLogFilePS.println();
          requestLogFilePS.println("NAMES=" + names);
          requestLogFilePS.println("VALUES=" + values);
        }
      
        //Write a blank line to
        //make it easier to differentiate the requests in a text editor
        requestLogFilePS.println();
        requestLogFilePS.flush();
      }
    }
  }

 /**
  * This protected method controls the behavior of the bean,
  * and the page that will be shown next (i.e. event processing).
  * The bean is decided by calling getMainBean().
  */
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {

    HttpServletRequest request = pageInfo.getServletRequest();
    boolean xmlInit =  isXmlInitRequested(pageInfo);
    // check to see if we need to redirect to the login page.
    // check is not done for XMLInit request
    PageForward loginPage = xmlInit == true ? null : redirectIfNotLoggedIn(pageInfo);

    if (loginPage != null)
      return loginPage;

    String event = Em2goUtil.getParameterFromRequest(request, "event");
    if(event == null)
    {
      event = "";
    }
    if (event.equals("noDelete")) {
      String backURL = request.getParameter("backURL");
      if (backURL != null && !isLocalURL(backURL))
        backURL = getSearchRedisplayUrl(pageInfo);
      PageForward pf = new PageForward(URLUtil.getURL(backURL, new HashMap()), true);
    
      // Set the page to do the redirection
      setPageForward(pageInfo, pf);
      return pf;
    }

    if(logger.isDebugEnabled())
    {
      String target = request.getParameter("target");
      String type = request.getParameter("type");

      logger.debug("## " + this.getClass().getName()+": event=\""+event+"\"");
      logger.debug("## " + this.getClass().getName()+": target=\"" + target + "\"");
      logger.debug("## " + this.getClass().getName()+": type=\"" + type + "\"");

      if (target==null)
      {
         logger.debug("****** ERROR ****** target is null");
      }
    }

    String newPage = null;
    boolean objectOperation = false;

    // Check the OType from the request
    String otype = request.getParameter("otype");
    if(otype != null && !otype.equals(""))
      objectOperation = true;
      
    if (objectOperation)
    {
      if (event.equals("doDelete"))
      {
        newPage = onDoDelete(pageInfo);
      }
      else if (event.equals("create") ||
               event.equals("edit") ||
               event.equals("loadjava") ||
               event.equals("dropjava") ||
               event.equals("createLike") ||
               event.equals("view") ||
               event.equals("showDDL") ||
               event.equals("createIndex") ||
               event.equals("createTrigger")||
               event.equals("createSynonym")||
               event.equals("objectPrivilege") ||
               event.equals("grantPrivilege") ||
               event.equals("displayContents") ||
               event.equals("compilecommit") ||
               event.equals("compile") ||
               event.equals("delete") ||
               event.equals("lockUser") ||
               event.equals("showgrantees") ||
               event.equals("unlockUser") ||
               event.equals("expirepasswd")||
               event.equals("storageLayoutTab"))
      {
        // Resets bean
        resetBean(pageInfo);

        if( xmlInit == true ){
          getXmlInitializedBean( pageInfo );
        }
        else{
          getMainBean(pageInfo);
        }

        // If create like failed, go back to the search page with the message
        if (request.getAttribute("operation_failed") != null)
        {
           if (request.getParameter("cancelURL") != null)
           {
             String searchurl = request.getContextPath() +
                                 "/console/database/databaseObjectsSearch";
             Hashtable props = new Hashtable();
 
             props.put("event", "redisplay");
             props.put("otype", "TMPTBSGRP");
             ResourceBundle rbtmp = NLSUtil.getBundle(TmptbsgrpMsg.class.getName(), request);
             props.put("operation_information", rbtmp.getString("FAILED_TO_CREATELIKE"));
             props.put("target", request.getParameter("target"));
             props.put("type", request.getParameter("type"));
             String forwardurl = URLUtil.getURL(searchurl, props);
             PageForward pageFwd = new PageForward(forwardurl, true);

             setPageForward(pageInfo, pageFwd);
            }
        } 
   
        if (event.equals("delete"))
        {
          if (validateDelete(pageInfo))
            newPage = onDelete(pageInfo);
          else
          {
             String searchURL = request.getContextPath() +
                                 "/console/database/databaseObjectsSearch";
             Hashtable props = new Hashtable();
 
             props.put("event", "redisplay");
             props.put("otype", otype);
             if (request.getParameter("sname") != null)
               props.put("sname", request.getParameter("sname"));
             if (request.getParameter("oname") != null)
               props.put("oname", request.getParameter("oname"));
             String url = URLUtil.getURL(searchURL, props);
             PageForward pf = new PageForward(ParamUtil.appendParams(url,
                                         DB_PARAMS, request), true);
 
             // Set the page to do the redirection
             setPageForward(pageInfo, pf);
          }
        }
        else if (event.equals("showDDL"))
        {
          newPage = handleShowDDL(pageInfo);
        }
      } 
    }
    
      if (newPage == null)
      {

        if (event.equals("cancel"))
        {
            newPage = onCancel(pageInfo);
        }
        else if (event.equals("goto"))
            newPage = handleGoto(pageInfo);
        else if (event.equals("sort"))
          newPage = handleSort(pageInfo);
        else if (event.equals("showSql"))
        {
          // If already expired, do not run query but display Session Time Out Page
          if (handleCacheMgrTimeout(pageInfo, request.getParameter("otype") ) )
            newPage=null;
          else
          newPage = handleShowSql(pageInfo);
        }
        else if (event.equals("operationsGo"))
        {
          // Return page name when multiple operation submission button pressed

          newPage = handleOperationsGo( pageInfo );
        }
        else if(event.equals("finishShowSql"))
        {
          // If already expired, do not run query but display Session Time Out Page
          if (handleCacheMgrTimeout(pageInfo, request.getParameter("otype") ) )
            newPage=null;
          else
            newPage = handleFinishShowSql(pageInfo);
        }
        else if (event.equals("apply"))
        {
          newPage = handleApply(pageInfo);
        }
        else if (event.equals("submitJob"))
        {
          newPage = handleSubmitJob(pageInfo);
        }
        else if (event.equals("applyJobSubmit"))
        {
          newPage = handleApplyJobSubmit(pageInfo);
        }
        else if (event.equals("revert"))
        {
          newPage = handleRevert(pageInfo);
        }
        else if (event.equals("editFromView"))
        {
          newPage = handleEditFromView(pageInfo);
        }
        else if (event.equals("switchRacInstance")) 
        {
          // To redisplay the page for new target instance
          String target = request.getParameter("instance");
          if(target != null && !target.equals(""))
          {
            String forwardURL = request.getRequestURI()+ "?"+request.getQueryString();
            HashMap props = new HashMap();
            props.put("target", target);
            props.put("event", "doLoad");
            forwardURL = RacTargetUtil.replaceUrl(forwardURL, props);
            return (new PageForward(forwardURL, true) );
          }
        }
        else
        {
          // If already expired, do not run query but display Session Time Out Page
          if (handleCacheMgrTimeout(pageInfo, request.getParameter("otype") ) )
            newPage=null;
          else
            newPage = onEvent(event, pageInfo);
        }
      }
    // Check if controller wants client (browser) to redirect
    PageForward pageFwd = getPageForward(pageInfo);
       
    if(pageFwd != null) 
      {
        // Hack to handle cache manager timeouts.
         
          if(pageFwd.getPath() == null) 
          {
            // A forward without path means the session timed out
            return( new PageForward (request.getContextPath() +
                    "/console/database/sessionTimeout",
                    true) );
          }
         
          return(pageFwd);
       }

       // If no page was determined by the event, show the default page
       if (newPage == null)   
         newPage = getNewPage(pageInfo);

       // Make sure that the file name is valid, otherwise forward
       // the client to the session timeout page

       if ( ! validateFileNameState(newPage, pageInfo) )
       {
          if (request.getAttribute("errors") != null)
          {
            Hashtable errors = (Hashtable)request.getAttribute("errors");
            setCachedError(pageInfo, "sessionctrller_mainerrorkey", errors.get("mainText"));
          }

         return (new PageForward( ParamUtil.appendParams( request.getContextPath() + 
                                                          "/console/database/sessionTimeout", 
                                                          DBController.DB_PARAMS, request), 
                                 true) );
       }
           
       // Remember the page - do this only after we know it's not an error
       setCachedObject(pageInfo, "pageName", newPage);
       
       Object bean = getMainBean(pageInfo);

       if((bean != null) && (bean instanceof DBObject))
       {
          DBObject object_dbo = (DBObject) bean;

          // We only handle updates here (i.e. Edit, not Create), and only once
          // the object is initialized.

          if ((!object_dbo.isCreating()) && object_dbo.isInitialized())
          {
             // Setup the choice bean (DBObjectsOperationsChoiceInfo)
  
             setupChoiceBeanInfo(pageInfo);
  
             // setup the update message if needed
             
             setUpdateMsgInfo(pageInfo);
          }
       } 
  
       // Set the page to display
       pageInfo.setFileName(newPage);

       // Take the opportunity of setting some request attributes
      setRequestAttributes(pageInfo);

      return null;
   }

  /**
   *
   * Called by handleEvent() to set up informational or error messages
   * requested by the control logic.
   *
   * These messages typically involve state information from the request and session.
   *
   */
  protected void setUpdateMsgInfo(PageInfo pageInfo)
  {
     HttpServletRequest   request = pageInfo.getServletRequest();
     ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
     String successMsg=(String)request.getAttribute("operation_successful");
     if(successMsg==null)
       successMsg = request.getParameter("operation_successful");

     String infoMsg=(String)request.getAttribute("operation_information");
     if(infoMsg==null)
       infoMsg = request.getParameter("operation_information");

     String errorMsg=(String)request.getAttribute("operation_failed");
     if(errorMsg==null)
       errorMsg = request.getParameter("operation_failed");
     Hashtable errors = null;

      if ( successMsg != null )
      {
         Hashtable info = new Hashtable();

         info.put("titleText", rb.getString("UPDATE_MESSAGE"));
         info.put("mainText",successMsg);

         request.setAttribute("info",info);
      }
      else if ( infoMsg != null )
      {
         Hashtable info = new Hashtable();
            
         info.put("titleText", rb.getString("INFORMATION"));
         info.put("mainText",infoMsg);
              
         request.setAttribute("info",info);
      }
      else if ( errorMsg != null )
      {
         Hashtable errors2 = new Hashtable();
             
         errors2.put("titleText", rb.getString("ERRORS"));
         errors2.put("mainText",errorMsg);
             
         request.setAttribute("errors",errors2);
      }

      boolean createOK = false;
      if(request.getParameter("createOK")!=null) 
         createOK = request.getParameter("createOK").equals("true");

      if(createOK)
      {
         String msg = null;
         String otype = null;  
         MessageFormat  msgFmt = null;

         String prevEvent = (String) getCachedObject(pageInfo, "prevEvent");
         if  (prevEvent != null)
         {
           if (prevEvent.equals("CREATE_LIKE"))
             otype = request.getParameter("otype");
           else if (prevEvent.equals("CREATE_SYNONYM"))
             otype = "SYNONYM";
           else if (prevEvent.equals("CREATE_INDEX"))
             otype = "INDEX";
           else if (prevEvent.equals("CREATE_TRIGGER"))
             otype = "TRIGGER";
           else if (prevEvent.equals("AUDIT"))
             otype = "AUDIT_ITEM";
         }

         if (otype != null)
         {
           msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_SCHEMA_OBJ"));
           Object[] args = {rb.getString(otype)};  
           msg = msgFmt.format(args);
         }
         else
         {
           msg = rb.getString("SUCCESS_CREATE_OBJ");
         }
        
         String errors2 = (String)request.getAttribute("errors");

        if(errors2 != null && errors2.length() > 0)
        {
          Hashtable info = new Hashtable();

          info.put("titleText", rb.getString("UPDATE_MESSAGE"));
          info.put("mainText", errors2);
          request.setAttribute("info", info);
          request.setAttribute("errors", null);
        }
        else if(msg != null && msg.length() > 0)
        {
          Hashtable info = new Hashtable();

          info.put("titleText", rb.getString("UPDATE_MESSAGE"));
          info.put("mainText", msg);
          request.setAttribute("info", info);
        }
      } else 
	  {
	    String msg = null;
	    String key = request.getParameter("sharedKey");
	
	    if ( key != null)
	    {
	      msg = (String) getCachedError(pageInfo, key);
	    }
	    else
	    {
	      msg = (String) getCachedError(pageInfo);
	    }
	
		if (msg != null && msg.length() > 0)
        {  
		  errors = new Hashtable();

          errors.put("titleText", rb.getString("ERRORS"));
          errors.put("mainText", msg);
          request.setAttribute("errors", errors);
        }
	  } 

    String cancelUrl = request.getParameter("cancelURL");
    if (cancelUrl == null) {
     cancelUrl = (String) getCachedObject(pageInfo, "cancelURL");
    }

    cancelUrl = (cancelUrl == null || !isLocalURL(cancelUrl))  ? getSearchRedisplayUrl(pageInfo) : cancelUrl;
    request.setAttribute("cancelURL", cancelUrl);
    setCachedObject(pageInfo, "cancelURL", cancelUrl);
  }

  /**
   * this method check if the current session is valid or if other type of error occurs.
   */
  protected boolean validateFileNameState( String fileName , PageInfo pageInfo )
  {
    return !(fileName == null ||  getBean(pageInfo) == null) ;
  }

  /**
   * This method is called to get the main database home.
   */
  public String getDBHome(PageInfo pageInfo) 
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession  session = request.getSession(true);

    String url = null;

    if ( LoginUtil.isDBAdminOnly( pageInfo.getServletContext(),request) )
    {
        url = request.getContextPath() + "/console/database/home?event=doLoad&pageNum=3";
    }
    else
    {
        String target = (String)session.getAttribute("target");
        String type = (String)session.getAttribute("type");
        
        url = request.getContextPath();
        if((target != null)&&(type !=  null))
        {
            url = url + "/console/database/instance/sitemap" + "?event=doLoad"
            +"&target=" + target + "&type=" + type + "&pageNum=3";
        } 
        else
        {
            url = url + "/";
        } 
    }
    return url;
  }
  

  /**
   * This method is overridden by subclasses to allow for setting the header.
   * Some actions may need to have a different headers depending on
   * the mode in which that are performed, ie create vs edit
   * vs view.
   */
  public String getHeader(PageInfo pageInfo, String otype, String oname) 
  {
    String msgID = "EDIT_OBJ_HDR";
    HttpServletRequest request = pageInfo.getServletRequest();
    
    // Define default header.
    Object[] args = null;
    
    args = new Object[2];
    args[0] = otype;
    args[1] = oname;
    
    // Get the bean
    BaseAdminObject bean = null;
    
    Object object = getCachedObject(pageInfo, "mainEmoBean");
    if(object == null)
    {
      object = getCachedObject(pageInfo, "objectBean");
      if(object == null)
      {
        object = getCachedObject(pageInfo, "defaultBean");
      }
    }
    // If this is not a BaseAdminObject go with the edit header as default.
    if(null != object && object instanceof BaseAdminObject)
      bean = (BaseAdminObject)object;
    if (null != bean)
    {
      if(bean.isCreating())
      {
        msgID = "CREATE_OBJ_HDR";
      }
    }
    
    // If the view attribute is set we are in view mode
    // so change the header message.
    
    String event = request.getParameter("event");
    String mode = (String)request.getAttribute("viewmode");
    
    if ((null != event) && (event.equals("view")))
    {
      msgID = "VIEW_OBJ_HDR";
    }
    else if ( mode != null && mode.equals("true"))
      msgID = "VIEW_OBJ_HDR";

    String header = "";
    MessageFormat msgFmt = null;
    
    if(null != msgID)
      msgFmt = new MessageFormat(getString(msgID, pageInfo)); 

    if( null != msgFmt)
      header = msgFmt.format(args);

    return header;
  }


  /**
   * Looks up the MsgID in the resource bundle.
   */
  protected String getString(String MsgID,
                             PageInfo pageInfo)
  {
    HttpServletRequest  request = pageInfo.getServletRequest();
    String name = DBObjectMsg.class.getName();
    ResourceBundle rb = NLSUtil.getBundle(name, request);

    return rb.getString(MsgID);
  }

  /**
   * This method attempts to return the the objectType of the object that will actually
   * be used for this operation.
   * 
   * If "otype" is missing or is "schema", the "objectType" parameter is used
   * instead of the "otype" parameter.
   */
  protected final String getRealOType(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");

    if(otype == null || otype.equalsIgnoreCase("schema"))
      otype = request.getParameter("objectType");

    if(otype!=null)
       otype=otype.toUpperCase();    
    
    return otype;
  }
  
  /**
   * Validate delete operations on resource groups.
   */
  protected boolean validateDelete(PageInfo pageInfo)
  {
    boolean valid= true;
    HttpServletRequest request = pageInfo.getServletRequest();
    
    String otype = getRealOType(pageInfo);
   
    if(null!=otype && otype.equalsIgnoreCase("RESOURCE_GROUP"))
    {
      // get the session bean
      Object bean = getMainBean(pageInfo);
      
      if ((null != bean) && (bean instanceof RsrcgrpBean))
      {
        RsrcgrpBean rgrpBean = (RsrcgrpBean)bean;
        String oname = request.getParameter("oname");
        Hashtable errors = new Hashtable();
        valid = rgrpBean.validateDelete(oname, errors);
        if (errors !=null && !errors.isEmpty())
        {
          errorsSetup(errors, request);
          setCachedObject(pageInfo, "errors", errors);
        }
       }
     }
     return valid;
   }

    /**
     * Resolves the URL {@code url} using the context path and the
     * console prefix.
     */
    public String resolveURLPrefix(PageInfo pageInfo, String url) 
    {
      HttpServletRequest  request = pageInfo.getServletRequest();
      String urlPrefix = request.getContextPath();
      String resolvedURL;
      String baseURL;
      
      baseURL = urlPrefix + "/console";
     
      resolvedURL = baseURL + url;
      return resolvedURL;      
    }

     /**
     * Logs the stack trace of the throwable as an error.
     */
    protected static final void logException(Throwable t)
    {
      StringWriter  stack = new StringWriter(1000);
      t.printStackTrace(new PrintWriter(stack));
      logger.error(stack.toString());
    }

    /**
     * Returns true if the URL is a path on this server (starts with a
     * single '/'), so that redirects stay within the application.
     */
    private static boolean isLocalURL(String url)
    {
      return url != null && url.startsWith("/") &&
             !url.startsWith("//") && !url.startsWith("/\\");
    }

    public String getCachedKey(PageInfo pageInfo, String key)
    {
      
      StringBuffer newkey=new StringBuffer(key);
      
      String param = getSname(pageInfo);
      if(param!=null && !param.equals(""))
         newkey=newkey.append("@@").append(param);

      param = getOname(pageInfo);
      if(param!=null && !param.equals(""))
        newkey=newkey.append("@@").append(param);

      return newkey.toString();
    }

    public Object getCachedObject(PageInfo pageInfo, String key)
    {
      return super.getCachedObject(pageInfo,getCachedKey(pageInfo, key)) ;
    }
    
   
    public void setCachedObject(PageInfo pageInfo, String key, Object value)
    {
      super.setCachedObject(pageInfo,getCachedKey(pageInfo, key),value);
    }
    
    public void removeCachedObject(PageInfo pageInfo, String key)
    {
      super.removeCachedObject(pageInfo,getCachedKey(pageInfo, key)) ;
    }
    
    protected String getSearchRedisplayUrl(PageInfo pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      String url = request.getContextPath() + DBController.SEARCH_PG_REDISPLAY;
      url = ParamUtil.appendParams(url, DBController.SEARCH_PG_PARAMS, request);
      return url;
    }
    
    protected void setupChoiceBeanInfo(PageInfo pageInfo)
    {
        String real_otype = getRealOType(pageInfo);
        if ((real_otype == null) || (real_otype.trim().length() == 0))
            return;
     
        DBObjectsOperationsChoiceInfo choiceBean = (DBObjectsOperationsChoiceInfo)getCachedObject(pageInfo, getClass().getName(), "operationsChoiceBean");
        
        if (choiceBean != null)
        {
            choiceBean.setMainObjectBean(getMainBean(pageInfo));
            choiceBean.setLocale(NLSUtil.getClientLocale(pageInfo.getServletRequest()));
            pageInfo.getServletRequest().setAttribute ( "operationsChoiceBean", choiceBean );
        }
        else
        {
            choiceBean = new DBObjectsOperationsChoiceInfo(pageInfo,
                                             real_otype,
                                             DBObjectDescriptors.getDescriptor(real_otype),
                                             NLSUtil.getClientLocale(pageInfo.getServletRequest()),
                                             getEMConnection(pageInfo),
                                             getMainBean(pageInfo));
        
            setCachedObject(pageInfo, getClass().getName(), "operationsChoiceBean",choiceBean);
            pageInfo.getServletRequest().setAttribute ( "operationsChoiceBean", choiceBean );
            
        }
    }

    /**
     * This method is to set the modal-LOV window function calling info.
     * The request attribute <code>requestAttribute</code> is added to the <b>request</b>
     * object, which is the url to open the modal LOV window.
     * The LOV window url in this method is formed as follows:
     * The base url <code>baseUrl</code> with a parameter <code>event=<i>event</i></code>
     * are merged together, then merged with URL parameters:
     * <i>target</i>, <i>type</i>, otype=<i>otype</i>, pageName=<i>destPageName</i>, and
     * <i>uniqueParams</i> if <i>uniqueParams</i> is not <code>null</code>.
     * Parameters <i>sname</i> and <i>oname</i> will also be set to the lov url if they
     * are present in the original request.
     * After all above, final url is to be merged with the original context path.
     * A JavaScript statement <i>destField = fieldName</i> will be set before opening
     * lov window if <i>fieldName</i> is not <code>null</code>
     * <p>
     * Note:
     * 1. <i>event</i> parameter and <i>pageName</i> parameter must be present in the
     *    final lov url. Otherwise the URL can't find which LOV page to open.
     * 2. the <code>callBack</code> bellow should be a JavaScript function so it can be executed
     *    by JavaScript parser directly on the browser
     * 
     *  @param pageInfo the pageInfo object
     *  @param requestAttribute String, the attribute that the final returned url will be set to
     *  @param fieldName String, the input text box field name that will contain the result from LOV.
     *  @param baseUrl String, the base url parameter for LOV url
     *  @param event String, the event name parameter for LOV url
     *  @param destPageName String, the page name parameter for LOV url
     *  @param uniqueParams String, a unique parameter with format like "&param=value".
     *  @param callBack String, the call back JavaScript function name like: callBack().
     */
    public void setModalLOVDest(PageInfo pageInfo, String requestAttribute, 
                                   String baseUrl, String event, String destPageName,
                                   String uniqueParams, String callBack)
    {
      setModalLOVDest(pageInfo, requestAttribute, null,
                         baseUrl, event, destPageName,
                         uniqueParams, callBack);
    }
    
    public void setModalLOVDest(PageInfo pageInfo, String requestAttribute, String fieldName,
                                   String baseUrl, String event, String destPageName,
                                   String uniqueParams, String callBack)
    {
        HttpServletRequest          request = pageInfo.getServletRequest();
        StringBuffer                lovDest = new StringBuffer("");
        
        if (fieldName != null && fieldName.length() > 0)
        {
          lovDest = lovDest.append("destField='").append(fieldName).append("';");
        }
        
        lovDest = lovDest.append("javascript:openWindow(window, '").
                          append(getLOVDestUrl(pageInfo, baseUrl, event, destPageName, uniqueParams)).append("',").
                          append("'lovWindow',").
                          append("{width:600, height:500},").
                          append("true,").
                          append("'dialog',").
                          append(callBack).
                          append(");").
                          append("return false;");
        request.setAttribute(requestAttribute, lovDest.toString());
    }

    /*
     * Format:
     * javascript:launchLov(url, width, heigth)
     * the launchLov script function must be visible to the page
     */
    public void setNonModalLOVDest(PageInfo pageInfo, String requestAttribute,
                                      String baseUrl, String event, String destPageName,
                                      String uniqueParams)
    {
        HttpServletRequest          request = pageInfo.getServletRequest();
        StringBuffer                lovDest = new StringBuffer("javascript:launchLov('");
        
        lovDest = lovDest.append(getLOVDestUrl(pageInfo, baseUrl, event, destPageName, uniqueParams)).
                          append("',700,500)");
        request.setAttribute(requestAttribute, lovDest.toString());
    }

    protected String getLOVDestUrl(PageInfo pageInfo, String baseUrl, String event, String destPageName, String uniqueParams)
    {
        HttpServletRequest          request = pageInfo.getServletRequest();
        String                      lovDest = new String();
        Hashtable                   props = new Hashtable();
 
        props.put("event", event);
        props.put("target", request.getParameter("target"));
        props.put("type", request.getParameter("type"));
        props.put("pageName", destPageName);
        
        if (request.getParameter("sname") != null)
        {
          props.put("sname", request.getParameter("sname"));
        }

        if (request.getParameter("oname") != null)
        {
          props.put("oname", request.getParameter("oname"));
        }
        if (request.getParameter("otype") != null)
        {
          props.put("otype", request.getParameter("otype"));
        }

        if (uniqueParams != null)
        {
          props.put(uniqueParams.substring(1, uniqueParams.indexOf("=")),
                    uniqueParams.substring(uniqueParams.indexOf("=")+1));
        }
 
        lovDest = URLUtil.getURL(request.getContextPath() +
                                 "/console" +
                                 baseUrl,
                                 props);
        return lovDest;
    }
    
    /** 
     * Builds the error key from the object type, schema name and object name
     * of the request.
     */ 
    protected String getErrorKey(PageInfo pageInfo)
    {
      HttpServletRequest   request = pageInfo.getServletRequest();
      
      String objectType = getRealOType(pageInfo);
      String sname = request.getParameter("sname");
      String objectName = request.getParameter("oname");
      
      StringBuffer key = new StringBuffer("dbError");
      
      if(objectType != null && !objectType.equals(""))
        key.append("@@" + objectType);
      
      if(sname != null && !sname.equals(""))
        key.append("@@" + sname);
      
      if(objectName != null && !objectName.equals(""))
        key.append("@@" + objectName);
      
      return key.toString();
    }
    
    /**
     * Check whether XML initialization has been requested
     * @param pageInfo
     * @return true/false
     */
   public static boolean isXmlInitRequested(PageInfo pageInfo)
   {
	  return(isXmlInitRequested(pageInfo.getServletRequest() ));
   }

    /**
     * Check whether XML initialization has been requested
     * @param request
     * @return true/false
     */
    public static boolean isXmlInitRequested(HttpServletRequest request)
    {
       return( request != null &&
		       "xml".equals( request.getParameter("initMethod") ) );
	}

    /**
     * Get the cached bean, or one created via the xml method
     */

    protected Object getXmlInitializedBean( PageInfo pageInfo )
    {
       HttpServletRequest  request = pageInfo.getServletRequest();
       Object bean = getCachedObject(pageInfo, "objectBean");
    
       if(bean == null){
         bean = getCachedObject(pageInfo, "defaultBean");
       }
    
       if( bean == null )
       {
         bean = getNewXmlInitializedBean( pageInfo );
       }
    
       if( bean != null ){
         setCachedObject(pageInfo, "defaultBean", bean); 
         setCachedObject(pageInfo, "objectBean", bean);
         setCachedObject(pageInfo, "mainEmoBean", bean) ;
         setCachedObject(pageInfo, "cancelURL", request.getParameter("cancelURL")); 
       }
        
       return bean;
    } 

    /**
     * Create the object via xml and set its controller information
     *
     */
    private Object getNewXmlInitializedBean( PageInfo pageInfo )
    {
       HttpServletRequest  request = pageInfo.getServletRequest();

       // Get the type
       String objectType = request.getParameter("otype");
       AdminObject object = null;

       try
       {
         // Create the object. Initialization happens here.
           
         object = instantiateBeanWithXml(pageInfo);
         if ( object != null && (object instanceof DBObject ))
         {

           DBObject object_dbo = (DBObject) object;
 
           // Get the URL from the descriptor

           DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(objectType);
           object_dbo.setURLPrefix(request.getContextPath());

           if(null != objectDesc)
           {
             objectDesc.getCommandHandler().setLocale(NLSUtil.getClientLocale(request));
             String controllerURL = objectDesc.getUrl();
             object_dbo.setDefaultControllerURL(request.getContextPath()+controllerURL);
           }
           object_dbo.setDBObjectType(objectType);

         }
      }
      catch(AdminObjectException e)
      {
         if ( logger.isDebugEnabled() ) e.printStackTrace();
      }
      catch (Exception e)
      {
          if ( logger.isDebugEnabled() ) e.printStackTrace();
      }

      if ( object == null && logger.isDebugEnabled() ) logger.debug("Null xml instantiated object.");

      return ( object );
    }

    /**
     * Get the DB object via xml
     */

     private AdminObject instantiateBeanWithXml(PageInfo pageInfo)
             throws AdminObjectException
     {
        HttpServletRequest request = pageInfo.getServletRequest();
        ServletContext       sc = pageInfo.getServletContext();

        String schemaName = request.getParameter("sname");
        String objectName = request.getParameter("oname");
        String guid = request.getParameter("guid");
        int version = Integer.parseInt(request.getParameter("version"));
        int objectType = getEncodedType(request);

        XmlInitHandler h = XmlInitHandler.instance();
        if (  h != null )
        {
          setCachedObject(pageInfo, "sname", schemaName);
    	  setCachedObject(pageInfo, "oname", objectName);
          return XmlInitHandler.getBLObject(request, sc, guid, version, schemaName, objectName, objectType );
        }

      return null;
    }

    /*
     * Return the encoded object type, or -1 if unknown
     */

     private static int getEncodedType(HttpServletRequest request)
    {
     String objectType = request.getParameter("otype"); 

     // Find the objecttype
     int typecode = -1;

     if ( objectType != null ) 
     {
       try
       {
          typecode = ((Integer)SpecListDescriptors.s_bitPosTypeIDMap.get(objectType)).intValue();
       }
       catch ( Exception e )
       {
         if ( logger.isDebugEnabled() ) 
            logger.debug("getEncodedType(): " + objectType);
       }    
     } 

      return typecode;
    }

 /**
     * Map from objectType to corresponding schema object dest name
     * for the selected input objectType
     * 
     * @param otype String, The input schema object type
     *              
     * @return String dest name
     */
    public static String getSchemaObjectDest(String otype)
    {
		if (otype == null)
			return "";
		else if ( "TABLE".equalsIgnoreCase(otype))
			return "table";
		else if ( "INDEX".equalsIgnoreCase(otype))
			return "index";
		else if ( "VIEW".equalsIgnoreCase(otype))
			return "view";
		else if ( "SYNONYM".equalsIgnoreCase(otype))
			return "synonym";
		else if ( "SEQUENCE".equalsIgnoreCase(otype))
			return "sequence";
		else if ( "DATABASE_LINK".equalsIgnoreCase(otype))
			return "dbLink";
		else if ( "MATERIALIZED_VIEW".equalsIgnoreCase(otype))
			return "mView";
		else if ( "MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype))
			return "mViewLog";
		else if ( "REFRESH_GROUP".equalsIgnoreCase(otype))
			return "refGroup";
		else if ( "PACKAGE".equalsIgnoreCase(otype))
			return "package";
		else if ( "PACKAGE_BODY".equalsIgnoreCase(otype))
			return "packagebody";
		else if ( "PROCEDURE".equalsIgnoreCase(otype))
			return "procedure";
		else if ( "FUNCTION".equalsIgnoreCase(otype))
			return "function";
		else if ( "TRIGGER".equalsIgnoreCase(otype))
			return "trigger";
		else if ( "JAVASOURCE".equalsIgnoreCase(otype))
			return "javaSource";
		else if ( "JAVACLASS".equalsIgnoreCase(otype))
			return "javaClass";
		else if ( "ARRAYTYPE".equalsIgnoreCase(otype))
			return "arraytype";
		else if ( "OBJECTTYPE".equalsIgnoreCase(otype))
			return "objecttype";
		else if ( "TABLETYPE".equalsIgnoreCase(otype))
			return "tabletype";
		else 
			return "";
	}

	/**
     * check if the specified object type is a Schema object type
     * 
     * @param otype -- the schema object type
     * @return boolean true -- it is a schema object
     *                 false -- not a schema object
     */
    public static boolean isSchemaObject(String otype)
    {
      boolean isSchemaObj = false;
      if(otype !=null && otype.trim().length() > 0)
      {
        if ( "TABLE".equalsIgnoreCase(otype)       ||
                     "INDEX".equalsIgnoreCase(otype)       ||
                     "VIEW".equalsIgnoreCase(otype)        ||
                     "SYNONYM".equalsIgnoreCase(otype)     ||
                     "SEQUENCE".equalsIgnoreCase(otype)    ||
                     "DATABASE_LINK".equalsIgnoreCase(otype)      ||
                     "CUBE".equalsIgnoreCase(otype)        ||
                     "DIMENSION".equalsIgnoreCase(otype)   ||
                     "MEASFLDR".equalsIgnoreCase(otype)    ||
                     "MATERIALIZED_VIEW".equalsIgnoreCase(otype)       ||
                     "MATERIALIZED_VIEW_LOG".equalsIgnoreCase(otype)    ||
                     "REFRESH_GROUP".equalsIgnoreCase(otype)    ||
                     "PACKAGE".equalsIgnoreCase(otype)     ||
                     "PACKAGE_BODY".equalsIgnoreCase(otype) ||
                     "PROCEDURE".equalsIgnoreCase(otype)   ||
                     "FUNCTION".equalsIgnoreCase(otype)    ||
                     "TRIGGER".equalsIgnoreCase(otype)     ||
                     "JAVASOURCE".equalsIgnoreCase(otype)  ||
                     "JAVACLASS".equalsIgnoreCase(otype)   ||
				     "ARRAYTYPE".equalsIgnoreCase(otype)   ||
				     "OBJECTTYPE".equalsIgnoreCase(otype)  ||
				     "TABLETYPE".equalsIgnoreCase(otype)   ||
					 "XMLSCHEMA".equalsIgnoreCase(otype))
              isSchemaObj = true;
      }
      return isSchemaObj;
    }

    /**
     * Whether the rac instance list should be shown.
     * False by default; overridden by controllers that show the list.
     *
     */
     protected boolean willingToShowInstList()
     {
       //For Non-RAC do not display the list
       return false;
     }
     
     /**
      * Generate and put an Internal ID to session, if it has not been generated yet.
      */
     public String getInternalID (HttpSession session)
     {
       String xsrfToken = (String) session.getAttribute("xsrfToken"); 
       if(xsrfToken == null || xsrfToken.trim().equals("") )
       {
         xsrfToken = Verifier.generateSeedStr();
         session.setAttribute("xsrfToken", xsrfToken);
       }
       return xsrfToken;
     }
     
     /**
      * Check if the internal ID is same on server side
      * For XSRF protection
      * 
      * @param xsrfToken - the ID from GET/POST
      * @param session - where ID is from server
      * @return true indicates same, false indicates not. 
      */
     public boolean validateInternalID (String xsrfToken, HttpSession session, ServletContext servletContext)
     {
       ConfigManager cm   = ConfigManager.getInstance(servletContext);
       final String XSRF_CHECK_PROP_NAME = "em.security.xsrf_check_enabled";
       Boolean xsrfCheckEnabled =  cm.getBooleanProperty( XSRF_CHECK_PROP_NAME, new Boolean(true) );
       boolean result = false;
       
       if ( xsrfCheckEnabled )
       {
         String internalID = (String) session.getAttribute("xsrfToken");
 
         if ( internalID != null && internalID.length() > 0 && 
             xsrfToken != null && xsrfToken.length() > 0 && 
             xsrfToken.equals(internalID) )
         {
             result = true;
         }
         else
         {
             result = false;
         }
       }
       else
         result = true;

       return result;
     }
}
