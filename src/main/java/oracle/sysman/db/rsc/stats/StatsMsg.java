package oracle.sysman.db.rsc.stats;

import java.util.ListResourceBundle;

/**
 * Messages of the statistics pages reached from the object search.
 */
public class StatsMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"USER_PRIVS_CONTEXT", "You do not have the privileges needed to gather statistics on objects owned by SYS."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
