/*
 * STAND-IN for the managed database server: the call of the Thresholds tab
 * of a tablespace and of its database-default pages
 * (DBMS_SERVER_ALERT.SET_THRESHOLD for the tablespace space metrics),
 * carried out on the dictionary table DBA_THRESHOLDS.
 */
package standin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;

/**
 * Rules of the threshold calls the tablespace pages issue.
 */
class ThresholdRules
{
  /** A bind marker: ? or :n. */
  private static final String MARK = "(?:\\?|:\\d+)";

  /** A constant of the package: DBMS_SERVER_ALERT.NAME (one group, the name). */
  private static final String CONSTANT = "DBMS_SERVER_ALERT\\.(\\w+)";

  /** A comma between arguments. */
  private static final String COMMA = "\\s*,\\s*";

  static final Rule[] RULES =
  {
    // BEGIN DBMS_SERVER_ALERT.SET_THRESHOLD(metric, warning operator, ?, critical operator, ?, period, occurrences, NULL,
    //   DBMS_SERVER_ALERT.OBJECT_TYPE_TABLESPACE, ?); END: the thresholds of a tablespace, or the database default when
    //   the tablespace is NULL, replace the old ones; without warning and critical values there are none any more.
    new Rule("BEGIN\\s+DBMS_SERVER_ALERT\\.SET_THRESHOLD\\s*\\(\\s*" + CONSTANT + COMMA + CONSTANT + COMMA + MARK + COMMA + CONSTANT + COMMA + MARK
             + COMMA + "(\\d+)" + COMMA + "(\\d+)" + COMMA + "NULL" + COMMA + "DBMS_SERVER_ALERT\\.OBJECT_TYPE_TABLESPACE" + COMMA + MARK
             + "\\s*\\)\\s*;\\s*END")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String metric = metric(m.group(1));
        String warningOperator = operator(m.group(2));
        String criticalOperator = operator(m.group(3));
        Object warning = params[0];
        Object critical = params[1];
        Object tablespace = params[2];
        if (tablespace == null)
          update(dictionary, "DELETE FROM SYS.DBA_THRESHOLDS WHERE METRICS_NAME = ? AND OBJECT_TYPE = 'TABLESPACE' AND OBJECT_NAME IS NULL", metric);
        else
          update(dictionary, "DELETE FROM SYS.DBA_THRESHOLDS WHERE METRICS_NAME = ? AND OBJECT_TYPE = 'TABLESPACE' AND OBJECT_NAME = ?", metric, tablespace);
        if (warning != null || critical != null)
          update(dictionary, "INSERT INTO SYS.DBA_THRESHOLDS (METRICS_NAME, WARNING_OPERATOR, WARNING_VALUE, CRITICAL_OPERATOR, CRITICAL_VALUE,"
                 + " OBSERVATION_PERIOD, CONSECUTIVE_OCCURRENCES, INSTANCE_NAME, OBJECT_TYPE, OBJECT_NAME, STATUS)"
                 + " VALUES (?, ?, ?, ?, ?, ?, ?, NULL, 'TABLESPACE', ?, 'VALID')",
                 metric, warningOperator, warning, criticalOperator, critical, Long.valueOf(m.group(4)), Long.valueOf(m.group(5)), tablespace);
        return 0;
      }
    },
  };

  /** The DBA_THRESHOLDS name of a tablespace metric constant. */
  private static String metric(String constant) throws SQLException
  {
    if (constant.equalsIgnoreCase("TABLESPACE_PCT_FULL"))
      return "Tablespace Space Usage";
    if (constant.equalsIgnoreCase("TABLESPACE_BYT_FREE"))
      return "Tablespace Bytes Space Usage";
    throw Rule.refuse("PLS-00302: component '" + constant.toUpperCase() + "' must be declared");
  }

  /** The DBA_THRESHOLDS form of an operator constant. */
  private static String operator(String constant) throws SQLException
  {
    if (constant.equalsIgnoreCase("OPERATOR_GE"))
      return "GE";
    if (constant.equalsIgnoreCase("OPERATOR_LE"))
      return "LE";
    if (constant.equalsIgnoreCase("OPERATOR_DO_NOT_CHECK"))
      return "DO NOT CHECK";
    throw Rule.refuse("PLS-00302: component '" + constant.toUpperCase() + "' must be declared");
  }
}
