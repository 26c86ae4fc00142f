package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages and labels of the tablespace pages: headers and breadcrumbs, the form checks and
 * labels, online and offline operations, the datafile editor, thresholds, moving occupants and the
 * contents map.
 * Entries marked as patterns are formatted with MessageFormat.
 */
public class TablespaceMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    // Headers, breadcrumbs and links
    {"ADD_DATAFILE", " - Add Datafile"},
    {"EDIT_DATAFILE", " - Edit Datafile"},
    {"EDIT_TABLESPACE_LINK", "Edit Tablespace"},
    {"MOD_DEF_SPACE_USED_THRESHOLDS", "Modify Default Space Used Thresholds"},
    {"MOVE_OCC_DEST_HEADER", "Move Occupant: Destination"},
    {"MOVE_OCC_SCHEDULE_HEADER", "Move Occupant: Schedule"},
    {"SHOW_SQL", "Show SQL"},
    {"TABLESPACE_VIEW_HEADER", "View Tablespace"},
    {"TS_SHOW_CONTENTS_PROC", "Reading Tablespace Contents"},
    {"TS_SHOW_MAP_PROC", "Building Extent Map"},

    // Titles and plain messages
    {"BFT_DATAFILE_ERROR", "A bigfile tablespace has exactly one datafile, so no datafile can be added to it."},
    {"CHANGE_DEFAULTS_SUCCESS", "The default space used thresholds have been changed."},
    {"DELETE_ERROR", "Cannot Delete Datafile"},
    {"ERROR_SUBMIT_FAILURE_TITLE", "Move Job Not Submitted"},
    {"ERROR_SUBMIT_SUCCESS_TITLE", "Move Job Submitted"},
    {"MOVE_OCCUPANT_ERROR_CANNOT_TEXT", "This occupant cannot be moved to another tablespace."},
    {"MOVE_OCCUPANT_ERROR_TITLE", "Cannot Move Occupant"},
    {"OSM_GENERATED", "(generated name)"},
    {"PLEASE_CORRECT_ERROR", "Correct the errors shown and try again."},
    {"THRESHOLD_INIT_FAILED", "The space used thresholds of this tablespace could not be read, so they are not shown."},
    {"TS_NO_EXTENTS", "No Extents"},
    {"TS_NO_MAP_FOR_TEMP", "The contents map is not available for temporary tablespaces."},
    {"TS_NO_SEGMENTS", "This tablespace contains no segments."},
    {"TS_TOO_MANY_EXTENTS", "Too Many Extents"},
    {"VALIDATION_ERROR", "Validation Error"},

    // Patterns
    {"ADD_DATAFILE_HDR", "Add Datafile: {0}"},
    {"ADD_DATAFILE_SUCCESS", "Datafile {0} has been added to tablespace {1}."},
    {"DELETE_TABLESPACE", "Delete Tablespace {0}"},
    {"EDIT_TABLESPACE", "Edit Tablespace: {0}"},
    {"ERROR_SUBMIT_SUCCESS_TEXT", "A job to move {0} has been submitted."},
    {"ERR_PLACE_ONLINE", "Tablespace {0} could not be placed online: {1}"},
    {"ERR_TAKE_OFFLINE", "Tablespace {0} could not be taken offline"},
    {"HDR_PLACE_ONLINE", "Place Tablespace Online: {0}"},
    {"HDR_TAKE_OFFLINE", "Take Tablespace Offline: {0}"},
    {"TXT_PLACED_ONLINE", "Tablespace {0} has been placed online."},
    {"TXT_PLACED_ONLINES", "These tablespaces have been placed online: {0}"},
    {"TXT_PLACE_ONLINE", "Are you sure you want to place tablespace {0} online?"},
    {"TXT_PLACE_ONLINES", "Are you sure you want to place these tablespaces online: {0}?"},
    {"TXT_TAKEN_OFFLINE", "Tablespace {0} has been taken offline."},

    // Validation of the tablespace and datafile pages
    {"BIGFILE_ONE_DATAFILE", "A bigfile tablespace has exactly one datafile. Remove the other datafiles or clear the bigfile choice."},
    {"DATAFILE_REQUIRED", "Add at least one datafile."},
    {"DEFAULT_KEPT", "This tablespace stays the database default until you make another tablespace the default."},
    {"DEFAULT_WRONG_TYPE", "Only a permanent tablespace can be the default tablespace, and only a temporary one the default temporary tablespace."},
    {"DICTIONARY_ONLY_PERMANENT", "Only a permanent tablespace can be dictionary managed."},
    {"NAME_INVALID", "A tablespace name has at most 30 characters and no double quote."},
    {"NUMBER_NOT_POSITIVE", "{0}: enter a whole number greater than 0."},
    {"NUMBER_NOT_WHOLE", "{0}: enter a whole number."},
    {"READ_ONLY_ONLY_PERMANENT", "Only a permanent tablespace can be read only."},
    {"TABLESPACE_EXISTS", "Tablespace {0} already exists."},
    {"UNDO_ASSIGN_CONFIRM", "Tablespace {0} will replace {1} as the undo tablespace of the instance. Do you want to continue?"},
    {"UNDO_KEPT", "This tablespace stays the undo tablespace of the instance until you assign another one."},
    {"UNDO_NOT_UNIFORM", "An undo tablespace allocates its extents automatically; uniform extents are not available for it."},
    {"UNDO_WRONG_TYPE", "Only an undo tablespace can be the undo tablespace of the instance."},

    // Labels of the tablespace pages
    {"ADD", "Add"},
    {"ALIAS_NAME", "Alias Name"},
    {"ALIAS_PATH", "Alias Directory"},
    {"ALLOCATION", "Extent Allocation"},
    {"APPLY", "Apply"},
    {"AUTOALLOCATE", "Automatic"},
    {"AUTOEXTEND", "Auto Extend"},
    {"AUTOEXTEND_ON", "Extend the datafile automatically when it is full"},
    {"BIGFILE", "Bigfile tablespace (a single datafile)"},
    {"BLOCK_SIZE", "Block Size (bytes)"},
    {"CASCADE_DELETE", "Also delete the contents and the datafiles of the tablespace"},
    {"CHANGE", "Change"},
    {"CONTENTS", "Type"},
    {"CONTENTS_PERMANENT", "Permanent"},
    {"CONTENTS_TEMPORARY", "Temporary"},
    {"CONTENTS_UNDO", "Undo"},
    {"CONTINUE", "Continue"},
    {"DATAFILES", "Datafiles"},
    {"DEFAULT_PERMANENT", "Default permanent tablespace of the database"},
    {"DEFAULT_STORAGE", "Default Storage"},
    {"DEFAULT_TEMP", "Default temporary tablespace of the database"},
    {"DICTIONARY", "Dictionary Managed"},
    {"DISK_GROUP", "Disk Group"},
    {"DISK_GROUP_STORAGE", "Disk Group"},
    {"EXTENT_MANAGEMENT", "Extent Management"},
    {"FILE_NAME", "File Name"},
    {"FILE_SIZE", "File Size"},
    {"FILE_SYSTEM", "File System"},
    {"GENERAL_TAB", "General"},
    {"INCREMENT", "Increment"},
    {"INITIAL_SIZE", "Initial Size"},
    {"LOCAL", "Locally Managed"},
    {"LOGGING", "Logging"},
    {"LOGGING_NO", "Do not log changes to the redo log (NOLOGGING)"},
    {"LOGGING_YES", "Log changes to the redo log (LOGGING)"},
    {"MAXIMUM_SIZE", "Maximum File Size"},
    {"MAX_EXTENTS", "Maximum Number of Extents"},
    {"MIN_EXTENTS", "Minimum Number of Extents"},
    {"MIN_EXTENT_SIZE", "Minimum Extent Size"},
    {"NAME", "Name"},
    {"NEXT_SIZE", "Next Size"},
    {"NO", "No"},
    {"OFFLINE_IMMEDIATE", "Immediate"},
    {"OFFLINE_IMMEDIATE_TEXT", "The files are taken offline at once, without a checkpoint; media recovery is needed to place the tablespace online again."},
    {"OFFLINE_MODE", "Offline Mode"},
    {"OFFLINE_NORMAL", "Normal"},
    {"OFFLINE_NORMAL_TEXT", "A checkpoint is taken on all datafiles; no recovery is needed to place the tablespace online again."},
    {"OFFLINE_TEMPORARY", "Temporary"},
    {"OFFLINE_TEMPORARY_TEXT", "A checkpoint is taken on the online datafiles; offline datafiles may need recovery."},
    {"OK", "OK"},
    {"PCT_INCREASE", "Increase Size by (%)"},
    {"REMOVE", "Remove"},
    {"RETENTION_GUARANTEE", "Guarantee undo retention"},
    {"REUSE", "Reuse an existing file"},
    {"REVERT", "Revert"},
    {"SEGMENT_SPACE", "Segment Space Management"},
    {"SSM_AUTO", "Automatic"},
    {"SSM_MANUAL", "Manual"},
    {"STATUS", "Status"},
    {"STATUS_OFFLINE", "Offline"},
    {"STATUS_ONLINE", "Read Write"},
    {"STATUS_READ_ONLY", "Read Only"},
    {"STORAGE_TAB", "Storage"},
    {"STORAGE_TYPE", "Storage Type"},
    {"TEMPLATE", "Template"},
    {"UNDO_TABLESPACE", "Undo tablespace of the instance"},
    {"UNIFORM", "Uniform"},
    {"UNIFORM_SIZE", "Extent Size"},
    {"UNLIMITED", "Unlimited"},
    {"YES", "Yes"},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
