package oracle.sysman.db.adm.schm;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.AdminObjectInfoException;
import oracle.sysman.db.adm.DBObjectLinkFactory;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.schm.PLSqlObjectMsg;
import oracle.sysman.db.rsc.schm.SchemaMsg;
import oracle.sysman.db.rsc.schm.TriggerMsg;
import oracle.sysman.dbTarget.db.changemgr.emo.util.CMLinkUtils;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.schema.srctype.trigger.FireTriggerEventDataSource;
import oracle.sysman.emo.adm.schema.srctype.trigger.FireTriggerOnUpdColumnDataSource;
import oracle.sysman.emo.adm.schema.srctype.trigger.Trigger;

import org.apache.log4j.Category;

/**
 * Controller for the Trigger object.
 */

public class TriggerController extends SchemaObjectController
{
  private static Category cat = Category.getInstance ("oracle.sysman.db.adm.schm");

  public static final String TRIGGER_CLASS = Trigger.class.getName();

  public static final String MODE_ATTR = "mode";

  /**
   * Sets the various request attributes necessary for rendering the page.
   *
   */
  protected void setRequestAttributes(
                           PageInfo pageInfo
                         )
  {
    super.setRequestAttributes(pageInfo);

    HttpServletRequest request = pageInfo.getServletRequest();
    setLOVDestOnRequest(pageInfo);
    request.setAttribute("objectBean", getTriggerBean(pageInfo));
    request.setAttribute("mainEmoBean", getTriggerBean(pageInfo));

    // resource bundle's full class name
    request.setAttribute(
               "TriggerBundle",
                 TriggerMsg.class.getName());

    //create a bundle data object for the resource bundle
    request.setAttribute("uixTriggerBundle",
                new BundleDataObject (
                   NLSUtil.getBundle(TriggerMsg.class.getName(), request)));

    String pageName = pageInfo.getFileName();
    if (pageName != null && pageName.equals("/database/schema/selectSchemaPage"))
    {
      request.setAttribute("selectSchemaDestination", getCachedObject(pageInfo, "selectSchemaDestination"));
    }
  } // setRequestAttributes()


  /**
   * Set various destinations for all LOV selections for non-modal LOVs.
   *
   */
  private void setLOVDestOnRequest(PageInfo pageInfo)
  {
    String pageName = pageInfo.getFileName();
    if ("/database/schema/trigger/triggerGeneralPage".equals(pageName))
    {
      setNonModalLOVDest(
                         pageInfo,
                         "schemalovdest",
                         "/database/schema/trigger",
                         "selectSchema",
                         "/database/schema/trigger/triggerGeneralPage",
                         null);
    }
    else if ("/database/schema/trigger/triggerEventPage".equals(pageName))
    {
      setNonModalLOVDest(
                         pageInfo,
                         "schemaandobjlovdest",
                         "/database/schema/trigger",
                         "selectSchemaAndObject",
                         "/database/schema/trigger/triggerEventPage",
                         null);
      setNonModalLOVDest(
                         pageInfo,
                         "onschemalovdest",
                         "/database/schema/trigger",
                         "selectOnSchema",
                         "/database/schema/trigger/triggerEventPage",
                         null);
    }
  } // setLOVDestOnRequest()


  /**
   * Returns the TriggerBean.
   *
   */
  protected Object getBean(PageInfo pageInfo)
  {
    return getTriggerBean(pageInfo);
  } // getBean()


  /**
   * Create or get the TriggerBean instance and initialize it.
   *
   */
  public AdminObject instantiateBean(
                           PageInfo  pageInfo,
                           String    event
                         ) throws AdminObjectException
  {
    Trigger bean = null;
    HttpServletRequest request = pageInfo.getServletRequest();
    if (event.equals("createTrigger"))
    {
      bean = (Trigger) AdminObjectFactory.getObjectForCreate(TRIGGER_CLASS);

      // The TriggerBean doesn't know anything about the request,
      // so we need to configure its defaults.
      String sname = request.getParameter ("sname");
      String oname = request.getParameter ("oname");
      String otype = request.getParameter ("objectType");

      String trigOnObject = sname + "." + oname;

      bean.setEMConnection(getEMConnection(pageInfo));
      bean.setSchemaName(sname);

      if (otype != null)
        bean.setObjectType (otype);
      else
        bean.setObjectType ("TABLE");

      bean.setOnSchemaAndObject(trigOnObject);
      bean.setLocale(NLSUtil.getClientLocale(request));
      bean.initialize();
    }
    else
    {
      bean = (Trigger) super.instantiateBean(pageInfo, event);
    }

    return bean;
  } // instantiateBean()


