package oracle.sysman.emo.adm.olap;

/**
 * String helpers.
 */
public class util
{
  /**
   * value with every occurrence of from replaced by to.
   */
  public static String stringSubstitute(String value, String from, String to)
  {
    return value.replace(from, to);
  }
}
