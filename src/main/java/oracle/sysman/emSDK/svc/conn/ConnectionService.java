package oracle.sysman.emSDK.svc.conn;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletRequest;

/**
 * The console's connection to its repository, looked up through
 * ServiceUtil by this interface's class name.
 */
public interface ConnectionService
{
  /**
   * A connection to the repository for request (an EMConnection).
   */
  Connection getConnection(ServletRequest request) throws SQLException;
}
