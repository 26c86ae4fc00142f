package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.DBComboCredsBean;
import oracle.sysman.emSDK.creds.HostLoginService;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * The wizard that moves one SYSAUX occupant (a row of TSOccupants) to
 * another tablespace as a one-time job: the destination page binds
 * destinationTablespace; the schedule page binds jobName, the job's
 * schedule (ScheduleBean: start now or later) and its database and host
 * credentials (DBComboCredsBean). The job is submitted to the job system
 * through the console's repository (table JOBS); at its start time the job
 * system calls the occupant's move procedure with the destination on the
 * target database, with the job's database credentials.
 */
public class TSOccupantMoveBean
{
  private static Category logger = Category.getInstance(TSOccupantMoveBean.class.getName());

  private String[] m_occupant;
  private String m_targetName;
  private String m_targetType;
  private String m_sourceTablespace;
  private String m_destinationTablespace = "";
  private String m_jobName;
  private ScheduleBean m_schedule;
  private DBComboCredsBean m_creds;

  /**
   * An empty wizard, of no occupant.
   */
  public TSOccupantMoveBean()
  {
  }

  /**
   * The wizard of occupant (TSOccupants.getOccupantAt).
   */
  public TSOccupantMoveBean(Object occupant)
  {
    m_occupant = (String[]) occupant;
  }

  /**
   * Sets the target of the job.
   */
  public void setTargetName(String targetName)
  {
    m_targetName = targetName;
  }

  /**
   * Sets the target type of the job.
   */
  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  /**
   * Sets the tablespace the occupant moves from.
   */
  public void setSourceTablespace(String tablespace)
  {
    m_sourceTablespace = tablespace;
  }

  /**
   * The tablespace the occupant moves from.
   */
  public String getSourceTablespace()
  {
    return m_sourceTablespace;
  }

  /**
   * Sets the tablespace the occupant moves to, as chosen or entered.
   */
  public void setDestinationTablespace(String tablespace)
  {
    m_destinationTablespace = tablespace == null ? "" : tablespace.trim();
  }

  /**
   * The tablespace the occupant moves to ("" when none is chosen).
   */
  public String getDestinationTablespace()
  {
    return m_destinationTablespace;
  }

  /**
   * The occupant as the messages name it: its description and its name.
   */
  public String getOccupantDescription()
  {
    if (m_occupant == null)
      return "";
    return m_occupant[TSOccupants.DESCRIPTION] + " (" + m_occupant[TSOccupants.NAME] + ")";
  }

  /**
   * True when the occupant has a move procedure.
   */
  public boolean getIsMovable()
  {
    return m_occupant != null && m_occupant[TSOccupants.MOVE_PROCEDURE] != null
      && m_occupant[TSOccupants.MOVE_PROCEDURE].trim().length() > 0;
  }

  /**
   * The name of the job (null before the schedule page).
   */
  public String getJobName()
  {
    return m_jobName;
  }

  /**
   * Sets the name of the job.
   */
  public void setJobName(String jobName)
  {
    m_jobName = jobName;
  }

  /**
   * The schedule of the job (null before the schedule page).
   */
  public ScheduleBean getJobScheduleBean()
  {
    return m_schedule;
  }

  /**
   * The credentials of the job (null before the schedule page).
   */
  public DBComboCredsBean getDBComboCredsBean(PageInfo pageInfo)
  {
    return m_creds;
  }

