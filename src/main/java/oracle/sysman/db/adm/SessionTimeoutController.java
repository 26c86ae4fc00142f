package oracle.sysman.db.adm;

import java.io.IOException;

import javax.servlet.ServletException;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Controller of the page that says the session timed out
 * (/console/database/sessionTimeout), with the error kept for it.
 */
public class SessionTimeoutController extends RootController
{
  public static final String SESSION_TIMEOUT_PAGE = "/database/sessionTimeout";

  /**
   * Shows the session-timeout page.
   */
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    pageInfo.getServletRequest().setAttribute("mainError", getCachedError(pageInfo, "sessionctrller_mainerrorkey"));
    pageInfo.setFileName(SESSION_TIMEOUT_PAGE);
    return null;
  }
}
