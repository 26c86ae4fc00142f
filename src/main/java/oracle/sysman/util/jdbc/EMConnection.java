/*
 * Wraps a driver connection so the console can pass it anywhere a java.sql.Connection is expected,
 * while adding queries about the connected database. Each java.sql.Connection method is handed to
 * the wrapped connection unchanged. The extra checks run a single-value query through queryString,
 * which turns a missing row or a failed query into null. Callers then map that null to false, 0 or
 * the lowest version instead of seeing an exception. Version checks compare dotted release strings
 * with compareVersions.
 */
package oracle.sysman.util.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;

import org.apache.log4j.Category;

/**
 * The console's connection to a managed database: a java.sql.Connection
 * that hands every call to the driver's connection, and answers what the
 * console asks about the database (release, options, instance, privileges,
 * the role it connected as).
 */
public class EMConnection implements Connection
{
  /**
   * One logger for all instances; only queryString writes to it, at warn level, when a lookup
   * query fails.
   */
  private static Category logger = Category.getInstance(EMConnection.class.getName());

  /**
   * Every call, including close, goes to this connection, so closing the wrapper closes the
   * driver's connection.
   */
  private Connection m_conn;
  private String m_role;

  /**
   * Wraps conn, opened with the connect role role ("normal", "sysdba" or
   * "sysoper").
   */
  public EMConnection(Connection conn, String role)
  {
    m_conn = conn;
    // A null role becomes "normal", and any other value is lower-cased, so "SYSDBA" is stored as
    // "sysdba".
    m_role = role == null ? "normal" : role.toLowerCase();
  }

  /**
   * The role the connection was opened with, in lower case.
   */
  public String getConnectingRole()
  {
    return m_role;
  }

  /**
   * True when the database release is version or higher.
   */
  public boolean isVersionEqualOrHigher(String version)
  {
    // If the query fails or returns no row, queryString gives null, compareVersions ranks null
    // lowest, and the answer is false.
    return compareVersions(queryString("SELECT VERSION FROM V$INSTANCE", null), version) >= 0;
  }

  /**
   * True when the database's compatible setting is version or higher.
   */
  public boolean isCompatibleVersionEqualOrHigher(String version)
  {
    // Passes "compatible" as the bound name; a missing parameter row or a failed query yields
    // false, as in isVersionEqualOrHigher.
    return compareVersions(queryString("SELECT VALUE FROM V$PARAMETER WHERE NAME = ?", "compatible"), version) >= 0;
  }

  /**
   * True when the option with the given id is installed; id 2 is the
   * cluster (multi-instance) option.
   */
  public boolean isOptionSupported(short optionId)
  {
    // Only id 2 maps to an option name; for any other id the parameter is null and queryString
    // binds nothing.
    String option = optionId == 2 ? "Real Application Clusters" : null;
    // Comparing against the literal keeps a null result (no row or failed query) from throwing and
    // makes it false.
    return "TRUE".equals(queryString("SELECT VALUE FROM V$OPTION WHERE PARAMETER = ?", option));
  }

  /**
   * The redo thread of the connected instance.
   */
  public int getThreadNumber()
  {
    String thread = queryString("SELECT THREAD# FROM V$INSTANCE", null);
    // No row or a failed query gives 0 rather than an exception.
    return thread == null ? 0 : Integer.parseInt(thread);
  }

  /**
   * The instance that owns redo thread thread, or null.
   */
  public String getInstanceName(int thread)
  {
    // The thread is bound as text, so thread 1 is sent as "1"; null when no instance owns it or
    // the query fails.
    return queryString("SELECT INSTANCE_NAME FROM GV$INSTANCE WHERE THREAD# = ?", String.valueOf(thread));
  }

  /**
   * True when the user may read the dictionary's base tables.
   */
  public boolean hasAdditionalDbappsPrivs()
  {
    // The query returns a row only when the session holds the privilege, so any non-null value
    // means true.
    return queryString("SELECT PRIVILEGE FROM SESSION_PRIVS WHERE PRIVILEGE = ?", "SELECT ANY DICTIONARY") != null;
  }

