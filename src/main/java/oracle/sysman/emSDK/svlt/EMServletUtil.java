package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;

/**
 * Tells in which mode the console runs and through which front end a
 * request came.
 */
public class EMServletUtil
{
  /**
   * True when the request came through the small-screen front end
   * (/console/database/em2go/...), which this console does not serve.
   */
  public static boolean isEm2goApp(HttpServletRequest request)
  {
    String uri = request.getRequestURI();
    return uri != null && uri.startsWith(request.getContextPath() + "/console/database/em2go/");
  }

  /**
   * True when the console runs as the console of one database and logs in
   * by itself (setting em.console.embedded).
   */
  public static boolean isEmbeddedDBConsoleMode(ServletContext context)
  {
    return ConfigManager.getInstance(context).getBooleanProperty("em.console.embedded", Boolean.FALSE).booleanValue();
  }

  /**
   * True when the console runs with its central repository (setting
   * em.console.enterprise).
   */
  public static boolean isEnterpriseMode(ServletContext context)
  {
    return ConfigManager.getInstance(context).getBooleanProperty("em.console.enterprise", Boolean.FALSE).booleanValue();
  }
}
