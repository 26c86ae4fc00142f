package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * The space thresholds of a tablespace and the database defaults, for two
 * metrics: space used (percent; an alert when it reaches a threshold) and
 * free space (kilobytes; an alert when it falls to a threshold). For each
 * metric the tablespace uses the database default, warning and critical
 * values of its own, or no thresholds; that choice is kept in the
 * tablespace's current values and written with its other changes. The
 * database defaults are kept here and written at once by
 * modifyDefaultThresholds. The dictionary is DBA_THRESHOLDS; writes call
 * DBMS_SERVER_ALERT.SET_THRESHOLD.
 */
public class TSThresholds
{
  private static Category logger = Category.getInstance(TSThresholds.class.getName());

  /** The tablespace uses the database default of a metric. */
  static final String DEFAULT = "DEFAULT";
  /** The tablespace has warning and critical values of its own. */
  static final String SPECIFIED = "SPECIFIED";
  /** The metric is not checked for the tablespace. */
  static final String NONE = "NONE";

  /** Indexes of a tablespace's setting of a metric: its mode, warning and critical values. */
  static final int MODE = 0;
  static final int WARNING = 1;
  static final int CRITICAL = 2;

  /** Indexes of the metrics. */
  private static final int PCT_USED = 0;
  private static final int BYTES_FREE = 1;

  /** Per metric: its name in DBA_THRESHOLDS, its DBMS_SERVER_ALERT constant, the operator of its thresholds, the names of its properties and messages. */
  private static final String[] METRIC_NAMES = { "Tablespace Space Usage", "Tablespace Bytes Space Usage" };
  private static final String[] METRIC_IDS = { "TABLESPACE_PCT_FULL", "TABLESPACE_BYT_FREE" };
  private static final String[] OPERATORS = { "OPERATOR_GE", "OPERATOR_LE" };
  private static final String[] PROPERTIES = { "pctUsed", "bytesFree" };
  private static final String[] DB_PROPERTIES = { "dbPctUsed", "dbBytesFree" };
  private static final String[] MESSAGES = { "PCT_USED", "BYTES_FREE" };

  private Tablespace m_tablespace;
  private PageInfo m_pageInfo;
  private boolean m_modifyDbFreeSpace;
  /** The database defaults per metric, warning and critical: as loaded (or last written) and as edited. */
  private String[][] m_dbLoaded = { { "", "" }, { "", "" } };
  private String[][] m_db = { { "", "" }, { "", "" } };

  /**
   * The thresholds of tablespace.
   */
  TSThresholds(Tablespace tablespace)
  {
    m_tablespace = tablespace;
  }

  /**
   * Sets the request the links are built for.
   */
  public void setPageInfo(PageInfo pageInfo)
  {
    m_pageInfo = pageInfo;
  }

  /**
   * DEFAULT, SPECIFIED or NONE: what the tablespace uses for space used.
   */
  public String getPctUsedMode()
  {
    return own(PCT_USED)[MODE];
  }

  /**
   * Sets DEFAULT, SPECIFIED or NONE for space used.
   */
  public void setPctUsedMode(String mode)
  {
    setMode(PCT_USED, mode);
  }

  /**
   * The tablespace's own warning threshold of space used (%).
   */
  public String getPctUsedWarning()
  {
    return own(PCT_USED)[WARNING];
  }

  /**
   * Sets the tablespace's own warning threshold of space used (%).
   */
  public void setPctUsedWarning(String value)
  {
    own(PCT_USED)[WARNING] = trim(value);
  }

  /**
   * The tablespace's own critical threshold of space used (%).
   */
  public String getPctUsedCritical()
  {
    return own(PCT_USED)[CRITICAL];
  }

  /**
   * Sets the tablespace's own critical threshold of space used (%).
   */
  public void setPctUsedCritical(String value)
  {
    own(PCT_USED)[CRITICAL] = trim(value);
  }

  /**
   * DEFAULT, SPECIFIED or NONE: what the tablespace uses for free space.
   */
  public String getBytesFreeMode()
  {
    return own(BYTES_FREE)[MODE];
  }

