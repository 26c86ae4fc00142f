package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Hashtable;
import java.util.Locale;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The extents of one segment. Not part of this console yet (issue 9): it
 * has no extents.
 */
public class SegmentExtentsBean
{
  /**
   * An empty list.
   */
  public SegmentExtentsBean()
  {
  }

  /**
   * Loads the extents of a segment: none yet.
   */
  public void init(EMConnection connection, Locale locale, String contextPath, String tablespace, boolean isDict, int numExtents, String segmentName, int fileNumber, int blockNumber, Hashtable errors)
  {
  }

  /**
   * The page title ("").
   */
  public String getHeader()
  {
    return "";
  }

  /**
   * Pages the list: no rows yet.
   */
  public void setStartIndex(int index)
  {
  }

  /**
   * Shows all rows: no rows yet.
   */
  public void setShowAll(boolean all)
  {
  }

  /**
   * null: the list is not sorted.
   */
  public String getColumnSortingStatusString(int column)
  {
    return null;
  }

  /**
   * Sorts the list: no rows yet.
   */
  public void sort(int column, boolean ascending)
  {
  }
}
