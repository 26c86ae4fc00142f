/*
 * Supplies the English texts of the trigger pages as a ListResourceBundle: ResourceBundle lookups
 * by key end here when no locale-specific bundle of the same base name holds the key. The whole
 * table is the single contents array, which the library reads through getContents and turns into
 * its key map on the first lookup, so the order of the rows does not affect a lookup. A key
 * missing from every bundle in the chain makes getString throw MissingResourceException rather
 * than return null.
 */
package oracle.sysman.db.rsc.schm;

import java.util.ListResourceBundle;

/**
 * Messages of the trigger pages: labels of the General, Event, Advanced
 * and View pages, the names of the system events, validation messages and
 * the results of creating and compiling a trigger. Entries with {n}
 * arguments are formatted with MessageFormat.
 */
public class TriggerMsg extends ListResourceBundle
{
  /**
   * Each row is a key and its text; the library rejects a null key or text, and a repeated key
   * leaves only one of its texts reachable. Texts with {n} are MessageFormat patterns, so a single
   * quote in them would start a quoted section and must be doubled. For example,
   * SUCCESS_CREATE_TRIGGER_WITH_WARNING with the argument HR.AUDIT_T yields "Trigger HR.AUDIT_T
   * has been created with compilation errors."
   */
  private static final Object[][] contents =
  {
    {"SUCCESS_CREATE_TRIGGER_WITH_WARNING", "Trigger {0} has been created with compilation errors."},
    {"TRIGGER_COMPILE_ERROR", "The trigger was compiled with errors."},
    {"TRIGGER_COMPILE_SUCCESS", "The trigger has been compiled successfully."},

    // Tabs and buttons
    {"TAB_GENERAL", "General"},
    {"TAB_EVENT", "Event"},
    {"TAB_ADVANCED", "Advanced"},
    {"SHOW_SQL", "Show SQL"},
    {"REVERT", "Revert"},
    {"APPLY", "Apply"},
    {"SHOW_ERRORS", "Show Errors"},
    {"HIDE_ERRORS", "Hide Errors"},

    // General page
    {"SCHEMA", "Schema"},
    {"NAME", "Name"},
    {"REPLACE", "Replace if it exists"},
    {"ENABLED", "Enabled"},
    {"BODY", "Trigger Body"},
    {"STATUS", "Status"},
    {"ERROR_LINE", "Line"},
    {"ERROR_POSITION", "Column"},
    {"ERROR_TEXT", "Error"},

    // Event page
    {"TRIGGER_ON", "Trigger On"},
    {"ON_TABLE", "Table"},
    {"ON_VIEW", "View"},
    {"ON_SCHEMA", "Schema"},
    {"ON_DATABASE", "Database"},
    {"ON_OBJECT", "Table or View (SCHEMA.OBJECT)"},
    {"FIRE", "Fire Trigger"},
    {"BEFORE", "Before"},
    {"AFTER", "After"},
    {"INSTEAD_OF", "Instead Of"},
    {"EVENTS", "Events"},
    {"INSERT", "Insert"},
    {"UPDATE", "Update"},
    {"DELETE", "Delete"},
    {"UPDATE_OF", "Fire only on updates of the checked columns (none checked: any column)"},
    {"COLUMN", "Column"},

    // Names of the system events
    {"EVENT_ALTER", "Alter"},
    {"EVENT_ANALYZE", "Analyze"},
    {"EVENT_ASSOCIATE_STATISTICS", "Associate Statistics"},
    {"EVENT_AUDIT", "Audit"},
    {"EVENT_COMMENT", "Comment"},
    {"EVENT_CREATE", "Create"},
    {"EVENT_DDL", "Any DDL Statement"},
    {"EVENT_DISASSOCIATE_STATISTICS", "Disassociate Statistics"},
    {"EVENT_DROP", "Drop"},
    {"EVENT_GRANT", "Grant"},
    {"EVENT_NOAUDIT", "No Audit"},
    {"EVENT_RENAME", "Rename"},
    {"EVENT_REVOKE", "Revoke"},
    {"EVENT_TRUNCATE", "Truncate"},
    {"EVENT_LOGOFF", "Logoff"},
    {"EVENT_LOGON", "Logon"},
    {"EVENT_SERVERERROR", "Server Error"},
    {"EVENT_SUSPEND", "Suspend"},
    {"EVENT_SHUTDOWN", "Shutdown"},
    {"EVENT_STARTUP", "Startup"},
    {"EVENT_DB_ROLE_CHANGE", "Database Role Change"},

    // Advanced page
    {"FOR_EACH_ROW", "Fire once for each row"},
    {"REFERENCING_OLD", "Name of the old row"},
    {"REFERENCING_NEW", "Name of the new row"},
    {"WHEN", "Condition (WHEN)"},
    {"FIRES_PER_EVENT", "A trigger on a schema or on the database fires once for each event."},

    // Validation
    {"SCHEMA_REQUIRED", "Enter the schema of the trigger."},
    {"NAME_REQUIRED", "Enter the name of the trigger."},
    {"ON_OBJECT_REQUIRED", "Enter the table or view the trigger is on as SCHEMA.OBJECT."},
    {"ON_SCHEMA_REQUIRED", "Enter the schema the trigger is on."},
    {"EVENT_REQUIRED", "Choose at least one event that fires the trigger."},
    {"UPDATE_OF_NEEDS_UPDATE", "Columns can be checked only for a trigger that fires on Update."},
    {"INSTEAD_OF_ONLY_VIEW", "A trigger on a view fires Instead Of the statement; a trigger on a table fires Before or After it."},
    {"ROW_CLAUSES_NEED_FOR_EACH_ROW", "Row names and a condition can be given only for a trigger that fires for each row."},
    {"BODY_REQUIRED", "Enter the trigger body."},
    {"ON_OBJECT_NOT_FOUND", "The table or view {0} does not exist or has no columns."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    // The same array is returned on every call, without a copy. The library reads it once to build
    // its lookup table, so any change to the texts belongs in the initializer above.
    return contents;
  }
}