  /**
   * Sets DEFAULT, SPECIFIED or NONE for free space.
   */
  public void setBytesFreeMode(String mode)
  {
    setMode(BYTES_FREE, mode);
  }

  /**
   * The tablespace's own warning threshold of free space (KB).
   */
  public String getBytesFreeWarning()
  {
    return own(BYTES_FREE)[WARNING];
  }

  /**
   * Sets the tablespace's own warning threshold of free space (KB).
   */
  public void setBytesFreeWarning(String value)
  {
    own(BYTES_FREE)[WARNING] = trim(value);
  }

  /**
   * The tablespace's own critical threshold of free space (KB).
   */
  public String getBytesFreeCritical()
  {
    return own(BYTES_FREE)[CRITICAL];
  }

  /**
   * Sets the tablespace's own critical threshold of free space (KB).
   */
  public void setBytesFreeCritical(String value)
  {
    own(BYTES_FREE)[CRITICAL] = trim(value);
  }

  /**
   * The database default warning threshold of space used (%); "" when
   * there is none.
   */
  public String getDbPctUsedWarning()
  {
    return m_db[PCT_USED][0];
  }

  /**
   * Sets the database default warning threshold of space used (%).
   */
  public void setDbPctUsedWarning(String value)
  {
    m_db[PCT_USED][0] = trim(value);
  }

  /**
   * The database default critical threshold of space used (%); "" when
   * there is none.
   */
  public String getDbPctUsedCritical()
  {
    return m_db[PCT_USED][1];
  }

  /**
   * Sets the database default critical threshold of space used (%).
   */
  public void setDbPctUsedCritical(String value)
  {
    m_db[PCT_USED][1] = trim(value);
  }

  /**
   * The database default warning threshold of free space (KB); "" when
   * there is none.
   */
  public String getDbBytesFreeWarning()
  {
    return m_db[BYTES_FREE][0];
  }

  /**
   * Sets the database default warning threshold of free space (KB).
   */
  public void setDbBytesFreeWarning(String value)
  {
    m_db[BYTES_FREE][0] = trim(value);
  }

  /**
   * The database default critical threshold of free space (KB); "" when
   * there is none.
   */
  public String getDbBytesFreeCritical()
  {
    return m_db[BYTES_FREE][1];
  }

  /**
   * Sets the database default critical threshold of free space (KB).
   */
  public void setDbBytesFreeCritical(String value)
  {
    m_db[BYTES_FREE][1] = trim(value);
  }

  /**
   * True when the defaults page edits the free space defaults, false for
   * space used.
   */
  public boolean isModifyDbFreeSpace()
  {
    return m_modifyDbFreeSpace;
  }

  /**
   * Chooses the defaults the defaults page edits: free space (true) or
   * space used (false).
   */
  public void setModifyDbFreeSpace(boolean bytesFree)
  {
    m_modifyDbFreeSpace = bytesFree;
  }

  /**
   * Checks the tablespace's own thresholds of each metric it specifies:
   * whole numbers, 0 to 100 for space used, 0 or more for free space; the
   * warning below the critical value for space used, above it for free
   * space. Errors go in under the property names.
   */
  public void validate(Hashtable errors)
  {
    for (int metric = PCT_USED; metric <= BYTES_FREE; metric++)
    {
      String[] own = own(metric);
      if (SPECIFIED.equals(own[MODE]))
        check(metric, own[WARNING], own[CRITICAL], PROPERTIES[metric], errors);
    }
  }

  /**
   * Checks the defaults the defaults page edits, by the rules of validate.
   */
  public void validateDefaults(Hashtable errors)
  {
    int metric = editedMetric();
    check(metric, m_db[metric][0], m_db[metric][1], DB_PROPERTIES[metric], errors);
  }

  /**
   * Goes back to the database defaults as loaded or last written.
   */
  public void revertSpaceThresholdsDb()
  {
    m_db = copy(m_dbLoaded);
  }

  /**
   * Writes the defaults the defaults page edits to the database.
   */
  public void modifyDefaultThresholds() throws SQLException
  {
    int metric = editedMetric();
    setThreshold(new String[] { METRIC_IDS[metric], OPERATORS[metric], m_db[metric][0], m_db[metric][1], null });
    m_dbLoaded[metric] = m_db[metric].clone();
  }

