package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Hashtable;
import java.util.Locale;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The contents map of a tablespace. Not part of this console yet (issue
 * 9): it has no segments and nothing to map.
 */
public class ShowSegmentsBean
{
  private String m_tablespace;

  /**
   * An empty map.
   */
  public ShowSegmentsBean()
  {
  }

  /**
   * Prepares the map of tablespaceName.
   */
  public void init(Locale locale, String contextPath, String tablespaceName)
  {
    m_tablespace = tablespaceName;
  }

  /**
   * The page title ("").
   */
  public String getHeader()
  {
    return "";
  }

  /**
   * The tablespace name.
   */
  public String getTablespace()
  {
    return m_tablespace;
  }

  /**
   * False: no extent management is read yet.
   */
  public boolean getIsDict()
  {
    return false;
  }

  /**
   * 0: no segments yet.
   */
  public int getNumExtents(int row)
  {
    return 0;
  }

  /**
   * null: no segments yet.
   */
  public String getSegmentName(int row)
  {
    return null;
  }

  /**
   * 0: no segments yet.
   */
  public int getFNO(int row)
  {
    return 0;
  }

  /**
   * 0: no segments yet.
   */
  public int getBNO(int row)
  {
    return 0;
  }

  /**
   * Filters the segments: none yet.
   */
  public void filterSegments(EMConnection connection, Hashtable errors, String name, String type, String size, String extents)
  {
  }

  /**
   * Describes a map node: none yet.
   */
  public void nodeClickedOn(String nodeId, Hashtable messages)
  {
  }

  /**
   * Highlights a segment's extents: none yet.
   */
  public void highlightExtents(int row)
  {
  }

  /**
   * Sets the zoom level: no map yet.
   */
  public void changeZoom(int level, Hashtable errors)
  {
  }

  /**
   * Shows or hides the map: no map yet.
   */
  public void setShowExtentMap(boolean show)
  {
  }

  /**
   * False: no map is built yet.
   */
  public boolean getExtentMapInited()
  {
    return false;
  }

  /**
   * Rebuilds the map: no map yet.
   */
  public void recreateExtentMap(Hashtable errors)
  {
  }

  /**
   * False: no extents yet.
   */
  public boolean isTooManyExtents()
  {
    return false;
  }

  /**
   * The limit message ("").
   */
  public String getExtentsMsg()
  {
    return "";
  }

  /**
   * True: nothing to map yet.
   */
  public boolean nothingToMap()
  {
    return true;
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
