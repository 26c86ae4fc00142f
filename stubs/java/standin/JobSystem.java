/*
 * STAND-IN for the job system, the host this console submits jobs to (it
 * runs them on the targets' machines), which cannot be had here. The
 * console reaches it as its repository, a JDBC URL jdbc:standin-jobs:<name>
 * (console.properties em.repository.*): an in-memory H2 database, kept for
 * the JVM's life, whose table JOBS holds the submitted jobs, their names and
 * their status. A timer thread of this JVM runs each job at its start time:
 * it connects to the job's target database with the job's database
 * credentials and calls the job's statement with its argument, then records
 * SUCCEEDED or FAILED and the error.
 */
package standin;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The job system's JDBC driver, registered through
 * META-INF/services/java.sql.Driver. The first connection to a job system
 * creates it (its user becomes the owner) and starts its timer.
 */
public class JobSystem extends PrefixDriver
{
  public static final String PREFIX = "jdbc:standin-jobs:";

  /** How often the timer looks for jobs whose start time has come, in milliseconds. */
  private static final long PERIOD = 1000;

  /** The job store: one row per submitted job; STATUS is SCHEDULED, RUNNING, SUCCEEDED or FAILED. */
  private static final String STORE =
    "CREATE TABLE JOBS (JOB_NAME VARCHAR(64) PRIMARY KEY, TARGET_NAME VARCHAR(256), TARGET_TYPE VARCHAR(64),"
    + " TARGET_URL VARCHAR(1024), DB_USER VARCHAR(128), DB_PASSWORD VARCHAR(128), JOB_STATEMENT VARCHAR(4000),"
    + " JOB_ARGUMENT VARCHAR(4000), START_TIME TIMESTAMP NOT NULL, SUBMITTED TIMESTAMP DEFAULT LOCALTIMESTAMP,"
    + " STATUS VARCHAR(16) DEFAULT 'SCHEDULED' NOT NULL, END_TIME TIMESTAMP, MESSAGE VARCHAR(4000))";

  /** The store connections of the job systems started so far, by H2 URL. */
  private static Hashtable s_systems = new Hashtable();

  /**
   * The driver of the jdbc:standin-jobs: URLs.
   */
  public JobSystem()
  {
    super(PREFIX);
  }

  static
  {
    try
    {
      DriverManager.registerDriver(new JobSystem());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Connects to the job system of url as the user and password in info;
   * null for a URL of another driver.
   */
  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String h2Url = "jdbc:h2:mem:jobs-" + url.substring(PREFIX.length()) + ";DB_CLOSE_DELAY=-1";
    start(h2Url, info);
    return new org.h2.Driver().connect(h2Url, info);
  }

  /**
   * Creates the job store at h2Url and starts its timer, once.
   */
  private static synchronized void start(String h2Url, Properties info) throws SQLException
  {
    if (s_systems.get(h2Url) != null)
      return;
    final Connection store = new org.h2.Driver().connect(h2Url, info);
    Statement stmt = store.createStatement();
    try
    {
      stmt.execute(STORE);
    }
    finally
    {
      stmt.close();
    }
    s_systems.put(h2Url, store);
    new Timer("job system " + h2Url, true).schedule(new TimerTask()
    {
      public void run()
      {
        runDueJobs(store);
      }
    }, PERIOD, PERIOD);
  }

  /**
   * Runs, one after the other, the scheduled jobs of store whose start time
   * has come.
   */
  private static void runDueJobs(Connection store)
  {
    try
    {
      List due = new ArrayList();
      PreparedStatement query = store.prepareStatement("SELECT JOB_NAME, TARGET_URL, DB_USER, DB_PASSWORD, JOB_STATEMENT, JOB_ARGUMENT"
        + " FROM JOBS WHERE STATUS = 'SCHEDULED' AND START_TIME <= LOCALTIMESTAMP ORDER BY START_TIME, JOB_NAME");
      try
      {
        ResultSet rs = query.executeQuery();
        while (rs.next())
          due.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6) });
      }
      finally
      {
        query.close();
      }
      for (int i = 0; i < due.size(); i++)
      {
        String[] job = (String[]) due.get(i);
        record(store, job[0], "RUNNING", null, false);
        try
        {
          run(job[1], job[2], job[3], job[4], job[5]);
          record(store, job[0], "SUCCEEDED", null, true);
        }
        catch (Exception e)
        {
          record(store, job[0], "FAILED", String.valueOf(e.getMessage()), true);
        }
      }
    }
    catch (Exception e)
    {
      // The store is gone or broken; the next turn tries again.
    }
  }

  /**
   * Calls statement with argument (its one ? when not null) on the database
   * at url, logged in as user with password.
   */
  private static void run(String url, String user, String password, String statement, String argument) throws SQLException
  {
    Connection target = DriverManager.getConnection(url, user, password);
    try
    {
      CallableStatement call = target.prepareCall(statement);
      try
      {
        if (argument != null)
          call.setString(1, argument);
        call.execute();
      }
      finally
      {
        call.close();
      }
    }
    finally
    {
      target.close();
    }
  }

  private static void record(Connection store, String jobName, String status, String message, boolean ended) throws SQLException
  {
    PreparedStatement update = store.prepareStatement("UPDATE JOBS SET STATUS = ?, MESSAGE = ?, END_TIME = "
      + (ended ? "LOCALTIMESTAMP" : "NULL") + " WHERE JOB_NAME = ?");
    try
    {
      update.setString(1, status);
      update.setString(2, message);
      update.setString(3, jobName);
      update.executeUpdate();
    }
    finally
    {
      update.close();
    }
  }
}
