package oracle.sysman.db.util;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.conn.DBMetaConnectionMgr;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The credentials of the session's login to the request's target.
 */
public class DBLoginUtil
{
  /**
   * The login of the target named by the request (parameters target and
   * type, else the session's), or null.
   */
  public static DBMetaConnection getMetaConnection(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String target = request.getParameter("target");
    String type = request.getParameter("type");
    if (target == null)
      target = (String) request.getSession(true).getAttribute("target");
    if (type == null)
      type = (String) request.getSession(true).getAttribute("type");
    return DBMetaConnectionMgr.getMetaConnectionMgr(request.getSession(true)).getMetaConnection(target, type);
  }

  /**
   * The user name of the login, or null when not logged in.
   */
  public static String getUsername(PageInfo pageInfo)
  {
    DBMetaConnection login = getMetaConnection(pageInfo);
    return login == null ? null : login.getUsername();
  }

  /**
   * The password of the login, or null when not logged in.
   */
  public static String getPassword(PageInfo pageInfo)
  {
    DBMetaConnection login = getMetaConnection(pageInfo);
    return login == null ? null : login.getPassword();
  }

  /**
   * The connect role of the login in lower case ("normal" when not logged
   * in).
   */
  public static String getRole(PageInfo pageInfo)
  {
    DBMetaConnection login = getMetaConnection(pageInfo);
    return login == null ? "normal" : login.getRole();
  }
}