  /**
   * The URL of the console's metric page that lists the tablespaces over
   * their thresholds of metricColumn ("pctUsed" or "bytesFree"), for the
   * target of the request of pageInfo (that of setPageInfo when null).
   */
  public String getProblemTbspLink(PageInfo pageInfo, String metricColumn)
  {
    HttpServletRequest request = (pageInfo == null ? m_pageInfo : pageInfo).getServletRequest();
    return ParamUtil.appendParams(request.getContextPath() + "/console/database/monitoring/metricDetail?metric=problemTbsp&metricColumn="
                                  + URLUtil.encode(metricColumn), "target,type", request);
  }

  /**
   * Reads the database defaults and, unless tablespace is null, the
   * tablespace's own thresholds into attrs; marks attrs when they cannot
   * be read.
   */
  void load(TablespaceAttributes attrs, String tablespace)
  {
    String[][] db = { { "", "" }, { "", "" } };
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = m_tablespace.connection().prepareStatement("SELECT METRICS_NAME, WARNING_OPERATOR, WARNING_VALUE, CRITICAL_VALUE, OBJECT_NAME"
                                                        + " FROM SYS.DBA_THRESHOLDS WHERE OBJECT_TYPE = 'TABLESPACE' AND METRICS_NAME IN (?, ?)"
                                                        + " AND (OBJECT_NAME IS NULL OR OBJECT_NAME = ?)");
      stmt.setString(1, METRIC_NAMES[PCT_USED]);
      stmt.setString(2, METRIC_NAMES[BYTES_FREE]);
      stmt.setString(3, tablespace);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        int metric = METRIC_NAMES[PCT_USED].equals(rs.getString(1)) ? PCT_USED : BYTES_FREE;
        String warning = trim(rs.getString(3));
        String critical = trim(rs.getString(4));
        if (rs.getString(5) == null)
          db[metric] = new String[] { warning, critical };
        else if (tablespace != null && "DO NOT CHECK".equals(rs.getString(2)))
          attrs.thresholds[metric] = new String[] { NONE, "", "" };
        else if (tablespace != null)
          attrs.thresholds[metric] = new String[] { SPECIFIED, warning, critical };
      }
      m_dbLoaded = db;
      m_db = copy(db);
    }
    catch (SQLException e)
    {
      logger.warn("Cannot read the thresholds of tablespace " + tablespace, e);
      attrs.thresholdinitfailed = true;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * The calls that give the tablespace the settings of now (as SQL text
   * with the values in it): for a new tablespace those of each metric not
   * using the default, otherwise those of each metric changed from was.
   */
  Vector getSqlList(TablespaceAttributes was, TablespaceAttributes now, boolean creating)
  {
    Vector sqls = new Vector();
    for (int metric = PCT_USED; metric <= BYTES_FREE; metric++)
    {
      String[] before = was.thresholds[metric];
      String[] after = now.thresholds[metric];
      boolean changed = !before[MODE].equals(after[MODE])
        || (SPECIFIED.equals(after[MODE]) && !(before[WARNING].equals(after[WARNING]) && before[CRITICAL].equals(after[CRITICAL])));
      if (creating ? !DEFAULT.equals(after[MODE]) : changed)
        sqls.addElement(callText(call(metric, now), true));
    }
    return sqls;
  }

  /**
   * Runs sql when it is a call of getSqlList for the current settings of
   * the tablespace, as a call with parameters; false when it is not such a
   * call.
   */
  boolean execute(String sql) throws SQLException
  {
    for (int metric = PCT_USED; metric <= BYTES_FREE; metric++)
    {
      String[] call = call(metric, m_tablespace.attrs());
      if (sql.equals(callText(call, true)))
      {
        setThreshold(call);
        return true;
      }
    }
    return false;
  }

  /**
   * The call that gives the tablespace the setting of metric in attrs:
   * metric constant, operator constant, warning, critical, tablespace. The
   * default has no values; none is not checked.
   */
  private String[] call(int metric, TablespaceAttributes attrs)
  {
    String[] own = attrs.thresholds[metric];
    if (SPECIFIED.equals(own[MODE]))
      return new String[] { METRIC_IDS[metric], OPERATORS[metric], own[WARNING], own[CRITICAL], m_tablespace.getName() };
    if (NONE.equals(own[MODE]))
      return new String[] { METRIC_IDS[metric], "OPERATOR_DO_NOT_CHECK", "0", "0", m_tablespace.getName() };
    return new String[] { METRIC_IDS[metric], OPERATORS[metric], null, null, m_tablespace.getName() };
  }

  /**
   * The SQL of call: with ? for the warning, critical and tablespace, or
   * with their values as literals (shown to the user).
   */
  private static String callText(String[] call, boolean values)
  {
    String[] marks = new String[3];
    for (int i = 0; i < marks.length; i++)
      marks[i] = !values ? "?" : call[i + 2] == null ? "NULL" : "'" + call[i + 2].replace("'", "''") + "'";
    return "BEGIN DBMS_SERVER_ALERT.SET_THRESHOLD(DBMS_SERVER_ALERT." + call[0] + ", DBMS_SERVER_ALERT." + call[1] + ", " + marks[0]
      + ", DBMS_SERVER_ALERT." + call[1] + ", " + marks[1] + ", 1, 1, NULL, DBMS_SERVER_ALERT.OBJECT_TYPE_TABLESPACE, " + marks[2] + "); END;";
  }

  /**
   * Runs call on the tablespace's connection.
   */
  private void setThreshold(String[] call) throws SQLException
  {
    CallableStatement stmt = m_tablespace.connection().prepareCall(callText(call, false));
    try
    {
      stmt.setString(1, call[2]);
      stmt.setString(2, call[3]);
      stmt.setString(3, call[4]);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Checks the warning and critical values of metric (error keys
   * &lt;property&gt;Warning and &lt;property&gt;Critical).
   */
  private void check(int metric, String warning, String critical, String property, Hashtable errors)
  {
    long warn = number(metric, warning, "WARNING", property + "Warning", errors);
    long crit = number(metric, critical, "CRITICAL", property + "Critical", errors);
    if (warn >= 0 && crit >= 0 && (metric == PCT_USED ? warn >= crit : warn <= crit))
      errors.put(property + "Warning", msg(MESSAGES[metric] + "_ORDER", null));
  }

  /**
   * value of a threshold of metric as a number; -1, with an error under
   * key, when it is not a whole number in the metric's range.
   */
  private long number(int metric, String value, String level, String key, Hashtable errors)
  {
    try
    {
      long number = Long.parseLong(value);
      if (number >= 0 && (metric == BYTES_FREE || number <= 100))
        return number;
    }
    catch (NumberFormatException e)
    {
    }
    String label = msg(MESSAGES[metric] + "_" + level, null);
    errors.put(key, msg(metric == PCT_USED ? "THRESHOLD_PCT_RANGE" : "THRESHOLD_KB_RANGE", new Object[] { label }));
    return -1;
  }

  /** The metric the defaults page edits. */
  private int editedMetric()
  {
    return m_modifyDbFreeSpace ? BYTES_FREE : PCT_USED;
  }

  /** The tablespace's current setting of metric. */
  private String[] own(int metric)
  {
    return m_tablespace.attrs().thresholds[metric];
  }

  /** Sets the mode of metric when it is one. */
  private void setMode(int metric, String mode)
  {
    if (DEFAULT.equals(mode) || SPECIFIED.equals(mode) || NONE.equals(mode))
      own(metric)[MODE] = mode;
  }

  /** A copy of defaults. */
  private static String[][] copy(String[][] defaults)
  {
    return new String[][] { defaults[0].clone(), defaults[1].clone() };
  }

  /** value without surrounding blanks; null gives "". */
  private static String trim(String value)
  {
    return value == null ? "" : value.trim();
  }

  /** The TablespaceMsg text of key, formatted with args when given. */
  private String msg(String key, Object[] args)
  {
    String text = ResourceBundle.getBundle(TablespaceMsg.class.getName(), m_tablespace.getLocale()).getString(key);
    return args == null ? text : MessageFormat.format(text, args);
  }
}
