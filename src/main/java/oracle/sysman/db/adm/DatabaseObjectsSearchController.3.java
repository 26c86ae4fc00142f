package oracle.sysman.db.adm;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectMultiSelItem;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource;
import oracle.sysman.emo.adm.SelectSchemaObject;

// Controller for the database objects search and list pages.
public class DatabaseObjectsSearchController extends DBController
{
	class DBObjectSearchCriteria
	{
		public String m_sname = "", m_oname = "", m_status = "";
		public int m_indexSearchBy = 1;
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
			m_sname = sname;
			m_oname = oname;
			m_status = status;
			m_indexSearchBy = indexSearchBy;
		}
	}
	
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
	        					if(i<selectionList.size()){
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
            String baseURL = new StringBuffer()
              .append(pageInfo.getServletRequest().getContextPath())
              .append("/console/").append(pageInfo.getPath())
              .append("?event=finishShowSql")
              .append("&prevPage=")
              .append(pageInfo.getServletRequest().getParameter("pageName"))
              .toString();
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
            String url = new StringBuffer().
                append(request.getContextPath()).
                append("/console/database/storage/controlfile").toString();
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
    		otype = (String)dataSource.getDataAt(index, nameColumnIndex + 1);
    		DBObjectDescriptor objectDesc = DBObjectDescriptors.getDescriptor(otype);
    		url = objectDesc.getUrl();
    	}    	
        url = new StringBuffer().append(request.getContextPath()).append(url).toString();
        
        props.put("cancelURL", getSearchRedisplayUrl(pageInfo));
		props.put("otype", otype);
        props.put("event", "view");            
        
        String fullURL = URLUtil.getURL(url,props);
        
        // if target name and type are not on URL, get them from request 
        return new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
    }
}
