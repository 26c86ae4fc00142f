package oracle.sysman.emo.adm.storage.tablespace;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The occupants of SYSAUX (V$SYSAUX_OCCUPANTS): the components that keep
 * their data in it, by name. Each occupant is a String[] of the columns
 * NAME, DESCRIPTION, SCHEMA, MOVE_PROCEDURE (null when it cannot be moved),
 * MOVE_PROCEDURE_DESC and SPACE_USAGE_KB.
 */
public class TSOccupants
{
  public static final int NAME = 0;
  public static final int DESCRIPTION = 1;
  public static final int SCHEMA = 2;
  public static final int MOVE_PROCEDURE = 3;
  public static final int MOVE_PROCEDURE_DESC = 4;
  public static final int SPACE_USAGE_KB = 5;

  private Vector m_occupants = new Vector();

  /**
   * Reads the occupants on connection, replacing those read before.
   */
  void load(EMConnection connection) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT OCCUPANT_NAME, OCCUPANT_DESC, SCHEMA_NAME, MOVE_PROCEDURE, MOVE_PROCEDURE_DESC,"
                                         + " SPACE_USAGE_KBYTES FROM V$SYSAUX_OCCUPANTS ORDER BY OCCUPANT_NAME");
      rs = stmt.executeQuery();
      Vector occupants = new Vector();
      while (rs.next())
      {
        String[] occupant = new String[6];
        for (int i = 0; i < SPACE_USAGE_KB; i++)
          occupant[i] = rs.getString(i + 1);
        BigDecimal space = rs.getBigDecimal(SPACE_USAGE_KB + 1);
        occupant[SPACE_USAGE_KB] = space == null ? null : space.toPlainString();
        occupants.addElement(occupant);
      }
      m_occupants = occupants;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * The model of the occupants table: this list.
   */
  public Object getOccupantsUIDataSource()
  {
    return this;
  }

  /**
   * The number of occupants.
   */
  public int getOccupantCount()
  {
    return m_occupants.size();
  }

  /**
   * Occupant index (a String[], see the class).
   */
  public Object getOccupantAt(int index)
  {
    return m_occupants.elementAt(index);
  }
}
