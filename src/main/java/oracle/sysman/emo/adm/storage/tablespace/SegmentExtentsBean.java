package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The extents of one segment (DBA_EXTENTS) as a list that can be paged and
 * sorted; its columns are the extent id, file, first block, blocks and
 * size in KB.
 */
public class SegmentExtentsBean extends PagedRows
{
  private String m_header = "";

  /**
   * An empty list.
   */
  public SegmentExtentsBean()
  {
  }

  /**
   * Reads the extents of segmentName (of numExtents extents), the segment
   * of tablespace whose header block is blockNumber of file fileNumber;
   * texts in locale. DBA_EXTENTS lists the extents of dictionary and of
   * locally managed tablespaces alike, so isDict changes nothing. An SQL
   * failure goes into errors (mainText).
   */
  public void init(EMConnection connection, Locale locale, String contextPath, String tablespace, boolean isDict, int numExtents, String segmentName, int fileNumber, int blockNumber, Hashtable errors)
  {
    m_header = ShowSegmentsBean.msg(locale, "TS_SEGMENT_EXTENTS_HEADER", new Object[] { segmentName, Integer.valueOf(numExtents) });
    Vector rows = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT e.EXTENT_ID, e.FILE_ID, e.BLOCK_ID, e.BLOCKS, e.BYTES FROM DBA_SEGMENTS s, DBA_EXTENTS e"
        + " WHERE s.TABLESPACE_NAME = ? AND s.HEADER_FILE = ? AND s.HEADER_BLOCK = ? AND e.TABLESPACE_NAME = s.TABLESPACE_NAME"
        + " AND e.OWNER = s.OWNER AND e.SEGMENT_NAME = s.SEGMENT_NAME AND e.SEGMENT_TYPE = s.SEGMENT_TYPE"
        + " AND (e.PARTITION_NAME = s.PARTITION_NAME OR e.PARTITION_NAME IS NULL AND s.PARTITION_NAME IS NULL) ORDER BY e.EXTENT_ID");
      stmt.setString(1, tablespace);
      stmt.setInt(2, fileNumber);
      stmt.setInt(3, blockNumber);
      rs = stmt.executeQuery();
      while (rs.next())
        rows.addElement(new Object[] { Integer.valueOf(rs.getInt(1)), Integer.valueOf(rs.getInt(2)), Long.valueOf(rs.getLong(3)),
          Long.valueOf(rs.getLong(4)), Long.valueOf(rs.getLong(5) / 1024) });
    }
    catch (SQLException e)
    {
      errors.put("mainText", e.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    setShowAll(false);
    setRows(rows);
  }

  /**
   * The page title.
   */
  public String getHeader()
  {
    return m_header;
  }

}
