package oracle.sysman.db.adm.util;

/**
 * String helpers for the keys of the object search.
 */
public class SearchKeyUtils
{
  /**
   * value with every occurrence of c removed ("JAVA SOURCE" with ' ' gives
   * "JAVASOURCE"); null stays null.
   */
  public static String yankCharFromString(String value, char c)
  {
    if (value == null)
      return null;
    StringBuffer result = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      if (value.charAt(i) != c)
        result.append(value.charAt(i));
    }
    return result.toString();
  }
}
