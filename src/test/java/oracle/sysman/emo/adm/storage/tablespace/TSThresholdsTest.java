/*
 * Tests the tablespace threshold bean: how it checks a tablespace's own space-used and free-space
 * thresholds and the database-wide defaults, the DBMS_SERVER_ALERT.SET_THRESHOLD calls it adds to
 * the tablespace's SQL list, and what a fresh load reads back after commit. Each test first loads
 * a Tablespace through existing(), which needs the shared connection that connect() opens. own()
 * puts both modes in SPECIFIED with the given values, and errors() runs validate or
 * validateDefaults into a fresh Hashtable. The tests share one database, so what one test commits
 * (BIGDATA, THR_NEW, the free-space defaults) stays there for the others.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.util.jdbc.EMConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The checks of the space thresholds and the calls they generate, on a
 * stand-in database of their own where the calls also run.
 */
public class TSThresholdsTest
{
  /**
   * An expected call is CALL + metric and operator/value pairs + END + the quoted tablespace name
   * + "); END;". END fills the remaining SET_THRESHOLD arguments: observation period 1, one
   * consecutive occurrence, no instance name and the tablespace object type.
   */
  private static final String CALL = "BEGIN DBMS_SERVER_ALERT.SET_THRESHOLD(DBMS_SERVER_ALERT.";
  private static final String END = ", 1, 1, NULL, DBMS_SERVER_ALERT.OBJECT_TYPE_TABLESPACE, ";

  /**
   * Opened once for the class by connect() and used by every bean the tests load.
   */
  private static EMConnection connection;

  @BeforeClass
  public static void connect() throws Exception
  {
    connection = new EMConnection(DriverManager.getConnection("jdbc:standin:thresholdstest", "system", "manager"), "normal");
  }

  /**
   * Sets the connection and the English locale before initialize(). The English locale makes the
   * messages match the English texts the tests assert.
   */
  private static Tablespace existing(String name) throws Exception
  {
    Tablespace ts = (Tablespace) AdminObjectFactory.getExistingObject(Tablespace.class.getName(), name, null, false);
    ts.setEMConnection(connection);
    ts.setLocale(Locale.ENGLISH);
    ts.initialize();
    return ts;
  }

  /**
   * defaults chooses the defaults page's check (validateDefaults) over the tablespace page's check
   * (validate). The result maps field names to messages, and an empty map means the values passed.
   */
  private static Hashtable errors(TSThresholds thresholds, boolean defaults)
  {
    Hashtable errors = new Hashtable();
    if (defaults)
      thresholds.validateDefaults(errors);
    else
      thresholds.validate(errors);
    return errors;
  }

  /** The tablespace's own space used and free space thresholds. */
  private static TSThresholds own(String pctWarning, String pctCritical, String kbWarning, String kbCritical) throws Exception
  {
    // Both modes are SPECIFIED, so all four values are checked.
    TSThresholds thresholds = existing("USERS").getTSThresholds();
    thresholds.setPctUsedMode("SPECIFIED");
    thresholds.setPctUsedWarning(pctWarning);
    thresholds.setPctUsedCritical(pctCritical);
    thresholds.setBytesFreeMode("SPECIFIED");
    thresholds.setBytesFreeWarning(kbWarning);
    thresholds.setBytesFreeCritical(kbCritical);
    return thresholds;
  }

  @Test
  public void warningBelowCriticalForSpaceUsedAboveItForFreeSpace() throws Exception
  {
    // Space used needs warning below critical (80 < 95), and free space needs warning above
    // critical (2048 > 1024). Swapping the pairs puts one error on each warning field.
    assertTrue(errors(own("80", "95", "2048", "1024"), false).isEmpty());
    assertEquals(Map.of("pctUsedWarning", "The warning threshold of space used must be below its critical threshold.",
                        "bytesFreeWarning", "The warning threshold of free space must be above its critical threshold."),
                 errors(own("95", "80", "1024", "2048"), false));
    // Equal values fail both strict orderings, so 90/90 and 1024/1024 give two errors.
    assertEquals(2, errors(own("90", "90", "1024", "1024"), false).size());
  }

