package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The contents of a tablespace: its files and extent management, its
 * segments (DBA_SEGMENTS) as a list that can be filtered, paged and sorted,
 * and its extent map. The list's columns are the name (owner.segment, with
 * ":partition" for a partition), type, size in KB, extents, header file and
 * header block. The map is a grid of cells per file, built from the
 * tablespace's extents (DBA_EXTENTS) and free space (DBA_FREE_SPACE); a
 * cell stands for 4^(5 - zoom) blocks at zoom level 1 to 5 and is 0 (no
 * extent), 1 (free), 2 (used) or 3 (used by the highlighted segment).
 */
public class ShowSegmentsBean extends PagedRows
{
  /** The most extents the map draws. */
  private static final int MAX_EXTENTS = 10000;
  /** The most cells the map has. */
  private static final int MAX_CELLS = 10000;

  private static final int FREE = 1;
  private static final int USED = 2;
  private static final int HIGHLIGHTED = 3;

  private Locale m_locale;
  private String m_tablespace;
  private boolean m_dict;
  /** Files: Object[] { Integer file id, String name, Long blocks }. */
  private Vector m_files = new Vector();
  private Vector m_types = new Vector();
  private long m_extentCount;
  private String m_nameFilter = "";
  private String m_typeFilter = "";
  private String m_sizeFilter = "";
  private String m_extentsFilter = "";
  private boolean m_showMap;
  private int m_zoom = 3;
  /** Extents and free space: Object[] { Integer file id, Long first block, Long blocks, label or null for free space }. */
  private Vector m_mapExtents;
  private int[][] m_cells;
  private String m_highlight;

  /**
   * An empty contents map.
   */
  public ShowSegmentsBean()
  {
  }

  /**
   * Prepares the contents of tablespaceName, its texts in locale.
   */
  public void init(Locale locale, String contextPath, String tablespaceName)
  {
    m_locale = locale;
    m_tablespace = tablespaceName;
  }

  /**
   * The page title.
   */
  public String getHeader()
  {
    return msg(m_locale, "TS_CONTENTS_HEADER", new Object[] { m_tablespace });
  }

  /**
   * The tablespace name.
   */
  public String getTablespace()
  {
    return m_tablespace;
  }

  /**
   * True when the tablespace is dictionary managed.
   */
  public boolean getIsDict()
  {
    return m_dict;
  }

  /**
   * The segment types of the tablespace, for the type filter.
   */
  public Vector getSegmentTypes()
  {
    return m_types;
  }

