package oracle.sysman.emo.util.stats;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;

/**
 * Checks of the privileges needed to gather optimizer statistics.
 */
public class StatsBean
{
  private static Category logger = Category.getInstance(StatsBean.class.getName());

  /**
   * True when the session holds ANALYZE ANY DICTIONARY.
   */
  public static boolean getHasAnalyzeAnyDictPrivs(EMConnection connection)
  {
    return hasRow(connection, "SELECT PRIVILEGE FROM SESSION_PRIVS WHERE PRIVILEGE = ?", "ANALYZE ANY DICTIONARY");
  }

  /**
   * True when the session may analyze objects owned by SYS: connected as
   * SYSDBA, or holding ANALYZE ANY while the dictionary is accessible to it
   * (O7_DICTIONARY_ACCESSIBILITY).
   */
  public static boolean getHasSysPrivs(EMConnection connection)
  {
    if ("sysdba".equals(connection.getConnectingRole()))
      return true;
    return hasRow(connection, "SELECT PRIVILEGE FROM SESSION_PRIVS WHERE PRIVILEGE = ?", "ANALYZE ANY") &&
           hasRow(connection, "SELECT VALUE FROM V$PARAMETER WHERE NAME = ? AND UPPER(VALUE) = 'TRUE'", "o7_dictionary_accessibility");
  }

  private static boolean hasRow(EMConnection connection, String sql, String param)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement(sql);
      stmt.setString(1, param);
      rs = stmt.executeQuery();
      return rs.next();
    }
    catch (SQLException e)
    {
      logger.error("Privilege check failed: " + sql, e);
      return false;
    }
    finally
    {
      try
      {
        if (rs != null)
          rs.close();
        if (stmt != null)
          stmt.close();
      }
      catch (SQLException e)
      {
        logger.warn("Close failed", e);
      }
    }
  }
}
