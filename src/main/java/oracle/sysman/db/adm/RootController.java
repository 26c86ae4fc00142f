package oracle.sysman.db.adm;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.jdbc.EMConnection;


/**
 * Base of every controller. The front servlet hands each request to
 * service(), which runs the controller's event handling and then redirects
 * or renders the page the controller chose. The base class keeps the
 * session's controller cache (namespaced, expiring entries), the redirect of
 * the current request, the messages handed to the next page, the login of
 * the request's target and the render hooks of the page header.
 */
public abstract class RootController
{
  /** Time in milliseconds after which an unused cache entry expires. */
  public static final int CACHE_EXPIRATION_TIME = 900000;

  private static final String PAGE_FORWARD_ATTR = RootController.class.getName() + ".pageForward";
  private static final String RELATED_LINKS_ATTR = "relatedLinks";
  private static final String LOGIN_REFERER_ATTR = "oracle.sysman.db.adm.DBController.loginReferer";
  private static final String SHARED_NAMESPACE = "";


  /**
   * Handles one request: the controller's event handling, then the
   * redirect it asked for or the page it named.
   */
  public void service(PageInfo pageInfo) throws ServletException, IOException
  {
    PageForward forward = handleEvent(pageInfo);
    if (forward == null && pageInfo.getFileName() != null)
      forward = prepareData(pageInfo);
    if (forward != null)
    {
      String path = forward.getPath();
      if (path == null)
        path = pageInfo.getServletRequest().getContextPath() + "/console/database/sessionTimeout";
      pageInfo.getServletResponse().sendRedirect(path);
    }
  }

  /**
   * Handles the event of the request; returns a redirect, or null after
   * naming the page to show with pageInfo.setFileName.
   */
  protected abstract PageForward handleEvent(PageInfo pageInfo)
    throws ServletException, IOException;