  /**
   * Reads the tablespace's extent management and files and all its
   * segments; called by the loader's thread, it keeps nothing when the
   * loader is stopped.
   */
  void load(EMConnection connection, MapProcess process) throws SQLException
  {
    boolean dict = false;
    Vector files = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT t.EXTENT_MANAGEMENT, f.FILE_ID, f.FILE_NAME, f.BYTES / t.BLOCK_SIZE"
        + " FROM DBA_TABLESPACES t, DBA_DATA_FILES f WHERE t.TABLESPACE_NAME = ? AND f.TABLESPACE_NAME = t.TABLESPACE_NAME ORDER BY f.FILE_ID");
      stmt.setString(1, m_tablespace);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        dict = "DICTIONARY".equals(rs.getString(1));
        files.addElement(new Object[] { Integer.valueOf(rs.getInt(2)), rs.getString(3), Long.valueOf(rs.getLong(4)) });
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    Vector rows = querySegments(connection, process);
    if (rows == null)
      return;
    Vector types = new Vector();
    long extents = 0;
    for (int i = 0; i < rows.size(); i++)
    {
      Object[] row = (Object[]) rows.elementAt(i);
      if (!types.contains(row[1]))
        types.addElement(row[1]);
      extents += ((Integer) row[3]).intValue();
    }
    m_dict = dict;
    m_files = files;
    m_types = types;
    m_extentCount = extents;
    setRows(rows);
  }

  /**
   * The segments that pass the filters, or null when process was stopped.
   */
  private Vector querySegments(EMConnection connection, MapProcess process) throws SQLException
  {
    StringBuffer sql = new StringBuffer("SELECT OWNER, SEGMENT_NAME, PARTITION_NAME, SEGMENT_TYPE, BYTES, EXTENTS, HEADER_FILE, HEADER_BLOCK"
      + " FROM DBA_SEGMENTS WHERE TABLESPACE_NAME = ?");
    Vector values = new Vector();
    values.addElement(m_tablespace);
    if (m_nameFilter.length() > 0)
    {
      sql.append(" AND UPPER(SEGMENT_NAME) LIKE ?");
      values.addElement("%" + m_nameFilter.toUpperCase() + "%");
    }
    if (m_typeFilter.length() > 0)
    {
      sql.append(" AND SEGMENT_TYPE = ?");
      values.addElement(m_typeFilter);
    }
    if (m_sizeFilter.length() > 0)
    {
      sql.append(" AND BYTES >= ? * 1024");
      values.addElement(m_sizeFilter);
    }
    if (m_extentsFilter.length() > 0)
    {
      sql.append(" AND EXTENTS >= ?");
      values.addElement(m_extentsFilter);
    }
    sql.append(" ORDER BY OWNER, SEGMENT_NAME, PARTITION_NAME");
    Vector rows = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement(sql.toString());
      for (int i = 0; i < values.size(); i++)
        stmt.setString(i + 1, (String) values.elementAt(i));
      rs = stmt.executeQuery();
      while (rs.next())
      {
        if (process != null && process.isStopped())
          return null;
        rows.addElement(new Object[] { name(rs.getString(1), rs.getString(2), rs.getString(3)), rs.getString(4),
          Long.valueOf(rs.getLong(5) / 1024), Integer.valueOf(rs.getInt(6)), Integer.valueOf(rs.getInt(7)), Integer.valueOf(rs.getInt(8)) });
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return rows;
  }

  /**
   * Lists the segments whose name contains name (ignoring case), of type,
   * of at least size KB and at least extents extents; an empty filter
   * passes all. An SQL failure (a filter that is not a number) goes into
   * errors (mainText) and leaves the list as it was.
   */
  public void filterSegments(EMConnection connection, Hashtable errors, String name, String type, String size, String extents)
  {
    m_nameFilter = trim(name);
    m_typeFilter = trim(type);
    m_sizeFilter = trim(size);
    m_extentsFilter = trim(extents);
    try
    {
      setRows(querySegments(connection, null));
    }
    catch (SQLException e)
    {
      errors.put("mainText", e.getMessage());
    }
  }

  /**
   * The name filter.
   */
  public String getNameFilter()
  {
    return m_nameFilter;
  }

  /**
   * The type filter ("" for all types).
   */
  public String getTypeFilter()
  {
    return m_typeFilter;
  }

  /**
   * The minimum size filter (KB).
   */
  public String getSizeFilter()
  {
    return m_sizeFilter;
  }

  /**
   * The minimum extents filter.
   */
  public String getExtentsFilter()
  {
    return m_extentsFilter;
  }

  /**
   * The extent count of segment row.
   */
  public int getNumExtents(int row)
  {
    return ((Integer) row(row)[3]).intValue();
  }

  /**
   * The name of segment row (owner.segment[:partition]).
   */
  public String getSegmentName(int row)
  {
    return (String) row(row)[0];
  }

  /**
   * The file of the header block of segment row.
   */
  public int getFNO(int row)
  {
    return ((Integer) row(row)[4]).intValue();
  }

  /**
   * The header block of segment row.
   */
  public int getBNO(int row)
  {
    return ((Integer) row(row)[5]).intValue();
  }

  /**
   * True when the tablespace's segments have more extents than the map
   * draws.
   */
  public boolean isTooManyExtents()
  {
    return m_extentCount > MAX_EXTENTS;
  }

  /**
   * The message that the tablespace has more extents than the map draws.
   */
  public String getExtentsMsg()
  {
    return msg(m_locale, "TS_EXTENTS_LIMIT", new Object[] { Long.valueOf(m_extentCount), Integer.valueOf(MAX_EXTENTS) });
  }

  /**
   * True when the tablespace has no extents to map.
   */
  public boolean nothingToMap()
  {
    return m_extentCount == 0;
  }

  /**
   * Reads the tablespace's extents and free space and builds the map;
   * called by the builder's thread, it keeps nothing when the builder is
   * stopped. Returns the error text (messages in locale), or null.
   */
  String loadExtents(EMConnection connection, MapProcess process, Locale locale) throws SQLException
  {
    Vector extents = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT FILE_ID, BLOCK_ID, BLOCKS, OWNER, SEGMENT_NAME, PARTITION_NAME, SEGMENT_TYPE"
        + " FROM DBA_EXTENTS WHERE TABLESPACE_NAME = ?"
        + " UNION ALL SELECT FILE_ID, BLOCK_ID, BLOCKS, NULL, NULL, NULL, NULL FROM DBA_FREE_SPACE WHERE TABLESPACE_NAME = ?");
      stmt.setString(1, m_tablespace);
      stmt.setString(2, m_tablespace);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        if (process.isStopped())
          return null;
        String owner = rs.getString(4);
        extents.addElement(new Object[] { Integer.valueOf(rs.getInt(1)), Long.valueOf(rs.getLong(2)), Long.valueOf(rs.getLong(3)),
          owner == null ? null : label(name(owner, rs.getString(5), rs.getString(6)), rs.getString(7)) });
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    Hashtable errors = new Hashtable();
    int[][] cells = buildCells(extents, m_zoom, locale, errors);
    if (cells == null)
      return (String) errors.get("mainText");
    m_cells = cells;
    m_mapExtents = extents;
    return null;
  }

  /**
   * The cells of the map of extents at zoom, or null with the message in
   * errors (mainText) when there would be more than MAX_CELLS.
   */
  private int[][] buildCells(Vector extents, int zoom, Locale locale, Hashtable errors)
  {
    long perCell = blocksPerCell(zoom);
    int total = 0;
    for (int f = 0; f < m_files.size(); f++)
      total += cellCount(f, perCell);
    if (total > MAX_CELLS)
    {
      errors.put("mainText", msg(locale, "TS_MAP_TOO_LARGE",
        new Object[] { Integer.valueOf(zoom), Integer.valueOf(total), Integer.valueOf(MAX_CELLS) }));
      return null;
    }
    int[][] cells = new int[m_files.size()][];
    for (int f = 0; f < cells.length; f++)
      cells[f] = new int[cellCount(f, perCell)];
    for (int i = 0; i < extents.size(); i++)
    {
      Object[] extent = (Object[]) extents.elementAt(i);
      int f = fileIndex(((Integer) extent[0]).intValue());
      if (f < 0)
        continue;
      String label = (String) extent[3];
      int state = label == null ? FREE : label.equals(m_highlight) ? HIGHLIGHTED : USED;
      long first = ((Long) extent[1]).longValue();
      long last = first + ((Long) extent[2]).longValue() - 1;
      for (long c = first / perCell; c <= last / perCell && c < cells[f].length; c++)
        cells[f][(int) c] = Math.max(cells[f][(int) c], state);
    }
    return cells;
  }

  private static long blocksPerCell(int zoom)
  {
    return 1L << (2 * (5 - zoom));
  }

  private int cellCount(int file, long perCell)
  {
    return (int) ((blocks(file) + perCell - 1) / perCell);
  }

  private long blocks(int file)
  {
    return ((Long) ((Object[]) m_files.elementAt(file))[2]).longValue();
  }

  private int fileIndex(int fileId)
  {
    for (int f = 0; f < m_files.size(); f++)
      if (((Integer) ((Object[]) m_files.elementAt(f))[0]).intValue() == fileId)
        return f;
    return -1;
  }

  /**
   * True once the extent map was built.
   */
  public boolean getExtentMapInited()
  {
    return m_mapExtents != null;
  }

  /**
   * Builds the map again from the extents read before; more cells than it
   * may have at the current zoom go into errors (mainText).
   */
  public void recreateExtentMap(Hashtable errors)
  {
    int[][] cells = buildCells(m_mapExtents, m_zoom, m_locale, errors);
    if (cells != null)
      m_cells = cells;
  }

  /**
   * True when the page shows the extent map.
   */
  public boolean getShowExtentMap()
  {
    return m_showMap;
  }

  /**
   * Shows or hides the extent map.
   */
  public void setShowExtentMap(boolean show)
  {
    m_showMap = show;
  }

  /**
   * The zoom level, 1 (a cell of 256 blocks) to 5 (a cell of one block).
   */
  public int getZoom()
  {
    return m_zoom;
  }

  /**
   * Sets the zoom level and builds the map at it; a level at which the map
   * would have too many cells goes into errors (mainText) and changes
   * nothing.
   */
  public void changeZoom(int level, Hashtable errors)
  {
    if (m_mapExtents != null)
    {
      int[][] cells = buildCells(m_mapExtents, level, m_locale, errors);
      if (cells == null)
        return;
      m_cells = cells;
    }
    m_zoom = level;
  }

  /**
   * Marks the extents of segment row in the map.
   */
  public void highlightExtents(int row)
  {
    m_highlight = label((String) row(row)[0], (String) row(row)[1]);
    if (m_mapExtents != null)
      m_cells = buildCells(m_mapExtents, m_zoom, m_locale, new Hashtable());
  }

  /**
   * The number of files in the map.
   */
  public int getMapFileCount()
  {
    return m_files.size();
  }

  /**
   * The name of file (0-based) of the map.
   */
  public String getMapFileName(int file)
  {
    return (String) ((Object[]) m_files.elementAt(file))[1];
  }

  /**
   * The cell states of file (0-based) of the map; cell c's node id is
   * "file_c".
   */
  public int[] getMapCells(int file)
  {
    return m_cells[file];
  }

  /**
   * Describes the node nodeId ("file_cell") in messages (mainText): its
   * file, its blocks and the segments and free space in them; nothing
   * while no map is built.
   */
  public void nodeClickedOn(String nodeId, Hashtable messages)
  {
    if (m_mapExtents == null)
      return;
    int separator = nodeId.indexOf('_');
    int file = Integer.parseInt(nodeId.substring(0, separator));
    long perCell = blocksPerCell(m_zoom);
    long first = Long.parseLong(nodeId.substring(separator + 1)) * perCell;
    long last = Math.min(first + perCell, blocks(file)) - 1;
    Integer fileId = (Integer) ((Object[]) m_files.elementAt(file))[0];
    Vector names = new Vector();
    for (int i = 0; i < m_mapExtents.size(); i++)
    {
      Object[] extent = (Object[]) m_mapExtents.elementAt(i);
      long start = ((Long) extent[1]).longValue();
      if (!fileId.equals(extent[0]) || start > last || start + ((Long) extent[2]).longValue() <= first)
        continue;
      String what = extent[3] == null ? msg(m_locale, "TS_MAP_FREE", null) : (String) extent[3];
      if (!names.contains(what))
        names.addElement(what);
    }
    StringBuffer list = new StringBuffer();
    for (int i = 0; i < names.size(); i++)
      list.append(i == 0 ? "" : ", ").append(names.elementAt(i));
    messages.put("mainText", msg(m_locale, "TS_MAP_NODE", new Object[] { getMapFileName(file), Long.valueOf(first), Long.valueOf(last),
      names.isEmpty() ? msg(m_locale, "TS_MAP_NOTHING", null) : list.toString() }));
  }

  private static String name(String owner, String segment, String partition)
  {
    return owner + "." + segment + (partition == null ? "" : ":" + partition);
  }

  private static String label(String name, String type)
  {
    return name + " (" + type + ")";
  }

  private static String trim(String value)
  {
    return value == null ? "" : value.trim();
  }

  /**
   * The TablespaceMsg text of key in locale, formatted with args unless
   * they are null.
   */
  static String msg(Locale locale, String key, Object[] args)
  {
    String text = ResourceBundle.getBundle(TablespaceMsg.class.getName(), locale).getString(key);
    return args == null ? text : new MessageFormat(text, locale).format(args);
  }
}
