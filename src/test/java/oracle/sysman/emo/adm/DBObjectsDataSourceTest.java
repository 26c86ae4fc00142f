/*
 * Runs a DBObjectsDataSource table search on a JDBC database opened under a name used by only one
 * test. The test can add rows to that database's dictionary views or drop them. tableSearch gives
 * each test the same starting search, and populate is called again after each change to re-run it.
 * The tests check that results stop at getMaxRowCount with isExceedMaxRowCount set, and that a
 * database error is thrown to the caller.
 */
package oracle.sysman.emo.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import oracle.sysman.util.jdbc.EMConnection;

import org.junit.Test;

/**
 * The search rules of DBObjectsDataSource on a database of its own (the
 * stand-in), where a test may add rows or break the dictionary.
 */
public class DBObjectsDataSourceTest
{
  private static DBObjectsDataSource tableSearch(Connection conn)
  {
    DBObjectsDataSource search = new DBObjectsDataSource();
    search.setEMConnection(new EMConnection(conn, "normal"));
    search.setLocale(Locale.ENGLISH);
    search.setObjectSet(1);
    search.setRealObjectType("TABLE");
    // Schema and object name start empty; the first test sets them later to narrow the search.
    search.setSchemaName("");
    search.setObjectName("");
    return search;
  }

  @Test
  public void rowsStopAtTheCapAndSayTheCapWasHit() throws Exception
  {
    try (Connection conn = DriverManager.getConnection("jdbc:standin:captest", "system", "manager");
         Statement stmt = conn.createStatement())
    {
      DBObjectsDataSource search = tableSearch(conn);
      search.populate();
      assertFalse(search.isExceedMaxRowCount());
      // seeded is the number of tables already in the dictionary before any rows are added.
      int seeded = search.getRowCount();

      // Adds just enough rows for the total to be one more than the cap. For example, with a cap
      // of 500 and 30 seeded tables it inserts 471 rows named T1 to T471, for 501 in total.
      stmt.execute("INSERT INTO SYS.DBA_TABLES (OWNER, TABLE_NAME) SELECT 'BULK', 'T' || X FROM SYSTEM_RANGE(1, "
                   + (search.getMaxRowCount() + 1 - seeded) + ")");
      search.populate();
      assertTrue(search.isExceedMaxRowCount());
      // The result is cut to exactly the cap, and the flag shows that more rows existed.
      assertEquals(search.getMaxRowCount(), search.getRowCount());

      search.setSchemaName("BULK");
      search.setObjectName("T1_");
      // Narrowing to schema BULK and the pattern T1_ brings the result under the cap, so populate
      // clears the flag again.
      search.populate();
      assertFalse(search.isExceedMaxRowCount());
      assertEquals(10, search.getRowCount());
    }
  }

  @Test
  public void aDatabaseErrorReachesTheCaller() throws Exception
  {
    try (Connection conn = DriverManager.getConnection("jdbc:standin:errortest", "system", "manager");
         Statement stmt = conn.createStatement())
    {
      // Without this dictionary view the search query cannot run.
      stmt.execute("DROP TABLE SYS.DBA_TABLES");
      try
      {
        tableSearch(conn).populate();
        fail("a search on a missing dictionary view must fail");
      }
      catch (SQLException e)
      {
        // populate throws the SQLException itself, and its message names the missing view.
        assertTrue(e.getMessage(), e.getMessage().contains("DBA_TABLES"));
      }
    }
  }
}
