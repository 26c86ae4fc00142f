package oracle.sysman.db.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * The login of one target: where the database is, who logged in, with which
 * role, and the open connection.
 */
public class DBMetaConnection
{
  private String m_url;
  private String m_username;
  private String m_password;
  private String m_role;
  private EMConnection m_connection;

  /**
   * Opens a connection to the database at url (JDBC) as username with
   * password and connect role role ("normal", "sysdba", "sysoper").
   */
  public DBMetaConnection(String url, String username, String password, String role)
    throws SQLException
  {
    m_url = url;
    m_username = username;
    m_password = password;
    m_role = role == null || role.length() == 0 ? "normal" : role.toLowerCase();
    m_connection = open();
  }

  private EMConnection open() throws SQLException
  {
    Properties info = new Properties();
    info.setProperty("user", m_username);
    info.setProperty("password", m_password);
    if (!m_role.equals("normal"))
      info.setProperty("internal_logon", m_role);
    return new EMConnection(DriverManager.getConnection(m_url, info), m_role);
  }

  /**
   * The user name the target was logged in with.
   */
  public String getUsername()
  {
    return m_username;
  }

  /**
   * The password of the login.
   */
  public String getPassword()
  {
    return m_password;
  }

  /**
   * The connect role of the login, in lower case.
   */
  public String getRole()
  {
    return m_role;
  }

  /**
   * The connection opened at login.
   */
  public EMConnection getConnection()
  {
    return m_connection;
  }

  /**
   * A new connection with this login to the instance instanceName of the
   * database (the target's connect descriptor reaches it).
   */
  public Connection getDBConnection(String instanceName) throws SQLException
  {
    return open();
  }
}
