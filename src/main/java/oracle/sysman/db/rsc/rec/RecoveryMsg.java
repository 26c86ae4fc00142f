package oracle.sysman.db.rsc.rec;

import java.util.ListResourceBundle;

/**
 * Messages of the recovery pages, such as the recycle bin reached from the object search.
 */
public class RecoveryMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"INVALID_COMPATIBLE_ERROR", "The recycle bin requires the COMPATIBLE initialization parameter to be 10.0 or higher."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
