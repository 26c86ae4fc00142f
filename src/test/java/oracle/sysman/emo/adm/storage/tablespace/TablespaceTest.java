/*
 * Tests the Tablespace bean and its datafile, storage and extent-management parts: the statements
 * getSqlList builds when creating, creating-like and editing, the messages validate puts in an
 * errors map, and that commit runs the statements so a fresh load reads the same settings back.
 * newTablespace() and existing() give each bean the shared connection and English locale before
 * initialize(). The tests then change the bean and compare its SQL list to the expected
 * statements. New datafiles are named /u01/oradata/orcl/<lowercase name><two-digit number>.dbf
 * with 100M and no autoextend. The tablespaces the tests commit stay in the one database they
 * share.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import oracle.sysman.emSDK.admObj.AdminObjectFactory;
import oracle.sysman.emo.adm.StorageClauseNLS;
import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.util.jdbc.EMConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The statements the tablespace beans generate and their checks, on a
 * stand-in database of their own where the statements also run.
 */
public class TablespaceTest
{
  /**
   * Opened once by connect() and shared by every bean in the class.
   */
  private static EMConnection connection;

  @BeforeClass
  public static void connect() throws Exception
  {
    connection = new EMConnection(DriverManager.getConnection("jdbc:standin:tablespacetest", "system", "manager"), "normal");
  }

  /**
   * contents (PERMANENT, TEMPORARY or UNDO) decides which form of CREATE the bean builds.
   */
  private static Tablespace newTablespace(String name, String contents) throws Exception
  {
    Tablespace ts = (Tablespace) AdminObjectFactory.getObjectForCreate(Tablespace.class.getName());
    ts.setEMConnection(connection);
    ts.setLocale(Locale.ENGLISH);
    ts.initialize();
    ts.setContents(contents);
    ts.setName(name);
    return ts;
  }

  private static Tablespace existing(String name) throws Exception
  {
    Tablespace ts = (Tablespace) AdminObjectFactory.getExistingObject(Tablespace.class.getName(), name, null, false);
    ts.setEMConnection(connection);
    ts.setLocale(Locale.ENGLISH);
    ts.initialize();
    return ts;
  }

  /**
   * The errors map is keyed by the name of the field in error, and it is empty when the bean is
   * valid.
   */
  private static Hashtable errors(Tablespace ts)
  {
    Hashtable errors = new Hashtable();
    ts.validate(errors);
    return errors;
  }

  @Test
  public void createStatementsRunAndReadBack() throws Exception
  {
    Tablespace ts = newTablespace("app_data", "PERMANENT");
    ts.getTSDatafiles().addDatafile();
    ts.getTSDatafiles().addDatafile();
    // Setting only the autoExtend flag gives the default NEXT 10M MAXSIZE UNLIMITED seen below.
    ts.getTSDatafiles().getDatafileAt(1).autoExtend = true;
    ts.getTSStorage().getExtentMgmt().setAllocationType("UNIFORM");
    ts.getTSStorage().getExtentMgmt().setUniformSize("512");
    ts.getTSStorage().getExtentMgmt().setUniformSizeUnit("K");
    ts.setDefaultPermanent(true);
    assertTrue(errors(ts).isEmpty());
    // Kept to compare with the DDL the read-back bean rebuilds.
    Object create = ts.getSqlList().elementAt(0);
    // The default-permanent flag adds an ALTER DATABASE after the CREATE, because the tablespace
    // must exist first.
    assertEquals(List.of("CREATE TABLESPACE \"APP_DATA\" DATAFILE '/u01/oradata/orcl/app_data01.dbf' SIZE 100M AUTOEXTEND OFF,"
                         + " '/u01/oradata/orcl/app_data02.dbf' SIZE 100M AUTOEXTEND ON NEXT 10M MAXSIZE UNLIMITED"
                         + " LOGGING EXTENT MANAGEMENT LOCAL UNIFORM SIZE 512K SEGMENT SPACE MANAGEMENT AUTO",
                         "ALTER DATABASE DEFAULT TABLESPACE \"APP_DATA\""), ts.getSqlList());
    ts.commit();

    Tablespace read = existing("APP_DATA");
    assertEquals("UNIFORM", read.getTSStorage().getExtentMgmt().getAllocationType());
    assertEquals("512K", read.getTSStorage().getExtentMgmt().getUniformSize() + read.getTSStorage().getExtentMgmt().getUniformSizeUnit());
    assertEquals(2, read.getTSDatafiles().getDatafileCount());
    // The MAXSIZE UNLIMITED written by the create reads back as the unlimited flag.
    assertTrue(read.getTSDatafiles().getDatafileAt(1).unlimited);
    assertTrue(read.isDefaultPermanent());
    // A freshly loaded bean has nothing to run, yet getDDL still rebuilds the full CREATE plus the
    // default-tablespace statement.
    assertTrue(read.getSqlList().isEmpty());
    assertEquals(List.of(create, "ALTER DATABASE DEFAULT TABLESPACE \"APP_DATA\""), read.getDDL());
  }

