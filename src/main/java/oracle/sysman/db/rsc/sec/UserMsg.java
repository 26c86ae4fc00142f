package oracle.sysman.db.rsc.sec;

import java.util.ListResourceBundle;

/**
 * Messages of the user and role pages.
 */
public class UserMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"NO_OP_ON_PUBLIC_USER_GRP", "This operation is not available for the PUBLIC user group."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
