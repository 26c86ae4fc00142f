package oracle.sysman.db.util;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Carries request parameters over into a URL.
 */
public class ParamUtil
{
  /**
   * url with each parameter of the comma-separated list names that the
   * request holds and the url does not, appended URL-encoded.
   */
  public static String appendParams(String url, String names, HttpServletRequest request)
  {
    StringBuffer result = new StringBuffer(url == null ? "" : url);
    StringTokenizer tokens = new StringTokenizer(names, ",");
    while (tokens.hasMoreTokens())
    {
      String name = tokens.nextToken().trim();
      String value = request.getParameter(name);
      if (name.length() == 0 || value == null)
        continue;
      int query = result.indexOf("?");
      if (query >= 0 && ("&" + result.substring(query + 1)).indexOf("&" + name + "=") >= 0)
        continue;
      result.append(query < 0 ? '?' : '&').append(name).append('=').append(URLUtil.encode(value));
    }
    return result.toString();
  }
}