  @Test
  public void temporaryUndoBigfileAndDictionaryTablespaces() throws Exception
  {
    Tablespace temp = newTablespace("scratch", "TEMPORARY");
    temp.getTSDatafiles().addDatafile();
    temp.setDefaultTemp(true);
    // The quoted name keeps its case (Undo2) where plain names are upper-cased. Its file name
    // still uses the lowercase form (undo201).
    Tablespace undo = newTablespace("\"Undo2\"", "UNDO");
    undo.getTSDatafiles().addDatafile();
    undo.setUndoRetentionGuarantee("true");
    undo.setUndoTablespace(true);
    Tablespace big = newTablespace("big2", "PERMANENT");
    big.setSingleDatafile(true);
    big.getTSDatafiles().addDatafile();
    big.getTSStorage().setLogging(false);
    big.setStatus("OFFLINE");
    Tablespace dict = newTablespace("old_style", "PERMANENT");
    dict.getTSDatafiles().addDatafile();
    dict.getTSStorage().getExtentMgmt().getTSExtentMgmtUI().setExtentMgmtType("DICTIONARY");
    StorageClauseNLS clause = dict.getTSStorage().getStorageClause();
    // Without a unit, INITIAL 64 and the minimum extent 64 come out in K, while NEXT takes the M
    // set on the next line.
    clause.setInitial("64");
    clause.setNext("1");
    clause.setNextUnit("M");
    clause.setPctIncrease("0");
    dict.getTSStorage().setMinExtentSize("64");

    // A temporary tablespace uses TEMPFILE and has neither LOGGING nor SEGMENT SPACE MANAGEMENT.
    assertEquals(List.of("CREATE TEMPORARY TABLESPACE \"SCRATCH\" TEMPFILE '/u01/oradata/orcl/scratch01.dbf' SIZE 100M AUTOEXTEND OFF"
                         + " EXTENT MANAGEMENT LOCAL", "ALTER DATABASE DEFAULT TEMPORARY TABLESPACE \"SCRATCH\""), temp.getSqlList());
    // The "true" guarantee adds RETENTION GUARANTEE, and the undo flag becomes an ALTER SYSTEM
    // with the name in single quotes.
    assertEquals(List.of("CREATE UNDO TABLESPACE \"Undo2\" DATAFILE '/u01/oradata/orcl/undo201.dbf' SIZE 100M AUTOEXTEND OFF"
                         + " EXTENT MANAGEMENT LOCAL AUTOALLOCATE RETENTION GUARANTEE", "ALTER SYSTEM SET UNDO_TABLESPACE = 'Undo2'"), undo.getSqlList());
    // The single-datafile flag makes it BIGFILE, and the OFFLINE status ends the CREATE itself.
    assertEquals(List.of("CREATE BIGFILE TABLESPACE \"BIG2\" DATAFILE '/u01/oradata/orcl/big201.dbf' SIZE 100M AUTOEXTEND OFF NOLOGGING"
                         + " EXTENT MANAGEMENT LOCAL AUTOALLOCATE SEGMENT SPACE MANAGEMENT AUTO OFFLINE"), big.getSqlList());
    // Dictionary extent management takes the DEFAULT STORAGE clause and MINIMUM EXTENT in place of
    // AUTOALLOCATE and segment space management.
    assertEquals(List.of("CREATE TABLESPACE \"OLD_STYLE\" DATAFILE '/u01/oradata/orcl/old_style01.dbf' SIZE 100M AUTOEXTEND OFF LOGGING"
                         + " EXTENT MANAGEMENT DICTIONARY DEFAULT STORAGE (INITIAL 64K NEXT 1M PCTINCREASE 0) MINIMUM EXTENT 64K"), dict.getSqlList());
    for (Tablespace ts : Arrays.asList(temp, undo, big, dict))
      ts.commit();

    assertTrue(existing("SCRATCH").isDefaultTemp());
    assertEquals(null, undo.checkUndoTableSpaceAssignment());
    assertTrue(existing("Undo2").isRetentionGuarantee());
    assertEquals("OFFLINE", existing("BIG2").getStatus());
    Tablespace readDict = existing("OLD_STYLE");
    // The read-back clause also carries MINEXTENTS and MAXEXTENTS values that the create never
    // set.
    assertEquals("STORAGE (INITIAL 64K NEXT 1M MINEXTENTS 1 MAXEXTENTS 505 PCTINCREASE 0)", readDict.getTSStorage().getStorageClause().getClause());
    assertEquals("64", readDict.getTSStorage().getMinExtentSize());
  }

