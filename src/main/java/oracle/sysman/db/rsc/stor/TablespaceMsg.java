package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the tablespace pages: headers and breadcrumbs, online and offline operations,
 * the datafile editor, thresholds, moving occupants and the contents map.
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
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
