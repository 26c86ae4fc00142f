package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the rollback segment pages.
 */
public class RbsegmentMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"AUTO_UNDO_MGMT_DB", "This database uses automatic undo management, so rollback segments cannot be managed here."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