  /**
   * Implementation of the abstract method from the SchemaObjectController
   * used to implement the "Show DDL" page.
   *
   */
  protected String handleShowDDL(PageInfo pageInfo)
  {
    // This will create the trigger or retrieve the trigger from cache
    HttpServletRequest request = pageInfo.getServletRequest();
    Trigger trigger = getTriggerBean(pageInfo);
    if(trigger == null)
    {
      return null;
    }

    try {
      trigger.initializeForDDL();
    }
    catch (AdminObjectException e)
    {
      Hashtable errors = new Hashtable();
      errors.put("titleText", trigger.getDBObjectMsg("SQL_ERROR"));

      String errorString = trigger.getDBObjectMsg("FAILED_TO_INITIALIZE") + e.getMessage();
      errors.put("mainText", errorString);

      request.setAttribute("errors", errors);

      setCachedObject(pageInfo, "sqlError", errors.get("mainText"));

      return request.getParameter("pageName");
    }

    request.setAttribute ("mainEmoBean", trigger);
    String backURL = request.getParameter ("backURL");
    request.setAttribute ("backURL", backURL);
    return "/database/showDDL";
  } // handleShowDDL()


  /**
   * Returns the TriggerBean that is stored in the session data source
   *
   */
  protected Trigger getTriggerBean(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");

    if(event == null)
    {
      event = "";
    }

    Trigger bean = (Trigger)getCachedObject(pageInfo, "objectBean");
    if(bean == null)
    {
      bean = (Trigger) super.getBean(pageInfo);

      String xsrfToken = getInternalID(request.getSession());

      bean.setXsrfToken(xsrfToken);
    }

    if(bean != null)
    {
      // Set the mode (creating, editing, or viewing) depending on the
      // current event.
      if("create".equals(event) || "createLike".equals(event) || "createTrigger".equals(event))
      {
        bean.setMode(0);
      }
      else if("view".equals(event))
      {
        bean.setMode(2);
      }
      else if("edit".equals(event) || "compile".equals(event))
      {
        bean.setMode(1);
      }
    }

    setCachedObject(pageInfo, "objectBean", bean);

    return bean;
  } // getTriggerBean()


  /**
   * Returns the URL to display for selecting a new schema.
   *
   */
  protected String getSelectSchemaPage()
  {
    return "/database/schema/selectSchemaPage";
  } // getSelectSchemaPage()


  /**
   * Returns the name of the implementation class for the object type that this controller manages
   *
   */
  protected String getEMObjectString()
  {
    return TRIGGER_CLASS;
  } // getEMObjectString()


  /**
   * Handles the "Edit" event.  Returns the edit page name.
   *
   */
  protected String onEdit(PageInfo pageInfo) throws ServletException, IOException
  {
    // Some of the Trigger UI objects are based on the mode, so since the mode is
    // changing, we need to recreate those UI objects.
    removeCachedObject(pageInfo, "objectBean");
    removeCachedObject(pageInfo, "fireTriggerOnUpdColumnBean");
    removeCachedObject(pageInfo, "fireTriggerEventBean");

    // Show errors if the trigger is invalid.
    Trigger triggerBean = getTriggerBean(pageInfo);
    triggerBean.setShowErrors(!triggerBean.isValid());
    onSubmitForm(pageInfo);

    return "/database/schema/trigger/triggerGeneralPage";
  } // onEdit()


  /**
   * Handles the "View" event.  Returns the view page name.
   *
   */
  protected String onView(PageInfo pageInfo) throws ServletException, IOException
  {
    if(!isXmlInitRequested(pageInfo))
    {
      removeCachedObject(pageInfo, "objectBean");
      removeCachedObject(pageInfo, "fireTriggerOnUpdColumnBean");
      removeCachedObject(pageInfo, "fireTriggerEventBean");
      onSubmitForm(pageInfo);
    }

    return "/database/schema/trigger/triggerViewPage";
  } // onView()


