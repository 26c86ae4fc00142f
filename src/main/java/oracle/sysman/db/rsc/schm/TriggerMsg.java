package oracle.sysman.db.rsc.schm;

import java.util.ListResourceBundle;

/**
 * Messages of the trigger pages: results of creating and compiling a trigger. Entries with {n}
 * arguments are formatted with MessageFormat.
 */
public class TriggerMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"SUCCESS_CREATE_TRIGGER_WITH_WARNING", "Trigger {0} has been created with compilation errors."},
    {"TRIGGER_COMPILE_ERROR", "The trigger was compiled with errors."},
    {"TRIGGER_COMPILE_SUCCESS", "The trigger has been compiled successfully."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
