package oracle.sysman.util.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Quiet closing of JDBC resources in finally blocks.
 */
public class JDBCUtil
{
  /**
   * Closes the result set and the statement, either of which may be null.
   */
  public static void close(Statement statement, ResultSet resultSet)
  {
    try
    {
      if (resultSet != null)
        resultSet.close();
    }
    catch (SQLException e)
    {
    }
    close(statement);
  }

  /**
   * Closes the statement, which may be null.
   */
  public static void close(Statement statement)
  {
    try
    {
      if (statement != null)
        statement.close();
    }
    catch (SQLException e)
    {
    }
  }
}
