/*
 * Builds AdminObjectContext attributes the way the console pages set them, then checks the
 * statements that each object type's command handler returns from getSqlForDisplay. It also checks
 * what commandIssued does on a database reached over JDBC. one fills the single-object attributes
 * (otype, sname, oname and options), several fills the snames and onames vectors, and handler
 * picks the type's handler from the otype attribute. sql flattens an array result with "; " so one
 * string comparison covers both result shapes.
 */
package oracle.sysman.emo.adm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.util.jdbc.EMConnection;

import org.junit.Test;

/**
 * The statements DBObjectCommandHandler builds for one and several objects,
 * and what they do on a database of the test's own (the stand-in).
 */
public class DBObjectCommandHandlerTest
{
  /** Context of one object, then option name/value pairs. */
  private static AdminObjectContext one(String otype, String sname, String oname, String... options)
  {
    AdminObjectContext context = new AdminObjectContext();
    context.setContextAttribute("otype", otype);
    context.setContextAttribute("sname", sname);
    context.setContextAttribute("oname", oname);
    // Options are read as name, value pairs; with an odd count, options[i + 1] runs past the end
    // of the array.
    for (int i = 0; i < options.length; i += 2)
      context.setContextAttribute(options[i], options[i + 1]);
    return context;
  }

  /** Context of several objects: schema.name pairs (schema null for types outside the schemas). */
  private static AdminObjectContext several(String otype, String... names)
  {
    AdminObjectContext context = new AdminObjectContext();
    Vector snames = new Vector();
    Vector onames = new Vector();
    for (int i = 0; i < names.length; i++)
    {
      // A name with no dot gives indexOf -1, so nothing is added to snames and substring(0) puts
      // the whole name in onames. For example "SCOTT.PK_DEPT" adds SCOTT and PK_DEPT, while "HR"
      // adds only HR to onames.
      int dot = names[i].indexOf('.');
      if (dot >= 0)
        snames.addElement(names[i].substring(0, dot));
      onames.addElement(names[i].substring(dot + 1));
    }
    context.setContextAttribute("otype", otype);
    context.setContextAttribute("snames", snames);
    context.setContextAttribute("onames", onames);
    return context;
  }

  private static DBObjectCommandHandler handler(AdminObjectContext context)
  {
    // The descriptor is looked up by the otype string alone. The locale is fixed to English
    // because a test matches the text of an exception message.
    DBObjectCommandHandler handler = DBObjectDescriptors.getDescriptor((String) context.getContextAttribute("otype")).getCommandHandler();
    handler.setLocale(Locale.ENGLISH);
    return handler;
  }

  private static String sql(String command, AdminObjectContext context) throws Exception
  {
    Object sql = handler(context).getSqlForDisplay(command, context);
    // getSqlForDisplay returns a String for a single statement and a String[] for several.
    return sql instanceof String ? (String) sql : String.join("; ", (String[]) sql);
  }

  private static Object query(Statement stmt, String sql) throws Exception
  {
    ResultSet rs = stmt.executeQuery(sql);
    // Returns the first column of the first row, or null when the query returns no rows.
    return rs.next() ? rs.getObject(1) : null;
  }