  /**
   * True when the user holds the console's monitoring role.
   */
  public boolean hasOEMMonitorRole()
  {
    // Same pattern as the privilege check: a row exists only when the role is enabled for the
    // session.
    return queryString("SELECT ROLE FROM SESSION_ROLES WHERE ROLE = ?", "OEM_MONITOR") != null;
  }

  /**
   * Returns the first column of the first row, or null when there is no row or the query throws
   * SQLException.
   */
  private String queryString(String sql, String param)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = m_conn.prepareStatement(sql);
      // A null param means the query has no placeholder and nothing is bound.
      if (param != null)
        stmt.setString(1, param);
      rs = stmt.executeQuery();
      // Only the first row is read; any further rows are ignored.
      return rs.next() ? rs.getString(1) : null;
    }
    catch (SQLException e)
    {
      // The error is logged with the SQL text and swallowed, so callers see only null.
      logger.warn(sql + ": " + e.getMessage());
      return null;
    }
    finally
    {
      // Runs on both the return and the exception path, closing the result set before the
      // statement.
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * Compares two dotted versions component by component; a missing or
   * unknown version counts as the lowest.
   */
  static int compareVersions(String left, String right)
  {
    // Only a null left is ranked lowest; right is tokenized directly.
    if (left == null)
      return -1;
    StringTokenizer l = new StringTokenizer(left, ".");
    StringTokenizer r = new StringTokenizer(right, ".");
    // Runs until both sides are used up, treating a missing component as 0, so "10.2" equals
    // "10.2.0".
    while (l.hasMoreTokens() || r.hasMoreTokens())
    {
      int a = l.hasMoreTokens() ? Integer.parseInt(l.nextToken().trim()) : 0;
      int b = r.hasMoreTokens() ? Integer.parseInt(r.nextToken().trim()) : 0;
      if (a != b)
        return a < b ? -1 : 1;
    }
    return 0;
  }

  /**
   * Prepares a statement on the database connection.
   */
  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    return m_conn.prepareStatement(sql);
  }

  /**
   * Prepares a call (PL/SQL block) on the database connection.
   */
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    return m_conn.prepareCall(sql);
  }

  // The other java.sql.Connection methods hand the call on.

  public Statement createStatement() throws SQLException
  {
    return m_conn.createStatement();
  }

  public String nativeSQL(String p0) throws SQLException
  {
    return m_conn.nativeSQL(p0);
  }

  public void setAutoCommit(boolean p0) throws SQLException
  {
    m_conn.setAutoCommit(p0);
  }

  public boolean getAutoCommit() throws SQLException
  {
    return m_conn.getAutoCommit();
  }

  public void commit() throws SQLException
  {
    m_conn.commit();
  }

  public void rollback() throws SQLException
  {
    m_conn.rollback();
  }

  /**
   * Closes the driver's connection itself, not just this wrapper.
   */
  public void close() throws SQLException
  {
    m_conn.close();
  }

  public boolean isClosed() throws SQLException
  {
    return m_conn.isClosed();
  }

  public DatabaseMetaData getMetaData() throws SQLException
  {
    return m_conn.getMetaData();
  }

  public void setReadOnly(boolean p0) throws SQLException
  {
    m_conn.setReadOnly(p0);
  }

  public boolean isReadOnly() throws SQLException
  {
    return m_conn.isReadOnly();
  }

  public void setCatalog(String p0) throws SQLException
  {
    m_conn.setCatalog(p0);
  }

  public String getCatalog() throws SQLException
  {
    return m_conn.getCatalog();
  }

  public void setTransactionIsolation(int p0) throws SQLException
  {
    m_conn.setTransactionIsolation(p0);
  }

  public int getTransactionIsolation() throws SQLException
  {
    return m_conn.getTransactionIsolation();
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return m_conn.getWarnings();
  }

  public void clearWarnings() throws SQLException
  {
    m_conn.clearWarnings();
  }

  public Statement createStatement(int p0, int p1) throws SQLException
  {
    return m_conn.createStatement(p0, p1);
  }

  public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException
  {
    return m_conn.prepareStatement(p0, p1, p2);
  }

  public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException
  {
    return m_conn.prepareCall(p0, p1, p2);
  }

  public Map<String, Class<?>> getTypeMap() throws SQLException
  {
    return m_conn.getTypeMap();
  }

  public void setTypeMap(Map<String, Class<?>> p0) throws SQLException
  {
    m_conn.setTypeMap(p0);
  }

  public void setHoldability(int p0) throws SQLException
  {
    m_conn.setHoldability(p0);
  }

  public int getHoldability() throws SQLException
  {
    return m_conn.getHoldability();
  }

  public Savepoint setSavepoint() throws SQLException
  {
    return m_conn.setSavepoint();
  }

  public Savepoint setSavepoint(String p0) throws SQLException
  {
    return m_conn.setSavepoint(p0);
  }

  public void rollback(Savepoint p0) throws SQLException
  {
    m_conn.rollback(p0);
  }

  public void releaseSavepoint(Savepoint p0) throws SQLException
  {
    m_conn.releaseSavepoint(p0);
  }

  public Statement createStatement(int p0, int p1, int p2) throws SQLException
  {
    return m_conn.createStatement(p0, p1, p2);
  }

  public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException
  {
    return m_conn.prepareStatement(p0, p1, p2, p3);
  }

  public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException
  {
    return m_conn.prepareCall(p0, p1, p2, p3);
  }

  public PreparedStatement prepareStatement(String p0, int p1) throws SQLException
  {
    return m_conn.prepareStatement(p0, p1);
  }

  public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException
  {
    return m_conn.prepareStatement(p0, p1);
  }

  public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException
  {
    return m_conn.prepareStatement(p0, p1);
  }

  public Clob createClob() throws SQLException
  {
    return m_conn.createClob();
  }

  public Blob createBlob() throws SQLException
  {
    return m_conn.createBlob();
  }

  public NClob createNClob() throws SQLException
  {
    return m_conn.createNClob();
  }

  public SQLXML createSQLXML() throws SQLException
  {
    return m_conn.createSQLXML();
  }

  public boolean isValid(int p0) throws SQLException
  {
    return m_conn.isValid(p0);
  }

  public void setClientInfo(String p0, String p1) throws SQLClientInfoException
  {
    m_conn.setClientInfo(p0, p1);
  }

  public void setClientInfo(Properties p0) throws SQLClientInfoException
  {
    m_conn.setClientInfo(p0);
  }

  public String getClientInfo(String p0) throws SQLException
  {
    return m_conn.getClientInfo(p0);
  }

  public Properties getClientInfo() throws SQLException
  {
    return m_conn.getClientInfo();
  }

  public Array createArrayOf(String p0, Object[] p1) throws SQLException
  {
    return m_conn.createArrayOf(p0, p1);
  }

  public Struct createStruct(String p0, Object[] p1) throws SQLException
  {
    return m_conn.createStruct(p0, p1);
  }

  public void setSchema(String p0) throws SQLException
  {
    m_conn.setSchema(p0);
  }

  public String getSchema() throws SQLException
  {
    return m_conn.getSchema();
  }

  public void abort(Executor p0) throws SQLException
  {
    m_conn.abort(p0);
  }

  public void setNetworkTimeout(Executor p0, int p1) throws SQLException
  {
    m_conn.setNetworkTimeout(p0, p1);
  }

  public int getNetworkTimeout() throws SQLException
  {
    return m_conn.getNetworkTimeout();
  }

  /**
   * The question goes to the driver's connection, so the answer concerns the objects it wraps, not
   * EMConnection.
   */
  public <T> T unwrap(Class<T> p0) throws SQLException
  {
    return m_conn.unwrap(p0);
  }

  public boolean isWrapperFor(Class<?> p0) throws SQLException
  {
    return m_conn.isWrapperFor(p0);
  }
}
