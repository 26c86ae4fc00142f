/*
 * Drives the tablespace editor and its side flows as a servlet controller: the general, storage,
 * thresholds and occupants tabs, the inline datafile editor, online and offline actions, cascade
 * delete, the move-occupant job wizard and the contents map. onEvent receives every event, binds
 * the posted form through onSubmitForm and returns the path of the next page. setRequestAttributes
 * then puts on the request the beans that page needs. Those beans are built lazily from the
 * Tablespace returned by getTablespaceBean and kept in the controller cache under string keys,
 * which resetBean clears together. Long segment and extent map work runs in process beans held in
 * a shared process table that refresh events poll.
 */
package oracle.sysman.db.adm.stg;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.db.adm.DBController;
import oracle.sysman.db.adm.DBObjectLinkFactory;
import oracle.sysman.db.adm.RootController;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.inst.DBMsg;
import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.db.rsc.stor.UnitsMsg;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.dbTarget.db.changemgr.emo.util.CMLinkUtils;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.creds.DBComboCredsBean;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.license.LicenseUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emo.adm.DBObjectCommandHandler;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.LoginBean;
import oracle.sysman.emo.adm.StorageClauseNLS;
import oracle.sysman.emo.adm.StorageClauseUINLS;
import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.emo.adm.storage.datafile.DatafileAttributes;
import oracle.sysman.emo.adm.storage.tablespace.OneTSDatafileAttributes;
import oracle.sysman.emo.adm.storage.tablespace.SegmentExtentsBean;
import oracle.sysman.emo.adm.storage.tablespace.ShowExtentsProcessBean;
import oracle.sysman.emo.adm.storage.tablespace.ShowSegmentsBean;
import oracle.sysman.emo.adm.storage.tablespace.ShowSegmentsProcessBean;
import oracle.sysman.emo.adm.storage.tablespace.TSDatafiles;
import oracle.sysman.emo.adm.storage.tablespace.TSDatafilesUIBean;
import oracle.sysman.emo.adm.storage.tablespace.TSDatafilesUIDataSource;
import oracle.sysman.emo.adm.storage.tablespace.TSExtentMgmt;
import oracle.sysman.emo.adm.storage.tablespace.TSExtentMgmtUI;
import oracle.sysman.emo.adm.storage.tablespace.TSOccupantMoveBean;
import oracle.sysman.emo.adm.storage.tablespace.TSOccupants;
import oracle.sysman.emo.adm.storage.tablespace.TSOccupantsUIBean;
import oracle.sysman.emo.adm.storage.tablespace.TSOccupantsUIDataSource;
import oracle.sysman.emo.adm.storage.tablespace.TSSelectTbspcBean;
import oracle.sysman.emo.adm.storage.tablespace.TSSelectTbspcUIDS;
import oracle.sysman.emo.adm.storage.tablespace.TSStorage;
import oracle.sysman.emo.adm.storage.tablespace.TSStorageUI;
import oracle.sysman.emo.adm.storage.tablespace.TSThresholds;
import oracle.sysman.emo.adm.storage.tablespace.Tablespace;
import oracle.sysman.emo.adm.storage.tablespace.TablespaceAttributes;
import oracle.sysman.emo.adm.storage.tablespace.TablespaceUI;
import oracle.sysman.util.jdbc.EMConnection;

public class TablespaceController extends StorageObjectController
{

	/**
	 * Fully qualified class name of the Tablespace bean, exposed as a public constant.
	 */
	public static final String TABLESPACE_CLASS = Tablespace.class.getName();

	/** Name of datafile bean cached from tablespace edit */
	public static final String DATAFILE_BEAN = "dbfBeanfromTbs";

	/**
	 * Holds whatever page name the superclass returned the last time handleFinishShowSql ran; it
	 * starts empty and is per controller instance.
	 */
	protected String m_prevPageNameForShowSQL = "";

	/**
	 * The only page path here with a file extension; onEvent returns it for confirmUndoAssignment
	 * after onApply has cached the confirmation message and forwarded to that event.
	 */
	protected static String ASSIGN_UNDOTBS_CONFIRM_PAGE = "/database/storage/tablespace/undoAssignConfirm.jsp";

	/**
	 * Compared with pageInfo.getFileName() in setRequestAttributes, getHeader and
	 * getNavigatorPath, so that a show SQL page opened from the datafile editor shows the Datafile
	 * bean and datafile headers instead of the tablespace ones.
	 */
	protected static String SHOWSQL_PAGE = "/database/showSQL";

	// Pages for Tablespaces
	protected static String CONFIRM_PAGE = "database/storage/tablespace/tablespaceConfirm";
	/**
	 * Returned by the deleteDatafile event when removing a row needs user confirmation;
	 * setRequestAttributes returns right after setting mainEmoBean for it, and onSubmitForm binds
	 * nothing for it.
	 */
	protected static String DELETE_DATAFILE_CONF_PAGE = "database/storage/tablespace/deleteDatafileConf";

	/**
	 * The default page and the target of most edit events; getGeneralPage swaps it for
	 * EM2GO_GENERAL_PAGE when EMServletUtil.isEm2goApp is true.
	 */
	protected static String GENERAL_PAGE = "/database/storage/tablespace/generalPage";
	/**
	 * The EM2GO_ page paths are bound and validated in onSubmitForm exactly like their non-EM2GO
	 * counterparts.
	 */
	protected static String EM2GO_GENERAL_PAGE = "/database/em2go/storage/tablespace/generalPage";
	protected static String STORAGE_PAGE = "/database/storage/tablespace/storagePage";
	protected static String THRESHOLDS_PAGE = "/database/storage/tablespace/thresholdsPage";
	protected static String THRESHOLDS_DEFAULTS_PAGE = "/database/storage/tablespace/thresholdsDefaultsPage";
	protected static String OCCUPANTS_PAGE = "/database/storage/tablespace/occupantsPage";
	protected static String VIEW_PAGE = "/database/storage/tablespace/viewPage";
	/**
	 * Returned by onGoEvent for TAKE_OFFLINE, and again by doOfflineTBSEvent when takeOffline
	 * reports errors, so the user can change the offline options and retry.
	 */
	protected static String OFFLINE_PAGE = "/database/storage/tablespace/offlineOptions";
	protected static String EM2GO_OFFLINE_PAGE = "/database/em2go/storage/tablespace/offlineOptions";
	/**
	 * onDelete returns this instead of the superclass's generic "/database/confirmationDelete"
	 * page when a cascade delete applies; onSubmitForm binds the cascadeDelete checkbox from it.
	 */
	protected static String DELETE_PAGE = "/database/storage/tablespace/deleteConfirmation";

    //Pages for Datafile (from Editing tablespace)
	protected static String EDIT_DATAFILE_PAGE = "/database/storage/tablespace/inlineDatafilePage";
	/**
	 * Em2go form of the inline datafile page; onSubmitForm binds the cached DATAFILE_BEAN from
	 * either path.
	 */
	protected static String EM2GO_EDIT_DATAFILE_PAGE = "/database/em2go/storage/tablespace/inlineDatafilePage";

	/**
	 * Steps of the move-occupant wizard: moveOccupant opens the destination page,
	 * continueMoveOccupant the schedule page, and submitMoveOccupant ends on the success or
	 * failure page.
	 */
	protected static String MOVE_OCCUPANT_DESTINATION_PAGE = "/database/storage/tablespace/moveOccupantDestinationPage";
	protected static String MOVE_OCCUPANT_SCHEDULE_PAGE = "/database/storage/tablespace/moveOccupantSchedulePage";
	protected static String MOVE_OCCUPANT_STATUS_FAILURE_PAGE = "/database/storage/tablespace/moveOccupantFailurePage";
	protected static String MOVE_OCCUPANT_STATUS_SUCCESS_PAGE = "/database/storage/tablespace/moveOccupantSuccessPage";

	/**
	 * List-of-values page for choosing a destination tablespace; onNullEvent, onLOVFilter and
	 * onLOVSelect all return it, and getSourceObject serves its table data.
	 */
	protected static String DEST_TABLESPACE_LOV_PAGE = "/database/storage/tablespace/destTablespaceLOVPage";

	// Tab names for Tablespaces
	protected static final String GENERAL_TAB = "generalTab";
	/**
	 * Tab names double as event names in onEvent; each tab event binds and validates the current
	 * page first and stays on the submitted page when errors come back.
	 */
	protected static final String STORAGE_TAB = "storageTab";
	protected static final String THRESHOLDS_TAB = "thresholdsTab";
	protected static final String OCCUPANTS_TAB = "occupantsTab";

	// for Show Contents
	protected static final String SHOW_SEGMENTS_PAGE = "/database/storage/tablespace/showSegments";
	/**
	 * Process pages shown while a ShowExtentsProcessBean or ShowSegmentsProcessBean works; they
	 * carry processId or processId2 and poll through the refresh event handled by onRefresh.
	 */
	protected static final String SHOW_EXTENTS_PROCESS_PAGE = "/database/storage/tablespace/showExtentsProcess";
	protected static final String SHOW_SEGMENTS_PROCESS_PAGE = "/database/storage/tablespace/showSegmentsProcess";
	/**
	 * Path appended to the request context path to form the pageDestination attribute that the
	 * process pages and the extents page post back to.
	 */
	protected static final String SHOW_SEGMENTS_DESTINATION = "/console/database/storage/tablespace";

	/**
	 * Extents list for one segment, reached through a "showext" event from the segments map and
	 * left by cancelShowExt.
	 */
	protected static final String SHOW_SEGMENT_EXTENTS_PAGE = "/database/storage/tablespace/showSegmentExtents";
	/**
	 * Destinations for the related links added in prepareData; each gets the current target, type
	 * and related request parameters appended by ParamUtil.appendParams.
	 */
	protected static final String REORG_DESTINATION = "/console/database/reorg/reorg";
	protected static final String SEGMENT_ADVISOR_DESTINATION = "/console/database/shrinkAdv/shrinkAdv";
	protected static final String SEGMENT_FINDINGS_DESTINATION = "/console/database/stgAdv/problems";

	/**
	 * Image shown on the process pages, prefixed with the request context path.
	 */
	protected static final String PROCESS_IMAGE = "/images/processl.gif";

	// the help topic for the pages.
	protected String getHelpTopic(PageInfo pageInfo)
	{
		// The topic is chosen from the page name held in the controller cache under "pageName",
		// not from a request parameter; a page without a mapping here, such as DELETE_PAGE, yields
		// null.
		String helpTopic = null;
		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);