  @Test
  public void editStatementsComeInOrderAndRun() throws Exception
  {
    Tablespace created = newTablespace("edited", "PERMANENT");
    created.getTSDatafiles().addDatafile();
    created.getTSDatafiles().addDatafile();
    created.commit();

    Tablespace ts = existing("EDITED");
    TSDatafiles files = ts.getTSDatafiles();
    files.getDatafileAt(0).size = "200";
    files.getDatafileAt(0).autoExtend = true;
    // removeDatafileAt checks the removal and returns true. Only doRemoveDatafileAt takes the file
    // out, and the new file is then numbered 03.
    assertTrue(files.removeDatafileAt(1, new Hashtable()));
    files.doRemoveDatafileAt(1);
    files.addDatafile();
    ts.getTSStorage().setLogging(false);
    ts.setStatus("READ ONLY");
    // The list's order is resize, autoextend, add, drop, logging, then status. Per-file changes
    // use ALTER DATABASE DATAFILE, while adding and dropping go through ALTER TABLESPACE.
    assertEquals(List.of("ALTER DATABASE DATAFILE '/u01/oradata/orcl/edited01.dbf' RESIZE 200M",
                         "ALTER DATABASE DATAFILE '/u01/oradata/orcl/edited01.dbf' AUTOEXTEND ON NEXT 10M MAXSIZE UNLIMITED",
                         "ALTER TABLESPACE \"EDITED\" ADD DATAFILE '/u01/oradata/orcl/edited03.dbf' SIZE 100M AUTOEXTEND OFF",
                         "ALTER TABLESPACE \"EDITED\" DROP DATAFILE '/u01/oradata/orcl/edited02.dbf'",
                         "ALTER TABLESPACE \"EDITED\" NOLOGGING",
                         "ALTER TABLESPACE \"EDITED\" READ ONLY"), ts.getSqlList());
    ts.commit();
    // After commit the datafile list is reloaded, so later changes are measured against what was
    // committed and the list is empty.
    files.reinitialize();
    assertTrue(ts.getSqlList().isEmpty());
    // Index 1 is now edited03, so only its resize is generated.
    files.getDatafileAt(1).size = "150";
    assertEquals(List.of("ALTER DATABASE DATAFILE '/u01/oradata/orcl/edited03.dbf' RESIZE 150M"), ts.getSqlList());
    Tablespace read = existing("EDITED");
    assertEquals("READ ONLY", read.getStatus());
    assertEquals("200", read.getTSDatafiles().getDatafileAt(0).size);
    assertEquals("/u01/oradata/orcl/edited03.dbf", read.getTSDatafiles().getDatafileAt(1).name);
  }

  @Test
  public void revertKeepsTheStorageClauseThePagesHold() throws Exception
  {
    Tablespace ts = existing("USERS");
    StorageClauseNLS clause = ts.getTSStorage().getStorageClause();
    ts.getTSDatafiles().addDatafile();
    ts.setStatus("OFFLINE");
    // Revert drops the unsaved added file and status change. It keeps the same storage-clause
    // object, so a page holding it still edits the bean's clause.
    ts.revert();
    assertSame(clause, ts.getTSStorage().getStorageClause());
    assertEquals(1, ts.getTSDatafiles().getDatafileCount());
    assertTrue(ts.getSqlList().isEmpty());
  }

