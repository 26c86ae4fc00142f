package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the temporary tablespace group pages.
 */
public class TmptbsgrpMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"FAILED_TO_CREATELIKE", "Create Like is not available for the default temporary tablespace group."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