  /**
   * Renders the page named by pageInfo.getFileName() (a name maps to
   * /&lt;name&gt;.jsp) with the navigator path, the page header and the
   * related links in the request.
   */
  protected PageForward prepareData(PageInfo pageInfo) throws IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    request.setAttribute("navigatorPath", getNavigatorPath(pageInfo));
    request.setAttribute("pageHeader", getPageHeader(pageInfo));
    String page = pageInfo.getFileName();
    if (!page.startsWith("/"))
      page = "/" + page;
    if (!page.endsWith(".jsp"))
      page = page + ".jsp";
    request.getRequestDispatcher(page).forward(request, pageInfo.getServletResponse());
    return null;
  }

  private CacheManager getCacheManager(PageInfo pageInfo)
  {
    return (CacheManager) ServiceUtil.getService(pageInfo.getServletContext(), CacheManager.class.getName());
  }

  private static String cacheKey(String namespace, String key)
  {
    return namespace + "::" + key;
  }

  /**
   * Reads key from this controller's namespace of the session cache.
   */
  public Object getCachedObject(PageInfo pageInfo, String key)
  {
    return getCachedObject(pageInfo, getClass().getName(), key);
  }

  /**
   * Writes key into this controller's namespace; null removes it.
   */
  public void setCachedObject(PageInfo pageInfo, String key, Object value)
  {
    setCachedObject(pageInfo, getClass().getName(), key, value);
  }

  /**
   * Removes key from this controller's namespace.
   */
  public void removeCachedObject(PageInfo pageInfo, String key)
  {
    removeCachedObject(pageInfo, getClass().getName(), key);
  }

  /**
   * Reads key from namespace ("" is shared by all controllers); null when
   * absent or expired.
   */
  public Object getCachedObject(PageInfo pageInfo, String namespace, String key)
  {
    HttpSession session = pageInfo.getServletRequest().getSession(true);
    return getCacheManager(pageInfo).getCachedObject(session, cacheKey(namespace, key));
  }

  /**
   * Writes key into namespace; null removes it.
   */
  public void setCachedObject(PageInfo pageInfo, String namespace, String key, Object value)
  {
    HttpSession session = pageInfo.getServletRequest().getSession(true);
    getCacheManager(pageInfo).setCachedObject(session, cacheKey(namespace, key), value, CACHE_EXPIRATION_TIME);
  }

  /**
   * Removes key from namespace.
   */
  public void removeCachedObject(PageInfo pageInfo, String namespace, String key)
  {
    HttpSession session = pageInfo.getServletRequest().getSession(true);
    getCacheManager(pageInfo).removeCachedObject(session, cacheKey(namespace, key));
  }

  /**
   * True when this controller's cached state has expired; the request then
   * carries a forward without path, which leads to the session-timeout page.
   */
  protected boolean handleCacheMgrTimeout(PageInfo pageInfo, String otype)
  {
    HttpSession session = pageInfo.getServletRequest().getSession(true);
    if (!getCacheManager(pageInfo).hasExpired(session, cacheKey(getClass().getName(), "")))
      return false;
    setPageForward(pageInfo, new PageForward(null, true));
    return true;
  }

  /**
   * The key of this controller's messages for the request.
   */
  protected String getErrorKey(PageInfo pageInfo)
  {
    return "dbError";
  }

  /**
   * The error message kept under this controller's key, or null.
   */
  protected Object getCachedError(PageInfo pageInfo)
  {
    return getCachedError(pageInfo, getErrorKey(pageInfo));
  }

  /**
   * The error message kept under the shared key, or null.
   */
  protected Object getCachedError(PageInfo pageInfo, String key)
  {
    return getCachedObject(pageInfo, SHARED_NAMESPACE, "error::" + key);
  }

  /**
   * Keeps an error message for the next page under the shared key.
   */
  protected void setCachedError(PageInfo pageInfo, String key, Object message)
  {
    setCachedObject(pageInfo, SHARED_NAMESPACE, "error::" + key, message);
  }

  /**
   * Keeps (null clears) an error message under this controller's key.
   */
  protected void setCachedError(PageInfo pageInfo, Object message)
  {
    setCachedError(pageInfo, getErrorKey(pageInfo), message);
  }

  /**
   * The informational message kept under this controller's key, or null.
   */
  protected Object getCachedInfo(PageInfo pageInfo)
  {
    return getCachedInfo(pageInfo, getErrorKey(pageInfo));
  }

  /**
   * The informational message kept under the shared key, or null.
   */
  protected Object getCachedInfo(PageInfo pageInfo, String key)
  {
    return getCachedObject(pageInfo, SHARED_NAMESPACE, "info::" + key);
  }

  /**
   * Keeps an informational message for the next page under the shared key.
   */
  protected void setCachedInfo(PageInfo pageInfo, String key, Object message)
  {
    setCachedObject(pageInfo, SHARED_NAMESPACE, "info::" + key, message);
  }

  /**
   * url with the parameter sharedKey=key, by which the next page finds the
   * kept message.
   */
  protected String appendSharedKeyParamToURL(String url, String key)
  {
    return appendURLParam(url == null ? "" : url, "sharedKey", key);
  }

  /**
   * url with the parameter name=value (URL-encoded) appended.
   */
  protected String appendURLParam(String url, String name, String value)
  {
    return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + URLUtil.encode(value);
  }

  /**
   * The session's connection to the database named by the request's target
   * and type, or null when not logged in.
   */
  protected EMConnection getEMConnection(PageInfo pageInfo)
  {
    DBMetaConnection login = DBLoginUtil.getMetaConnection(pageInfo);
    return login == null ? null : login.getConnection();
  }

  /**
   * The redirect stored for this request, or null.
   */
  protected PageForward getPageForward(PageInfo pageInfo)
  {
    return (PageForward) pageInfo.getServletRequest().getAttribute(PAGE_FORWARD_ATTR);
  }

  /**
   * Stores a redirect for this request.
   */
  protected void setPageForward(PageInfo pageInfo, PageForward forward)
  {
    pageInfo.getServletRequest().setAttribute(PAGE_FORWARD_ATTR, forward);
  }

  /**
   * The bean of the controller's pages; none here.
   */
  protected Object getBean(PageInfo pageInfo)
  {
    return null;
  }

  /**
   * The table data source named source: the property of that name of the
   * controller's bean.
   */
  protected Object getSourceObject(PageInfo pageInfo, String source)
    throws IntrospectionException, InvocationTargetException, IllegalAccessException
  {
    Object bean = getBean(pageInfo);
    return bean == null ? null : BeanUtils.readBeanProperty(bean, source);
  }

  /**
   * Pages the table named by the parameter source to the row (1-based) in
   * the parameter value.
   */
  protected void onGoto(PageInfo pageInfo) throws ServletException, IOException
  {
    callOnSource(pageInfo, "setIndexOfFirstVisibleRow", -1);
  }

  /**
   * Sorts the table named by the parameter source on the column in the
   * parameter value.
   */
  protected void onSort(PageInfo pageInfo) throws ServletException, IOException
  {
    callOnSource(pageInfo, "sort", 0);
  }

  private void callOnSource(PageInfo pageInfo, String method, int offset) throws ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String source = request.getParameter("source");
    String value = request.getParameter("value");
    // Only a table the bean holds under that name, at a row or column
    // number, is paged or sorted here; a controller pages the others itself
    // (e.g. value "all").
    if (source == null || value == null || !value.trim().matches("\\d+"))
      return;
    try
    {
      Object table = getSourceObject(pageInfo, source);
      if (table != null)
        table.getClass().getMethod(method, new Class[] { Integer.TYPE })
             .invoke(table, new Object[] { Integer.valueOf(Integer.parseInt(value.trim()) + offset) });
    }
    catch (IntrospectionException e)
    {
      // The bean has no table of that name.
    }
    catch (Exception e)
    {
      throw new ServletException(method + " on " + source + ": " + e, e);
    }
  }

  /**
   * Puts the user name of the login into the request (attribute
   * loggedInUser) for the page header.
   */
  protected void setLoggedInUserNameInRequest(PageInfo pageInfo)
  {
    pageInfo.getServletRequest().setAttribute("loggedInUser", getLoggedInUserName(pageInfo));
  }

  /**
   * The user name of the request's login, or null.
   */
  protected String getLoggedInUserName(PageInfo pageInfo)
  {
    return DBLoginUtil.getUsername(pageInfo);
  }

  /**
   * Remembers the URL to return to after login.
   */
  protected void setPostLoginRedirect(PageInfo pageInfo, String url)
  {
    pageInfo.getServletRequest().getSession(true).setAttribute(LOGIN_REFERER_ATTR, url);
  }

  /**
   * The URL remembered by setPostLoginRedirect, or null.
   */
  protected String getPostLoginRedirect(PageInfo pageInfo)
  {
    return (String) pageInfo.getServletRequest().getSession(true).getAttribute(LOGIN_REFERER_ATTR);
  }

  /**
   * Adds a link to the page's related links.
   */
  protected void addRelatedLink(PageInfo pageInfo, Link link)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Vector links = (Vector) request.getAttribute(RELATED_LINKS_ATTR);
    if (links == null)
    {
      links = new Vector();
      request.setAttribute(RELATED_LINKS_ATTR, links);
    }
    links.addElement(link);
  }

  /**
   * The breadcrumbs of the page; none by default.
   */
  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    return null;
  }

  /**
   * The title of a page that has no object header; none by default.
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    return null;
  }
}