  /**
   * Checks the destination: one is entered, and it is a permanent, online
   * tablespace other than the source. A name in double quotes is taken as
   * written, another one upper-cased; the destination is then kept in that
   * form. On error, errors gets titleText, mainText and
   * destinationTablespace.
   */
  public void validateDestinationPage(Hashtable errors, PageInfo pageInfo, TSSelectTbspcUIDS lovDataSource, EMConnection connection)
  {
    ResourceBundle rb = NLSUtil.getBundle(TablespaceMsg.class.getName(), pageInfo.getServletRequest());
    String name = m_destinationTablespace;
    if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
      name = name.substring(1, name.length() - 1);
    else
      name = name.toUpperCase(Locale.ENGLISH);
    String problem = null;
    if (name.length() == 0)
      problem = rb.getString("DESTINATION_REQUIRED");
    else if (name.equals(m_sourceTablespace))
      problem = MessageFormat.format(rb.getString("DESTINATION_IS_SOURCE"), new Object[] { name });
    else
    {
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
        stmt = connection.prepareStatement("SELECT CONTENTS, STATUS FROM DBA_TABLESPACES WHERE TABLESPACE_NAME = ?");
        stmt.setString(1, name);
        rs = stmt.executeQuery();
        if (!rs.next())
          problem = MessageFormat.format(rb.getString("DESTINATION_NOT_FOUND"), new Object[] { name });
        else if (!"PERMANENT".equals(rs.getString(1)) || !"ONLINE".equals(rs.getString(2)))
          problem = MessageFormat.format(rb.getString("DESTINATION_NOT_USABLE"), new Object[] { name });
      }
      catch (SQLException e)
      {
        problem = e.getMessage();
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }
    if (problem == null)
    {
      m_destinationTablespace = name;
      return;
    }
    errors.put("titleText", rb.getString("VALIDATION_ERROR"));
    errors.put("mainText", rb.getString("PLEASE_CORRECT_ERROR"));
    errors.put("destinationTablespace", problem);
  }

