package oracle.sysman.db.rsc.inst;

import java.util.ListResourceBundle;

/**
 * Messages of the database instance pages, including the links shown on storage pages.
 */
public class DBMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"STG_PERF", "Storage Performance"},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
