package oracle.sysman.emSDK.util.jdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds URLs with query parameters.
 */
public class URLUtil
{
  /**
   * baseUrl with each parameter of params whose value is not null appended,
   * URL-encoded.
   */
  public static String getURL(String baseUrl, Map params)
  {
    StringBuffer url = new StringBuffer(baseUrl == null ? "" : baseUrl);
    Iterator entries = params.entrySet().iterator();
    while (entries.hasNext())
    {
      Map.Entry entry = (Map.Entry) entries.next();
      if (entry.getValue() == null)
        continue;
      url.append(url.indexOf("?") < 0 ? '?' : '&');
      url.append(encode(entry.getKey().toString())).append('=');
      url.append(encode(entry.getValue().toString()));
    }
    return url.toString();
  }

  /**
   * baseUrl with the parameters of params and, when anchor is not null,
   * "#anchor" at the end.
   */
  public static String getURL(String baseUrl, String anchor, Map params)
  {
    String url = getURL(baseUrl, params);
    return anchor == null ? url : url + "#" + anchor;
  }

  /**
   * value encoded for a URL query (UTF-8).
   */
  public static String encode(String value)
  {
    try
    {
      return URLEncoder.encode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e.getMessage());
    }
  }
}