  @Test
  public void valuesAreWholeNumbersInTheirRanges() throws Exception
  {
    // -1 and 101 fall outside 0 to 100, "" is empty and 1.5 is not whole. Each value gets its own
    // message keyed by its field.
    assertEquals(Map.of("pctUsedWarning", "Space Used Warning (%): enter a whole number from 0 to 100.",
                        "pctUsedCritical", "Space Used Critical (%): enter a whole number from 0 to 100.",
                        "bytesFreeWarning", "Free Space Warning (KB): enter a whole number of kilobytes, 0 or more.",
                        "bytesFreeCritical", "Free Space Critical (KB): enter a whole number of kilobytes, 0 or more."),
                 errors(own("-1", "101", "", "1.5"), false));
    // 0 and 0 KB are each in range but still fail "warning above critical".
    assertTrue(errors(own("0", "100", "0", "0"), false).containsKey("bytesFreeWarning"));
    TSThresholds thresholds = own("abc", "", "x", "y");
    // DEFAULT and NONE modes skip the value checks, so the garbage values below give no errors.
    thresholds.setPctUsedMode("DEFAULT");
    thresholds.setBytesFreeMode("NONE");
    assertTrue(errors(thresholds, false).isEmpty());
  }

  @Test
  public void theDefaultsPageChecksTheDefaultsItEdits() throws Exception
  {
    TSThresholds thresholds = existing("USERS").getTSThresholds();
    thresholds.setDbPctUsedWarning("99");
    thresholds.setDbPctUsedCritical("98");
    thresholds.setDbBytesFreeWarning("-5");
    thresholds.setModifyDbFreeSpace(false);
    // With modifyDbFreeSpace false, only the space-used defaults are checked: 99 is not below 98,
    // and the -5 free-space warning is ignored.
    assertEquals(Map.of("dbPctUsedWarning", "The warning threshold of space used must be below its critical threshold."), errors(thresholds, true));
    thresholds.setModifyDbFreeSpace(true);
    // With the flag true, only the free-space defaults are checked, and the space-used error is no
    // longer reported.
    assertEquals(Map.of("dbBytesFreeWarning", "Free Space Warning (KB): enter a whole number of kilobytes, 0 or more."), errors(thresholds, true));
    // Reverts to the loaded defaults (85 for the space-used warning), which pass the check.
    thresholds.revertSpaceThresholdsDb();
    assertTrue(errors(thresholds, true).isEmpty());
    assertEquals("85", thresholds.getDbPctUsedWarning());
  }

  @Test
  public void ownValuesDefaultAndNoneAreCallsWithTheOtherChanges() throws Exception
  {
    Tablespace ts = existing("BIGDATA");
    TSThresholds thresholds = ts.getTSThresholds();
    assertEquals("DEFAULT", thresholds.getPctUsedMode());
    thresholds.setPctUsedMode("SPECIFIED");
    // The padded " 70" and "80 " come out as '70' and '80' in the call.
    thresholds.setPctUsedWarning(" 70");
    thresholds.setPctUsedCritical("80 ");
    thresholds.setBytesFreeMode("NONE");
    // The storage change shows that the threshold calls follow the ALTER TABLESPACE in one list.
    // Space used uses OPERATOR_GE, and NONE becomes OPERATOR_DO_NOT_CHECK with '0' values.
    ts.getTSStorage().setLogging(false);
    assertEquals(List.of("ALTER TABLESPACE \"BIGDATA\" NOLOGGING",
                         CALL + "TABLESPACE_PCT_FULL, DBMS_SERVER_ALERT.OPERATOR_GE, '70', DBMS_SERVER_ALERT.OPERATOR_GE, '80'" + END + "'BIGDATA'); END;",
                         CALL + "TABLESPACE_BYT_FREE, DBMS_SERVER_ALERT.OPERATOR_DO_NOT_CHECK, '0', DBMS_SERVER_ALERT.OPERATOR_DO_NOT_CHECK, '0'" + END
                         + "'BIGDATA'); END;"), ts.getSqlList());
    ts.commit();

    // After commit, a fresh load reads back the values just written and has nothing to run.
    ts = existing("BIGDATA");
    thresholds = ts.getTSThresholds();
    assertEquals(List.of("SPECIFIED", "70", "80", "NONE"),
                 List.of(thresholds.getPctUsedMode(), thresholds.getPctUsedWarning(), thresholds.getPctUsedCritical(), thresholds.getBytesFreeMode()));
    assertTrue(ts.getSqlList().isEmpty());
    // DEFAULT mode writes NULL values, which hands the tablespace back to the database defaults.
    thresholds.setPctUsedMode("DEFAULT");
    thresholds.setBytesFreeMode("DEFAULT");
    assertEquals(CALL + "TABLESPACE_PCT_FULL, DBMS_SERVER_ALERT.OPERATOR_GE, NULL, DBMS_SERVER_ALERT.OPERATOR_GE, NULL" + END + "'BIGDATA'); END;",
                 ts.getSqlList().elementAt(0));
    ts.commit();
    thresholds = existing("BIGDATA").getTSThresholds();
    assertEquals(List.of("DEFAULT", "DEFAULT"), List.of(thresholds.getPctUsedMode(), thresholds.getBytesFreeMode()));
  }

