/*
 * Handles actions picked from a database object search results page, turning the chosen result row
 * into either a redirect to another console page or a command run against the database. Each
 * onMView and onGoFlashback method reads the schema and name cells of one row from the
 * DBObjectsDataSource, packs them with an event name and a cancel URL into a property map, and
 * builds a redirect from it. handleGo dispatches on the optionChoice request parameter, runs
 * commands through the descriptor's command handler, stores a confirmation or error as request
 * attributes and re-runs the search.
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
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.util.jdbc.EMConnection;

public class DatabaseObjectsSearchController extends DBController {
	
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
		PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
		
		return pageFwd;
		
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
		PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
		return pageFwd;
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
		PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
		return pageFwd;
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
		PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
		return pageFwd;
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
		PageForward pageFwd = new PageForward(ParamUtil.appendParams(fullURL, "target,type", request), true);
		return pageFwd;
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

		dataSource.getRealObjectType();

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
	 * Builds the same flashback redirect as onGoFlashbackTable; the event sent is "flashbackTxn".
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

		dataSource.getRealObjectType();

		String url = request.getContextPath() + "/console/database/rec/flashback";
		props.put("cancelURL", getSearchRedisplayUrl(pageInfo));

		// This value matches the one sent by onGoFlashbackTxnHistory, so both actions open the
		// flashback page with the same event.
		props.put("event", "flashbackTxn");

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

		dataSource.getRealObjectType();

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
		
		// With multiple selection the selected indexes are read into indexes, but index stays 0,
		// so the single-row branches below then act on the first row.
		boolean bMultiSel = dataSource.isMultipleSelection();
		
		int index = 0;
		Vector indexes = null;
		
		if (!bMultiSel) {
			index = getSelectedIndex(pageInfo);
		} else {
			indexes = getSelectedIndexes(pageInfo);           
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
										// A failed connect leaves conn null, and the null
										// connection is still handed to commandIssued below.
										conn = null;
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
				msgFmt.format(args);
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
}
