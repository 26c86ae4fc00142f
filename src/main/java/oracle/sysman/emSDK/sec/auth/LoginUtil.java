package oracle.sysman.emSDK.sec.auth;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * What the console session may administer.
 */
public class LoginUtil
{
  /**
   * True when the console administers databases only, without console-level
   * administration (setting em.console.db_admin_only).
   */
  public static boolean isDBAdminOnly(ServletContext context, HttpServletRequest request)
  {
    return ConfigManager.getInstance(context).getBooleanProperty("em.console.db_admin_only", Boolean.FALSE).booleanValue();
  }

  /**
   * The same check for the request of pageInfo.
   */
  public static boolean isDBAdminOnly(PageInfo pageInfo)
  {
    return isDBAdminOnly(pageInfo.getServletContext(), pageInfo.getServletRequest());
  }
}
