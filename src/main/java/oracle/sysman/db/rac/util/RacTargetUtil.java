package oracle.sysman.db.rac.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * URL helper for switching a page to another instance target.
 */
public class RacTargetUtil
{
  /**
   * url with the query parameters named in params set to their values:
   * parameters already in url are replaced, the others are appended
   * (values URL-encoded).
   */
  public static String replaceUrl(String url, Map params)
  {
    int query = url.indexOf('?');
    StringBuffer result = new StringBuffer(query < 0 ? url : url.substring(0, query));
    Set done = new HashSet();
    char separator = '?';
    if (query >= 0)
    {
      StringTokenizer tokens = new StringTokenizer(url.substring(query + 1), "&");
      while (tokens.hasMoreTokens())
      {
        String token = tokens.nextToken();
        int eq = token.indexOf('=');
        String name = eq < 0 ? token : token.substring(0, eq);
        result.append(separator);
        separator = '&';
        if (params.containsKey(name))
        {
          result.append(name).append('=').append(URLUtil.encode(String.valueOf(params.get(name))));
          done.add(name);
        }
        else
        {
          result.append(token);
        }
      }
    }
    Iterator names = params.keySet().iterator();
    while (names.hasNext())
    {
      String name = (String) names.next();
      if (done.contains(name))
        continue;
      result.append(separator).append(name).append('=').append(URLUtil.encode(String.valueOf(params.get(name))));
      separator = '&';
    }
    return result.toString();
  }
}
