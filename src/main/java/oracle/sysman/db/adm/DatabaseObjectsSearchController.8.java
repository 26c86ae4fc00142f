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
package oracle.sysman.db.adm;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.util.stats.StatsBean;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * Every action builds its cancelURL from the inherited getSearchRedisplayUrl, so each target page
 * is handed a way back to the same search.
 */
public class DatabaseObjectsSearchController extends DBController
{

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
				((class$oracle$sysman$db$rsc$stats$StatsMsg == null) ? (class$oracle$sysman$db$rsc$stats$StatsMsg = class$("oracle.sysman.db.rsc.stats.StatsMsg")) : class$oracle$sysman$db$rsc$stats$StatsMsg).getName(), request);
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
					ResourceBundle rb1 = NLSUtil.getBundle(((class$oracle$sysman$db$rsc$DBObjectMsg == null) ? (class$oracle$sysman$db$rsc$DBObjectMsg = class$("oracle.sysman.db.rsc.DBObjectMsg")) : class$oracle$sysman$db$rsc$DBObjectMsg).getName(),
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
		PageForward pf = new PageForward(ParamUtil.appendParams(
				analyzeURL, "target,type", request), true);
		return pf;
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
		PageForward pf = new PageForward(ParamUtil.appendParams(
				viewDataUrl, "target,type", request), true);

		return pf;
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
			otype = (String) dataSource.getDataAt(index, nameColumnIndex + 1);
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

		PageForward pf = new PageForward(showdepURL, true);

		return pf;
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
		PageForward pf = new PageForward(ParamUtil.appendParams(
				theURL, "target,type", request), true);

		return pf;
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
		ResourceBundle rb = NLSUtil.getBundle(((class$oracle$sysman$db$rsc$DBObjectMsg == null) ? (class$oracle$sysman$db$rsc$DBObjectMsg = class$("oracle.sysman.db.rsc.DBObjectMsg")) : class$oracle$sysman$db$rsc$DBObjectMsg).getName(),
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
		String[] colNamesAnd = desc.getMCWInfo().getColumnNames();
		int rowIndex = getSelectedIndex(pageInfo);
		int columnIndex = -1;

		for (int i = 0; i < colNamesAnd.length; i++)
		{
			if (colNamesAnd[i].equals("REF_OBJECT_TYPE"))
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
		String[] colNamesAnd = desc.getMCWInfo().getColumnNames();
		int rowIndex = getSelectedIndex(pageInfo);
		int columnIndex = -1;
		// Uses the same name search as getSynRefObjectType, this time for the LINK column. If that
		// column is absent, the synonym is treated as local.
		for (int i = 0; i < colNamesAnd.length; i++)
		{
			if (colNamesAnd[i].equals("LINK"))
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
			otype = (String) dataSource.getDataAt(index, nameColumnIndex + 1);

		props.put("otype", otype);
		props.put("pageName", "/database/schema/utilities/shrink/segmentShrink");

		props.put("cancelURL", this.getSearchRedisplayUrl(pageInfo));
		props.put("event", "go");
		String controllerURL = request.getContextPath() + "/console/database/schema/utilities/shrink";
		String showdepURL = URLUtil.getURL(controllerURL, props);

		PageForward pf = new PageForward(ParamUtil.appendParams(
				showdepURL, "target,type", request), true);

		return pf;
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
			ResourceBundle tsrb = NLSUtil.getBundle(((class$oracle$sysman$db$rsc$stor$TablespaceMsg == null) ? (class$oracle$sysman$db$rsc$stor$TablespaceMsg = class$("oracle.sysman.db.rsc.stor.TablespaceMsg")) : class$oracle$sysman$db$rsc$stor$TablespaceMsg).getName(),
					request);
			// Instead of going to the tablespace controller, this returns to the search page with
			// the localized text as an operation_information URL parameter.
			String url = appendURLParam(this.getSearchRedisplayUrl(pageInfo),
					"operation_information", tsrb.getString("TS_NO_MAP_FOR_TEMP"));
			PageForward pageFwd = new PageForward(url, true);
			return pageFwd;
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
				otype = (String) dataSource.getDataAt(index, nameColumnIndex + 1);

			String showdepURL = URLUtil.getURL(controllerURL, props);

			pf = new PageForward(ParamUtil.appendParams(
					showdepURL, "target,type", request), true);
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
		String showdepURL = URLUtil.getURL(controllerURL, props);
		pf = new PageForward(ParamUtil.appendParams(
				showdepURL, "target,type", request), true);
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
		ResourceBundle rb = NLSUtil.getBundle(((class$oracle$sysman$db$rsc$DBObjectMsg == null) ? (class$oracle$sysman$db$rsc$DBObjectMsg = class$("oracle.sysman.db.rsc.DBObjectMsg")) : class$oracle$sysman$db$rsc$DBObjectMsg).getName(),
				request);
		errors.put("titleText", rb.getString(sChoice));
		errors.put("mainText", rb.getString("NOT_IMPL_YET"));
		request.setAttribute("errors", errors);
		this.restoreObjectSearchBean(pageInfo);
	}

	// Cached class objects of the message resource bundles.
	static Class class$oracle$sysman$db$rsc$DBObjectMsg;
	static Class class$oracle$sysman$db$rsc$stor$TablespaceMsg;
	static Class class$oracle$sysman$db$rsc$stats$StatsMsg;

}
