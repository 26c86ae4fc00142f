package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.LoginBean;

/**
 * Controller of the login page (/console/database/login): logs the session
 * in to the database of the request's target and type, then sends the
 * browser back to the page that asked for the login.
 */
public class LoginController extends RootController
{
  public static final String LOGIN_PAGE = "/database/login";

  /**
   * Shows the login form; "login" logs in, "cancel" leaves for the URL
   * handed over by the page that asked for the login.
   */
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
    LoginBean bean = getLoginBean(pageInfo);
    if ("login".equals(event))
    {
      BeanUtils.setPropertiesFromRequest(bean, request, null);
      Hashtable errors = doLogin(pageInfo);
      if (errors.size() == 0)
      {
        String url = getPostLoginRedirect(pageInfo);
        if (url == null)
          url = ParamUtil.appendParams(request.getContextPath() + "/console/database/databaseObjectsSearch",
                                       "target,type", request);
        return new PageForward(url, true);
      }
      request.setAttribute("errors", errors);
    }
    else if ("cancel".equals(event))
    {
      String url = (String) getCachedObject(pageInfo, LoginController.class.getName(), "cancelURL");
      if (url != null)
        return new PageForward(url, true);
    }
    request.setAttribute("loginBean", bean);
    pageInfo.setFileName(LOGIN_PAGE);
    return null;
  }

  /**
   * The login form of the request's target, kept in the session as
   * "loginBean"+target+type.
   */
  public static LoginBean getLoginBean(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession(true);
    String attr = "loginBean" + request.getParameter("target") + request.getParameter("type");
    LoginBean bean = (LoginBean) session.getAttribute(attr);
    if (bean == null)
    {
      bean = new LoginBean();
      session.setAttribute(attr, bean);
    }
    return bean;
  }

  /**
   * Logs in to the request's target with the credentials of its login form.
   * Returns the errors (titleText, mainText): empty when logged in.
   */
  public static Hashtable doLogin(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    Hashtable errors = new Hashtable();
    String target = request.getParameter("target");
    String type = request.getParameter("type");
    ConfigManager config = ConfigManager.getInstance(pageInfo.getServletContext());
    String url = config.getProperty("target." + target + ".url");
    if (url == null || type == null || !type.equals(config.getProperty("target." + target + ".type")))
    {
      errors.put("titleText", rb.getString("LOGIN_FAILED"));
      errors.put("mainText", rb.getString("LOGIN_UNKNOWN_TARGET"));
      return errors;
    }
    LoginBean bean = getLoginBean(pageInfo);
    try
    {
      DBMetaConnection login = new DBMetaConnection(url, bean.getUserName(), bean.getPassword(), bean.getRole());
      bean.setMetaConnection(login);
      HttpSession session = request.getSession(true);
      DBMetaConnectionMgr.getMetaConnectionMgr(session).setMetaConnection(target, type, login);
      session.setAttribute("target", target);
      session.setAttribute("type", type);
    }
    catch (SQLException e)
    {
      errors.put("titleText", rb.getString("LOGIN_FAILED"));
      errors.put("mainText", e.getMessage());
    }
    return errors;
  }
}
