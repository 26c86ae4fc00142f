package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Vector;

import oracle.sysman.emo.adm.StorageClauseNLS;

/**
 * The values of a tablespace behind Tablespace.getCurrentAttributes(): its
 * type, status, logging, extent management, default storage, retention,
 * whether it is a database default or the undo tablespace, and its datafile
 * rows (OneTSDatafileAttributes) with the names of the existing files the
 * edit drops, and its space thresholds. Sizes are whole numbers with a unit K, M or G.
 */
public class TablespaceAttributes
{
  /** True when the thresholds of the tablespace could not be read. */
  public boolean thresholdinitfailed;

  String contents = "PERMANENT";
  boolean bigfile;
  String status = "ONLINE";
  String offlineMode = "NORMAL";
  boolean logging = true;
  String extentManagement = "LOCAL";
  String allocationType = "AUTOALLOCATE";
  String uniformSize = "1";
  String uniformSizeUnit = "M";
  String segmentSpaceManagement = "AUTO";
  String minExtentSize = "-1";
  String minExtentSizeUnit = "K";
  StorageClauseNLS defaultStorage = new StorageClauseNLS();
  boolean retentionGuarantee;
  String blockSize = "";
  boolean defaultPermanent;
  boolean defaultTemp;
  boolean undoTablespace;
  /** What the database holds: the default permanent or temporary tablespace, the instance's undo tablespace. */
  boolean dbDefaultPermanent;
  boolean dbDefaultTemp;
  boolean dbUndoTablespace;
  Vector datafiles = new Vector();
  Vector droppedFiles = new Vector();
  /** Per threshold metric (space used, free space): the mode, warning and critical values (see TSThresholds). */
  String[][] thresholds = { { TSThresholds.DEFAULT, "", "" }, { TSThresholds.DEFAULT, "", "" } };

  /**
   * A deep copy.
   */
  TablespaceAttributes copy()
  {
    TablespaceAttributes copy = new TablespaceAttributes();
    copy.thresholdinitfailed = thresholdinitfailed;
    copy.contents = contents;
    copy.bigfile = bigfile;
    copy.status = status;
    copy.offlineMode = offlineMode;
    copy.logging = logging;
    copy.extentManagement = extentManagement;
    copy.allocationType = allocationType;
    copy.uniformSize = uniformSize;
    copy.uniformSizeUnit = uniformSizeUnit;
    copy.segmentSpaceManagement = segmentSpaceManagement;
    copy.minExtentSize = minExtentSize;
    copy.minExtentSizeUnit = minExtentSizeUnit;
    copy.defaultStorage.copy(defaultStorage);
    copy.retentionGuarantee = retentionGuarantee;
    copy.blockSize = blockSize;
    copy.defaultPermanent = defaultPermanent;
    copy.defaultTemp = defaultTemp;
    copy.undoTablespace = undoTablespace;
    copy.dbDefaultPermanent = dbDefaultPermanent;
    copy.dbDefaultTemp = dbDefaultTemp;
    copy.dbUndoTablespace = dbUndoTablespace;
    for (int i = 0; i < datafiles.size(); i++)
      copy.datafiles.addElement(((OneTSDatafileAttributes) datafiles.elementAt(i)).duplicate());
    copy.droppedFiles.addAll(droppedFiles);
    copy.thresholds = new String[][] { thresholds[0].clone(), thresholds[1].clone() };
    return copy;
  }

  /**
   * The row of the file name, or null.
   */
  OneTSDatafileAttributes findFile(String name)
  {
    for (int i = 0; i < datafiles.size(); i++)
    {
      OneTSDatafileAttributes row = (OneTSDatafileAttributes) datafiles.elementAt(i);
      if (row.name.equals(name))
        return row;
    }
    return null;
  }
}