		// With no cached page name there is nothing to map, so the method returns null before any
		// comparison.
		String pageName = (String) getCachedObject(pageInfo, "pageName");
		if (pageName == null)
		{
			return null;
		}
		if (pageName.equals(GENERAL_PAGE))
		{
			helpTopic = "oemdba_consens_tablespace_general_page";
		}
		else if (pageName.equals(STORAGE_PAGE))
		{
			helpTopic = "oemdba_consens_tablespace_storage_page";
		}
		else if (pageName.equals(THRESHOLDS_PAGE))
		{
			helpTopic = "oemdba_consens_tablespace_thresholds_page";
		}
		else if (pageName.equals(THRESHOLDS_DEFAULTS_PAGE))
		{
			helpTopic = "oemdba_consens_modify_database_default_metric_thresholds_page";
		}
		else if (pageName.equals(OCCUPANTS_PAGE))
		{
			helpTopic = "oemdba_consens_tablespace_occupants_page";
		}
		else if (pageName.equals(MOVE_OCCUPANT_DESTINATION_PAGE))
		{
			helpTopic = "oemdba_consens_change_tablespace_choose_destination_page";
		}
		else if (pageName.equals(MOVE_OCCUPANT_SCHEDULE_PAGE))
		{
			helpTopic = "oemdba_consens_change_tablespace_schedule_job_page";
		}
		else if (pageName.equals(VIEW_PAGE))
		{
			helpTopic = "oemdba_consens_tablespaces_view_page";
		}
		else if (pageName.equals(EDIT_DATAFILE_PAGE))
		{
			helpTopic = "oemdba_consens_datafile_page";
		}
		else if (pageName.equals(SHOW_SEGMENTS_PAGE))
		{
			helpTopic = "oemdba_consens_show_tablespace_contents_page";
		}
		else if (pageName.equals(SHOW_SEGMENT_EXTENTS_PAGE))
		{
			helpTopic = "oemdba_consens_show_extents_in_segment_page";
		}
		return helpTopic;
	}

	/**
	 * Page used when no other page has been chosen; it is the tablespace general tab.
	 */
	protected String getDefaultPage()
	{
		return GENERAL_PAGE;
	}

	/**
	 * Exposes the beans the page about to render needs, chosen by pageInfo.getFileName() (the page
	 * being shown) rather than by the submitted pageName parameter. Each getter creates and caches
	 * its bean on first use, so only the beans of the shown page are built. Resource bundles are
	 * added at the end for every page except DELETE_DATAFILE_CONF_PAGE.
	 */
	protected void setRequestAttributes(PageInfo pageInfo)
	{
		super.setRequestAttributes(pageInfo);
		HttpServletRequest request = pageInfo.getServletRequest();
		// The event is read through Em2goUtil and a missing one becomes "", so the equals checks
		// in the datafile branch below can run without a null check.
		String eventName = Em2goUtil.getParameterFromRequest(request, "event");
		if (eventName == null)
		{
			eventName = "";
		}
		// A null file name still sets mainEmoBean below and takes the general-page branch, since
		// both conditions treat null that way.
		String pageName = pageInfo.getFileName();
		// The contents-map pages use ShowSegmentsBean or SegmentExtentsBean as their main bean;
		// every other page, including a null page name, gets the Tablespace bean as mainEmoBean.
		if (pageName == null || 
			(
			 !pageName.equals(SHOW_SEGMENTS_PAGE) &&
			 !pageName.equals(SHOW_SEGMENT_EXTENTS_PAGE) &&
			 !pageName.equals(SHOW_SEGMENTS_PROCESS_PAGE) &&
			 !pageName.equals(SHOW_EXTENTS_PROCESS_PAGE))
			)
		{
			request.setAttribute("mainEmoBean", getTablespaceBean(pageInfo));
		}

		// GENERAL_PAGE and a null page both fall to the final else branch, which sets the general
		// tab beans.
		if (pageName != null && !pageName.equals(GENERAL_PAGE))
		{
			if (pageName.equals(STORAGE_PAGE))
			{
				// The storage tab shows extent management, storage clause and TS storage beans,
				// each with its UI bean; the UI getters fetch their model bean first, so either
				// order of these calls builds the same objects.
				request.setAttribute("extentMgmtBean", getExtentMgmtBean(pageInfo));
				request.setAttribute("extentMgmtUIBean", getExtentMgmtUIBean(pageInfo));
				request.setAttribute("storageClauseBean", getStorageClauseBean(pageInfo));
				request.setAttribute("storageClauseUIBean", getStorageClauseUIBean(pageInfo));
				request.setAttribute("tsStorageUIBean", getTSStorageUIBean(pageInfo));
				request.setAttribute("tsStorageBean", getTSStorageBean(pageInfo));
			}
			else if (pageName.equals(THRESHOLDS_PAGE) || pageName.equals(THRESHOLDS_DEFAULTS_PAGE))
			{
				// The thresholds page and the defaults page share one TSThresholds bean, so edits
				// on the defaults page are visible when the user returns to the thresholds page.
				request.setAttribute("defaultBean", getTablespaceBean(pageInfo));
				request.setAttribute("thresholdsBean", getTSThresholdsBean(pageInfo));
			}
			else if (pageName.equals(OCCUPANTS_PAGE))
			{
				//bind ourselves to the occupants, if we have any, here.
				request.setAttribute("defaultBean", getTablespaceBean(pageInfo));
				request.setAttribute("occupantsUIBean", getTSOccupantsUIBean(pageInfo, false));
			}
			else if (pageName.equals(VIEW_PAGE))
			{
				// The view page is a read-only union of the general, storage and thresholds beans;
				// viewMode true only takes effect when getTSDatafilesUIBean first builds the UI
				// bean, because a cached one keeps the mode it was built with.
				request.setAttribute("datafilesBean", getDatafilesBean(pageInfo));
				request.setAttribute("generalPageUIBean", getGeneralPageUIBean(pageInfo));
				request.setAttribute("datafilesUIBean", getTSDatafilesUIBean(pageInfo, true));

				request.setAttribute("extentMgmtBean", getExtentMgmtBean(pageInfo));
				request.setAttribute("extentMgmtUIBean", getExtentMgmtUIBean(pageInfo));
				request.setAttribute("storageClauseBean", getStorageClauseBean(pageInfo));
				request.setAttribute("storageClauseUIBean", getStorageClauseUIBean(pageInfo));
				request.setAttribute("tsStorageBean", getTSStorageBean(pageInfo));
				request.setAttribute("tsStorageUIBean", getTSStorageUIBean(pageInfo));
				request.setAttribute("thresholdsBean", getTSThresholdsBean(pageInfo));

				// Do not initialize the occupants page for XML init requests.
				if(!isXmlInitRequested(pageInfo))
				{
					// entering System occupants in case of SYSAUX tablespace
					if(getTablespaceBean(pageInfo).isSysauxTablespace())
					{
						// For the SYSAUX tablespace the occupants are loaded eagerly; a failure
						// becomes an errors table with the literal title "Error" and the exception
						// message, and the bean is still exposed as defaultBean so the rest of the
						// page renders.
						Tablespace bean = getTablespaceBean(pageInfo);
						try
						{
							bean.initializeOccupantsPage();
						}
						catch(AdminObjectException ex)
						{
							ResourceBundle.getBundle(TablespaceMsg.class.getName(), NLSUtil.getClientLocale(request));
							String errTitle = "Error";
							Hashtable errors = new Hashtable();
							errors.put("titleText", errTitle);
							errors.put("mainText", ex.getMessage());
							request.setAttribute("errors", errors);
						}
						// defaultBean is set whether or not initializeOccupantsPage failed.
						request.setAttribute("defaultBean", bean);
					}
				}
				request.setAttribute("occupantsUIBean", getTSOccupantsUIBean(pageInfo, false));
			}
			else if (pageName.equals(EDIT_DATAFILE_PAGE))// tablespace edit datafiles
			{
				// The && short-circuits, so optionChoice is only compared when the event is "go";
				// that combination means the datafile editor was opened from a tablespace search
				// action rather than from the datafile table.
				String option = request.getParameter("optionChoice");
				if(eventName.equals("go") && option.equals("ADD_DATAFILE"))
				{
					/*reset the df bean from request*/
					Datafile dbfBean = new Datafile();
					// A fresh Datafile is built for the search add-datafile flow: the connection
					// and locale are set before initializeUnits, storage starts as FILESYSTEM, the
					// create flags are raised and the tablespace name comes from the Tablespace
					// bean. The search-flow flag is what getMainBean, onApplyEditDatafile,
					// onShowSql and getHeader test later.
					dbfBean.setDatafileFromTbs(true);
					dbfBean.setEMConnection(getEMConnection(pageInfo));
					dbfBean.setLocale(NLSUtil.getClientLocale(request));
					dbfBean.initializeUnits();
					dbfBean.setStorageType("FILESYSTEM");
					dbfBean.setDatafileCreating(true);
					dbfBean.setDatafileCreatingFromTbs(true);
					dbfBean.setCreateMode();
					dbfBean.setAddDatafileFromTablespaceSearch(true);
					dbfBean.setTablespace(getTablespaceBean(pageInfo).getName());
					try
					{
						dbfBean.initialize();
					}
					catch(AdminObjectException ex)
					{
						Hashtable errors = new Hashtable();
						errors.put("titleText", "Error");
						errors.put("mainText", ex.getMessage());
						request.setAttribute("errors", errors);
					}
					// Caching under the DATAFILE_BEAN key lets apply, cancel and show SQL events
					// on later requests find this same Datafile.
					request.setAttribute("dbfBeanfromTbs", dbfBean);
					request.setAttribute("DatafileBundle", new BundleDataObject(NLSUtil.getBundle(DatafileMsg.class.getName(), request)));
					setCachedObject(pageInfo, "dbfBeanfromTbs", dbfBean);
				}
				else
				{
					// Any other event reaches the editor from the datafile table; getDatafileBean
					// resolves and caches the selected row's Datafile.
					request.setAttribute("dbfBeanfromTbs", getDatafileBean(pageInfo));
					request.setAttribute("DatafileBundle", new BundleDataObject(NLSUtil.getBundle(DatafileMsg.class.getName(), request)));
				}
				// Registers a non-modal list-of-values destination named tbspLovDest that points
				// at the datafile controller path, the selectTablespace name and the datafile
				// general page, with otype DATAFILE appended.
				setNonModalLOVDest(
						pageInfo,
						"tbspLovDest",
						"/database/storage/datafile",
						"selectTablespace",
						"/database/storage/datafile/dbfGenPage",
						"&otype=DATAFILE");
				request.setAttribute("tablespaceLink", "");
			}
			else if (pageName.equals(SHOWSQL_PAGE))
			{
				// When show SQL is opened from the search add-datafile flow, the Datafile replaces
				// the Tablespace as mainEmoBean and is re-cached so the return trip still finds
				// it.
				Datafile dbfBean = getDatafileBean(pageInfo);
				if(dbfBean!=null && dbfBean.isAddDatafileFromTablespaceSearch())
				{
					request.setAttribute("dbfBeanfromTbs", dbfBean);
					request.setAttribute("mainEmoBean", dbfBean);
					request.setAttribute("DatafileBundle", new BundleDataObject(NLSUtil.getBundle(DatafileMsg.class.getName(), request)));
					setCachedObject(pageInfo, "dbfBeanfromTbs", dbfBean);
				}
			}
			else if (pageName.equals(DELETE_PAGE))
			{
				request.setAttribute("defaultBean", getTablespaceBean(pageInfo));
			}
			else if(pageName.equals(MOVE_OCCUPANT_DESTINATION_PAGE)
				|| pageName.equals(MOVE_OCCUPANT_SCHEDULE_PAGE) ||
				pageName.equals(MOVE_OCCUPANT_STATUS_SUCCESS_PAGE))
			{
				// All three move-occupant pages show the tablespace and the shared
				// TSOccupantMoveBean, and receive the LOV callback URL from setLOVDestOnRequest.
				request.setAttribute("defaultBean", getTablespaceBean(pageInfo));
				request.setAttribute("occupantMoveBean", getOccupantMoveBean(pageInfo));

				// This sets the moveOccupantTbspcLov request attribute that the destination LOV
				// link uses.
				setLOVDestOnRequest(pageInfo);

				if(pageName.equals(MOVE_OCCUPANT_SCHEDULE_PAGE))
				{
					// The schedule page also needs the job schedule bean and the credentials bean,
					// both obtained through the cached move bean.
					request.setAttribute("scheduleBean", getScheduleBean(pageInfo));
					request.setAttribute("credsBean", getOccupantMoveBean(pageInfo).getDBComboCredsBean(pageInfo));

					String oname = request.getParameter("oname");
					// The cancel link posts cancelMoveOccupant back to this controller with the
					// current oname, and ParamUtil.appendParams adds target and type from the
					// request; for oname USERS the base becomes
					// "...&event=cancelMoveOccupant&oname=USERS".
					request.setAttribute("cancelURL", ParamUtil.appendParams(getTablespaceBean(pageInfo).resolveURLPrefix("/database/storage/tablespace?otype=TABLESPACE&event=cancelMoveOccupant&oname=" + oname), "target,type", request));
				}
			}
			else if(pageName.equals(DEST_TABLESPACE_LOV_PAGE))
			{
				request.setAttribute("defaultBean", getTablespaceBean(pageInfo));
				request.setAttribute("occupantMoveBean", getOccupantMoveBean(pageInfo));
				request.setAttribute("tsTbspcLOVBean", getTbspcLOVBean(pageInfo));
				request.setAttribute("oname", request.getParameter("oname"));
			}
			else if(pageName.equals(SHOW_SEGMENTS_PAGE))
			{
				// The map bean is exposed and a licence check decides whether the extent map may
				// be offered; the outcome is stored as the string "true" or "false" under
				// licenseExtentMap.
				request.setAttribute("showSegmentsBean", getShowSegmentsBean(pageInfo));
				// Add license check.
                Vector vMissingPack = new Vector();
                // The check is made against the page name with "?extentMap=isLicense" appended;
                // LicenseUtil fills vMissingPack with any missing packs.
                boolean bResult = LicenseUtil.isLicensed(request, pageName + "?extentMap=isLicense", vMissingPack);
				request.setAttribute("licenseExtentMap", bResult ? "true" : "false");
			}
			else if(pageName.equals(SHOW_SEGMENT_EXTENTS_PAGE))
			{
				request.setAttribute("segmentExtentsBean", getSegmentExtentsBean(pageInfo));
			}
			else if(pageName.equals(DELETE_DATAFILE_CONF_PAGE))
			{
				// The delete-datafile confirmation page needs none of the beans or bundles below,
				// so the method returns here.
				return;
			}
		}
		else
		{
			// General page: the tablespace, its datafiles, the general UI bean and the extent
			// management beans; the datafiles table is requested in edit mode (viewMode false).
			request.setAttribute("defaultBean", getTablespaceBean(pageInfo));
			request.setAttribute("datafilesBean", getDatafilesBean(pageInfo));
			request.setAttribute("generalPageUIBean", getGeneralPageUIBean(pageInfo));
			request.setAttribute("datafilesUIBean", getTSDatafilesUIBean(pageInfo, false));

			request.setAttribute("extentMgmtBean", getExtentMgmtBean(pageInfo));
			request.setAttribute("extentMgmtUIBean", getExtentMgmtUIBean(pageInfo));
		}

		// Any page posted from the tablespace LOV table gets the LOV bean and the oname back, so
		// the list can be redrawn whatever page name applies.
		String source = request.getParameter("source");
		if(source != null)
		{
			if(source.equals("tablespaceLovDataSource"))
			{
				request.setAttribute("tsTbspcLOVBean", getTbspcLOVBean(pageInfo));
				request.setAttribute("oname", request.getParameter("oname"));
			}
		}

		// Bundles are exposed in two forms: BundleDataObject wrappers for page bindings, and bare
		// bundle class names (tbsBundle, DBObjectBundle) for pages that load the bundle
		// themselves.
		request.setAttribute("tablespaceBundle", new BundleDataObject(NLSUtil.getBundle(TablespaceMsg.class.getName(), request)));
		request.setAttribute("uixDBObjectBundle", new BundleDataObject(NLSUtil.getBundle(DBObjectMsg.class.getName(), request)));
		request.setAttribute("DBObjectBundle", DBObjectMsg.class.getName());

		request.setAttribute("tbsBundle", TablespaceMsg.class.getName());
		request.setAttribute("unitsBundle", new BundleDataObject(NLSUtil.getBundle(UnitsMsg.class.getName(), request)));
		request.setAttribute("SDKBundle", new BundleDataObject(NLSUtil.getBundle(SDKUIMsg.class.getName(), request)));
	}

	/**
	 * Builds the moveOccupantTbspcLov attribute from the context path, "/console" and this
	 * controller's path, then appends target and type from the request and the oname only when one
	 * was posted.
	 */
	private void setLOVDestOnRequest(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		// set the LOV destination
		StringBuffer lovDest = new StringBuffer("");

		lovDest = lovDest.append(request.getContextPath()).append("/console");
		lovDest = lovDest.append("/database/storage/tablespace").append("&target=").append(request.getParameter("target")).append("&type=").append(request.getParameter("type"));

		String oname = request.getParameter("oname");
		if(oname != null)
		{
			lovDest = lovDest.append("&oname=").append(oname);
		}
		request.setAttribute("moveOccupantTbspcLov", lovDest.toString());
	}

	/**
	 * Lazily takes the TSDatafiles from the Tablespace bean and caches it under "tsDatafiles"
	 * until resetBean clears it. Row indexes cached across requests, such as
	 * selectedDatafileBeanIndex, refer into this one object, so it must stay the same between
	 * deleteDatafile and doDeleteDatafile or between addDatafile and applyEditDatafile.
	 */
	protected TSDatafiles getDatafilesBean(PageInfo pageInfo)
	{
		TSDatafiles tsDatafiles = (TSDatafiles) getCachedObject(pageInfo, "tsDatafiles");
		if (tsDatafiles == null)
		{
			tsDatafiles = getTablespaceBean(pageInfo).getTSDatafiles();
			setCachedObject(pageInfo, "tsDatafiles", tsDatafiles);
		}
		return tsDatafiles;
	}

	/**
	 * Same lazy-cache pattern under "tsStorage"; onSubmitForm binds storage fields into this
	 * cached object, so values persist across tab switches until resetBean.
	 */
	protected TSStorage getTSStorageBean(PageInfo pageInfo)
	{
		TSStorage tsStorage = (TSStorage) getCachedObject(pageInfo, "tsStorage");
		if (tsStorage == null)
		{
			tsStorage = getTablespaceBean(pageInfo).getTSStorage();
			setCachedObject(pageInfo, "tsStorage", tsStorage);
		}
		return tsStorage;
	}

	// Methods for getting beans from cache
	protected TSExtentMgmt getExtentMgmtBean(PageInfo pageInfo)
	{
		// The extent management bean is read from getTablespaceBean().getTSStorage() rather than
		// from the cached tsStorage entry, and is cached separately under "extentMgmt".
		TSExtentMgmt extentMgmt = (TSExtentMgmt) getCachedObject(pageInfo, "extentMgmt");
		if (extentMgmt == null)
		{
            extentMgmt = getTablespaceBean(pageInfo).getTSStorage().getExtentMgmt();
			setCachedObject(pageInfo, "extentMgmt", extentMgmt);
		}

		return extentMgmt;
	}

	/**
	 * Cached under "storageClause"; the storage clause comes from the tablespace's TSStorage.
	 */
	protected StorageClauseNLS getStorageClauseBean(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		StorageClauseNLS storageClause = (StorageClauseNLS) getCachedObject(pageInfo, "storageClause");
		if (storageClause == null)
		{
			storageClause = getTablespaceBean(pageInfo).getTSStorage().getStorageClause();
			// The client locale is applied only when the bean is first created; later requests
			// reuse the locale set then.
			storageClause.setLocale(NLSUtil.getClientLocale(request));
			setCachedObject(pageInfo, "storageClause", storageClause);
		}

		return storageClause;
	}

	/**
	 * Cached under "generalPageUI"; onSubmitForm binds general-page UI fields into this object
	 * before the tablespace is validated.
	 */
	protected TablespaceUI getGeneralPageUIBean(PageInfo pageInfo)
	{
		TablespaceUI generalPageUI = (TablespaceUI) getCachedObject(pageInfo, "generalPageUI");
		if (generalPageUI == null)
		{
			generalPageUI = getTablespaceBean(pageInfo).getTablespaceUI();
			setCachedObject(pageInfo, "generalPageUI", generalPageUI);
		}

		return generalPageUI;
	}

	/**
	 * Builds the UI bean from the extent management bean returned by getExtentMgmtBean, so the
	 * model bean is created first when neither exists yet.
	 */
	protected TSExtentMgmtUI getExtentMgmtUIBean(PageInfo pageInfo)
	{
		TSExtentMgmtUI tsExtentMgmtUI = (TSExtentMgmtUI) getCachedObject(pageInfo, "tsExtentMgmtUI");
		if (tsExtentMgmtUI == null)
		{
			TSExtentMgmt extentMgmtBean = getExtentMgmtBean(pageInfo);
			tsExtentMgmtUI = extentMgmtBean.getTSExtentMgmtUI();
			setCachedObject(pageInfo, "tsExtentMgmtUI", tsExtentMgmtUI);
		}

		return tsExtentMgmtUI;
	}

	/**
	 * The storage clause UI bean is derived from getStorageClauseBean, so it shares that bean's
	 * locale.
	 */
	protected StorageClauseUINLS getStorageClauseUIBean(PageInfo pageInfo)
	{
		StorageClauseUINLS storageClauseUI = (StorageClauseUINLS) getCachedObject(pageInfo, "storageClauseUI");
		if (storageClauseUI == null)
		{
			StorageClauseNLS storageClauseBean = getStorageClauseBean(pageInfo);
			storageClauseUI = storageClauseBean.getStorageClauseUI();
			setCachedObject(pageInfo, "storageClauseUI", storageClauseUI);
		}

		return storageClauseUI;
	}

	/**
	 * The TS storage UI bean is derived from the cached TSStorage and stored under "tsStorageUI".
	 */
	protected TSStorageUI getTSStorageUIBean(PageInfo pageInfo)
	{
		TSStorageUI tsStorageUI = (TSStorageUI) getCachedObject(pageInfo, "tsStorageUI");
		if (tsStorageUI == null)
		{
			TSStorage tsStorageBean = getTSStorageBean(pageInfo);
			tsStorageUI = tsStorageBean.getTSStorageUI();
			setCachedObject(pageInfo, "tsStorageUI", tsStorageUI);
		}

		return tsStorageUI;
	}

	/**
	 * On first use, wraps the datafiles' own UI data source in a TSDatafilesUIDataSource whose
	 * viewMode and createMode are fixed at that moment. Later calls keep the cached wrapper and
	 * only hand it the current request, because the table reads request data.
	 */
	protected TSDatafilesUIBean getTSDatafilesUIBean(PageInfo pageInfo, boolean viewMode)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		TSDatafilesUIBean tsDatafilesUIBean = (TSDatafilesUIBean) getCachedObject(pageInfo, "tsDatafilesUI");
		if (tsDatafilesUIBean == null)
		{
			// createMode is taken from whether the Tablespace is being created, so a new
			// tablespace's table is built in create mode.
			boolean createMode = getTablespaceBean(pageInfo).isCreating();
			TSDatafilesUIDataSource tsDatafilesUIDataSource = new TSDatafilesUIDataSource(getDatafilesBean(pageInfo).getDatafilesUIDataSource(), viewMode, createMode);
			tsDatafilesUIDataSource.setRequest(request);
			tsDatafilesUIBean = new TSDatafilesUIBean(tsDatafilesUIDataSource);
			setCachedObject(pageInfo, "tsDatafilesUI", tsDatafilesUIBean);
		}
		else
		{
			// Without this, a cached table would keep reading the request it was built with.
			tsDatafilesUIBean.getDatafilesTable().setRequest(request);
		}

			return tsDatafilesUIBean;
	}

	/**
	 * Returns the cached move bean or creates an empty one carrying the tablespace's target name
	 * and type; the moveOccupant event later replaces it with a bean built from the chosen
	 * occupant.
	 */
	protected TSOccupantMoveBean getOccupantMoveBean(PageInfo pageInfo)
	{
		TSOccupantMoveBean occupantMoveBean = (TSOccupantMoveBean) getCachedObject(pageInfo, "occupantMoveBean");
		if (occupantMoveBean == null)
		{
			occupantMoveBean = new TSOccupantMoveBean();
			occupantMoveBean.setTargetName(getTablespaceBean(pageInfo).getTargetName());
			occupantMoveBean.setTargetType(getTablespaceBean(pageInfo).getTargetType());
			setCachedObject(pageInfo, "occupantMoveBean", occupantMoveBean);
		}
		return occupantMoveBean;
	}

	/**
	 * Lazily takes the TSOccupants from the Tablespace and caches it under "tsOccupants";
	 * moveOccupant reads rows from it by table index.
	 */
	protected TSOccupants getOccupantsBean(PageInfo pageInfo)
	{
		TSOccupants tsOccupants = (TSOccupants) getCachedObject(pageInfo, "tsOccupants");

		if (tsOccupants == null)
		{
			tsOccupants = getTablespaceBean(pageInfo).getTSOccupants();
			setCachedObject(pageInfo, "tsOccupants", tsOccupants);
		}
		return tsOccupants;
	}

	/**
	 * Wraps the occupants' UI data source in a TSOccupantsUIDataSource and caches the result under
	 * "tsOccupantsUI"; getSourceObject reads the occupantsTable property from it.
	 */
	protected TSOccupantsUIBean getTSOccupantsUIBean(PageInfo pageInfo, boolean viewMode)
	{
		TSOccupantsUIBean tsOccupantsUIBean = (TSOccupantsUIBean) getCachedObject(pageInfo, "tsOccupantsUI");

		if (tsOccupantsUIBean == null)
		{
			TSOccupantsUIDataSource tsOccupantsUIDataSource = new TSOccupantsUIDataSource(getOccupantsBean(pageInfo).getOccupantsUIDataSource());
			tsOccupantsUIBean = new TSOccupantsUIBean(tsOccupantsUIDataSource);
			setCachedObject(pageInfo, "tsOccupantsUI", tsOccupantsUIBean);
		}

		return tsOccupantsUIBean;
	}

	/**
	 * The job schedule bean belongs to the move bean, so an empty move bean is created first when
	 * none is cached.
	 */
	protected Object getScheduleBean(PageInfo pageInfo)
	{
		return getOccupantMoveBean(pageInfo).getJobScheduleBean();
	}

	/**
	 * Created once with this request, the EM connection and this controller's resolved path as
	 * destination, then cached under "tsTbspcLOVBean".
	 */
	protected TSSelectTbspcBean getTbspcLOVBean(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		TSSelectTbspcBean tsLovBean = (TSSelectTbspcBean) getCachedObject(pageInfo, "tsTbspcLOVBean");
		if(tsLovBean == null)
		{
			tsLovBean = new TSSelectTbspcBean(request);
			setCachedObject(pageInfo, "tsTbspcLOVBean", tsLovBean);
			tsLovBean.setEMConnection(getEMConnection(pageInfo));
			tsLovBean.setDestination(resolveURLPrefix(pageInfo, "/database/storage/tablespace"));
		}

		// The request is replaced on every call, including the first, so the LOV bean reads the
		// current request's parameters.
		tsLovBean.setRequest(request);

		return tsLovBean;
	}

	// Map stuff
	protected ShowSegmentsBean getShowSegmentsBean(PageInfo pageInfo)
	{
		// A missing bean is replaced by an empty one and stored back in the controller cache on
		// every call.
		ShowSegmentsBean showSegmentsBean = (ShowSegmentsBean) getCachedObject(pageInfo, "showSegmentsBean");
		if(showSegmentsBean == null)
		{
			showSegmentsBean = new ShowSegmentsBean();
		}
		setCachedObject(pageInfo, "showSegmentsBean", showSegmentsBean);
		// The same bean is also stored in the CacheManager service under the session key
		// "showSegmentsGraph", expiring after RootController.CACHE_EXPIRATION_TIME;
		// removeTablespaceMapCachedObjects removes that entry.
		CacheManager cacheManager = (CacheManager)
			ServiceUtil.getService(pageInfo.getServletContext(), CacheManager.class.getName());
		HttpSession session = pageInfo.getServletRequest().getSession(true);
		cacheManager.setCachedObject(session,
			"showSegmentsGraph", 
			showSegmentsBean,	
            RootController.CACHE_EXPIRATION_TIME);

		return showSegmentsBean;
	}
	
	/**
	 * Same pattern as getShowSegmentsBean but kept only in the controller cache, under
	 * "segmentExtentsBean".
	 */
	protected SegmentExtentsBean getSegmentExtentsBean(PageInfo pageInfo)
	{
		SegmentExtentsBean segmentExtentsBean = (SegmentExtentsBean) getCachedObject(pageInfo, "segmentExtentsBean");
		if(segmentExtentsBean == null)
		{
			segmentExtentsBean = new SegmentExtentsBean();
		}
		setCachedObject(pageInfo, "segmentExtentsBean", segmentExtentsBean);

		return segmentExtentsBean;
	}
	
	/**
	 * Handles clicks on map nodes: the event is "ts" followed by a node id, so "ts42" yields node
	 * "42". nodeClickedOn may fill the table with text to show; when it does, the table is shown
	 * as an INFORMATION message on the segments page.
	 */
	protected String doTSMapEvent(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		String eventName = request.getParameter("event");
		// the event name comes from an image map node; strip the "ts" prefix
		String nodeID = eventName.substring(2);

		ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
		if(nodeID != null)
		{
			Hashtable msgTable = new Hashtable();
			// msgTable starts empty and only nodeClickedOn fills it, so an empty table means there
			// is nothing to report.
			showSegmentsBean.nodeClickedOn(nodeID, msgTable);
			
			if(msgTable.size() > 0)
			{
				ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
				
				msgTable.put("titleText", rb.getString("INFORMATION"));
				
				request.setAttribute("info", msgTable);
	
			}
		}
		
		return SHOW_SEGMENTS_PAGE;
	}

	/**
	 * The event is "hlseg" followed by a row index, so "hlseg3" highlights the extents of row 3; a
	 * non-numeric suffix makes parseInt throw NumberFormatException, which this method does not
	 * catch.
	 */
	protected String doTSMapHighlightExtents(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		String eventName = request.getParameter("event");
		String rowID = eventName.substring(5);

		if(rowID != null)
		{
			int selIdx = Integer.parseInt(rowID);
			ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
			showSegmentsBean.highlightExtents(selIdx);
		}
		
		return SHOW_SEGMENTS_PAGE;
	}


	// Show Segment Extents page
	protected String doShowSegmentExtents(PageInfo pageInfo)
	{
		// The event is "showext" followed by a row index; for "showext12" the tablespace,
		// dictionary flag, extent count, segment name, file number and block number of row 12 are
		// passed to segmentExtentsBean.init. SQL errors reported in the errors table keep the user
		// on the map page with an SQL_ERROR title.
		HttpServletRequest request = pageInfo.getServletRequest();
		String eventName = request.getParameter("event");
		String rowID = eventName.substring(7);

		if(rowID != null)
		{
			// Get the segment (owner, segment name, type)
			int selIdx = Integer.parseInt(rowID);
			ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
			SegmentExtentsBean segmentExtentsBean = getSegmentExtentsBean(pageInfo);
			Hashtable errors = new Hashtable();
			// Get the extents for the segment
			segmentExtentsBean.init(getEMConnection(pageInfo), NLSUtil.getClientLocale(request),
											request.getContextPath(), 
											showSegmentsBean.getTablespace(), 
											showSegmentsBean.getIsDict(),
											showSegmentsBean.getNumExtents(selIdx),
											showSegmentsBean.getSegmentName(selIdx),
											showSegmentsBean.getFNO(selIdx),
											showSegmentsBean.getBNO(selIdx),
											errors);

			// pageDestination is set before the error check so that both possible return pages
			// post back to this controller.
			request.setAttribute("pageDestination", request.getContextPath() + "/console/database/storage/tablespace");
			
			// A non-empty errors table means init failed, so the extents page is not shown.
			if (errors.size() > 0)
			{
				ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
				errors.put("titleText", rb.getString("SQL_ERROR"));
				request.setAttribute("errors", errors);
				return SHOW_SEGMENTS_PAGE; // display main map page with error
			}
			else
			{
				return SHOW_SEGMENT_EXTENTS_PAGE;				
			}
		}
		
		return SHOW_SEGMENTS_PAGE;
	}
	
	
	/**
	 * Filters the segment list by name, type, size and extents filters from the request; SQL
	 * errors are shown with an SQL_ERROR title, and the segments page is returned in both cases.
	 */
	protected String doSearchSegments(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
		Hashtable errors = new Hashtable();
		showSegmentsBean.filterSegments(getEMConnection(pageInfo), errors, 
						request.getParameter("nameFilter"), 
						request.getParameter("typeFilter"),
						request.getParameter("sizeFilter"),
						request.getParameter("extentsFilter"));
		
		if (errors.size() > 0)
		{
			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
			errors.put("titleText", rb.getString("SQL_ERROR"));
			request.setAttribute("errors", errors);
		}			

		return SHOW_SEGMENTS_PAGE;
	}
	
	// Map stuff
	protected Hashtable getProcessTable(PageInfo pageInfo)
	{
		// The table maps process id to a running process bean. It is created lazily and shared by
		// onGoEvent (segments process), the show event (extents process), onRefresh and the two
		// cancel events.
		Hashtable processTable = (Hashtable)getCachedObject(pageInfo, "processTable");
		if (processTable == null)
		{
			processTable = new Hashtable();
			setCachedObject(pageInfo, "processTable", processTable);
		}
		return processTable;
	}
	
	/**
	 * Polls a running process. processId names a ShowExtentsProcessBean and processId2 a
	 * ShowSegmentsProcessBean; processId is checked first. An unfinished process re-renders its
	 * process page with the same id; a finished one is removed from the table and the segments
	 * page is shown, with its error if it reported one.
	 */
	private String onRefresh(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		
		Hashtable processTable = getProcessTable(pageInfo);
		String processId = request.getParameter("processId");

		if (processId != null)
		{
			ShowExtentsProcessBean processBean = 
					(ShowExtentsProcessBean)processTable.get(processId);
			
			if (processBean == null)
			{
				return SHOW_SEGMENTS_PAGE; // something is wrong so return main page of map
			}
			// While processing continues, the id and page attributes are set again because each
			// poll is a new request.
			if (!processBean.processingDone())
			{
				request.setAttribute("processId", processId);
				
				request.setAttribute("pageDestination", request.getContextPath() + SHOW_SEGMENTS_DESTINATION);
				

				request.setAttribute("processImage", request.getContextPath() + PROCESS_IMAGE);
				
				return SHOW_EXTENTS_PROCESS_PAGE;
			}
			else
			{
				// Removing the finished bean frees it, and a later refresh with the same id takes
				// the missing-process branch.
				processTable.remove(processId);
				String errorMsg = processBean.getProcessingError();
				if (errorMsg != null)
				{
					// Show the error
					Hashtable errors = new Hashtable();
					ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
					errors.put("titleText", rbTS.getString("TS_TOO_MANY_EXTENTS"));
					errors.put("mainText", errorMsg);
					request.setAttribute("errors", errors);
					// Set the showing of the extent map back to false				
					getShowSegmentsBean(pageInfo).setShowExtentMap(false);				
				}
				return SHOW_SEGMENTS_PAGE;
			}							
		}
		processId = request.getParameter("processId2");
		if (processId != null)
		{
			ShowSegmentsProcessBean processBean = 
					(ShowSegmentsProcessBean)processTable.get(processId);
			
			if (processBean == null)
			{
				// With no process bean for processId2, the user is sent to cancelURL only if
				// isLocalUrl accepts it; otherwise null is returned with no forward set.
				String cancelUrl = request.getParameter("cancelURL");
				if (cancelUrl != null && isLocalUrl(request, cancelUrl))
				{
					PageForward pageFwd = new PageForward(cancelUrl, true);
					setPageForward(pageInfo, pageFwd);
				}
				return null; 
			}
			if (!processBean.processingDone())
			{
				request.setAttribute("processId2", processId);
				
				request.setAttribute("pageDestination", request.getContextPath() + SHOW_SEGMENTS_DESTINATION);
				

				request.setAttribute("processImage", request.getContextPath() + PROCESS_IMAGE);
				
				return SHOW_SEGMENTS_PROCESS_PAGE;
			}
			else
			{
				processTable.remove(processId);
				String errorMsg = processBean.getProcessingError();
				if (errorMsg != null)
				{
					// Show the error
					Hashtable errors = new Hashtable();
					ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
					errors.put("titleText", rb.getString("SQL_ERROR"));
					errors.put("mainText", errorMsg);
					request.setAttribute("errors", errors);
				}
				return SHOW_SEGMENTS_PAGE;
			}							
		}
		
		return SHOW_SEGMENTS_PAGE; // something is wrong so return main page of map
	}


	/**
	 * Adds the related links: Reorganize always, then a segment advisor link when the connection
	 * reports version 10.0 or higher, otherwise a storage performance link. Each destination
	 * copies target, type and related parameters from the current request.
	 */
	protected PageForward prepareData(PageInfo pageInfo)
		throws IOException, ServletException
	{
	    super.prepareData(pageInfo);

		HttpServletRequest request = pageInfo.getServletRequest();
		ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

	        Link tmplink = new Link();
			tmplink.setText(rb.getString("REORGANIZE"));
			tmplink.setDestination(ParamUtil.appendParams(
				request.getContextPath() + REORG_DESTINATION +
				"?event=launch&ltype=reorgObjects&lctx=tablespace", "target,type,oname,otype,cancelURL", request));

			addRelatedLink(pageInfo, tmplink);

		// Segment advisor link on 10g or later, storage performance link otherwise
		EMConnection conn = getEMConnection(pageInfo);
		// A null connection also takes the storage performance branch.
		if (conn != null && conn.isVersionEqualOrHigher("10.0"))
		{
			tmplink = new Link();
			tmplink.setText(rb.getString("SHRINK_ADVICE_TS"));
			tmplink.setDestination(ParamUtil.appendParams(
					request.getContextPath() + SEGMENT_ADVISOR_DESTINATION +
			        "?event=go&pageName=/database/shrinkAdv/scopeLaunchDirect",
			        "target,type,oname,otype,cancelURL", request));
			addRelatedLink(pageInfo, tmplink);
		}  else {
			ResourceBundle rb2 = NLSUtil.getBundle(DBMsg.class.getName(), request);
			tmplink = new Link();
			tmplink.setText(rb2.getString("STG_PERF"));
			tmplink.setDestination(ParamUtil.appendParams(
					request.getContextPath() + SEGMENT_FINDINGS_DESTINATION + "?event=doLoad",
					"target,type,cancelURL", request));
			addRelatedLink(pageInfo, tmplink);

		}

		return null;
	}

	/**
	 * Central accessor for the Tablespace bean. On first use it is built by the superclass getBean
	 * and given the enterprise-mode and DB-admin-only flags. An information message is raised if
	 * threshold initialisation failed, and target name and type are bound from the request. It
	 * returns null without caching when the superclass returns null, or when target or type is
	 * missing outside an XML init request.
	 */
	protected Tablespace getTablespaceBean(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);
		Tablespace tablespace = (Tablespace) getCachedObject(pageInfo, "tablespace");
		if (tablespace == null)
		{
			tablespace = (Tablespace) super.getBean(pageInfo);
			// Callers must handle null here, since no bean could be built and nothing is cached.
			if(tablespace == null)
				return null;
			// The flags, the threshold message and the target binding happen only on creation; a
			// cached bean skips them.
			tablespace.setEnterpriseMode(EMServletUtil.isEnterpriseMode(pageInfo.getServletContext()));
			tablespace.setDBAdminOnly(LoginUtil.isDBAdminOnly(pageInfo));

			// Inform users that we have failed to initialize in case of user is loading
			// Tablespace form from Tablespace Metric page in CM flow
			if(!isXmlInitRequested(pageInfo) && ((TablespaceAttributes)tablespace.getCurrentAttributes()).thresholdinitfailed)
			{
				Hashtable msgtable = new Hashtable();
				ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
				ResourceBundle trb = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);

				msgtable.put("titleText", rb.getString("INFORMATION"));
				msgtable.put("mainText", trb.getString("THRESHOLD_INIT_FAILED"));
				request.setAttribute("info", msgtable);
			}

			String target = null;
			if  (request.getParameter("target") != null)
				target = request.getParameter("target");
			String type = null;
			if  (request.getParameter("type") != null)
				type = request.getParameter("type");

			// XML init requests skip the target requirement and keep whatever target the bean
			// already had.
			if(!isXmlInitRequested(pageInfo))
			{
				if (target == null || type == null)
				{
					return null;
				}
	
				tablespace.setTargetName(target);
				tablespace.setTargetType(type);
			}

		}
		// The header is recomputed and the bean re-cached on every call, because getHeader depends
		// on the current page, event and option.
		String otype = getString("TABLESPACE", pageInfo);
		String oname = tablespace.getTablespaceName();

		tablespace.setHeader(getHeader(pageInfo, otype, oname));
		setCachedObject(pageInfo, "tablespace", tablespace);

		return tablespace;
	}

	/**
	 * Chooses the main bean from the submitted pageName: the search-flow Datafile for the datafile
	 * editor, the map beans for the contents pages, otherwise the Tablespace, which is also cached
	 * under "mainEmoBean".
	 */
	protected Object getMainBean(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);

		String pageName = request.getParameter("pageName");

		//handle special case: come here from SHOW SQL on edit Datafile page
		if(pageName != null && pageName.equals(EDIT_DATAFILE_PAGE))
		{
			// A datafile editor page that is not in the search add-datafile flow falls through to
			// the Tablespace below.
			Datafile df = getDatafileBean(pageInfo);
			if(df!=null && df.isAddDatafileFromTablespaceSearch())
			{
				return df;
			}
		}
		else
		{
			if(pageName != null && (pageName.equals(SHOW_SEGMENTS_PAGE) || pageName.equals(SHOW_SEGMENTS_PROCESS_PAGE) || pageName.equals(SHOW_EXTENTS_PROCESS_PAGE)))
			{
				return getShowSegmentsBean(pageInfo);
			}
			else if(pageName != null && pageName.equals(SHOW_SEGMENT_EXTENTS_PAGE))
			{
				return getSegmentExtentsBean(pageInfo);
			}
		}
	
	
		// Caching under mainEmoBean keeps the controller cache in step with the request attribute
		// that setRequestAttributes sets.
		Tablespace tbsBean = getTablespaceBean(pageInfo);
		setCachedObject(pageInfo, "mainEmoBean", tbsBean);

		return tbsBean;
	}

	/**
	 * Same page-based choice as getMainBean without the datafile case; getTablespaceBean calls
	 * super.getBean rather than this override, so there is no recursion.
	 */
	protected Object getBean(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		String pageName = request.getParameter("pageName");
		
		if(pageName != null && (pageName.equals(SHOW_SEGMENTS_PAGE) || pageName.equals(SHOW_SEGMENTS_PROCESS_PAGE) || pageName.equals(SHOW_EXTENTS_PROCESS_PAGE)))
		{
			return getShowSegmentsBean(pageInfo);
		}
		else if(pageName != null && pageName.equals(SHOW_SEGMENT_EXTENTS_PAGE))
		{
			return getSegmentExtentsBean(pageInfo);
		}
		// Every other page, including a missing pageName, resolves to the Tablespace bean.
		return getTablespaceBean(pageInfo);
	}


	/**
	 * Binds posted fields into the bean that owns the submitted pageName, validates it, and
	 * returns the errors table. It returns null when the page has no form or no bean. onEvent
	 * calls it for most events, and several branches call it again, so binding the same request
	 * twice must give the same state. When errors exist they are also set as the errors request
	 * attribute with VALIDATION_ERROR and PLEASE_CORRECT_ERROR texts.
	 */
	protected Hashtable onSubmitForm(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		String pageName = request.getParameter("pageName");
		request.getSession(true);
		String eventName = Em2goUtil.getParameterFromRequest(request, "event");
		Object bean = null;
		if (pageName == null)
		{
			return null;
		}

		// The view page, the contents pages and the delete-datafile confirmation have nothing to
		// bind.
		if(pageName.equals(VIEW_PAGE)
			|| pageName.equals(SHOW_SEGMENTS_PAGE) || pageName.equals(SHOW_SEGMENT_EXTENTS_PAGE)
			|| pageName.equals(SHOW_SEGMENTS_PROCESS_PAGE) || pageName.equals(SHOW_EXTENTS_PROCESS_PAGE)
			|| pageName.equals(DELETE_DATAFILE_CONF_PAGE))
		{
			return null;
		}

		// Bean choice: the Tablespace for general, offline and delete pages; the cached datafile
		// for the editor; the thresholds bean for both thresholds pages; the TSStorage bean for
		// everything else, including the move-occupant and LOV pages.
		if (pageName.equals(GENERAL_PAGE) || pageName.equals(OFFLINE_PAGE) || pageName.equals(DELETE_PAGE) || pageName.equals(EM2GO_GENERAL_PAGE))
		{
 			bean = getTablespaceBean(pageInfo);
		}
		else if(pageName.equals(EDIT_DATAFILE_PAGE) || pageName.equals(EM2GO_EDIT_DATAFILE_PAGE))
		{
			bean = getCachedObject(pageInfo, DATAFILE_BEAN);
		}
		else
		{
			if (pageName.equals(THRESHOLDS_PAGE) || pageName.equals(THRESHOLDS_DEFAULTS_PAGE))
			{
				bean = getTSThresholdsBean(pageInfo);
			}
			else
			{
				bean = getTSStorageBean(pageInfo);
			}
		}

		Hashtable errors = new Hashtable();

		// Plain binding first; the page branches below bind again with checkbox names, because an
		// unchecked HTML checkbox sends no parameter at all.
		BeanUtils.setPropertiesFromRequest(bean, request, errors);

		// Validate the main bean
		if (pageName.equals(GENERAL_PAGE) || pageName.equals(EM2GO_GENERAL_PAGE))
		{

			Vector checkboxNames = new Vector();

			if(bean == null)
				return null;
			// defaultTemp and defaultPermanent are always checkboxes on the general page, and
			// singleDatafile exists only while the tablespace is being created.
			checkboxNames.addElement("defaultTemp");
			checkboxNames.addElement("defaultPermanent");
			if(((Tablespace)bean).isCreating())
			{
				checkboxNames.addElement("singleDatafile");
			}
			((Tablespace)bean).setUndoRetentionGuarantee(request.getParameter("undo_guarantee"));

			BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);
			// The single-datafile validation returns the table that is used from here on; an
			// offlineMode entry it may add is dropped because that value is not used.
			errors = ((Tablespace)bean).validateSingledatafileinformsubmission(errors);
			//above validation may set offlineMode=false, remove it as it is not to be used.
			if(errors.get("offlineMode")!=null)
				errors.remove("offlineMode");

			// The datafiles table, general UI and extent management UI beans are bound before
			// validate, so validation sees everything posted from the general page.
			BeanUtils.setPropertiesFromRequest(getTSDatafilesUIBean(pageInfo, false), request, errors);
			BeanUtils.setPropertiesFromRequest(getGeneralPageUIBean(pageInfo), request, errors);
			BeanUtils.setPropertiesFromRequest(getExtentMgmtUIBean(pageInfo), request, errors);

			((Tablespace)bean).validate(errors);
			// datafile table errors are ignored for datafile add/edit/delete events
			if(errors.get("datafilesTable")!=null && (eventName.equals("deleteDatafile")||eventName.equals("addDatafile")||eventName.equals("editDatafile")))
				errors.remove("datafilesTable");
		}

		
		if(pageName.equals(EDIT_DATAFILE_PAGE) || pageName.equals(EM2GO_EDIT_DATAFILE_PAGE))
		{
			Vector checkboxNames = new Vector();

			if(bean == null)
				return null;
			// The datafile editor binds its autoextend and reuse checkboxes. Validation is skipped
			// for changeType, reselectDiskGroup and go, because those redisplay the editor rather
			// than apply it; applyEditDatafile therefore arrives here already validated.
			checkboxNames.addElement("datafileAutoExtend");
			checkboxNames.addElement("datafileReuse");

			BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);
			//Don't validate in some cases
			if(!"changeType".equals(eventName)
				&& !"reselectDiskGroup".equals(eventName)
				&& !eventName.equals("go"))
					((Datafile)bean).validate(errors);
		}
		else if (pageName.equals(DELETE_PAGE))
		{
			// The delete page binds only the cascadeDelete checkbox into the Tablespace; there is
			// no validation step.
			Vector checkboxNames = new Vector();

			if(bean == null)
				return null;
			checkboxNames.addElement("cascadeDelete");

			BeanUtils.setPropertiesFromRequest(bean, request, errors, checkboxNames);
		}
		else if (pageName.equals(STORAGE_PAGE))
		{
			//All the following getXXX calls would result in caching appropriate objects, so that
			//  that state information is as selected on the page.
			BeanUtils.setPropertiesFromRequest(getExtentMgmtBean(pageInfo), request, errors);
			BeanUtils.setPropertiesFromRequest(getExtentMgmtUIBean(pageInfo), request, errors);
			BeanUtils.setPropertiesFromRequest(getStorageClauseBean(pageInfo), request, errors);
			BeanUtils.setPropertiesFromRequest(getStorageClauseUIBean(pageInfo), request, errors);
			BeanUtils.setPropertiesFromRequest(getTSStorageUIBean(pageInfo), request, errors);
			// handle minextentsize
			setTSStoragePropertiesFromRequest(getTSStorageBean(pageInfo), request, errors);

			// The whole tablespace is validated once all storage sub-beans have been bound, so
			// cross-field rules see the new values.
			getTablespaceBean(pageInfo).validate(errors);
		}
		else if (pageName.equals(THRESHOLDS_PAGE))
		{
			((TSThresholds) bean).validate(errors);
		}
		else if (pageName.equals(THRESHOLDS_DEFAULTS_PAGE))
		{
			// Cancelling the defaults page skips validation, because defaultThresholdsCancel
			// reverts the values afterwards.
			if (!eventName.equals("defaultThresholdsCancel"))
			{
				((TSThresholds) bean).validateDefaults(errors);
			}
		}
		else if(pageName.equals(MOVE_OCCUPANT_DESTINATION_PAGE))
		{
			if(!eventName.equals("lovUpdate"))
			{
				BeanUtils.setPropertiesFromRequest(getOccupantMoveBean(pageInfo), request, errors); 
			}
		}
		else if(pageName.equals(MOVE_OCCUPANT_SCHEDULE_PAGE))
		{
			// The schedule page binds the move bean, its job schedule and, when present, the
			// credentials bean from the same request.
			TSOccupantMoveBean moveBean = getOccupantMoveBean(pageInfo);
			BeanUtils.setPropertiesFromRequest(moveBean, request, errors);
			BeanUtils.setPropertiesFromRequest(moveBean.getJobScheduleBean(), request, errors);

            // include credential info if any
			DBComboCredsBean dbComboCredsBean = moveBean.getDBComboCredsBean(pageInfo);
			if( dbComboCredsBean != null)
			{
				BeanUtils.setPropertiesFromRequest(dbComboCredsBean, request, errors);
			}

		}

		// errors is the same object that was attached to the request, so the title and main text
		// added after attaching still reach the page.
		if (errors != null && !errors.isEmpty())
		{
			ResourceBundle rb = ResourceBundle.getBundle(TablespaceMsg.class.getName(), NLSUtil.getClientLocale(request));
			request.setAttribute("errors", errors);
			errors.put("titleText", rb.getString("VALIDATION_ERROR"));
			errors.put("mainText", rb.getString("PLEASE_CORRECT_ERROR"));
		}
		return errors;
	}

	/**
	 * Clears every cache key this controller fills, so the next getTablespaceBean call builds the
	 * object graph again; the map objects go too, in both caches.
	 */
	protected void resetBean(PageInfo pageInfo)
	{
		super.resetBean(pageInfo);

		setCachedObject(pageInfo, DATAFILE_BEAN, null);
		setCachedObject(pageInfo, "tablespace", null);
		setCachedObject(pageInfo, "tsDatafiles", null);
		setCachedObject(pageInfo, "tsStorage", null);
		setCachedObject(pageInfo, "extentMgmt", null);
		setCachedObject(pageInfo, "storageClause", null);
		setCachedObject(pageInfo, "generalPageUI", null);
		setCachedObject(pageInfo, "tsExtentMgmtUI", null);
		setCachedObject(pageInfo, "storageClauseUI", null);
		setCachedObject(pageInfo, "tsStorageUI", null);
		setCachedObject(pageInfo, "tsDatafilesUI", null);
		setCachedObject(pageInfo, "thresholdsBean", null);
		setCachedObject(pageInfo, "tsOccupantsUI", null);
		setCachedObject(pageInfo, "occupantMoveBean", null);
		setCachedObject(pageInfo, "tsOccupants", null);
		setCachedObject(pageInfo, "tsTbspcLOVBean", null);
		setCachedObject(pageInfo, "selectedDatafileBeanIndex", null);

		// have to reset the maps objects too,
		this.removeTablespaceMapCachedObjects(pageInfo);
	}
	
	/**
	 * Drops the map beans from the controller cache and the session-level "showSegmentsGraph"
	 * entry in the CacheManager, so a later contents request starts with new beans.
	 */
	private void removeTablespaceMapCachedObjects(PageInfo pageInfo) {
		setCachedObject(pageInfo, "showSegmentsBean", null);
		setCachedObject(pageInfo, "segmentExtentsBean", null);

		CacheManager cacheManager = (CacheManager)
 			ServiceUtil.getService(pageInfo.getServletContext(), CacheManager.class.getName());
		HttpSession session = pageInfo.getServletRequest().getSession(true);
		cacheManager.removeCachedObject(session, "showSegmentsGraph");
	}
	/**
	 * Dispatches one request event. An empty event goes to onNullEvent; otherwise the form is
	 * bound, cancel resets everything, and the event is matched against a fixed chain. It returns
	 * the next page path, or null when a PageForward was set or nothing matched.
	 */
	protected String onEvent(String event, PageInfo pageInfo)
		throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		HttpSession session = request.getSession(true);
		String option = request.getParameter("optionChoice");
		Hashtable err = null;
		// A null or empty event is handled before any binding, so no form is read for it.
		if(event == null || event.equals(""))
		{
			return onNullEvent(pageInfo);
		}

		// Bind the submitted form, except for LOV events, the datafile edit link
		// and the offline/add datafile go events
		if(!event.equals("lovFilter") && !event.equals("lovSelect") && !event.equals("lovUpdate") && !event.equals("dfEditLink")
			&& !(event.equals("go") && (option.equals("TAKE_OFFLINE") || option.equals("ADD_DATAFILE"))))
		{
			// LOV events, dfEditLink, and go events for TAKE_OFFLINE or ADD_DATAFILE skip binding;
			// optionChoice is only read when the event is "go". The result is kept in err, which
			// only addDatafile and applyEditDatafile read; other branches call onSubmitForm again
			// themselves.
			err = onSubmitForm(pageInfo);
		}

		// Cancel drops every cached bean before the superclass handles navigation, so abandoned
		// edits do not survive to the next visit.
		if(event.equals("cancel"))
		{
 			resetBean(pageInfo);
			return onCancel(pageInfo);
		}

		// Any event other than editDatafile clears the tsDatafileBeanSelected cache entry.
		if(!event.equals("editDatafile"))
		{
			setCachedObject(pageInfo, "tsDatafileBeanSelected", null);
		}
		
		if(event.equals("delete"))
		{
			return onDelete(pageInfo);
		}
		if (event.equals("cascadeDeleteDatafiles"))
		{
			return doCascadeDelete(pageInfo);
		}
		// Tab switches validate the current page first; on errors the submitted pageName is
		// redisplayed with the errors.
		if (event.equals(THRESHOLDS_TAB))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
			return THRESHOLDS_PAGE;
		}
		if (event.equals("modifyDefaultThresholds"))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
			// The defaults page opens in space-used mode here; modifyDbFreeSpaceThresholds opens
			// the same page with setModifyDbFreeSpace(true).
			TSThresholds bean = getTSThresholdsBean(pageInfo);
			bean.setModifyDbFreeSpace(false);
			return THRESHOLDS_DEFAULTS_PAGE;
		}
		if(event.equals("showFreeSpace"))
		{
			TSThresholds bean = getTSThresholdsBean(pageInfo);
			// Generate the problem tablespace URL according to which link was clicked
			// (usedSpace vs. freeSpace)
			PageForward pageFwd = new PageForward(bean.getProblemTbspLink(pageInfo, "bytesFree"), true);
			// Both problem-tablespace links build their URL through
			// TSThresholds.getProblemTbspLink; only the metric name differs, "bytesFree" here and
			// "pctUsed" below.
			setPageForward(pageInfo, pageFwd);
            return null;
		}
		if(event.equals("showSpaceUsed"))
		{
			TSThresholds bean = getTSThresholdsBean(pageInfo);
			// Generate the problem tablespace URL according to which link was clicked
			// (usedSpace vs. freeSpace)
			PageForward pageFwd = new PageForward(bean.getProblemTbspLink(pageInfo, "pctUsed"), true);
			setPageForward(pageInfo, pageFwd);
            return null;
		}
		if (event.equals("modifyDbFreeSpaceThresholds"))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
			TSThresholds bean = getTSThresholdsBean(pageInfo);
			bean.setModifyDbFreeSpace(true);
			return THRESHOLDS_DEFAULTS_PAGE;
		}
		if (event.equals("defaultThresholdsCancel"))
		{

			// Cancelling the defaults page reverts the database-level space thresholds in the bean
			// before returning to the thresholds tab.
			getTSThresholdsBean(pageInfo).revertSpaceThresholdsDb();
			return THRESHOLDS_PAGE;

		}
		// OK on the defaults page validates, writes and reports through onDefaultThresholdsOK.
		if (event.equals("defaultThresholdsOK"))
		{

			return onDefaultThresholdsOK(pageInfo);

		}
		if (event.equals(STORAGE_TAB))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
			return STORAGE_PAGE;
		}
		if (event.equals(GENERAL_TAB))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
			return GENERAL_PAGE;
		}
		if (event.equals(OCCUPANTS_TAB))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }

			// Occupants are loaded on every switch to the tab; the exception message already
			// combines all its causes, so it is shown as is under the title "Error".
			Tablespace bean = getTablespaceBean(pageInfo);
			try
			{
				bean.initializeOccupantsPage();
			}
			catch(AdminObjectException ex)
			{
				ResourceBundle.getBundle(TablespaceMsg.class.getName(), NLSUtil.getClientLocale(request));
				String errTitle = "Error";
				if (errors == null)
				{
					errors = new Hashtable();
				}
				errors.put("titleText", errTitle);

				// This will have the properly formatted message from all the error causes,
				//  not just the innermost exception
				errors.put("mainText", ex.getMessage());
				request.setAttribute("errors", errors);
				return request.getParameter("pageName");
			}

			// The sysdba flag is recomputed on each tab visit from the login role, compared with
			// the exact lowercase string "sysdba".
			String dbRole = DBLoginUtil.getRole(pageInfo);

			if(dbRole.equals("sysdba"))
			{
				bean.setSysdbaUser(true);
			}
			else
			{
				bean.setSysdbaUser(false);
			}
			return OCCUPANTS_PAGE;
		}
		if (event.equals("addDatafile"))
		{
			// Errors from the initial bind block the add; next the single-datafile rule is
			// checked, and only then is a new row appended. getDatafileBean treats the addDatafile
			// event as selecting the last row: with 3 datafiles the new row is index 3.
			if(err!=null && !err.isEmpty())
				return request.getParameter("pageName");

			boolean bAdd = true;
			Tablespace bean = getTablespaceBean(pageInfo);
			Hashtable errors = new Hashtable();
			errors = bean.validateSingledatafile(errors);
			if (errors != null && !errors.isEmpty())
			{
				bAdd = false;
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
			}


			// addDatafile appends to the cached TSDatafiles that the general page's table shows.
			TSDatafiles datafiles = getDatafilesBean(pageInfo);

			datafiles.addDatafile();
			return EDIT_DATAFILE_PAGE;
		}
		// Switching storage type rebinds the editor and then clears the attributes of the other
		// type: an OSM file loses its file-system attributes, and a file-system file loses its OSM
		// attributes.
		if (event.equals("changeType"))
		{
			onSubmitForm(pageInfo);

			Datafile datafile = getDatafileBean(pageInfo);
			if(datafile.isOsmType())
			{
				datafile.resetFileSystemAttributes();
			}
			else
			{
				datafile.resetOsmAttributes();
			}
			return EDIT_DATAFILE_PAGE;
		}
		// After a disk group change, the OSM templates are repopulated and the alias path is made
		// to match the new disk group.
		if (event.equals("reselectDiskGroup"))
		{
			onSubmitForm(pageInfo);

			Datafile datafile = getDatafileBean(pageInfo);
			if(datafile.isOsmType())
			{
				datafile.repopulateTemplates();
				datafile.aliasPathMustMatchDiskGroup();
			}
			return EDIT_DATAFILE_PAGE;
		}
		if (event.equals("deleteDatafile"))
		{
			// The selected row comes from datafilesTable:selected; a missing selection makes
			// parseInt throw NumberFormatException. removeDatafileAt returns true when the removal
			// needs confirmation, filling errors otherwise.
			int selectedIndex = Integer.parseInt(request.getParameter("datafilesTable:selected"));

			Hashtable errors = new Hashtable();

			//deleting a datafile may require confirmation from user.
			boolean bNeedConf = getDatafilesBean(pageInfo).removeDatafileAt(selectedIndex, errors);

			// When confirmation is needed, the file name goes into the DROP_DF_WARN text and the
			// index is cached, so that doDeleteDatafile removes the same row after the user
			// confirms.
			if(bNeedConf)
			{
				OneTSDatafileAttributes attr = getDatafilesBean(pageInfo).getDatafileAt(selectedIndex);

				Object[] args = { attr.name };
				ResourceBundle rb = NLSUtil.getBundle(DatafileMsg.class.getName(), request);
				MessageFormat fmt = new MessageFormat(rb.getString("DROP_DF_WARN"));
				String msg = fmt.format(args);

				request.setAttribute("dfWarnText", msg);

				setCachedObject(pageInfo, "selectedDatafileBeanIndex", new Integer(selectedIndex));
				return DELETE_DATAFILE_CONF_PAGE;
			}

			if (errors != null && !errors.isEmpty())
			{
				ResourceBundle rb = ResourceBundle.getBundle(TablespaceMsg.class.getName(), NLSUtil.getClientLocale(request));
                request.setAttribute("errors", errors);
				errors.put("titleText", rb.getString("DELETE_ERROR"));
            }
			return GENERAL_PAGE;
		}
		// Relies on deleteDatafile having cached selectedDatafileBeanIndex on the previous
		// request.
		if (event.equals("doDeleteDatafile"))
		{
			getDatafilesBean(pageInfo).doRemoveDatafileAt((Integer) getCachedObject(pageInfo, "selectedDatafileBeanIndex"));
			return GENERAL_PAGE;
		}
		// Changing the extent management type only updates the UI bean and redisplays the storage
		// tab; nothing is validated.
		if(event.equals("changeExtentMgmt"))
		{
			getExtentMgmtUIBean(pageInfo).setExtentMgmtType(request.getParameter("extentMgmtType"));
			return STORAGE_PAGE;
		}
		else if(event.equals("editDatafile"))
		{
			// Loads the status of the chosen datafile and stamps the tablespace name onto its row
			// before the form is bound, so the Datafile built from the row by getDatafileBean
			// carries both.
			int selectedIndex = Integer.parseInt(request.getParameter("datafilesTable:selected"));

			//Initialize status for the selected datafile.
			getDatafilesBean(pageInfo).initializeStatusforDatafileAt(selectedIndex, getTablespaceBean(pageInfo));

			OneTSDatafileAttributes curr = getDatafilesBean(pageInfo).getDatafileAt(selectedIndex);
			curr.m_tablespace = getTablespaceBean(pageInfo).getName();

			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
            
			return EDIT_DATAFILE_PAGE;
		}
		else if(event.equals("dfEditLink"))
		{
			// Same preparation as editDatafile, but the form is not bound, because onEvent skipped
			// binding for dfEditLink.
			int selectedIndex = Integer.parseInt(request.getParameter("datafilesTable:selected"));

			//Initialize status for the selected datafile.
			getDatafilesBean(pageInfo).initializeStatusforDatafileAt(selectedIndex, getTablespaceBean(pageInfo));

			OneTSDatafileAttributes curr = getDatafilesBean(pageInfo).getDatafileAt(selectedIndex);
			curr.m_tablespace = getTablespaceBean(pageInfo).getName();

			return EDIT_DATAFILE_PAGE;
		}
		else if(event.equals("applyEditDatafile"))
		{
			// err came from the bind at the top of onEvent, which for the editor page also ran
			// Datafile.validate; with errors the editor is shown again.
			if(err!=null && !err.isEmpty())
			{
                return EDIT_DATAFILE_PAGE;
			}
			return onApplyEditDatafile(pageInfo);
		}
		else if(event.equals("cancelEditDatafile"))
		{
			// In the search add-datafile flow, cancelling leaves the editor for cancelURL when
			// isLocalUrl accepts it; otherwise a row still being created is removed from the table
			// using the cached index.
			Datafile bean = (Datafile)getCachedObject(pageInfo, DATAFILE_BEAN);
			if(bean.isAddDatafileFromTablespaceSearch())
			{
				String cancelUrl = request.getParameter("cancelURL");
				if (cancelUrl != null && isLocalUrl(request, cancelUrl))
				{
					PageForward pageFwd = new PageForward(cancelUrl, true);
					setPageForward(pageInfo, pageFwd);
				}
				return null;
			}
			// If the datafile is newly created, delete it from bean.
			int index = (Integer) getCachedObject(pageInfo, "selectedDatafileBeanIndex");
			if(bean.isDatafileCreating())
			{
				Hashtable errors = new Hashtable();
				getDatafilesBean(pageInfo).removeDatafileAt(index, errors);
			}

			// Clearing the errors attribute stops stale editor errors appearing on the general
			// page.
			request.setAttribute("errors", null);
			return GENERAL_PAGE;
		}
		else if(event.equals("view"))
		{
			return VIEW_PAGE;
		}
		else if(event.equals("go"))
		{
			return onGoEvent(pageInfo);
		}
		else if(event.equals("onlineEvent"))
		{
			return doOnlineTBSEvent(pageInfo);
		}
		else if(event.equals("offlineEvent"))
		{
			return doOfflineTBSEvent(pageInfo);
		}
		else if(event.equals("confirmUndoAssignment"))
		{
			// The message was cached by onApply when checkUndoTableSpaceAssignment returned text.
			request.setAttribute("confirmMsg", getCachedObject(pageInfo, "confirmMsg"));
			return ASSIGN_UNDOTBS_CONFIRM_PAGE;
		}
		else if(event.equals("moveOccupant"))
		{
			// Create the occupantmovebean to conduct the wizard of operations for
			//  the onetime move occupant task.
			// Will need target name, target type  and occupant description from table
			// LOV selected row.
			int selectedIndex = Integer.parseInt(request.getParameter("occupantsTable:selected"));

			// Builds a move bean for the occupant at the selected occupantsTable row, naming this
			// tablespace as source and copying its target name and type.
			TSOccupantMoveBean occupantMoveBean = new TSOccupantMoveBean(getOccupantsBean(pageInfo).getOccupantAt(selectedIndex));
			occupantMoveBean.setSourceTablespace(getTablespaceBean(pageInfo).getName());
			occupantMoveBean.setTargetName(getTablespaceBean(pageInfo).getTargetName());
			occupantMoveBean.setTargetType(getTablespaceBean(pageInfo).getTargetType());

			Hashtable errors = new Hashtable();

			ResourceBundle rbTablespace = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);

			// An occupant that cannot be moved is rejected before any binding, and the occupants
			// page is shown again with the error.
			if(!occupantMoveBean.getIsMovable())
			{
				errors.put("titleText", rbTablespace.getString("MOVE_OCCUPANT_ERROR_TITLE"));
				errors.put("mainText", rbTablespace.getString("MOVE_OCCUPANT_ERROR_CANNOT_TEXT"));
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
			}

			// Bind and validate the submitted form
			errors = onSubmitForm(pageInfo);
            if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }

			// The new move bean replaces any earlier one only after validation passed, so a failed
			// start leaves the previous wizard state intact.
			setCachedObject(pageInfo, "occupantMoveBean", occupantMoveBean);
			return MOVE_OCCUPANT_DESTINATION_PAGE;
		}
		else if(event.equals("continueMoveOccupant"))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
			// The destination is validated against the LOV data source and the target connection,
			// and the schedule page is then prepared with the repository connection.
			TSOccupantMoveBean occupantMoveBean = (TSOccupantMoveBean)getCachedObject(pageInfo, "occupantMoveBean");
			TSSelectTbspcBean beanTbspc = getTbspcLOVBean(pageInfo);
			TSSelectTbspcUIDS ds = beanTbspc.getTablespaceLovDataSource();
			
			EMConnection targetConnection = getEMConnection(pageInfo);

			// validateDestinationPage adds to the same errors table that onSubmitForm returned, so
			// both sets of errors are checked together below.
			occupantMoveBean.validateDestinationPage(errors, pageInfo, ds, targetConnection);

			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }

			EMConnection repConn = getRepositoryConnection(pageInfo);

			String dbUser = DBLoginUtil.getUsername(pageInfo);
			String dbPwd = DBLoginUtil.getPassword(pageInfo);
			String dbRole = DBLoginUtil.getRole(pageInfo);
			// Only a sysdba session passes its database user and password to the schedule page;
			// any other role passes empty strings for both.
			if(!dbRole.equals("sysdba"))
			{
				dbUser = dbPwd = "";
			}

			occupantMoveBean.initializeSchedulePage(pageInfo, repConn, dbUser, dbPwd);
			return MOVE_OCCUPANT_SCHEDULE_PAGE;
		}
		else if(event.equals("backMoveOccupant"))
		{
			onSubmitForm(pageInfo);
			return MOVE_OCCUPANT_DESTINATION_PAGE;
		}
		else if(event.equals("cancelMoveOccupant"))
		{
			// Dropping the move bean ends the wizard; the next moveOccupant starts from the
			// occupants table again.
			setCachedObject(pageInfo, "occupantMoveBean", null);
			return OCCUPANTS_PAGE;
		}
		else if(event.equals("submitMoveOccupant"))
		{
			Hashtable errors = onSubmitForm(pageInfo);
			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }
			// The schedule is validated with the repository connection and the meta connection of
			// the session's LoginBean, before the job is submitted.
			TSOccupantMoveBean occupantMoveBean = (TSOccupantMoveBean)getCachedObject(pageInfo, "occupantMoveBean");

			String targetName = request.getParameter("target");
			String targetType = request.getParameter("type");

			EMConnection repConn = getRepositoryConnection(pageInfo);

			// The login bean key joins "loginBean", the target name and the target type; target
			// db1 with type t1 gives "loginBeandb1t1".
			LoginBean loginBean = (LoginBean) session.getAttribute("loginBean" + targetName + targetType);
			DBMetaConnection metaConn = loginBean.getMetaConnection();

			occupantMoveBean.validateSchedulePage(errors, pageInfo, repConn, metaConn);

			if (errors != null && !errors.isEmpty())
			{
                request.setAttribute("errors", errors);
                return request.getParameter("pageName");
            }

			Exception saveException = null;
			getEMConnection(pageInfo);

			// Any exception from submitJob is kept and turned into the failure page with the
			// exception's message.
			try
			{
				if (occupantMoveBean != null)
				{
					occupantMoveBean.submitJob(pageInfo, repConn);
				}
			}
			catch (Exception e)
			{
				saveException = e;
			}

			// A fresh table carries either the failure message or the success information, whose
			// text names the moved occupant's description.
			errors = new Hashtable();
			if(saveException != null)
			{
				ResourceBundle resourceBundle = ResourceBundle.getBundle(TablespaceMsg.class.getName(), NLSUtil.getClientLocale(request));
				String errTitle = resourceBundle.getString("ERROR_SUBMIT_FAILURE_TITLE");

				errors.put("titleText", errTitle);

				// This will have the properly formatted message from all the error causes,
				//  not just the innermost exception
				errors.put("mainText", saveException.getMessage());
				request.setAttribute("errors", errors);
				return MOVE_OCCUPANT_STATUS_FAILURE_PAGE;
			}
			else
			{
				ResourceBundle resourceBundle = ResourceBundle.getBundle(TablespaceMsg.class.getName(), NLSUtil.getClientLocale(request));
				Object[] args = { occupantMoveBean.getOccupantDescription() };
				MessageFormat fmt = new MessageFormat(resourceBundle.getString("ERROR_SUBMIT_SUCCESS_TEXT"));
				String msg = fmt.format(args);

				errors.put("titleText", resourceBundle.getString("ERROR_SUBMIT_SUCCESS_TITLE"));
				errors.put("mainText", msg);
				request.setAttribute("info", errors);
				return MOVE_OCCUPANT_STATUS_SUCCESS_PAGE;
			}
		}
		else if(event.equals("searchSegments"))
		{
			return doSearchSegments(pageInfo);
		}
		else if(event.startsWith("showext"))
		{
			return doShowSegmentExtents(pageInfo);
		}
		else if(event.equals("cancelShowSeg"))
		{
			// Stop the process
			ShowSegmentsProcessBean processBean = null;
			// Stops the segments process named by processId2 if it is still in the table, removes
			// its entry, and leaves through cancelURL when isLocalUrl accepts it.
			Hashtable processTable = getProcessTable(pageInfo);
			String processId = request.getParameter("processId2");
			if (processId != null)
			{
				processBean = 
					(ShowSegmentsProcessBean)processTable.get(processId);
			}
			if (processBean != null)
			{
				processBean.stopProcessing();
			}
			processTable.remove(processId);

			// Return to the cancelURL
			String cancelUrl = request.getParameter("cancelURL");
			// A cancelURL that is missing or not accepted by isLocalUrl produces no forward, and
			// null is returned.
			if (cancelUrl != null && isLocalUrl(request, cancelUrl))
			{
				PageForward pageFwd = new PageForward(cancelUrl, true);
				setPageForward(pageInfo, pageFwd);
			}
			return null; 
		}
		else if(event.equals("cancelShowExt"))
		{
			// Leaving the extents list returns to the segments map with the map bean unchanged.
			return SHOW_SEGMENTS_PAGE;
		}
		else if(event.equals("cancelShowContents"))
		{
			// remove any cached objects concerned with the map

			removeTablespaceMapCachedObjects(pageInfo);
			// The map beans are removed first, so the next contents request begins with new beans.
			String cancelUrl = request.getParameter("cancelURL");
			if(cancelUrl != null && isLocalUrl(request, cancelUrl))
			{
				PageForward pageFwd = new PageForward(cancelUrl, true);
                setPageForward(pageInfo, pageFwd);
			}
			// we are done with the bean
			return null;
		}
		else if(event.startsWith("ts"))
		{
			// Prefix events are tested after every full event name, so only an otherwise unmatched
			// event starting with "ts" is treated as a map node click.
			return doTSMapEvent(pageInfo);
		}
		else if(event.startsWith("hlseg"))
		{
			return doTSMapHighlightExtents(pageInfo);
		}
		else if(event.equals("zoomMap"))
		{
			// A missing zoomLevel parameter leaves the level at 3; changeZoom reports problems
			// through the errors table, shown with the TS_TOO_MANY_EXTENTS title.
			int zoomLevel = 3;
			
			String zoomStr = request.getParameter("zoomLevel");

			if (zoomStr != null)
			{
				zoomLevel = Integer.valueOf(zoomStr);
			}
			Hashtable errors = new Hashtable();
			getShowSegmentsBean(pageInfo).changeZoom(zoomLevel, errors);
			if (errors.size() > 0)
			{
				ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
				errors.put("titleText", rbTS.getString("TS_TOO_MANY_EXTENTS"));
				request.setAttribute("errors", errors);
			}

			

			return SHOW_SEGMENTS_PAGE;
		}
		else if(event.equals("hide"))
		{
			// Hide and show only act when source is extentMapHideShow; any other source ends the
			// chain and onEvent returns null.
			String source = request.getParameter("source");
			if (source.equals("extentMapHideShow"))
			{
				getShowSegmentsBean(pageInfo).setShowExtentMap(false);
				return SHOW_SEGMENTS_PAGE;
			}
		}
		else if(event.equals("show"))
		{
			String source = request.getParameter("source");
			if (source.equals("extentMapHideShow"))
			{
				// Showing the extent map is refused with information text when the segments have
				// too many extents or nothing to map; otherwise the map is rebuilt in place if it
				// was built before, or computed by a background process.
				ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
				if (showSegmentsBean.isTooManyExtents())
				{
					Hashtable errors = new Hashtable();
					ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
					errors.put("titleText", rbTS.getString("TS_TOO_MANY_EXTENTS"));
					errors.put("mainText", showSegmentsBean.getExtentsMsg());
					request.setAttribute("info", errors);
					return SHOW_SEGMENTS_PAGE;
				}
				if (showSegmentsBean.nothingToMap())
				{
					Hashtable errors = new Hashtable();
					ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
					errors.put("titleText", rbTS.getString("TS_NO_EXTENTS"));
					errors.put("mainText", rbTS.getString("TS_NO_SEGMENTS"));
					request.setAttribute("info", errors);
					return SHOW_SEGMENTS_PAGE;
				}

				// note extent mapping may have already been done
				if (showSegmentsBean.getExtentMapInited())
				{
					// Let's check if too many extents to display
					Hashtable errors = new Hashtable();
					// An already computed map is rebuilt on this request; on errors the map stays
					// hidden, and otherwise it is marked shown.
					showSegmentsBean.recreateExtentMap(errors);
					if (errors.size() > 0)
					{
						// Show the error
						ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
						errors.put("titleText", rbTS.getString("TS_TOO_MANY_EXTENTS"));
						request.setAttribute("errors", errors);
					}
					else
					{
						// Note that now we are showing the extent map
						showSegmentsBean.setShowExtentMap(true);
					}
					return SHOW_SEGMENTS_PAGE;
				}
				// Launch the process for calculating the extent map					
				ShowExtentsProcessBean processBean = 
						new ShowExtentsProcessBean(showSegmentsBean, NLSUtil.getClientLocale(request),
										getEMConnection(pageInfo));
				// The extents process runs on its own after startProcessing, and the process page
				// polls it through refresh events carrying processId.
				processBean.startProcessing();

				// Add the processbean to the hash of processes
				Hashtable processTable = getProcessTable(pageInfo);
				// Registering the bean under its id lets onRefresh and cancelExtentMap find it on
				// later requests.
				processTable.put(processBean.getProcessId(), processBean);
				
				// Return the process page
				request.setAttribute("processId", processBean.getProcessId());
				
				request.setAttribute("pageDestination", request.getContextPath() + SHOW_SEGMENTS_DESTINATION);
				

				request.setAttribute("processImage", request.getContextPath() + PROCESS_IMAGE);
				
				// note that now we are showing the extent map
				showSegmentsBean.setShowExtentMap(true);
				return SHOW_EXTENTS_PROCESS_PAGE;	
				
			}
		}
		else if(event.equals("cancelExtentMap"))
		{
			// Stop the process
			ShowExtentsProcessBean processBean = null;
			// Stops and removes the extents process named by processId, then marks the map hidden
			// so the segments page renders without it.
			Hashtable processTable = getProcessTable(pageInfo);
			String processId = request.getParameter("processId");
			if (processId != null)
			{
				processBean = 
					(ShowExtentsProcessBean)processTable.get(processId);
			}
			if (processBean != null)
			{
				processBean.stopProcessing();
			}
			processTable.remove(processId);
			getShowSegmentsBean(pageInfo).setShowExtentMap(false);
			return SHOW_SEGMENTS_PAGE;
		}
		else if(event.equals("refresh"))
		{
			return onRefresh(pageInfo);
		}
		// The LOV events come after the chain; the chain returns from every branch it matches
		// except hide or show with another source.
		if (event.equals("lovFilter"))
		{
			return onLOVFilter(pageInfo);
		}
		else if (event.equals("lovSelect"))
		{
			return onLOVSelect(pageInfo);
		}
		else if (event.equals("lovUpdate"))
		{
			return onLOVUpdate(pageInfo);
		}
		return null;
	}


	/**
	 * A request with no event from the destination LOV page runs the filter, so the list is filled
	 * when the page first loads.
	 */
	private String onNullEvent(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		String page = request.getParameter("pageName");
		if (page != null && page.equals(DEST_TABLESPACE_LOV_PAGE))
		{
			return onLOVFilter(pageInfo);
		}
		return null;
	}

	/**
	 * Applies the search criteria to the tablespace LOV bean, runs the search and returns the LOV
	 * page.
	 */
	protected String onLOVFilter(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		String source = request.getParameter("source");
		
		// searchText is read only when source is missing or empty; with a source present the
		// search runs with empty criteria.
		String searchText = "";
		if (source == null || source.equals(""))
		{
			// if getting here from onNullEvent source is valid but the user hasn't clicked a search button
			// so don't force a search
			searchText = request.getParameter("searchText");
		}

		TSSelectTbspcBean beanTbspc = getTbspcLOVBean(pageInfo);
		try
		{
			beanTbspc.setTablespaceSearchCriteria(searchText);
			beanTbspc.search();
		}
		catch (SQLException e)
		{
			Hashtable errors = new Hashtable();
			errors.put("titleText", "Error");
			errors.put("mainText", e.getMessage());
			request.setAttribute("errors", errors);
		}			

		return DEST_TABLESPACE_LOV_PAGE;
	}

	/**
	 * Turns the selected row of the visible LOV page into an absolute index and stores that
	 * tablespace's name as the move destination.
	 */
	protected String onLOVSelect(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();


		int relativeIndex = Integer.parseInt(request.getParameter("tablespaceLovDataSource:selected"));
		//Get index to add to relativeIndex for the current startindex
		TSSelectTbspcBean beanTbspc = getTbspcLOVBean(pageInfo);
		TSSelectTbspcUIDS ds = beanTbspc.getTablespaceLovDataSource();
		// The selection index is relative to the page shown, so the first visible row is added:
		// first visible row 20 and selected row 2 give row 22.
		int index = relativeIndex + ds.getIndexOfFirstVisibleRow();

		// Set the destination tablespace
		TSOccupantMoveBean occupantMoveBean = getOccupantMoveBean(pageInfo);
		String name = (String) ds.getDataAt(index, 0);
		occupantMoveBean.setDestinationTablespace(BeanUtils.prepForDisplay(name));
		return DEST_TABLESPACE_LOV_PAGE;
	}

	/**
	 * Only a source of destinationTablespace sends the user back to the destination page; any
	 * other source returns null.
	 */
	protected String onLOVUpdate(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		String source = request.getParameter("source");

		getOccupantMoveBean(pageInfo);


		if(source.equals("destinationTablespace"))
			return MOVE_OCCUPANT_DESTINATION_PAGE;
		return null;
	}

	/**
	 * Applies the datafile editor. In the search add-datafile flow the Datafile is committed at
	 * once and the user returns to cancelURL with a success message. Otherwise no commit happens
	 * here: the edited attributes are copied into the cached table row and the general page is
	 * shown.
	 */
	protected String onApplyEditDatafile(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);
		Datafile bean = (Datafile) getCachedObject(pageInfo, DATAFILE_BEAN);
		// A commit failure keeps the user on the editor with an SQL_ERROR title and the exception
		// message.
		if(bean.isAddDatafileFromTablespaceSearch())
		{
			ResourceBundle rbTablespace = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
			ResourceBundle dbrb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
			try
			{
				bean.commit();
				MessageFormat fmt = null;
				String msg = null;

				//Modify the message, so that it will make users get the correct file name instead of the "alias path"
				String datafilename = "";
				// For OSM storage the success message names the file built from disk group, alias
				// path and alias name, instead of the value returned by getName.
				if(bean.getStorageType().equals("OSM"))
				{
					String dgName = bean.getDiskGroup();
					String aliasPath = bean.getAliasPath();
					String aliasName = bean.getAliasName();
					datafilename = generateASMDatafileName(pageInfo, dgName, aliasPath, aliasName);
				}
				else
				{
					datafilename = bean.getName();
				}

				Object[] args = { datafilename, bean.getTablespace() };
				fmt = new MessageFormat(rbTablespace.getString("ADD_DATAFILE_SUCCESS"));
				msg = fmt.format(args);
				// The success message is added as operation_successful only when cancelURL passes
				// isLocalUrl; otherwise null is returned with no forward.
				String cancelUrl = request.getParameter("cancelURL");
				if (cancelUrl != null && isLocalUrl(request, cancelUrl))
				{
					String url = appendURLParam(cancelUrl,
								"operation_successful", msg);
					PageForward pageFwd = new PageForward(url, true);
					setPageForward(pageInfo, pageFwd);
				}
				return null;
			}
			catch(AdminObjectException ex)
			{
				Hashtable errors = new Hashtable();
				errors.put("titleText", dbrb.getString("SQL_ERROR"));
				errors.put("mainText", ex.getMessage());
				request.setAttribute("errors", errors);
                return request.getParameter("pageName");
			}
		}
		// isDatafileCreating is the flag cancelEditDatafile tests before removing a row, so
		// clearing it marks the row as applied.
		bean.setDatafileCreating(false);

		// The row index was cached by getDatafileBean when the editor opened; copying the
		// Datafile's current attributes updates that row in the cached TSDatafiles.
		int index = (Integer) getCachedObject(pageInfo, "selectedDatafileBeanIndex");
		OneTSDatafileAttributes attr = getDatafilesBean(pageInfo).getDatafileAt(index);
		attr.copy((DatafileAttributes)bean.getCurrentAttributes());

		return getGeneralPage(request);
	}	
	
	/**
	 * Builds a disk-group style name "+" disk group, optional alias path, then alias name. For
	 * disk group DATA, alias path "+DATA/db1/df" and name "u1.dbf", the path loses its "+DATA"
	 * part and the result is "+DATA/db1/df/u1.dbf". With a blank alias name, the OSM_GENERATED
	 * text follows a "/".
	 */
	private String generateASMDatafileName(PageInfo pageInfo, String dgName, String aliasPath, String aliasName)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		StringBuffer clause = new StringBuffer("+");
		clause.append(dgName);
		if(aliasPath==null || aliasPath.trim().equals(""))
		{
			//If assigned to a template, then aliasPath is blank.
		}
		else
		{
			// A path in "+group/..." form keeps only the part from its first "/", because the disk
			// group is already written; "+DATA" with no slash adds nothing.
			if(aliasPath.startsWith("+"))
			{
				//Slash style, +diskgroup/path...
				int index = aliasPath.indexOf("/");
				aliasPath = index>0?aliasPath.substring(index):"";
			}
			else if(!aliasPath.startsWith("/"))
			{
				clause.append("/");
			}
			clause.append(aliasPath);
		}

		// Separators are added only where needed: with path "db1" and name "u1.dbf" the result is
		// "+DATA/db1/u1.dbf", with no double slash.
		if(aliasName==null || aliasName.trim().equals(""))
		{
			ResourceBundle rbTablespace = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
			String osmGenerated = rbTablespace.getString("OSM_GENERATED");
			if(!clause.toString().endsWith("/"))
				clause.append("/");
			clause.append(osmGenerated);
		}
		else
		{
			if(!clause.toString().endsWith("/") && !aliasName.startsWith("/"))
				clause.append("/");
			clause.append(aliasName);
		}

		return clause.toString();
	}

	/**
	 * Decides whether a posted URL may be used as a forward target. Relative URLs are accepted
	 * unless they start with "//", "/\" or "\". An absolute URL is accepted only if it is http or
	 * https, its authority has no backslash and its host equals request.getServerName(). Every
	 * forward to cancelURL in this controller passes through here.
	 */
	private static boolean isLocalUrl(HttpServletRequest request, String url)
	{
		// Surrounding whitespace is trimmed first, then any character below 0x20, such as a tab or
		// line break, rejects the whole URL.
		String u = url.trim();
		for (int i = 0; i < u.length(); i++)
		{
			if (u.charAt(i) < 0x20)
				return false;
		}
		// firstDelim marks the earliest "/", "?", "#" or "\"; it stays at the string's length when
		// none occurs.
		int firstDelim = u.length();
		String delims = "/?#\\";
		for (int i = 0; i < delims.length(); i++)
		{
			int idx = u.indexOf(delims.charAt(i));
			if (idx >= 0 && idx < firstDelim)
				firstDelim = idx;
		}
		int colon = u.indexOf(':');
		if (colon < 0 || colon > firstDelim)
		{
			return !(u.startsWith("//") || u.startsWith("/\\") || u.startsWith("\\"));
		}
		// java.net.URL throws MalformedURLException for an unknown protocol, and that is treated
		// as not local.
		try
		{
			URL parsed = new URL(u);
			String protocol = parsed.getProtocol();
			String authority = parsed.getAuthority();
			return ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
				&& authority != null && authority.indexOf('\\') < 0
				&& parsed.getHost() != null
				&& parsed.getHost().equalsIgnoreCase(request.getServerName());
		}
		catch (MalformedURLException e)
		{
			return false;
		}
	}

	/**
	 * In the search add-datafile flow the show SQL page shows the Datafile and a back URL; every
	 * other case is left to the superclass.
	 */
	protected void onShowSql(PageInfo pageInfo)
		throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);
		Datafile bean = (Datafile)getCachedObject(pageInfo, DATAFILE_BEAN);
		if(bean!=null && bean.isAddDatafileFromTablespaceSearch())
		{
			request.setAttribute("mainEmoBean", bean);
			request.setAttribute("backURL", getBackURL(pageInfo));
		}
		else
		{
			super.onShowSql(pageInfo);
		}
	}

	/**
	 * Routes a delete request either to the cascade-aware confirmation or straight to the
	 * superclass handling, depending on the connection's version checks below.
	 */
	protected String onDelete(PageInfo pageInfo)
		throws ServletException, IOException
	{
		Tablespace tbsBean = getTablespaceBean(pageInfo);
		EMConnection conn = getEMConnection(pageInfo); 
		// A cascade delete is requested when the connection reports version 10.0 or higher, or 9.0
		// or higher with isOptionSupported((short) 2) false. The generic confirmation page from
		// the superclass is then replaced by DELETE_PAGE, which carries the cascade checkbox.
		if ((conn.isVersionEqualOrHigher("9.0") && !conn.isOptionSupported((short) 2)) || conn.isVersionEqualOrHigher("10.0"))
		{
			// Request a cascade delete and show the tablespace delete confirmation page
			tbsBean.setCascadeDelete(true);
			String confirmPage = super.onDelete(pageInfo);
			if (confirmPage != null && confirmPage.equals("/database/confirmationDelete"))
			{
				return DELETE_PAGE;
			}
			return confirmPage;
		}
		else
		{
			return super.onDelete(pageInfo);
		}
	}

	protected String doCascadeDelete(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		Tablespace tbsBean = getTablespaceBean(pageInfo);
		String oname = DBController.getMainBeanName(tbsBean);
		String otype = "TABLESPACE";

		if (tbsBean.isCascadeDelete())
		{
			boolean bMulti = false;
			AdminObjectContext context = new AdminObjectContext();
			// The multi-selection is read from the "" cache namespace; when present, the command
			// context gets the onames list instead of a single oname.
			Vector onames = (Vector) getCachedObject(pageInfo, "",
				otype + "@@" + "multiOpOnames");
			if (onames != null)
			{
				context.setContextAttribute("onames", onames);
				bMulti = true;
			}
			else
			{
				context.setContextAttribute("oname", oname);
				bMulti = false;
			}
			context.setContextAttribute("otype", otype);

			DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor("TABLESPACE");
			DBObjectCommandHandler cmdHandler = desc.getCommandHandler();

			ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
			HashMap hmForwardUrl = new HashMap();
			try
			{
				// Any exception from the command becomes the operation_failed message, with the
				// exception text, on the search page.
				cmdHandler.commandIssued("cascadeDelete", getEMConnection(pageInfo), context);
				MessageFormat fmt = null;
				String msg = null;
				// For several tablespaces the names are joined with ", ", so [A, B, C] becomes "A,
				// B, C" in SUCCESS_DEL_OBJS_WITH_ARGS.
				if (bMulti)
				{
					String objectType = rb.getString(desc.getMCWInfo().getDisplayName());
					String objects = "";
					int size = onames.size();	
					for (int i=0; i < size; i++ )
					{
						objects += (String)onames.elementAt(i);
						if (i != size - 1)
						{
							objects += ", ";
						}
					}

					fmt = new MessageFormat(rb.getString("SUCCESS_DEL_OBJS_WITH_ARGS"));
					Object[] args = { objectType, objects };
					msg = fmt.format(args);
				}
				else 
				{
					fmt = new MessageFormat(
					rb.getString("SUCCESS_DEL_OBJ_WITH_ARGS"));
					Object[] args = { otype, oname };
					msg = fmt.format(args);
				}
				hmForwardUrl.put("operation_successful", msg);
			}
			catch (Exception e)
			{
				hmForwardUrl.put("operation_failed", e.getMessage());
			}
			// The search page is told to redisplay the tablespace results, and target and type are
			// appended from the request.
			hmForwardUrl.put("event", "redisplay");
			hmForwardUrl.put("otype", "TABLESPACE");
			String forwardUrl = URLUtil.getURL(getTablespaceBean(pageInfo).resolveURLPrefix("/database/databaseObjectsSearch"), hmForwardUrl);
			PageForward pageFwd = new PageForward(ParamUtil.appendParams(forwardUrl, "target,type", request), true);
			setPageForward(pageInfo, pageFwd);
			return null;
		}
		else
		{
			// Get to confirmation page
			HashMap hmForwardUrl = new HashMap();
			// Without cascade, the plain delete is delegated by forwarding to the object search's
			// doDelete event with this oname and otype.
			hmForwardUrl.put("event", "doDelete");
			hmForwardUrl.put("oname", oname);
			hmForwardUrl.put("otype", otype);
			String forwardUrl = URLUtil.getURL(getTablespaceBean(pageInfo).resolveURLPrefix("/database/databaseObjectsSearch"), null, hmForwardUrl);
			PageForward pageFwd = new PageForward(ParamUtil.appendParams(forwardUrl, "target,type", request), true);
			setPageForward(pageInfo, pageFwd);
			return null;
		}
	}


	/**
	 * Resolves the Datafile being edited. With a row selection, that row's Datafile from the
	 * cached TSDatafiles is reconfigured for this request and its index cached. Without one, the
	 * DATAFILE_BEAN already cached is returned, and it may be null. The result is cached again
	 * under DATAFILE_BEAN. Callers such as getHeader and getMainBean therefore rebuild the state
	 * whenever the request carries datafilesTable:selected.
	 */
	protected Datafile getDatafileBean(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);

		//Get the selected row index

		Datafile dbfBean = null;

		// The addDatafile event overrides the selection with the last row, where
		// TSDatafiles.addDatafile put the new file: 4 rows give index 3.
		String selected = request.getParameter("datafilesTable:selected");
		String eventName = Em2goUtil.getParameterFromRequest(request, "event");
		// The event is read through Em2goUtil, like elsewhere in this controller.
		if("addDatafile".equals(eventName))
			selected = String.valueOf(getDatafilesBean(pageInfo).getDatafileCount() - 1);

		if(selected!=null)
		{
			int selectedIndex = Integer.parseInt(selected);
			OneTSDatafileAttributes attr = getDatafilesBean(pageInfo).getDatafileAt(selectedIndex);

			// The connection, locale and units are set before the status fields, following the
			// same order used when the search flow builds a Datafile.
			dbfBean = getDatafilesBean(pageInfo).getDatafileObjectAt(selectedIndex);
			dbfBean.setDatafileFromTbs(true);
			dbfBean.setEMConnection(getEMConnection(pageInfo));
			dbfBean.setLocale(NLSUtil.getClientLocale(request));
			dbfBean.initializeUnits();
			dbfBean.setDatafileStatus(attr.m_status);
			dbfBean.setDatafileOnline(attr.m_bOnline);

			// On 10g or later, fix the disk group name from the datafile name.
			EMConnection conn = getEMConnection(pageInfo);
			// On 10.0 or later the disk group is derived from the datafile's name; on older
			// versions storage is forced to FILESYSTEM.
			if (conn != null && conn.isVersionEqualOrHigher("10.0")) {
				dbfBean.fixDiskGroupNameForOsm(getEMConnection(pageInfo), dbfBean.getName());
			} else {
				dbfBean.setStorageType("FILESYSTEM");
			}
			// The creating flag follows the event, while the create-from-tablespace flag and
			// create mode follow whether the row itself is new, so reopening an unapplied new row
			// still edits it in create mode.
			dbfBean.setDatafileCreating("addDatafile".equals(eventName));
			dbfBean.setDatafileCreatingFromTbs(getDatafilesBean(pageInfo).isNewDatafile(selectedIndex));
			if(getDatafilesBean(pageInfo).isNewDatafile(selectedIndex))
			{
				dbfBean.setCreateMode();
			}

			// The cached index is what applyEditDatafile and cancelEditDatafile use to find the
			// row again.
			setCachedObject(pageInfo, "selectedDatafileBeanIndex", new Integer(selectedIndex));
		}
		else
		{
			// With no selection parameter, for example on apply, the editor keeps working with the
			// Datafile cached earlier.
			dbfBean = (Datafile)getCachedObject(pageInfo, DATAFILE_BEAN);
		}

		setCachedObject(pageInfo, DATAFILE_BEAN, dbfBean);
		return dbfBean;
	}

	/**
	 * Takes the tablespace offline with the options posted from OFFLINE_PAGE. Errors send the user
	 * back to that page under an ERR_TAKE_OFFLINE title naming the tablespace. Success clears the
	 * cached error and forwards with a TXT_TAKEN_OFFLINE message.
	 */
	protected String doOfflineTBSEvent(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);

		Tablespace bean = getTablespaceBean(pageInfo);
		
		String oname = DBController.getMainBeanName(bean);
		HashMap hmForwardUrl = new HashMap();
		MessageFormat fmt = null;
		String msg = null;
		Object[] args = { oname };

		BeanUtils.setPropertiesFromRequest(bean, request, new Hashtable());
		Hashtable errors = new Hashtable();
		// takeOffline reports failures through the errors table rather than by throwing.
		bean.takeOffline(errors);
		ResourceBundle rbTablespace = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);

		if(errors!=null && !errors.isEmpty())
		{
			fmt = new MessageFormat(rbTablespace.getString("ERR_TAKE_OFFLINE"));
			msg = fmt.format(args);

			errors.put("titleText", msg);
			request.setAttribute("errors", errors);
			return OFFLINE_PAGE;
		}
		else
		{
			setCachedError(pageInfo, null);
			NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
			fmt = new MessageFormat(rbTablespace.getString("TXT_TAKEN_OFFLINE"));
			msg = fmt.format(args);

			// The forward target is cancelURL plus operation_successful only when isLocalUrl
			// accepts cancelURL; otherwise the PageForward is given an empty string.
			String url = "";
			String cancelUrl = request.getParameter("cancelURL");
			if (cancelUrl != null && isLocalUrl(request, cancelUrl))
			{
				url = appendURLParam(cancelUrl, "operation_successful", msg);
			}

			PageForward pageFwd = new PageForward(url, true);
			setPageForward(pageInfo, pageFwd);

			return null;
		}
	}

	/**
	 * Handles the go button of the search page's action list. Cached beans are reset first, so the
	 * action works on a freshly built Tablespace. Offline and add-datafile open their pages,
	 * show-segments starts a background process, and place-online (or an unknown option) goes to a
	 * confirmation page.
	 */
	protected String onGoEvent(PageInfo pageInfo)
	{
		// Resetting here also discards any editor state left from an earlier visit.
		resetBean(pageInfo);

		HttpServletRequest request = pageInfo.getServletRequest();
		String option = request.getParameter("optionChoice");
		String oname = request.getParameter("oname");
		String otype = "TABLESPACE";

		boolean isMulti = false;
		// Another controller caches the multi-selection under "TABLESPACE@@multiOpOnames" in the
		// "" namespace; its presence switches the messages to the plural forms.
		Vector onames = (Vector)getCachedObject(pageInfo, "", otype
								+ "@@" 
								+ "multiOpOnames");
		if(onames != null)
		{
			isMulti = true;
		}

		Hashtable htMessages = new Hashtable();

		ResourceBundle rbTablespace = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
		MessageFormat fmt = null;
		String msg = null;

		// Offline needs user options, so the offline page is shown instead of a confirmation.
		if (option.equals("TAKE_OFFLINE"))
		{
			// Show the offline options page rather than a confirmation message.
			return OFFLINE_PAGE;
		}
		else if (option.equals("PLACE_ONLINE"))
		{
			if (!isMulti)
			{
				fmt = new MessageFormat(rbTablespace.getString("TXT_PLACE_ONLINE"));
				Object[] args = { oname };
				msg = fmt.format(args);
			}
			else
			{
				// The names are joined with ", " for TXT_PLACE_ONLINES, as in doCascadeDelete.
				fmt = new MessageFormat(rbTablespace.getString("TXT_PLACE_ONLINES"));

				String objects = "";
				int size = onames.size();	
				for (int i=0; i < size; i++ )
				{
					objects += (String)onames.elementAt(i);
					if (i != size - 1)
					{
						objects += ", ";
					}
				}

				Object[] args = { objects };
				msg = fmt.format(args);
			}
		}
		else if (option.equals("ADD_DATAFILE"))
		{
			// setRequestAttributes builds the new search-flow Datafile when this page is rendered
			// for a go event with ADD_DATAFILE.
			return EDIT_DATAFILE_PAGE;
		}
		else if (option.equals("SHOW_SEGMENTS"))
		{
			// The map bean is initialised with locale, context path and tablespace name, then
			// filled by a ShowSegmentsProcessBean, which the process page polls with processId2.
			ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
			showSegmentsBean.init(NLSUtil.getClientLocale(request), request.getContextPath(), 
										request.getParameter("oname"));
											
			ShowSegmentsProcessBean processBean = 
				new ShowSegmentsProcessBean(getEMConnection(pageInfo), showSegmentsBean);
			processBean.startProcessing();
			Hashtable processTable = getProcessTable(pageInfo);
			processTable.put(processBean.getProcessId(), processBean);
			
			
			// Return the process page
			request.setAttribute("processId2", processBean.getProcessId());
			request.setAttribute("pageDestination", request.getContextPath() + SHOW_SEGMENTS_DESTINATION);
			
			request.setAttribute("processImage", request.getContextPath() + PROCESS_IMAGE);
			
			return SHOW_SEGMENTS_PROCESS_PAGE;	
		}
		else
			msg = "";

		// The confirmation table uses a CONFIRMATION title and the message built above, which is
		// empty for unknown options.
		ResourceBundle rbDBObject = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);

		htMessages.put("titleText", rbDBObject.getString("CONFIRMATION"));
		htMessages.put("msgText", msg);

		request.setAttribute("msgTable", htMessages);

		// for passing back to the parent
		String cancelUrl = request.getParameter("cancelURL");

		// setup the cancel url that gets back to this user's destination
		HashMap hmConfirmUrl = new HashMap();
		// The confirmation's OK URL posts onlineEvent back here with the same option and oname,
		// and carries cancelURL as both backURL and cancelURL so doOnlineTBSEvent can return
		// there.
		hmConfirmUrl.put("event", "onlineEvent");
		hmConfirmUrl.put("optionChoice", option);
		hmConfirmUrl.put("otype", "tablespace");
		hmConfirmUrl.put("oname", oname);
		hmConfirmUrl.put("pageName", "/database/confirmation");
		hmConfirmUrl.put("backURL", cancelUrl);
		hmConfirmUrl.put("cancelURL", cancelUrl);
		String resolvedUrl = getTablespaceBean(pageInfo).resolveURLPrefix("/database/storage/tablespace");
		String confirmUrl = URLUtil.getURL(resolvedUrl, hmConfirmUrl);
		request.setAttribute("deleteURL", ParamUtil.appendParams(confirmUrl, "target,type", request));

		request.setAttribute("backURL", cancelUrl);

		return "/database/confirmation";
	}

	/**
	 * Runs the confirmed action by issuing the option as a command to the TABLESPACE command
	 * handler, for one oname or the cached multi-selection. It then forwards to cancelURL with
	 * operation_successful or operation_failed.
	 */
	protected String doOnlineTBSEvent(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		String option = request.getParameter("optionChoice");
		String oname = request.getParameter("oname");
		String otype = "TABLESPACE";

		boolean isMultiOp = false;
		Vector onames = (Vector)getCachedObject(pageInfo, "", otype
								+ "@@" 
								+ "multiOpOnames");
		if(onames != null)
		{
			isMultiOp = true;
		}

		AdminObjectContext context = new AdminObjectContext();
		if(isMultiOp)
		{
			context.setContextAttribute("onames", onames);
		}
		else
		{
			context.setContextAttribute("oname", oname);
		}
		context.setContextAttribute("otype", otype);

		DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor("TABLESPACE");
		DBObjectCommandHandler cmdHandler = desc.getCommandHandler();

		ResourceBundle rbTablespace = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);

		boolean bSuccess = true;
		String msg = "";

		try
		{
			// The command name is the raw optionChoice value; only PLACE_ONLINE gets a message, so
			// other options succeed with an empty one.
			cmdHandler.commandIssued(option, getEMConnection(pageInfo), context);

			MessageFormat fmt = null;

			// The single and multi messages come from TXT_PLACED_ONLINE and TXT_PLACED_ONLINES;
			// the multi list is joined with ", ".
			if (option.equals("PLACE_ONLINE"))
			{
				if(!isMultiOp)
				{
					fmt = new MessageFormat(rbTablespace.getString("TXT_PLACED_ONLINE"));
					Object[] args = { oname };
					msg = fmt.format(args);
				}
				else
				{
					fmt = new MessageFormat(rbTablespace.getString("TXT_PLACED_ONLINES"));

					String objects = "";
					int size = onames.size();
					for (int i=0; i < size; i++ )
					{
						objects += (String)onames.elementAt(i);
						if (i != size - 1)
						{
							objects += ", ";
						}
					}

					String[] args = { objects };
					msg = fmt.format(args);
				}
			}

			bSuccess = true;
		}
		catch (Exception e)
		{
			MessageFormat fmt = null;
			// On failure the name argument is empty for a multi-selection, and the exception
			// message fills the second argument of ERR_PLACE_ONLINE.
			String arg = isMultiOp ? "" : oname;
			Object[] args = { arg, e.getMessage() };

			if (option.equals("PLACE_ONLINE"))
			{
				fmt = new MessageFormat(rbTablespace.getString("ERR_PLACE_ONLINE"));
				msg = fmt.format(args);
			}
			bSuccess = false;
		}

		// As in doOfflineTBSEvent, the message reaches the page only when isLocalUrl accepts
		// cancelURL; otherwise the forward URL stays empty.
		String url = "";
		String cancelUrl = request.getParameter("cancelURL");
		if (cancelUrl != null && isLocalUrl(request, cancelUrl))
		{
			String param = bSuccess ? "operation_successful" :
						"operation_failed";
			url = appendURLParam(cancelUrl, param, msg);
		}


		PageForward pageFwd = new PageForward(url, true);
		setPageForward(pageInfo, pageFwd);

		return null;
	}

	/**
	 * Called after the storage beans are bound: when the minExtentSize field was missing or blank,
	 * the bean gets "-1"; a non-blank value is left as the earlier binding set it.
	 */
	public static void setTSStoragePropertiesFromRequest(TSStorage bean,
		ServletRequest request, Hashtable errors)
	{
		String paramValue;
		// if min extent field not set, set it to -1 
		paramValue = request.getParameter("minExtentSize");
		if ((paramValue == null) || (paramValue.equals("")))
			bean.setMinExtentSize(String.valueOf(-1));
	}

	/**
	 * Builds the breadcrumb trail. XML init requests get the CMLinkUtils path. Tab and wizard
	 * pages start from the target and then depend on whether the last object search was for
	 * tablespaces. The contents pages add an edit or view link, the map header and, on the extents
	 * page, the extents header.
	 */
	public Link[] getNavigatorPath(PageInfo pageInfo)
	{
		// XML init requests return before any tablespace lookup.
		if (isXmlInitRequested(pageInfo))
		{
			return CMLinkUtils.getCMNavigatorPath(pageInfo, "TABLESPACE");
		}

		// navigator links for tab pages
		if (!pageInfo.getFileName().equals(SHOW_SEGMENTS_PAGE) && !pageInfo.getFileName().equals(SHOW_SEGMENT_EXTENTS_PAGE))
		{
			// Messages use the Tablespace bean's locale rather than the request's.
			ResourceBundle rb = ResourceBundle.getBundle(TablespaceMsg.class.getName(), 
				getTablespaceBean(pageInfo).getLocale());

			getTablespaceBean(pageInfo);
			String otype = getString("TABLESPACE", pageInfo);
			String oname = getTablespaceBean(pageInfo).getTablespaceName();
			String linkLabel = getString("TABLESPACES", pageInfo);
	
			HttpServletRequest request = pageInfo.getServletRequest();
			// When no id parameter was posted, the tablespace name is supplied as the id request
			// attribute.
			String name = request.getParameter("id");
			if ((name== null)  ||  (name.equals("")))
			{
				request.setAttribute("id", getTablespaceBean(pageInfo).getTablespaceName());
			}

			Vector links = new Vector();
			String typeSearch = null;
			// Reads the object search bean from the DatabaseObjectsSearchController's cache
			// namespace to learn which object type the user last searched.
			DBObjectsDataSource beanSearch = (DBObjectsDataSource) getCachedObject(
					pageInfo,
					"oracle.sysman.db.adm.DatabaseObjectsSearchController",
					"objectSearchBean");
			if (beanSearch != null) {
				typeSearch = beanSearch.getObjectType();
			}
			// After a tablespace search, the trail runs through the search results; wizard status
			// pages get only the tab information.
			if (typeSearch != null && typeSearch.equals("TABLESPACE")) {

				// For move occupant wizard we do not want the full tree but
				// just a confirmation page.
				if(pageInfo.getFileName().equals(MOVE_OCCUPANT_STATUS_SUCCESS_PAGE) || 
					pageInfo.getFileName().equals(MOVE_OCCUPANT_STATUS_FAILURE_PAGE))
				{
					// The success and failure pages of the move-occupant wizard take their trail
					// from DBObjectLinkFactory.addTabsInfo.
					DBObjectLinkFactory.addTabsInfo(pageInfo, links);
				}
				// Conditional links based on whether this is toplevel page or not.
				else if (pageInfo.getFileName().equals(CONFIRM_PAGE) ||
					pageInfo.getFileName().equals(ASSIGN_UNDOTBS_CONFIRM_PAGE) ||
					pageInfo.getFileName().equals(MOVE_OCCUPANT_DESTINATION_PAGE) || 
					pageInfo.getFileName().equals(MOVE_OCCUPANT_SCHEDULE_PAGE) || 
					pageInfo.getFileName().equals(DELETE_PAGE) || 
					pageInfo.getFileName().equals(THRESHOLDS_DEFAULTS_PAGE))
				{
					// The undo confirmation trail ends with an unlinked CONFIRMATION entry after a
					// link back to the general tab.
					if(pageInfo.getFileName().equals(ASSIGN_UNDOTBS_CONFIRM_PAGE))
					{
						DBObjectLinkFactory.addTargetLinks(pageInfo, links);
						DBObjectLinkFactory.addSearchResultLink(pageInfo, links);
						Link tmpLink = new Link();
						tmpLink.setText(getHeader(pageInfo, otype, oname));
						tmpLink.setDestination(ParamUtil.appendParams(request.getContextPath() + "/console/database/storage/tablespace"
							+ "?event=" + GENERAL_TAB, "target,type", pageInfo.getServletRequest()));
						links.addElement(tmpLink);
	
						tmpLink = new Link();
	  	    ResourceBundle dbrb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), NLSUtil.getClientLocale(request));
	  	    tmpLink.setText(dbrb.getString("CONFIRMATION"));
	  	    links.addElement(tmpLink);
					}
					else if(pageInfo.getFileName().equals(MOVE_OCCUPANT_DESTINATION_PAGE) ||
						pageInfo.getFileName().equals(MOVE_OCCUPANT_SCHEDULE_PAGE))
					{
						DBObjectLinkFactory.addTargetLinks(pageInfo, links);
						DBObjectLinkFactory.addSearchResultLink(pageInfo, links);

  	    	MessageFormat fmt = new MessageFormat(rb.getString("EDIT_TABLESPACE"));
  	    	Object[] args = {oname};

  	    	String editString = fmt.format(args);
  	    	DBObjectLinkFactory.addEditTablespaceLink(request, links, editString);
  	    	DBObjectLinkFactory.addTablespaceLink(pageInfo, links, getHeader(pageInfo, otype, oname));
					}
					else if(pageInfo.getFileName().equals(DELETE_PAGE))
					{
						DBObjectLinkFactory.addTargetLinks(pageInfo, links);
						DBObjectLinkFactory.addSearchResultLink(pageInfo, links);
						MessageFormat fmt = new MessageFormat(rb.getString("DELETE_TABLESPACE"));
						Object[] args = { oname };
						String msg = fmt.format(args);
						Link tmplink = new Link();
						tmplink.setText(msg);
						links.addElement(tmplink);
					}
					else if(pageInfo.getFileName().equals(THRESHOLDS_DEFAULTS_PAGE))
					{
						DBObjectLinkFactory.addTargetLinks(pageInfo, links);
						DBObjectLinkFactory.addSearchResultLink(pageInfo, links);
	
						Link tmplink = new Link();
						tmplink.setText(rb.getString("MOD_DEF_SPACE_USED_THRESHOLDS"));
						links.addElement(tmplink);
					}
				}
				else
				{
					// 1. Target link; 2. search result link; 3. tablespace link
					DBObjectLinkFactory.addTargetLinks(pageInfo, links);
					DBObjectLinkFactory.addSearchResultLink(pageInfo, links);
					DBObjectLinkFactory.addTablespaceLink(pageInfo, links, getHeader(pageInfo, otype, oname));
				}
			}
			else
			{
				// Without a tablespace search, the trail passes through a tablespace object search
				// link; the show SQL page adds a link back to the page it came from and a SHOW_SQL
				// entry.
				DBObjectLinkFactory.addTargetLinks(pageInfo, links);
				DBObjectLinkFactory.addSearchObjectsLink(pageInfo, 
					"tablespace",  linkLabel, links);
	
				// SHOW_SQL_PAGE is matched against the page being rendered, so the back link comes
				// from getBackURL.
				if (pageInfo.getFileName().equals(SHOWSQL_PAGE))
				{
					Link tmpLink = new Link();
					tmpLink.setText(getHeader(pageInfo, otype, oname));
					tmpLink.setDestination(getBackURL(pageInfo));
					links.addElement(tmpLink);
	
					tmpLink = new Link();
					tmpLink.setText(rb.getString("SHOW_SQL"));
					links.addElement(tmpLink);
				}
				else
				{
					DBObjectLinkFactory.addTablespaceLink(pageInfo, links, getHeader(pageInfo, otype, oname));
				}
			}

			Link[] path = new Link[links.size()];
			links.copyInto(path);

			return path;

		}
		else
		{
			// Contents pages: the link back to the tablespace is an edit link when cancelURL
			// contains "event=edit" and a view link otherwise.
			HttpServletRequest request = pageInfo.getServletRequest();
			ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
			
			Vector links = new Vector();
			DBObjectLinkFactory.addTargetLinks(pageInfo, links);
			DBObjectLinkFactory.addSearchResultLink(pageInfo, links);
	        Link tmplink = new Link();
			String cancelUrl = request.getParameter("cancelURL");
			String oname = request.getParameter("oname");
			// indexOf must be greater than 0, so "…?event=edit&oname=X" counts, while a cancelURL
			// that begins with "event=edit" does not.
			if (cancelUrl != null && cancelUrl.indexOf("event=edit") > 0)
			{
        tmplink.setText(rbTS.getString("EDIT_TABLESPACE_LINK") + ": " + oname);
       	tmplink.setDestination(ParamUtil.appendParams(request.getContextPath() + "/console/database/storage/tablespace"
					+ "?event=edit", "target,type,oname,otype", request));
        links.addElement(tmplink);
			}
			else
			{
				tmplink.setText(rbTS.getString("TABLESPACE_VIEW_HEADER") + ": " + oname);
      	tmplink.setDestination(ParamUtil.appendParams(request.getContextPath() + "/console/database/storage/tablespace"
					+ "?event=view", "target,type,oname,otype", request));
    		links.addElement(tmplink);
			}
			// The map header links back through a refresh event only on the extents page; on the
			// map page itself it is plain text.
			ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
	        tmplink = new Link();
			tmplink.setText(showSegmentsBean.getHeader());
			// On the extents page, refresh with no process id falls through to the segments page
			// in onRefresh.
			if (pageInfo.getFileName().equals(SHOW_SEGMENT_EXTENTS_PAGE))
			{
		       	tmplink.setDestination(ParamUtil.appendParams(request.getContextPath() + "/console/database/storage/tablespace"
					+ "?event=refresh", "target,type,oname,otype,cancelURL", request));
			}
    		links.addElement(tmplink);
					
			if (pageInfo.getFileName().equals(SHOW_SEGMENT_EXTENTS_PAGE))
			{
		        tmplink = new Link();
				SegmentExtentsBean segmentExtentsBean = getSegmentExtentsBean(pageInfo);
				tmplink.setText(segmentExtentsBean.getHeader());
    			links.addElement(tmplink);
			}
			

			Link[] path = new Link[links.size()];
			links.copyInto(path);

			return path;
		}
	}

	/**
	 * Chooses the page title. The datafile editor, and show SQL opened from it, use datafile
	 * headers. A go event titles the offline, online and add-datafile pages from the option.
	 * Datafile events on the general page and the move-occupant pages have fixed titles, and
	 * everything else uses the superclass header. getTablespaceBean calls this on every request.
	 */
	public String getHeader(PageInfo pageInfo, String otype, String oname)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		String pageName = request.getParameter("pageName");
		String fileName = pageInfo.getFileName();
		String eventName = Em2goUtil.getParameterFromRequest(request, "event");
		String header = "";

		ResourceBundle rbTablespace = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);

		// The file name is the page being shown, while pageName is the page that was submitted;
		// both are tested below.
		if(fileName != null && fileName.equals(EDIT_DATAFILE_PAGE))
		{
			header = super.getHeader(pageInfo, otype, oname);

			// getDatafileBean also re-caches the datafile and its row index as a side effect of
			// building the header.
			Datafile df = getDatafileBean(pageInfo);

			if(df == null)
				return "";
			if(df.isAddDatafileFromTablespaceSearch())
				return MessageFormat.format(rbTablespace.getString("ADD_DATAFILE_HDR"), new Object[] { df.getTablespace() });

			if(df.isDatafileCreating())
				return MessageFormat.format(rbTablespace.getString("ADD_DATAFILE_HDR"), new Object[] { df.getTablespace() });

			header += rbTablespace.getString("EDIT_DATAFILE");

			return header;
		}
		else if(fileName != null && fileName.equals(SHOWSQL_PAGE))
		{
			// Show SQL from the datafile editor is always titled as adding a datafile.
			if(pageName != null && pageName.equals(EDIT_DATAFILE_PAGE))
			{
				return MessageFormat.format(rbTablespace.getString("ADD_DATAFILE_HDR"), new Object[] { oname });
			}
			else
			{
				return super.getHeader(pageInfo, otype, oname);
			}
		}
		else if(eventName != null && eventName.equals("go"))
		{
			// The option headers format the tablespace name into the message, for example
			// HDR_TAKE_OFFLINE with the oname.
			String option = request.getParameter("optionChoice");

			if(option!=null && option.equals("TAKE_OFFLINE"))
			{
				MessageFormat fmt = new MessageFormat(rbTablespace.getString("HDR_TAKE_OFFLINE"));
				Object[] args = { oname };
				return fmt.format(args);
			}
			else if(option!=null && option.equals("PLACE_ONLINE"))
			{
				MessageFormat fmt = new MessageFormat(rbTablespace.getString("HDR_PLACE_ONLINE"));
				Object[] args = { oname };
				return fmt.format(args);
			}
			else if(option!=null && option.equals("ADD_DATAFILE"))
			{
				MessageFormat fmt = new MessageFormat(rbTablespace.getString("ADD_DATAFILE_HDR"));
				Object[] args = { oname };
				return fmt.format(args);
			}
		}

		// Without a submitted pageName, the superclass header is used.
		if(pageName == null)
		{
			return super.getHeader(pageInfo, otype, oname);
		}
		else if(pageName.equals(GENERAL_PAGE) && eventName.equals("editDatafile"))
		{
			header = super.getHeader(pageInfo, otype, oname);
			header += rbTablespace.getString("EDIT_DATAFILE");

			return header;
		}
		else if(pageName.equals(GENERAL_PAGE) && eventName.equals("addDatafile"))
		{
			header = super.getHeader(pageInfo, otype, oname);
			header += rbTablespace.getString("ADD_DATAFILE");

			return header;
		}
		else if(pageInfo.getFileName().equals(MOVE_OCCUPANT_DESTINATION_PAGE))
		{
			// The move-occupant pages are matched by the file being shown, not by pageName.
			header = rbTablespace.getString("MOVE_OCC_DEST_HEADER");
			return header;
		}
		else if(pageInfo.getFileName().equals(MOVE_OCCUPANT_SCHEDULE_PAGE))
		{
			header = rbTablespace.getString("MOVE_OCC_SCHEDULE_HEADER");
			return header;
		}

		return super.getHeader(pageInfo, otype, oname);
	}

	/**
	 * Records the page name the superclass returns when show SQL ends, and returns it unchanged.
	 */
	protected String handleFinishShowSql(PageInfo pageInfo)
	{
		m_prevPageNameForShowSQL = super.handleFinishShowSql(pageInfo);
		return m_prevPageNameForShowSQL;
	}

	/**
	 * Applies the tablespace. With confirmed=yes, or when checkUndoTableSpaceAssignment returns no
	 * message, the superclass applies at once. A message is cached and the user is forwarded to
	 * confirmUndoAssignment. After applying an existing tablespace without errors, the datafiles
	 * are reloaded so the table reflects the applied state.
	 */
	protected Hashtable onApply(PageInfo pageInfo)
		throws ServletException, IOException
	{
		Hashtable returnValue = null;

		HttpServletRequest request = pageInfo.getServletRequest();
		request.getSession(true);
		Tablespace tableSpace = getTablespaceBean(pageInfo);
		boolean isCreating = tableSpace.isCreating();

		// A posted target replaces the bean's target name before applying.
		if  (request.getParameter("target") != null)
			tableSpace.setTargetName(request.getParameter("target"));

		String confirmed = request.getParameter("confirmed");

		// confirmed=yes skips the undo assignment check, which lets an already-confirmed apply go
		// through.
		if (confirmed != null && confirmed.equals("yes"))
		{
			returnValue = super.onApply(pageInfo);
			// A null return from the superclass means success, and only an edited (not created)
			// tablespace has its datafiles reloaded; a reload failure is returned as errors titled
			// "Error".
			if(!isCreating && returnValue == null)
			{
				try
				{
					getDatafilesBean(pageInfo).reinitialize();
				}
				catch(AdminObjectException ex)
				{
					returnValue = new Hashtable();
					returnValue.put("titleText", "Error");
					returnValue.put("mainText", ex.getMessage());
				}
			}
			return returnValue;
		}

		String msg = null;
		try
		{
			// The check returns a message when the change needs user confirmation, and null when
			// it does not.
			msg = tableSpace.checkUndoTableSpaceAssignment();
			if (msg == null)
			{
				returnValue = super.onApply(pageInfo);
				if(!isCreating && returnValue == null)
				{
					try
					{
						getDatafilesBean(pageInfo).reinitialize();
					}
					catch(AdminObjectException ex)
					{
						returnValue = new Hashtable();
						returnValue.put("titleText", "Error");
						returnValue.put("mainText", ex.getMessage());
					}
				}
				return returnValue;
			}
		}
		catch (SQLException e)
		{
			// A failed check is rethrown as a ServletException carrying only the SQL message.
			throw new ServletException(e.getMessage());
		}

		// The cached message is read by the confirmUndoAssignment event on the next request.
		setCachedObject(pageInfo, "confirmMsg", msg);

		setPageForward(pageInfo, new PageForward(ParamUtil.appendParams(
            request.getContextPath() + "/console/database/storage/tablespace"
			+ "?event=confirmUndoAssignment", "target,type,oname,otype", pageInfo.getServletRequest()), true));

		// The datafiles are reloaded for an existing tablespace even on the confirmation path; a
		// failure here is returned as errors titled "Error".
		if(!isCreating)
		{
			try
			{
				getDatafilesBean(pageInfo).reinitialize();
			}
			catch(AdminObjectException ex)
			{
				if(returnValue == null)
					returnValue = new Hashtable();
				returnValue.put("titleText", "Error");
				returnValue.put("mainText", ex.getMessage());
				return returnValue;
			}
		}
		return null;
	}

	/**
	 * Pages through tables. For the tablespace LOV, value is the 1-based top row, so "11" sets the
	 * first visible row to 10; any exception returns null. For the segment and extent lists, "all"
	 * or a missing value shows every row from 1, and a number sets the start index.
	 */
	protected String handleGoto(PageInfo pageInfo)
		throws ServletException, IOException
	{
		// This is the event for supporting lov scrolling
		//Need to display next set
		HttpServletRequest request = pageInfo.getServletRequest();
		String page = request.getParameter("pageName");
		String value = request.getParameter("value");
		String source = request.getParameter("source");
		// source is compared without a null check, so this handler expects it on every goto
		// request.
		if (source.equals("tablespaceLovDataSource"))
		{
			try
			{
				// value should pass index indicating the top row
				TSSelectTbspcBean beanTbspc = getTbspcLOVBean(pageInfo);
				TSSelectTbspcUIDS ds = beanTbspc.getTablespaceLovDataSource();
				int firstRow = Integer.parseInt(value);
				// The value is 1-based, while the data source index is 0-based.
				ds.setIndexOfFirstVisibleRow(firstRow - 1);
				
				return page;
	    	}
	    	catch (Exception e)
			{
		    	return null;
			}
		}
		else if (source.equals("segmentsList"))
		{
			super.handleGoto(pageInfo);
			ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);			
	    	// The superclass handles the generic goto first, then the map bean's paging state is
	    	// set and exposed for the page.
	    	if (value == null || "all".equals(value))
			{
				showSegmentsBean.setStartIndex(1);
				showSegmentsBean.setShowAll(true);
			}
			else
			{
		    	// value should pass index indicating the top row
				showSegmentsBean.setStartIndex(Integer.parseInt(value));
				showSegmentsBean.setShowAll(false);
			}
			
	    	request.setAttribute("showSegmentsBean", showSegmentsBean);
			return SHOW_SEGMENTS_PAGE;
			
	    }
		else if (source.equals("extentsList"))
		{
			super.handleGoto(pageInfo);
			SegmentExtentsBean segmentExtentsBean = getSegmentExtentsBean(pageInfo);			
	    	if (value == null || "all".equals(value))
			{
				segmentExtentsBean.setStartIndex(1);
				segmentExtentsBean.setShowAll(true);
			}
			else
			{
		    	// value should pass index indicating the top row
				segmentExtentsBean.setStartIndex(Integer.parseInt(value));
				segmentExtentsBean.setShowAll(false);
			}
			
	    	request.setAttribute("segmentExtentsBean", segmentExtentsBean);
			return SHOW_SEGMENT_EXTENTS_PAGE;
			
	    }
			
		return null;
	}


	/**
	 * Resolves table data sources by name: the tablespaceLovDataSource property of the LOV bean,
	 * the occupantsTable property of the occupants UI bean, and anything else through the
	 * superclass.
	 */
	protected Object getSourceObject(PageInfo pageInfo, String source)
		throws IntrospectionException, InvocationTargetException, IllegalAccessException
	{
		if (source.equals("tablespaceLovDataSource"))
		{
			Object bean = getTbspcLOVBean(pageInfo);
			if (bean == null)
			{
				return null;
			}
			return BeanUtils.readBeanProperty(bean, source);
		}
		else if(source.equals("occupantsTable"))
		{
			Object bean = getTSOccupantsUIBean(pageInfo, false);
			if(bean == null)
				return null;
			return BeanUtils.readBeanProperty(bean, source);
		}

		return super.getSourceObject(pageInfo, source);
	}

	/**
	 * Page titles for pages that lack a tablespace header: the undo confirmation, the map pages
	 * and the two process pages; any other page gets "".
	 */
	protected String getPageHeader(PageInfo pageInfo)
	{
		String pageName = pageInfo.getFileName();
		if(pageName != null)
		{
			HttpServletRequest request = pageInfo.getServletRequest();
			if(pageName.equals(ASSIGN_UNDOTBS_CONFIRM_PAGE))
			{
		  // The confirmation title uses the request's locale, while the other branches use
		  // NLSUtil's bundle for the request.
		  ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), request.getLocale());
		  return rb.getString("CONFIRMATION");
			}
			else if (pageName.equals(SHOW_SEGMENTS_PAGE))
			{
				return getShowSegmentsBean(pageInfo).getHeader();
		    }
			else if (pageName.equals(SHOW_SEGMENT_EXTENTS_PAGE))
			{
				return getSegmentExtentsBean(pageInfo).getHeader();
		    }
			else if (pageName.equals(SHOW_SEGMENTS_PROCESS_PAGE))
			{
				ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
				
				return rbTS.getString("TS_SHOW_CONTENTS_PROC");
		    }
			else if (pageName.equals(SHOW_EXTENTS_PROCESS_PAGE))
			{
				ResourceBundle rbTS = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
				
				return rbTS.getString("TS_SHOW_MAP_PROC");
		    }
		}
		return "";
	}

	/**
	 * Lazily takes TSThresholds from the Tablespace and caches it under "thresholdsBean".
	 */
	protected TSThresholds getTSThresholdsBean(PageInfo pageInfo)
	{
		TSThresholds tsThresholds = (TSThresholds) getCachedObject(pageInfo, "thresholdsBean");
		if (tsThresholds == null)
		{
			tsThresholds = getTablespaceBean(pageInfo).getTSThresholds();
			setCachedObject(pageInfo, "thresholdsBean", tsThresholds);
		}
		// The PageInfo is set on every call because it belongs to the current request;
		// getProblemTbspLink and validation run against it.
		tsThresholds.setPageInfo(pageInfo);

		return tsThresholds;
	}

	/**
	 * Gets a connection for this request from the ConnectionService; it returns null when
	 * getConnection throws SQLException.
	 */
	protected EMConnection getRepositoryConnection(PageInfo pageInfo)
	{
		ConnectionService connSrv = (ConnectionService)
			ServiceUtil.getService(pageInfo.getServletContext(), ConnectionService.class.getName());
		EMConnection conn = null;
		try
		{
			conn = (EMConnection) connSrv.getConnection(pageInfo.getServletRequest());
		}
		catch (SQLException e)
		{ }

		return conn;
	}

	/**
	 * Binds and validates the defaults page, writes the default thresholds, and on success returns
	 * to the thresholds tab with a CHANGE_DEFAULTS_SUCCESS message. An SQL error keeps the user on
	 * the defaults page with an SQL_ERROR title.
	 */
	private String onDefaultThresholdsOK(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		Hashtable errors = onSubmitForm(pageInfo);
		if (errors != null && !errors.isEmpty())
		{
			request.setAttribute("errors", errors);
			return request.getParameter("pageName");
		}
		// The cached thresholds bean is used, so the values just bound by onSubmitForm are the
		// ones written.
		TSThresholds tsThresholds = (TSThresholds) getCachedObject(pageInfo, "thresholdsBean");
		if (tsThresholds == null)
		{
			tsThresholds = getTablespaceBean(pageInfo).getTSThresholds();
			setCachedObject(pageInfo, "thresholdsBean", tsThresholds);
		}
		try
		{
			// modifyDefaultThresholds is the step that writes the new defaults; an SQLException
			// from it is shown on the page rather than thrown.
			tsThresholds.modifyDefaultThresholds();
		}
		catch (SQLException e)
		{
			errors = new Hashtable();
			ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), NLSUtil.getClientLocale(request));
			errors.put("titleText", rb.getString("SQL_ERROR"));
			errors.put("mainText", e.getMessage());
			request.setAttribute("errors", errors);
            return request.getParameter("pageName");
		}
		Hashtable info = new Hashtable();
		ResourceBundle rbDBObj = ResourceBundle.getBundle(DBObjectMsg.class.getName(), NLSUtil.getClientLocale(request));
		ResourceBundle rbTbspc = ResourceBundle.getBundle(TablespaceMsg.class.getName(), NLSUtil.getClientLocale(request));
		info.put("titleText", rbDBObj.getString("INFORMATION"));
		info.put("mainText", rbTbspc.getString("CHANGE_DEFAULTS_SUCCESS"));
		request.setAttribute("info", info);
		return THRESHOLDS_PAGE;
	}

	/**
	 * Em2go requests return to the Em2go general page, and all others to GENERAL_PAGE.
	 */
	protected String getGeneralPage(HttpServletRequest request)
	{
		return EMServletUtil.isEm2goApp(request)? EM2GO_GENERAL_PAGE : GENERAL_PAGE;
	}
	/**
	 * Sorts the segment or extent list on the column index in value, and hands any other source to
	 * the superclass.
	 */
	protected String handleSort(PageInfo pageInfo)
		throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		String source = request.getParameter("source");
		if ((source != null) && (source.equals("segmentsList")))
		{
			ShowSegmentsBean showSegmentsBean = getShowSegmentsBean(pageInfo);
			// sort the List
			String value = request.getParameter("value");
			if (value != null)
			{
				int columnIndex = Integer.parseInt(value);
				// toggle sort
				String state = showSegmentsBean.getColumnSortingStatusString(columnIndex);

				// The direction toggles: true is passed unless the column is currently ascending.
				// For column 2 sorted ascending this calls sort(2, false), and for an unsorted
				// column sort(2, true).
				showSegmentsBean.sort(columnIndex,
						(state == null || !state.equals("ascending")));
			}
			request.setAttribute("showSegmentsBean", showSegmentsBean);

			return SHOW_SEGMENTS_PAGE;
		}
		else if ((source != null) && (source.equals("extentsList")))
		{
			// The extents list follows the same toggle rule as the segments list and returns
			// SHOW_SEGMENT_EXTENTS_PAGE.
			SegmentExtentsBean segmentExtentsBean = getSegmentExtentsBean(pageInfo);
			// sort the List
			String value = request.getParameter("value");
			if (value != null)
			{
				int columnIndex = Integer.parseInt(value);
				// toggle sort
				String state = segmentExtentsBean.getColumnSortingStatusString(columnIndex);

				segmentExtentsBean.sort(columnIndex,
						(state == null || !state.equals("ascending")));
			}
			request.setAttribute("segmentExtentsBean", segmentExtentsBean);

			return SHOW_SEGMENT_EXTENTS_PAGE;
		}
		else
		{
			return super.handleSort(pageInfo);
		}

	}

}