  /**
   * Prepares the schedule page the first time it is reached: the job starts
   * immediately, once, in the client's date format; its database
   * credentials are dbUser and dbPassword ("" when the session is not
   * SYSDBA), its host credentials empty; its name is MOVE_, the occupant's
   * name and the time. A later visit keeps what was entered.
   */
  public void initializeSchedulePage(PageInfo pageInfo, EMConnection repositoryConnection, String dbUser, String dbPassword)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    if (m_schedule == null)
    {
      m_schedule = new ScheduleBean();
      m_schedule.setLocale(NLSUtil.getClientLocale(request));
      m_schedule.setUseLocaleDateFormat(true);
      m_schedule.init("now", "oneTimeOnly", "indefinite", -1, null, null, 0, 0, true);
    }
    if (m_creds == null)
    {
      m_creds = new DBComboCredsBean();
      m_creds.setDbUserName(dbUser == null ? "" : dbUser);
      m_creds.setDbPassword(dbPassword == null ? "" : dbPassword);
    }
    if (m_jobName == null)
      m_jobName = "MOVE_" + occupantName().toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z0-9_]", "_") + "_"
        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
  }

  /**
   * Checks the schedule page: a job name that no job of the repository
   * has; for a later start, a start time in the date format and not before
   * the current minute; database credentials that the target database
   * accepts; host credentials that the target's host accepts. On error,
   * errors gets titleText, mainText and a message per field (jobName,
   * startDate, dbUserName, hostUserName). login, the session's own login,
   * is not needed: the job runs with its own credentials.
   */
  public void validateSchedulePage(Hashtable errors, PageInfo pageInfo, EMConnection repositoryConnection, DBMetaConnection login)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
    Hashtable problems = new Hashtable();

    m_jobName = m_jobName == null ? "" : m_jobName.trim().toUpperCase(Locale.ENGLISH);
    if (m_jobName.length() == 0)
      problems.put("jobName", rb.getString("JOB_NAME_REQUIRED"));
    else
    {
      try
      {
        if (jobExists(repositoryConnection, m_jobName))
          problems.put("jobName", MessageFormat.format(rb.getString("JOB_NAME_EXISTS"), new Object[] { m_jobName }));
      }
      catch (SQLException e)
      {
        problems.put("jobName", e.getMessage());
      }
    }

    if ("later".equals(m_schedule.getStartMode()))
    {
      Date start = m_schedule.getStartTime();
      if (start == null && m_schedule.getStartDate().trim().length() == 0)
        problems.put("startDate", rb.getString("START_TIME_REQUIRED"));
      else if (start == null)
        problems.put("startDate", MessageFormat.format(rb.getString("START_TIME_INVALID"), new Object[] { m_schedule.getDateExample() }));
      else if (start.getTime() < System.currentTimeMillis() / 60000 * 60000)
        problems.put("startDate", MessageFormat.format(rb.getString("START_TIME_PAST"), new Object[] { m_schedule.getStartDate() }));
    }

    if (m_creds.getDbUserName().trim().length() == 0 || m_creds.getDbPassword().length() == 0)
      problems.put("dbUserName", rb.getString("DB_CREDENTIALS_REQUIRED"));
    else
    {
      try
      {
        DriverManager.getConnection(targetUrl(pageInfo), m_creds.getDbUserName().trim(), m_creds.getDbPassword()).close();
      }
      catch (SQLException e)
      {
        problems.put("dbUserName", MessageFormat.format(rb.getString("DB_CREDENTIALS_REFUSED"), new Object[] { e.getMessage() }));
      }
    }

    if (m_creds.getHostUserName().trim().length() == 0 || m_creds.getHostPassword().length() == 0)
      problems.put("hostUserName", rb.getString("HOST_CREDENTIALS_REQUIRED"));
    else
    {
      HostLoginService hostLogin = (HostLoginService) ServiceUtil.getService(pageInfo.getServletContext(), HostLoginService.class.getName());
      if (!hostLogin.isValidLogin(pageInfo.getServletContext(), m_targetName, m_targetType, m_creds.getHostUserName().trim(), m_creds.getHostPassword()))
        problems.put("hostUserName", rb.getString("HOST_CREDENTIALS_REFUSED"));
    }

    if (!problems.isEmpty())
    {
      errors.put("titleText", rb.getString("VALIDATION_ERROR"));
      errors.put("mainText", rb.getString("PLEASE_CORRECT_ERROR"));
      errors.putAll(problems);
    }
  }

  /**
   * Submits the job to the job system: a row of the repository's JOBS
   * with the target, the job's database credentials, the call of the
   * occupant's move procedure, the destination as its argument, and the
   * start time; the job system runs it then.
   */
  public void submitJob(PageInfo pageInfo, EMConnection repositoryConnection) throws Exception
  {
    String[] parts = m_occupant[TSOccupants.MOVE_PROCEDURE].trim().split("\\.");
    StringBuffer call = new StringBuffer("BEGIN ");
    for (int i = 0; i < parts.length; i++)
      call.append(i == 0 ? "" : ".").append('"').append(parts[i].replace("\"", "\"\"")).append('"');
    call.append("(?); END;");
    PreparedStatement stmt = repositoryConnection.prepareStatement("INSERT INTO JOBS (JOB_NAME, TARGET_NAME, TARGET_TYPE, TARGET_URL,"
      + " DB_USER, DB_PASSWORD, JOB_STATEMENT, JOB_ARGUMENT, START_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
    try
    {
      stmt.setString(1, m_jobName);
      stmt.setString(2, m_targetName);
      stmt.setString(3, m_targetType);
      stmt.setString(4, targetUrl(pageInfo));
      stmt.setString(5, m_creds.getDbUserName().trim());
      stmt.setString(6, m_creds.getDbPassword());
      stmt.setString(7, call.toString());
      stmt.setString(8, m_destinationTablespace);
      stmt.setTimestamp(9, new Timestamp(m_schedule.getStartTime().getTime()));
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    logger.info("Submitted job " + m_jobName + ": " + call + " with " + m_destinationTablespace);
  }

  /** The occupant's name ("" for no occupant). */
  private String occupantName()
  {
    return m_occupant == null ? "" : m_occupant[TSOccupants.NAME];
  }

  /** True when the repository has a job named jobName. */
  private static boolean jobExists(Connection repository, String jobName) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = repository.prepareStatement("SELECT 1 FROM JOBS WHERE JOB_NAME = ?");
      stmt.setString(1, jobName);
      rs = stmt.executeQuery();
      return rs.next();
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** The JDBC URL of the job's target (settings target.&lt;name&gt;.url). */
  private String targetUrl(PageInfo pageInfo)
  {
    return ConfigManager.getInstance(pageInfo.getServletContext()).getProperty("target." + m_targetName + ".url");
  }
}
