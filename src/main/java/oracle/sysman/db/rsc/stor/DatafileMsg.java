package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Messages of the datafile pages: the datafile editor's checks, and deleting a datafile from the
 * tablespace editor or from the search results. Entries with {n} arguments are formatted with
 * MessageFormat.
 */
public class DatafileMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"CANT_DROP", "Cannot Delete Datafile"},
    {"DROP_DF_WARN", "Datafile {0} will be removed from the tablespace. Do you want to continue?"},
    {"ERR_CANT_DROP", "Datafile {0} cannot be deleted: it is not empty or it is the only datafile of its tablespace."},
    {"ERR_SYSTEM_TS", "Datafile {0} belongs to the SYSTEM tablespace and cannot be deleted."},
    {"DISK_GROUP_REQUIRED", "Choose the disk group of the datafile."},
    {"FILE_NAME_REQUIRED", "Enter the file name of the datafile."},
    {"MAXSIZE_TOO_SMALL", "The maximum file size cannot be less than the file size."},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
