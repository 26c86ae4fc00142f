/*
 * Drives the database objects search page by loading form parameters into a DBObjectsDataSource
 * search bean, running or skipping its query, and wrapping it in a DBObjectsTwoDUIDataSource for
 * display. Each path that builds results stores both beans in the request and in the page cache
 * under "DBObjectsList" and "objectSearchBean". Later calls such as getObjectDescriptor and
 * getContextForOperation read that cached search bean back, so a search, no-search or refresh must
 * have run first. Every page-returning method ends on "/database/dbObjectsList". The
 * m_bShowResults flag links onSearch to the schema branch of refresh.
 */
package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectMultiSelItem;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource;
import oracle.sysman.emo.adm.schema.table.Table;
import oracle.sysman.emo.xdb.schema.XMLSchemaObject;

public class DatabaseObjectsSearchController
    extends DBController
{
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
        int index = relativeIndex + bean.getObjectsTwoDUIDataSource().getIndexOfFirstVisibleRow();
        return index;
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
        DBObjectDescriptor desc = bean.getDescriptor();
        return desc;
    }

    /**
     * Collects what an operation on the selected objects needs: the object type, type-specific
     * options and the target names.
     */
    protected AdminObjectContext getContextForOperation(PageInfo pageInfo)
    {

        HttpServletRequest request = pageInfo.getServletRequest();
        AdminObjectContext context = new AdminObjectContext();
        String sname = (String) request.getParameter("sname");
        String oname = (String) request.getParameter("oname");
        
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

        String otype = (String) request.getParameter("otype");
        if(otype != null && otype.equalsIgnoreCase("schema") )
        {
	    // The mere presence of createOK counts as a successful create, whatever its value.
	    boolean createOK = (request.getParameter("createOK") != null) ? true : false;

	    // Results are not to be shown unless a create succeeded.
	    if (!m_bShowResults && !createOK)
	    {
		return;
	    }

            String sname = (String) request.getParameter("sname");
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

}
