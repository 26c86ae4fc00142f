package oracle.sysman.db.rsc.schm;

import java.util.ListResourceBundle;

/**
 * Messages shared by the schema object pages.
 */
public class SchemaMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"SELECT_SCHEMA_OBJECT", "Select Object"},
    {"UNAUTHORIZED_OP_ERR", "This request could not be verified and has been refused. Reload the page and try again."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
