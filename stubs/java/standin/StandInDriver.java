/*
 * STAND-IN for the managed database's JDBC driver and server, which cannot
 * be had here. URLs jdbc:standin:<name> open an in-memory H2 database in
 * the mode of the console's database, kept for the JVM's life and filled
 * once from standin/seed.sql (the data-dictionary views the console reads, as
 * tables). Users and passwords are H2's own. The statements H2 cannot run
 * (the console's DDL and PL/SQL calls) are carried out by the rules of the
 * rule sets below, on the dictionary tables.
 */
package standin;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The stand-in database's JDBC driver, registered through
 * META-INF/services/java.sql.Driver.
 */
public class StandInDriver extends PrefixDriver
{
  public static final String PREFIX = "jdbc:standin:";

  private static final String OPTIONS = ";MODE=Oracle;DATABASE_TO_UPPER=TRUE;NON_KEYWORDS=VALUE";

  /** The rule sets: each class lists the rules of one part of the console. */
  private static final Rule[][] RULE_SETS =
  {
    TriggerRules.RULES,
    ObjectRules.RULES,
    TablespaceRules.RULES,
    ThresholdRules.RULES,
    OccupantRules.RULES,
  };

  /** Open admin connections of the databases filled so far, by name. */
  private static Hashtable s_databases = new Hashtable();

  private static final String ADMIN_USER = "STANDIN_ADMIN";
  private static final String ADMIN_PASSWORD = Long.toHexString(new SecureRandom().nextLong());

  /**
   * The driver of the jdbc:standin: URLs.
   */
  public StandInDriver()
  {
    super(PREFIX);
  }

  static
  {
    try
    {
      DriverManager.registerDriver(new StandInDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Connects to the stand-in database of url as the user and password in
   * info; null for a URL of another driver.
   */
  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String h2Url = "jdbc:h2:mem:" + url.substring(PREFIX.length()) + OPTIONS;
    Connection admin = open(h2Url);
    Connection conn = new org.h2.Driver().connect(h2Url, info);
    Statement stmt = conn.createStatement();
    try
    {
      stmt.execute("SET SCHEMA_SEARCH_PATH PUBLIC, SYS");
    }
    finally
    {
      stmt.close();
    }
    return StandInConnection.wrap(conn, admin, rules());
  }

  private static Rule[] rules()
  {
    java.util.ArrayList all = new java.util.ArrayList();
    for (int i = 0; i < RULE_SETS.length; i++)
      all.addAll(java.util.Arrays.asList(RULE_SETS[i]));
    return (Rule[]) all.toArray(new Rule[all.size()]);
  }

  /**
   * Creates and fills the database at h2Url once; its admin connection
   * stays open so that the database lives as long as the JVM.
   */
  private static synchronized Connection open(String h2Url) throws SQLException
  {
    Connection admin = (Connection) s_databases.get(h2Url);
    if (admin == null)
    {
      Properties props = new Properties();
      props.setProperty("user", ADMIN_USER);
      props.setProperty("password", ADMIN_PASSWORD);
      admin = new org.h2.Driver().connect(h2Url + ";DB_CLOSE_DELAY=-1", props);
      Statement stmt = admin.createStatement();
      try
      {
        stmt.execute("RUNSCRIPT FROM 'classpath:/standin/seed.sql'");
      }
      finally
      {
        stmt.close();
      }
      s_databases.put(h2Url, admin);
    }
    return admin;
  }
}
