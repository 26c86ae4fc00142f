/*
 * STAND-IN for the managed database server: one statement form that H2
 * cannot run itself (DDL, PL/SQL calls of the console), carried out in Java
 * on the stand-in's dictionary tables.
 */
package standin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A statement form (a regular expression over the whole statement, case
 * and line breaks ignored) and what the database does for it.
 */
public abstract class Rule
{
  private final Pattern m_form;

  /**
   * A rule for the statements that match form as a whole.
   */
  protected Rule(String form)
  {
    m_form = Pattern.compile("\\s*" + form + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  }

  /**
   * The match of sql, or null when sql has another form.
   */
  Matcher match(String sql)
  {
    Matcher m = m_form.matcher(sql);
    return m.matches() ? m : null;
  }

  /**
   * Carries out the statement that m matched. params holds the values
   * bound to its ? marks (index 0 for the first); a rule for a call may
   * put the values of OUT parameters there. dictionary is a connection
   * that may change the dictionary tables in schema SYS. Returns the
   * update count.
   */
  protected abstract int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException;

  /**
   * An identifier of a statement: "NAME" as written, NAME upper-cased.
   */
  protected static String name(String identifier)
  {
    if (identifier == null)
      return null;
    identifier = identifier.trim();
    if (identifier.startsWith("\"") && identifier.endsWith("\""))
      return identifier.substring(1, identifier.length() - 1).replace("\"\"", "\"");
    return identifier.toUpperCase();
  }

  /**
   * Runs sql with the values args on the dictionary; returns the update
   * count.
   */
  protected static int update(Connection dictionary, String sql, Object... args) throws SQLException
  {
    java.sql.PreparedStatement stmt = dictionary.prepareStatement(sql);
    try
    {
      for (int i = 0; i < args.length; i++)
        stmt.setObject(i + 1, args[i]);
      return stmt.executeUpdate();
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * The first column of the first row of the query sql with the values
   * args, or null when there is no row.
   */
  protected static Object queryValue(Connection dictionary, String sql, Object... args) throws SQLException
  {
    java.sql.PreparedStatement stmt = dictionary.prepareStatement(sql);
    try
    {
      for (int i = 0; i < args.length; i++)
        stmt.setObject(i + 1, args[i]);
      java.sql.ResultSet rs = stmt.executeQuery();
      return rs.next() ? rs.getObject(1) : null;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Compiles the object owner.name of type (a DBA_OBJECTS type such as
   * "PACKAGE BODY"): it turns VALID when every object it depends on
   * (DBA_DEPENDENCIES) exists in DBA_OBJECTS, else INVALID with one error
   * per missing object in DBA_ERRORS. Returns true when it is valid.
   */
  protected static boolean compile(Connection dictionary, String owner, String name, String type) throws SQLException
  {
    update(dictionary, "DELETE FROM SYS.DBA_ERRORS WHERE OWNER = ? AND NAME = ? AND TYPE = ?", owner, name, type);
    java.sql.PreparedStatement stmt = dictionary.prepareStatement(
      "SELECT d.REFERENCED_OWNER, d.REFERENCED_NAME FROM SYS.DBA_DEPENDENCIES d WHERE d.OWNER = ? AND d.NAME = ? AND d.TYPE = ?"
      + " AND NOT EXISTS (SELECT 1 FROM SYS.DBA_OBJECTS o WHERE o.OWNER = d.REFERENCED_OWNER AND o.OBJECT_NAME = d.REFERENCED_NAME"
      + " AND o.OBJECT_TYPE = d.REFERENCED_TYPE) ORDER BY 1, 2");
    int errors = 0;
    try
    {
      stmt.setString(1, owner);
      stmt.setString(2, name);
      stmt.setString(3, type);
      java.sql.ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        errors++;
        update(dictionary, "INSERT INTO SYS.DBA_ERRORS (OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT) VALUES (?, ?, ?, ?, 1, 1, ?)",
               owner, name, type, Integer.valueOf(errors),
               "PLS-00201: identifier '" + rs.getString(1) + "." + rs.getString(2) + "' must be declared");
      }
    }
    finally
    {
      stmt.close();
    }
    update(dictionary, "UPDATE SYS.DBA_OBJECTS SET STATUS = ?, LAST_DDL_TIME = CURRENT_TIMESTAMP WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?",
           errors == 0 ? "VALID" : "INVALID", owner, name, type);
    return errors == 0;
  }

  /**
   * The error a database gives for a statement it cannot carry out.
   */
  protected static SQLException refuse(String message)
  {
    return new SQLException(message);
  }
}
