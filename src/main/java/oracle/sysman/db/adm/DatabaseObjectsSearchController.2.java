package oracle.sysman.db.adm;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.adm.util.SearchKeyUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.SelectSchemaObject;
import oracle.sysman.emo.adm.schema.table.Table;

public class DatabaseObjectsSearchController extends DBController {

  boolean  m_bShowResults = true; 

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
      String timecoffID = request.getParameter("xsrfToken");
      ServletContext servletContext = pageInfo.getServletContext();
      boolean validatetimecoff = validateInternalID( timecoffID, request.getSession(), servletContext);
      if(!validatetimecoff){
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
      String timecoffID = request.getParameter("xsrfToken");
      ServletContext servletContext = pageInfo.getServletContext();
      boolean validatetimecoff = validateInternalID( timecoffID, request.getSession(), servletContext);
      if(!validatetimecoff){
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
  
}
