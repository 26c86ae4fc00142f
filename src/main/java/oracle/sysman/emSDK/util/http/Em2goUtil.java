package oracle.sysman.emSDK.util.http;

import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers shared with the small-screen front end.
 */
public class Em2goUtil
{
  /**
   * The request parameter name, or null when it is absent.
   */
  public static String getParameterFromRequest(HttpServletRequest request, String name)
  {
    return request.getParameter(name);
  }
}