  @Test
  public void statementsForOneObject() throws Exception
  {
    // deleteOption picks the statement: 0 gives DROP, 1 gives DELETE FROM and 2 gives TRUNCATE.
    // deleteCascade=true adds CASCADE CONSTRAINTS to the DROP.
    assertEquals("DROP TABLE \"SCOTT\".\"EMP\"", sql("DELETE", one("TABLE", "SCOTT", "EMP", "deleteOption", "0")));
    assertEquals("DROP TABLE \"SCOTT\".\"EMP\" CASCADE CONSTRAINTS", sql("DELETE", one("TABLE", "SCOTT", "EMP", "deleteOption", "0", "deleteCascade", "true")));
    assertEquals("DELETE FROM \"SCOTT\".\"EMP\"", sql("DELETE", one("TABLE", "SCOTT", "EMP", "deleteOption", "1")));
    assertEquals("TRUNCATE TABLE \"SCOTT\".\"EMP\"", sql("DELETE", one("TABLE", "SCOTT", "EMP", "deleteOption", "2")));
    assertEquals("DROP PACKAGE BODY \"HR\".\"EMP_PKG\"", sql("DELETE", one("PACKAGE_BODY", "HR", "EMP_PKG")));
    // Schema PUBLIC gives a PUBLIC SYNONYM with no owner prefix.
    assertEquals("DROP PUBLIC SYNONYM \"DUAL\"", sql("DELETE", one("SYNONYM", "PUBLIC", "DUAL")));
    // The database link is dropped by name alone, even though a schema is set.
    assertEquals("DROP DATABASE LINK \"REMOTE_DB\"", sql("DELETE", one("DATABASE_LINK", "SCOTT", "REMOTE_DB")));
    assertEquals("DROP USER \"HR\" CASCADE", sql("DELETE", one("USER", null, "HR")));
    assertEquals("DROP TABLESPACE \"USERS\"", sql("DELETE", one("TABLESPACE", null, "USERS")));
    // A file is dropped through its tablespace, using dfTablespace and dfType. The path is a
    // quoted string literal, not an identifier.
    assertEquals("ALTER TABLESPACE \"TEMP\" DROP TEMPFILE '/u01/oradata/orcl/temp02.dbf'",
                 sql("DELETE", one("DATAFILE", null, "/u01/oradata/orcl/temp02.dbf", "dfTablespace", "TEMP", "dfType", "TEMPFILE")));
    // The redo log group number goes in unquoted.
    assertEquals("ALTER DATABASE DROP LOGFILE GROUP 2", sql("DELETE", one("REDOLOG", null, "2")));
    assertEquals("ALTER PACKAGE \"HR\".\"EMP_PKG\" COMPILE BODY", sql("COMPILE", one("PACKAGE_BODY", "HR", "EMP_PKG")));
    assertEquals("ALTER VIEW \"SCOTT\".\"DEPT_SUMMARY\" COMPILE", sql("COMPILE", one("VIEW", "SCOTT", "DEPT_SUMMARY")));
    assertEquals("ALTER TRIGGER \"HR\".\"SECURE_EMPLOYEES\" ENABLE", sql("ENABLE", one("TRIGGER", "HR", "SECURE_EMPLOYEES")));
    assertEquals("ALTER TABLESPACE \"USERS\" READ ONLY", sql("MAKE_READONLY", one("TABLESPACE", null, "USERS")));
    assertEquals("DROP TABLESPACE \"USERS\" INCLUDING CONTENTS AND DATAFILES CASCADE CONSTRAINTS", sql("cascadeDelete", one("TABLESPACE", null, "USERS")));
    assertEquals("ALTER SYSTEM SWITCH LOGFILE", sql("SWITCH_LOGFILE", one("REDOLOG", null, "1")));
    assertEquals("ALTER DATABASE CLEAR LOGFILE GROUP 1", sql("CLEAR_LOGFILE", one("REDOLOG", null, "1")));
    // The qualified, double-quoted name becomes a string literal inside the PL/SQL block.
    assertEquals("BEGIN DBMS_SCHEDULER.STOP_JOB('\"SCOTT\".\"CHURN_BUILD\"'); END;",
                 sql("DM_TASK_TERMINATE", one("TABLE", "SCOTT", "CHURN_BUILD")));
    try
    {
      // A command that the type does not offer raises DBObjectCommandException instead of
      // returning SQL.
      sql("ENABLE", one("TABLE", "SCOTT", "EMP"));
      fail("tables cannot be enabled");
    }
    catch (DBObjectCommandException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("not available"));
    }
  }

  @Test
  public void statementsForSeveralObjects() throws Exception
  {
    AdminObjectContext indexes = several("INDEX", "SCOTT.PK_DEPT", "HR.JOB_ID_PK");
    // Checks the raw array to show that MULTI_DELETE returns one statement per object, in the
    // order the names were given.
    assertArrayEquals(new String[] { "DROP INDEX \"SCOTT\".\"PK_DEPT\"", "DROP INDEX \"HR\".\"JOB_ID_PK\"" },
                      (String[]) handler(indexes).getSqlForDisplay("MULTI_DELETE", indexes));
    assertEquals("DROP USER \"SCOTT\" CASCADE; DROP USER \"HR\" CASCADE", sql("MULTI_DELETE", several("USER", "SCOTT", "HR")));
    // deleteOption also applies to several objects: 2 truncates each table.
    assertEquals("TRUNCATE TABLE \"SCOTT\".\"EMP\"; TRUNCATE TABLE \"HR\".\"JOBS\"",
                 sql("MULTI_DELETE", withOption(several("TABLE", "SCOTT.EMP", "HR.JOBS"), "2")));
    assertEquals("ALTER TRIGGER \"HR\".\"SECURE_EMPLOYEES\" DISABLE; ALTER TRIGGER \"HR\".\"UPDATE_JOB_HISTORY\" DISABLE",
                 sql("DISABLE", several("TRIGGER", "HR.SECURE_EMPLOYEES", "HR.UPDATE_JOB_HISTORY")));
  }

  private static AdminObjectContext withOption(AdminObjectContext context, String deleteOption)
  {
    context.setContextAttribute("deleteOption", deleteOption);
    return context;
  }

  @Test
  public void failuresAreReportedAfterEveryStatementWasTried() throws Exception
  {
    // The database name is used by this test only, so the views and files it drops do not affect
    // other tests.
    try (Connection conn = DriverManager.getConnection("jdbc:standin:handlerfailtest", "system", "manager");
         Statement stmt = conn.createStatement())
    {
      EMConnection em = new EMConnection(conn, "normal");
      // GONE does not exist and comes first, so its failure happens before EMP_VIEW's statement.
      AdminObjectContext views = several("VIEW", "SCOTT.GONE", "SCOTT.EMP_VIEW");
      try
      {
        handler(views).commandIssued("MULTI_DELETE", em, views);
        fail("a missing view cannot be dropped");
      }
      catch (DBObjectCommandException e)
      {
        // The exception carries the database error of the statement that failed.
        assertTrue(e.getMessage(), e.getMessage().contains("ORA-00942"));
      }
      // EMP_VIEW is gone even though an earlier statement failed, which shows that the remaining
      // statements were still run.
      assertNull(query(stmt, "SELECT 1 FROM SYS.DBA_OBJECTS WHERE OBJECT_NAME = 'EMP_VIEW'"));

      AdminObjectContext files = several("DATAFILE");
      // several with no names leaves the vectors empty, and onames is then replaced by the one
      // path.
      files.setContextAttribute("onames", new Vector(Arrays.asList("/u01/oradata/orcl/temp01.dbf")));
      try
      {
        handler(files).commandIssued("MULTI_DELETE", em, files);
        fail("the only file of a tablespace cannot be dropped");
      }
      catch (DBObjectCommandException e)
      {
        // For a single failure, the message is exactly the database error text.
        assertEquals("ORA-03261: the tablespace TEMP has only one file", e.getMessage());
      }

      AdminObjectContext users = one("TABLESPACE", null, "USERS");
      try
      {
        // A plain DELETE gives DROP TABLESPACE without INCLUDING CONTENTS, which fails on a
        // tablespace that holds tables.
        handler(users).commandIssued("DELETE", em, users);
        fail("a tablespace that holds tables needs INCLUDING CONTENTS");
      }
      catch (DBObjectCommandException e)
      {
        assertTrue(e.getMessage(), e.getMessage().contains("ORA-01549"));
      }
    }
  }
}