  @Test
  public void createLikeMakesNewFilesNamedAfterTheNewTablespace() throws Exception
  {
    Tablespace like = (Tablespace) AdminObjectFactory.getObjectForCreateLike(Tablespace.class.getName(), null, existing("USERS"));
    like.setEMConnection(connection);
    // The name is cleared before createLikeInit, and the real name is set afterward.
    like.setName("");
    like.createLikeInit();
    // The default-permanent flag is not copied from USERS, even though USERS is the default, as
    // the check below shows.
    assertFalse(like.isDefaultPermanent());
    like.setName("users3");
    // The file takes the new name (users301) but copies the size and autoextend of the USERS file:
    // 5M with NEXT 1280K.
    assertEquals(List.of("CREATE TABLESPACE \"USERS3\" DATAFILE '/u01/oradata/orcl/users301.dbf' SIZE 5M AUTOEXTEND ON NEXT 1280K MAXSIZE UNLIMITED"
                         + " LOGGING EXTENT MANAGEMENT LOCAL AUTOALLOCATE SEGMENT SPACE MANAGEMENT AUTO"), like.getSqlList());
  }

  @Test
  public void checksOfTheTablespace() throws Exception
  {
    Tablespace ts = newTablespace("", "UNDO");
    ts.getTSStorage().getExtentMgmt().setAllocationType("UNIFORM");
    ts.getTSStorage().getExtentMgmt().setUniformSize("0");
    ts.setDefaultPermanent(true);
    // The errors here are an empty name, no datafile, UNIFORM with size 0, and the
    // default-permanent flag on an UNDO tablespace, each under its own key.
    assertEquals(Set("name", "datafilesTable", "allocationType", "uniformSize", "defaultPermanent"), errors(ts).keySet());

    ts = newTablespace("users", "TEMPORARY");
    ts.getTSStorage().getExtentMgmt().getTSExtentMgmtUI().setExtentMgmtType("DICTIONARY");
    ts.getTSStorage().getStorageClause().setInitial("x");
    ts.setSingleDatafile(true);
    ts.getTSDatafiles().addDatafile();
    // The existing name is reported upper-cased, as it would be created.
    assertEquals("Tablespace USERS already exists.", errors(ts).get("name"));
    // A temporary tablespace with dictionary extent management is refused, and an INITIAL of "x"
    // is not a number.
    assertEquals(Set("name", "extentMgmtType", "initial"), errors(ts).keySet());
    assertFalse(ts.validateSingledatafile(new Hashtable()).isEmpty());
    ts.getTSDatafiles().addDatafile();
    // Once there is a second file, the form-submission check reports the single-datafile flag.
    assertTrue(ts.validateSingledatafileinformsubmission(new Hashtable()).containsKey("singleDatafile"));

    Tablespace users = existing("USERS");
    users.setDefaultPermanent(false);
    // Clearing the flag on the current default permanent tablespace is an error.
    assertEquals(Set("defaultPermanent"), errors(users).keySet());
    Tablespace temp = existing("TEMP");
    temp.setStatus("READ ONLY");
    // A temporary tablespace (TEMP) cannot be set READ ONLY.
    assertEquals(Set("status"), errors(temp).keySet());
  }

  @Test
  public void checksOfTheDatafileEditor() throws Exception
  {
    Datafile df = new Datafile();
    df.setCreateMode();
    df.setLocale(Locale.ENGLISH);
    df.setEMConnection(connection);
    df.setTablespace("USERS");
    df.initialize();
    df.setSize("0");
    df.setDatafileAutoExtend(true);
    df.setIncrement("ten");
    df.setUnlimited(false);
    df.setMaxSize("1");
    Hashtable errors = new Hashtable();
    df.validate(errors);
    // An unnamed file, a size of 0 and an increment of "ten" fail. A max size of 1 passes while
    // the size is 0.
    assertEquals(Set("name", "size", "increment"), errors.keySet());
    df.setName("/u01/oradata/orcl/users09.dbf");
    df.setSize("20");
    df.setIncrement("1");
    errors.clear();
    df.validate(errors);
    // With a size of 20M, a max size of 1M is now below the size and is refused.
    assertEquals(Set("maxSize"), errors.keySet());
    df.setMaxSize("2");
    df.setMaxSizeUnit("G");
    // Without units, SIZE and NEXT come out in M. The G unit set on the max size is kept.
    assertEquals(List.of("ALTER TABLESPACE \"USERS\" ADD DATAFILE '/u01/oradata/orcl/users09.dbf' SIZE 20M AUTOEXTEND ON NEXT 1M MAXSIZE 2G"),
                 df.getSqlList());
  }

  /**
   * Builds a HashSet to compare with keySet(), so the comparison ignores order.
   */
  private static java.util.Set Set(Object... keys)
  {
    return new java.util.HashSet(Arrays.asList(keys));
  }
}
