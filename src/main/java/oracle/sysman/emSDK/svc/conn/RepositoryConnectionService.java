package oracle.sysman.emSDK.svc.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The connection to the console's repository, where jobs are submitted and
 * their names and status read: the JDBC URL, user and password of the
 * settings em.repository.url, em.repository.user and em.repository.password.
 * One connection serves every request; it is opened again when it was
 * closed.
 */
public class RepositoryConnectionService implements ConnectionService
{
  private ServletContext m_context;
  private EMConnection m_connection;

  /**
   * The repository of the web application of context.
   */
  public RepositoryConnectionService(ServletContext context)
  {
    m_context = context;
  }

  /**
   * The connection to the repository (an EMConnection); throws
   * SQLException when the repository cannot be reached.
   */
  public synchronized Connection getConnection(ServletRequest request) throws SQLException
  {
    if (m_connection == null || m_connection.isClosed())
    {
      ConfigManager config = ConfigManager.getInstance(m_context);
      String url = config.getProperty("em.repository.url");
      if (url == null)
        throw new SQLException("No repository is set (em.repository.url)");
      m_connection = new EMConnection(DriverManager.getConnection(url, config.getProperty("em.repository.user"),
                                                                  config.getProperty("em.repository.password")), "normal");
    }
    return m_connection;
  }
}