  @Test
  public void aNewTablespaceGetsItsOwnThresholdsAfterItIsCreated() throws Exception
  {
    Tablespace ts = (Tablespace) AdminObjectFactory.getObjectForCreate(Tablespace.class.getName());
    ts.setEMConnection(connection);
    ts.setLocale(Locale.ENGLISH);
    ts.initialize();
    ts.setName("thr_new");
    ts.getTSDatafiles().addDatafile();
    // A name and one datafile give exactly one statement, the CREATE.
    assertEquals(1, ts.getSqlList().size());
    ts.getTSThresholds().setBytesFreeMode("SPECIFIED");
    ts.getTSThresholds().setBytesFreeWarning("4096");
    ts.getTSThresholds().setBytesFreeCritical("1024");
    // The free-space call comes second, after the CREATE, with the name upper-cased to THR_NEW.
    // Free space compares with OPERATOR_LE.
    assertEquals(CALL + "TABLESPACE_BYT_FREE, DBMS_SERVER_ALERT.OPERATOR_LE, '4096', DBMS_SERVER_ALERT.OPERATOR_LE, '1024'" + END + "'THR_NEW'); END;",
                 ts.getSqlList().elementAt(1));
    ts.commit();
    assertEquals("4096", existing("THR_NEW").getTSThresholds().getBytesFreeWarning());
  }

  @Test
  public void theDefaultsAreWrittenAtOnceAndRevertedToTheLoadedOnes() throws Exception
  {
    TSThresholds thresholds = existing("USERS").getTSThresholds();
    // The free-space defaults as loaded, in KB.
    assertEquals(List.of("10240", "5120"), List.of(thresholds.getDbBytesFreeWarning(), thresholds.getDbBytesFreeCritical()));
    thresholds.setModifyDbFreeSpace(true);
    thresholds.setDbBytesFreeWarning("20480");
    thresholds.setDbBytesFreeCritical("8192");
    thresholds.setDbPctUsedWarning("1");
    // Writes the defaults at once, with no commit. Since modifyDbFreeSpace is true, only the
    // free-space pair is written and the space-used warning of 1 is not.
    thresholds.modifyDefaultThresholds();
    thresholds.revertSpaceThresholdsDb();
    // revertSpaceThresholdsDb reloads from the database. That yields the written 20480/8192 and
    // the unchanged 85.
    assertEquals(List.of("85", "20480", "8192"),
                 List.of(thresholds.getDbPctUsedWarning(), thresholds.getDbBytesFreeWarning(), thresholds.getDbBytesFreeCritical()));
    // A different tablespace (SYSAUX) sees the same new defaults, because they are database-wide,
    // while keeping its own SPECIFIED 90/98.
    thresholds = existing("SYSAUX").getTSThresholds();
    assertEquals(List.of("SPECIFIED", "90", "98", "20480", "8192"), List.of(thresholds.getPctUsedMode(), thresholds.getPctUsedWarning(),
                 thresholds.getPctUsedCritical(), thresholds.getDbBytesFreeWarning(), thresholds.getDbBytesFreeCritical()));
  }
}