  /**
   * Handles the "Create" event.  Returns the create page name.
   *
   */
  protected String onCreate(PageInfo pageInfo) throws ServletException, IOException
  {
    removeCachedObject(pageInfo, "objectBean");
    removeCachedObject(pageInfo, "fireTriggerOnUpdColumnBean");
    removeCachedObject(pageInfo, "fireTriggerEventBean");
    onSubmitForm(pageInfo);

    return "/database/schema/trigger/triggerGeneralPage";
  } // onCreate()


  /**
   * Handles the "selectSchema" event.
   *
   */
  protected String onSelectSchema(PageInfo pageInfo) throws ServletException, IOException
  {
    onSubmitForm(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    setCachedObject(pageInfo, "selectSchemaDestination", getSelectSchemaDestination());
    Trigger bean = getTriggerBean(pageInfo);
    if(bean != null)
    {
      bean.resetFirstVisibleRow(bean.getSchemaDataSource(),0);
    }

    return getSelectSchemaPage();
  } // onSelectSchema()


  /**
   * Returns the js for selecting a schema from the search results.
   *
   */
  protected String getSelectSchemaDestination()
  {
    return "javascript:lovSelect(window.opener.document.foo.schemaName)";
  } // getSelectSchemaDestination()


  /**
   * Handles the selectOnSchema event.
   *
   */
  protected String onSelectOnSchema(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    setCachedObject(pageInfo, "selectSchemaDestination", "javascript:lovSelect(window.opener.document.foo.onSchema)");
    Trigger bean = getTriggerBean(pageInfo);
    if(bean != null)
    {
      bean.resetFirstVisibleRow(bean.getSchemaDataSource(),0);
      bean.resetSchemaDataSource();
    }

    return getSelectSchemaPage();
  } // onSelectOnSchema()


  /**
   * Handles the changeSchemaSearchCriteria event.
   *
   */
  protected String onChangeSchemaSearchCriteria(PageInfo pageInfo)
  {
    onSubmitForm(pageInfo);

    Trigger bean = getTriggerBean(pageInfo);
    if(bean != null)
    {
      bean.resetSchemaDataSource();
    }

    return getSelectSchemaPage();
  } // onChangeSchemaSearchCriteria()


  /**
   * Handles the "Delete" event.
   *
   */
  protected String onDelete(PageInfo pageInfo) throws ServletException, IOException
  {
    String page = super.onDelete(pageInfo);
    if (page == null)
    {
      removeCachedObject(pageInfo, "objectBean");
      onSubmitForm(pageInfo);

      // Remove the trigger after deleting it.
      try
      {
        getTriggerBean(pageInfo).remove();
      }
      catch (Exception e) {}
    }

    return page;
  } // onDelete()


  /**
   * Handles the event when the user presses the Compile button.
   *
   */
  protected String onCompile(PageInfo pageInfo) throws ServletException, IOException
  {
    onSubmitForm(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

    boolean exceptionOcurred = false;
    Trigger triggerBean = getTriggerBean(pageInfo);
    try
    {
      // Commit the session before calling the trigger compile method.
      triggerBean.commit();
      triggerBean.compile();
    }
    catch (AdminObjectException e)
    {
      exceptionOcurred = true;
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText", e.getMessage());
      request.setAttribute("errors", errors);
    }
    // Other exceptions are ignored.
    catch (Exception e) { }

    if (!exceptionOcurred)
    {
      try
      {
        // Get the new status
        triggerBean.refreshStatus();
      }
      catch (AdminObjectException e)
      {
        Hashtable errors = new Hashtable();
        errors.put("titleText", rb.getString("ERROR"));
        errors.put("mainText", e.getMessage());
        request.setAttribute("errors", errors);
      }
      triggerBean.setShowErrors(!triggerBean.isValid());

      // Send a message back to the user indicating the results of the compile.
      Hashtable info = new Hashtable();
      info.put("titleText", triggerBean.getDBObjectMsg("UPDATE_MESSAGE"));
      String msg = triggerBean.isValid() ? triggerBean.getNLSMsg("TRIGGER_COMPILE_SUCCESS") : triggerBean.getNLSMsg("TRIGGER_COMPILE_ERROR");
      info.put("mainText", msg);
      request.setAttribute("info", info);
    }

    return "/database/schema/trigger/triggerGeneralPage";
  } // onCompile()


  /**
   * Handles the apply event. Only POST requests with a valid xsrf token are
   * accepted. Unless the trigger is being created, it is also recompiled.
   * Returns any errors generated.
   *
   */
  protected Hashtable onApply(PageInfo pageInfo) throws ServletException, IOException
  {
    Hashtable errors = new Hashtable();
    HttpServletRequest request = pageInfo.getServletRequest();
    Trigger bean = getTriggerBean(pageInfo);
    ResourceBundle rb = NLSUtil.getBundle(SchemaMsg.class.getName(), request);

    String postReq = "POST";
    String methodName = "GET"; // initialize with the default HTTP method

    if(request.getMethod() != null)
    {
       methodName = request.getMethod().toUpperCase();
    }

    if( !postReq.equals(methodName) )
    {
      cat.warn("Security violation, parameters passed via URL");
      throw new ServletException();
    }

    String xsrfToken = request.getParameter("xsrfToken");

    ServletContext servletContext = pageInfo.getServletContext();
    boolean xsrfTokenValid = validateInternalID(xsrfToken, request.getSession(), servletContext);

    if(!xsrfTokenValid)
    {
      errors.put("titleText", bean.getDBObjectMsg("SQL_ERROR"));
      errors.put("mainText", rb.getString("UNAUTHORIZED_OP_ERR"));
    }

    if (errors.isEmpty())
    {
      errors = super.onApply(pageInfo);

      // recompile the trigger unless the mode is "create"
      try
      {
        String mode = (String)request.getAttribute(MODE_ATTR);
        if(mode != null && !mode.equals("create") && bean != null)
        {
          bean.compile();

          // refresh the status
          bean.refreshStatus();
        }
      }
      catch (AdminObjectInfoException e)
      {
        errors = catchAdminObjectInfoException(e, pageInfo);
      }
      catch (AdminObjectException e)
      {
        errors.put("titleText", bean.getDBObjectMsg("SQL_ERROR"));
        errors.put("mainText", e.getMessage());
      }
    }

    return errors;
  } // onApply()


  /**
   * Handles the apply event.  Returns the resulting page name.
   * Used the redefine the message which says that the object was successfully
   * created , but with compilation errors. Essentially encapsulates the creating the error page
   * code with proper error message.
   *
   */
  protected String handleApply(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

    String page = super.handleApply(pageInfo);

    // Check if the page creation was successful
    boolean createOK = false;
    PageForward pgFwd = getPageForward(pageInfo);
    String path = null;
    // check if the pagefoward is to be created
    if(pgFwd != null)
    {
      path = pgFwd.getPath();
    }
    if(path != null)
    {
      createOK = (path.indexOf("createOK") != -1);
    }

    // Check if we can verify the correctness of the compilation of the createObject
    boolean valid = true;

    if(createOK)
    {
       try
       {
         Trigger trigger = getTriggerBean(pageInfo);
         if(trigger != null)
         {
           String createMsg = "";
           String sname = trigger.getSchemaName();
           String oname = trigger.getName();
           valid = trigger.isCreatedObjectValid(sname,oname);
           MessageFormat msgFmt = null;
           Object[] args = null;
           // set the fullObName as "sname"."oname"
           String fullObjName = "";

           if(sname != null && ! sname.trim().equals("") )
           {
             fullObjName = sname + "." + oname;
           }
           else
           {
             fullObjName = oname;
           }

           // Show the appropriate message to the user
           if(valid)
           {
              args = new Object[] {rb.getString("TRIGGER"), fullObjName};
              msgFmt = new MessageFormat(rb.getString("SUCCESS_CREATE_OBJ_WITH_ARGS"));
              createMsg = msgFmt.format(args);
           }
           else
           {
              args = new Object[] {fullObjName};
              createMsg = getNLSMsg(pageInfo, "SUCCESS_CREATE_TRIGGER_WITH_WARNING", args);
           }
           setCachedInfo(pageInfo, getErrorKey(pageInfo), createMsg);
           String cancelUrl = (String)getCachedObject(pageInfo, "cancelURL");

           // Append to the URL the shared key parameter, and createOK so that the kept message is read as info
           cancelUrl = appendSharedKeyParamToURL(cancelUrl, getErrorKey(pageInfo));
           cancelUrl = appendURLParam(cancelUrl, "createOK", "true");
           setPageForward(pageInfo, new PageForward (cancelUrl, true));
         }
       }
       catch (Exception e) { }
     }
     return page;
 } // handleApply()


  /**
   * Get a NLS error message from the TriggerBean.
   *
   */
  public String getNLSMsg(
                           PageInfo pageInfo,
                           String   msgID
                         )
  {
    return getTriggerBean(pageInfo).getNLSMsg(msgID);
  } // getNLSMsg()


  /**
   * Get a NLS error message from the TriggerBean.
   *
   */
  public String getNLSMsg(
                           PageInfo pageInfo,
                           String   msgID,
                           Object[] args
                         )
  {
    return getTriggerBean(pageInfo).getNLSMsg(msgID, args);
  } // getNLSMsg()


  /**
   * Returns the modify message; for an invalid trigger this is the
   * modify error message.
   *
   */
  protected String getModifyMessage(PageInfo pageInfo)
  {
    Trigger bean = getTriggerBean(pageInfo);
    if(bean.isValid())
    {
      return super.getModifyMessage(pageInfo);
    }

    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle plRb = NLSUtil.getBundle(PLSqlObjectMsg.class.getName(), request);

    String oname = bean.getName();
    String sname = bean.getSchemaName();
    String otype = bean.getDBObjectType();

    String fullObjName = "";

    if(sname != null && ! sname.equals("") )
    {
      fullObjName = sname + "." + oname;
    }
    else
    {
      fullObjName = oname;
    }

    // Translate a non-empty object type
    if(otype != null && !otype.trim().equals(""))
    {
      otype = bean.getDBObjectMsg(otype);
    }

    MessageFormat msgFmt = new MessageFormat(plRb.getString("MODIFY_ERROR_MESSAGE"));
    Object[] args = {otype, fullObjName};
    return msgFmt.format(args);
  } // getModifyMessage()


  /**
   * Handles the change type event.
   *
   */
  protected String onChangeType(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    String source = request.getParameter("source");

    Trigger bean = getTriggerBean(pageInfo);
    String otype = bean.getObjectType();
    // Make sure that the types is set to what we "changed to" so that the following code will work
    Hashtable errors = onSubmitForm(pageInfo);
    // Save the current state before changing the type
    bean.setCurrentEventStates(otype);
    // get the values to restore to the state when the current type was last changed to
    otype = request.getParameter("objectType");

    if(!bean.statesHasBeenSet(otype))
    {
      bean.setOnSchema("");
      bean.setOnObject("");
      bean.setSearchObjectName("");
      bean.removeAllEvents();
    }
    // restore the previous state values when the "changed to" object type was last changed from
    else
    {
      bean.restoreSavedStates(otype);
    }

    if (otype.equals(Trigger.SCHEMA) || otype.equals(Trigger.DATABASE))
      onChangeBeforeAfterInsteadof(pageInfo);

    // Determine where we can fire.
    if (otype.equals(Trigger.VIEW))
      bean.setBeforeAfterInsteadof((short)2);
    else
      bean.setBeforeAfterInsteadof((short)0);

    if (errors.size() != 0)
      request.setAttribute("errors", errors);

    return "/database/schema/trigger/triggerEventPage";
  } // onChangeType()


  /**
   * Handles the "Show Errors" button.  Returns page name.
   *
   */
  protected String onShowErrors(PageInfo pageInfo) throws ServletException, IOException
  {
    onSubmitForm(pageInfo);
    Trigger triggerBean = getTriggerBean(pageInfo);

    triggerBean.setShowErrors(!triggerBean.getShowErrors());

    return "/database/schema/trigger/triggerGeneralPage";
  } // onShowErrors()


  /**
   * Processes the request and determines which page to direct.
   *
   */
  protected String onEvent(
                            String    event,
                            PageInfo  pageInfo
                          ) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

    if(getTriggerBean(pageInfo) == null)
      return null;

    Trigger trig = getTriggerBean(pageInfo);
    trig.setEvent(event);

    if(event.equals("view"))
    {
      return onView(pageInfo);
    }
    else if(event.equals("edit"))
    {
      return onEdit(pageInfo);
    }
    else if(event.equals("create") || event.equals("createLike"))
    {
      return onCreate(pageInfo);
    }
    else if(event.equals("delete"))
    {
      return onDelete(pageInfo);
    }
    else if(event.equals("compile"))
    {
      return onCompile(pageInfo);
    }
    else if(event.equals("showErrors"))
    {
      return onShowErrors(pageInfo);
    }
    else if(event.equals("selectSchema"))
    {
      return onSelectSchema(pageInfo);
    }
    else if(event.equals("selectOnSchema"))
    {
      return onSelectOnSchema(pageInfo);
    }
    else if(event.equals("changeSchemaSearchCriteria"))
    {
      return onChangeSchemaSearchCriteria(pageInfo);
    }
    else if(event.equals("changeType"))
    {
      return onChangeType(pageInfo);
    }
    else if(event.equals("changeUpdate"))
    {
      Trigger bean = getTriggerBean(pageInfo);

      Hashtable errors = onSubmitForm(pageInfo);
      if(errors != null && !errors.isEmpty())
      {   // uncheck the update checkbox
        bean.setUpdate(false);
        bean.resetFireTriggerOnUpdColUIDataSource();

        errors.put("titleText", rb.getString("ERROR"));

        request.setAttribute("errors", errors);
        return "/database/schema/trigger/triggerEventPage";
      }

      try {
        bean.initializeOnUpdateColumns();
      }
      catch (AdminObjectException e)
      {
        errors = new Hashtable();
        errors.put("titleText", rb.getString("ERROR"));
        errors.put("mainText", e.getMessage());

        request.setAttribute("errors", errors);
      }

      return "/database/schema/trigger/triggerEventPage";
    }
    else if(event.equals("selectSchemaAndObject"))
    {
      return onSelectSchemaAndObject(pageInfo);
    }
    else if(event.equals("changeBeforeAfterInsteadof"))
    {
      onSubmitForm(pageInfo);
      return onChangeBeforeAfterInsteadof(pageInfo);
    }
    else if(event.equals("triggerForRow"))
    {
      onSubmitForm(pageInfo);
      Trigger bean = getTriggerBean(pageInfo);
      bean.setForEachRow(bean.isForEachRow());
      return "/database/schema/trigger/triggerAdvancedPage";
    }
    else if(event.equals("searchSchemaObject"))
    {
      onSubmitForm(pageInfo);
      return onSelectSchemaObject(pageInfo);
    }
    else if(event.equals("createTrigger"))
    {
      onSubmitForm(pageInfo);
      return "/database/schema/trigger/triggerGeneralPage";
    }
    else if(event.equals("gotoValue1") || event.equals("gotoValue2") || event.equals("gotoValue3"))
    {
      if(getCachedObject(pageInfo, "sqlError") != null)
      {
        Hashtable sqlErrors = new Hashtable();
        sqlErrors.put("titleText", rb.getString("SQL_ERROR"));
        sqlErrors.put("mainText", getCachedObject(pageInfo, "sqlError"));
        request.setAttribute("errors", sqlErrors);
      }

      String value = request.getParameter("value");
      String pageName = "";

      if(event.equals("gotoValue1"))
        pageName = "/database/schema/trigger/triggerGeneralPage";
      else if(event.equals("gotoValue2"))
        pageName = "/database/schema/trigger/triggerEventPage";
      else if(event.equals("gotoValue3"))
        pageName = "/database/schema/trigger/triggerAdvancedPage";

      getTriggerBean(pageInfo).setPageName(pageName);

      Hashtable errors = onSubmitForm(pageInfo);
      if(errors == null || errors.isEmpty())
        return pageName;

      request.setAttribute("errors", errors);
      return request.getParameter("pageName");
    }

    return null;
  } // onEvent()


  /**
   * Handles the on change before after insteadof button.
   *
   */
  private String onChangeBeforeAfterInsteadof(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

    Trigger bean = getTriggerBean(pageInfo);
    bean.removeAllEvents();

    String otype = bean.getObjectType();
    bean.resetFireTriggerEventDS();

    FireTriggerEventDataSource fireTriggerEventBean = bean.getFireTriggerEventDS();

    //set the locale in the fireTriggerEventBean property from request
    fireTriggerEventBean.setLocale(NLSUtil.getClientLocale(request));

    // Fill with the new events
    try
    {
      fireTriggerEventBean.refreshEventColumns(otype);
    }
    catch (AdminObjectException e)
    {
      Hashtable errors = new Hashtable();
      errors.put("titleText", rb.getString("ERROR"));
      errors.put("mainText", e.getMessage());

      request.setAttribute("errors", errors);
    }

    return "/database/schema/trigger/triggerEventPage";
  } // onChangeBeforeAfterInsteadof()


  /**
   * Handles the Cancel event.  Returns the resulting page name.
   *
   */
  protected String onCancel(PageInfo pageInfo)

  {
    removeCachedObject(pageInfo, "sqlError");
    setPageForward(pageInfo, new PageForward((String)getCachedObject(pageInfo, "cancelURL"), true));

    return null;
  } // onCancel()


  /**
   * Handles the onSubmitForm event. Populates RequestParameters into the trigger
   * bean.
   *
   */
  protected Hashtable onSubmitForm(PageInfo pageInfo)
  {
    Trigger bean = getTriggerBean(pageInfo);

    FireTriggerOnUpdColumnDataSource fireTriggerOnUpdColumnBean = bean.getFireTriggerOnUpdColDS();
    FireTriggerEventDataSource fireTriggerEventBean = bean.getFireTriggerEventDS();

    if(bean == null)
      return null;

    HttpServletRequest request = pageInfo.getServletRequest();

    String pageName = request.getParameter("pageName");
    String event = request.getParameter("event");

    Hashtable errors = new Hashtable();

    // Populate the bean based on the names of parameters in the
    // request using Java introspection
    // We want to populate everything that the user can set in this page

    BeanUtils.setPropertiesFromRequest(bean, request, errors);
    bean.setEventType(event);

    if(pageName != null)
    {
      Vector checkboxNames = null;
      if(pageName.equals("/database/schema/trigger/triggerGeneralPage"))
      {
        checkboxNames = new Vector();
        if(bean.isCreating())
          checkboxNames.addElement("replace");
        checkboxNames.addElement("enable");
        BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);
      }
      if(pageName.equals("/database/schema/trigger/triggerEventPage"))
      {
        checkboxNames = new Vector();
        String sRows = request.getParameter("fireTriggerOnUpdColumnUI:length");
        if(sRows != null)
        {
          int iRows = Integer.parseInt(sRows);

          for(int i = 0; i < iRows; ++i)
          {
            checkboxNames.addElement("fireTriggerOnUpdColumnUI:1:" + i);
          }
          BeanUtils.setPropertiesFromRequest(fireTriggerOnUpdColumnBean, request, errors, checkboxNames);
        }
        checkboxNames.removeAllElements();

        sRows = request.getParameter("fireTriggerEventUI:length");
        if(sRows != null)
        {
          int iRows = Integer.parseInt(sRows);

          for(int i = 0; i < iRows; ++i)
          {
            checkboxNames.addElement("fireTriggerEventUI:1:" + i);
          }

          BeanUtils.setPropertiesFromRequest(fireTriggerEventBean, request, errors, checkboxNames);
        }

        checkboxNames.removeAllElements();
        BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);

        // Clear the Vector before reusing it
        checkboxNames.removeAllElements();
        checkboxNames.addElement("insert");
        checkboxNames.addElement("delete");
        checkboxNames.addElement("update");

        BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);
      }
      if(pageName.equals("/database/schema/trigger/triggerAdvancedPage"))
      {
        checkboxNames = new Vector();
        checkboxNames.addElement("forEachRow");

        BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);
      }

      /*
       * Validation is skipped while the object type is being changed.
       */
      if(!event.equals("changeType"))
        bean.validate(errors);
    }

    if(errors != null && !errors.isEmpty())
    {
      errors.put("titleText", bean.getDBObjectMsg("VALIDATION_ERROR"));
      errors.put("mainText", bean.getDBObjectMsg("CORRECT_ERROR"));
      request.setAttribute("errors", errors);
    }

    return errors;
  } // onSubmitForm()


  /**
   * Process the Search Schema Objects event
   *
   */
  protected String onSelectSchemaObject(PageInfo pageInfo)
  {
    onSubmitForm(pageInfo);

    Trigger bean = getTriggerBean(pageInfo);
    bean.resetSchemaObjectDS();
    bean.setShowSearchResults(true);
    return "/database/schema/selectSchemaObjectPage";
  } // onSelectSchemaObject()


  /**
   * Returns the URL to display for selecting a new schema and object.
   *
   */
  protected String onSelectSchemaAndObject(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    Trigger bean = getTriggerBean(pageInfo);
    String schema = bean.getSearchSchemaName();
    if(schema == null || schema.equals(""))
    {
      schema = bean.getDefaultUser(pageInfo);
    }

    // Let's default the shown text in the schema field to the user name
    bean.setSearchSchemaName(schema);

    if(bean.objectTypeChanged())
      bean.resetSchemaObjectDS();

    request.setAttribute("selectSchemaObjectDestination", getDestSchemaObjectDestination());
    setCachedObject(pageInfo, "selectSchemaObjectDestination", getDestSchemaObjectDestination());

    return "/database/schema/selectSchemaObjectPage";
  } // onSelectSchemaAndObject()


  /* Return the js for selecting and returning a schema object
   *
   */
  protected String getDestSchemaObjectDestination()
  {
    return "javascript:lovSelect(window.opener.document.foo.onSchemaAndObject)";
  } // getDestSchemaObjectDestination()


  /**
   * Returns the schema name for the object being manipulated.
   *
   */
  protected String getSchemaName(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    return request.getParameter("sname");
  } // getSchemaName()


  /**
   * Returns the object name for the object being manipulated.
   *
   */
  protected String getObjectName(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    return request.getParameter("oname");
  } // getObjectName()


  /**
   * Handles paging of the displayed data sources.
   *
   */
  protected String handleGoto(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    String source = request.getParameter("source");

    if(source.equals("fireTriggerOnUpdColumnUI") || source.equals("fireTriggerEventUI"))
    {
      super.handleGoto(pageInfo);

      // We always want to return to the events page.
      return "/database/schema/trigger/triggerEventPage";
    }
    else if(source.equals("schemaObjectUIDataSource"))
    {
      super.handleGoto(pageInfo);
      request.setAttribute("selectSchemaObjectDestination", getDestSchemaObjectDestination());
      return "/database/schema/selectSchemaObjectPage";
    }
    else if(source.equals("schemaDataSource"))
    {
      super.handleGoto(pageInfo);
      return "/database/schema/selectSchemaPage";
    }

    return null;
  } // handleGoto()


  /*
   * Returns the navigator links for this page.
   *
   */
  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    // set the object type to be used to link to correct object type
    request.setAttribute("otype", "TRIGGER");

    // Get navigator title from resource bundle
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    Vector links = new Vector();

    if(isXmlInitRequested(pageInfo))
    {
      // Change management links
      CMLinkUtils.addCMRootLinks(pageInfo, links);
      CMLinkUtils.addSpecListLink(pageInfo, links);
      CMLinkUtils.addSpecDefLink(pageInfo, links);
      CMLinkUtils.addCMObjectListLink(pageInfo, links);
      // Add the schema object link
      DBObjectLinkFactory.addSchemaObjectLink(pageInfo, links, rb.getString("TRIGGER"));

    }
    else
    {
      // Add the target link
      DBObjectLinkFactory.addTargetLinks(pageInfo, links);

      // Add "Search Results" link if user came from said page.
      DBObjectLinkFactory.addSearchResultLink(pageInfo, links);

      Trigger bean = getTriggerBean(pageInfo);
      if(bean.isCreating())
      {
        DBObjectLinkFactory.addCreateSchemaObjectLink(pageInfo, links, bean.getDBObjectMsg("TRIGGER"));
      }
      else
      {
        DBObjectLinkFactory.addSchemaObjectLink(pageInfo, links, bean.getDBObjectMsg("TRIGGER"));
      }
    }

    Link[] path = new Link[links.size()];
    links.copyInto(path);
    return path;
  } // getNavigatorPath()


  /* Get the online help topic for this page.
   *
   */
  protected String getHelpTopic(PageInfo pageInfo)
  {
    String helpTopic = null;
    String pageName = (String)getCachedObject(pageInfo, "pageName");
    if (pageName == null)
      return null;

    if (pageName.equals("/database/schema/trigger/triggerGeneralPage"))
      helpTopic = "oemdba_consens_trigger_general_page";
    else if (pageName.equals("/database/schema/trigger/triggerViewPage"))
      helpTopic = "oemdba_consens_trigger_view_page";
    else if (pageName.equals("/database/schema/trigger/triggerEventPage"))
      helpTopic = "oemdba_consens_trigger_event_page";
    else if (pageName.equals("/database/schema/trigger/triggerAdvancedPage"))
      helpTopic = "oemdba_consens_trigger_advanced_page";
    return helpTopic;
  } // getHelpTopic()

} // class TriggerController
