package oracle.sysman.db.rsc.schm;

import java.util.ListResourceBundle;

/**
 * Messages of the pages for stored code (procedures, functions, packages, triggers). Entries
 * with {n} arguments are formatted with MessageFormat.
 */
public class PLSqlObjectMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"MODIFY_ERROR_MESSAGE", "{0} {1} has been modified, but it has compilation errors."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
