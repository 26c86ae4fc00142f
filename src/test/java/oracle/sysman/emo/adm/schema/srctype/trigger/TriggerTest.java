/*
 * Builds Trigger objects through the admin object factory, in the order the create page uses, and
 * checks the statements getSqlList returns and the error keys validate reports. Names written
 * without quotes come out in upper case, and names written in double quotes keep their case. The
 * trigger's definition holds the chosen columns and events. The event table from
 * getFireTriggerEventDS reflects the timing and writes checked rows into the definition's events.
 * Which fields validate checks depends on the event name set just before it runs.
 */
package oracle.sysman.emo.adm.schema.srctype.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectFactory;

import org.junit.Test;

/**
 * The statements a new Trigger generates and its validation, without a
 * database.
 */
public class TriggerTest
{
  /** A new trigger on schemaDotObject (type objectType), named in schema, as the create page builds it. */
  private static Trigger newTrigger(String schema, String name, String objectType, String schemaDotObject) throws Exception
  {
    // The factory is given the class name and returns the object in its create state.
    Trigger trigger = (Trigger) AdminObjectFactory.getObjectForCreate(Trigger.class.getName());
    trigger.setObjectType(objectType);
    trigger.setOnSchemaAndObject(schemaDotObject);
    trigger.initialize();
    trigger.setSchemaName(schema);
    trigger.setName(name);
    // Every trigger gets a minimal body, so the expected statements end with the same text.
    trigger.setBody("BEGIN NULL; END;");
    return trigger;
  }

  private static List sql(Trigger trigger)
  {
    // Returns a list whose first entry is the CREATE statement; a disabled trigger adds an ALTER
    // ... DISABLE after it.
    return trigger.getSqlList();
  }

  private static Hashtable errors(Trigger trigger, String event)
  {
    Hashtable errors = new Hashtable();
    // The event is set before validate because it decides which checks are run.
    trigger.setEventType(event);
    trigger.validate(errors);
    return errors;
  }

  @Test
  public void rowTriggerWithColumnsReferencingAndWhen() throws Exception
  {
    Trigger trigger = newTrigger("scott", "emp_biu", "TABLE", "scott.emp");
    trigger.setInsert(true);
    trigger.setUpdate(true);
    // The columns become the UPDATE OF list, quoted in the order they were added.
    trigger.getDefinition().columns.addAll(Arrays.asList(new String[] { "SAL", "COMM" }));
    trigger.setForEachRow(true);
    trigger.setReferencingOld("o");
    trigger.setReferencingNew("\"n\"");
    trigger.setWhenClause("n.sal > 0");
    // No timing was set, so a table trigger starts as BEFORE, and the events come out as INSERT OR
    // UPDATE.
    assertEquals(Arrays.asList(new String[] { "CREATE TRIGGER \"SCOTT\".\"EMP_BIU\"\nBEFORE INSERT OR UPDATE OF \"SAL\", \"COMM\" ON \"SCOTT\".\"EMP\""
      + "\nREFERENCING OLD AS \"O\" NEW AS \"n\"\nFOR EACH ROW\nWHEN (n.sal > 0)\nBEGIN NULL; END;" }), sql(trigger));
    assertTrue(errors(trigger, "apply").isEmpty());
  }

  @Test
  public void timingsEventsAndEnabling() throws Exception
  {
    Trigger trigger = newTrigger("SCOTT", "EMP_AD", "TABLE", "SCOTT.EMP");
    // Timing 1 gives AFTER. The events come out as UPDATE OR DELETE, whatever order they were set
    // in.
    trigger.setBeforeAfterInsteadof((short) 1);
    trigger.setDelete(true);
    trigger.setUpdate(true);
    trigger.setReplace(true);
    // Turning enable off adds a second statement that disables the new trigger.
    trigger.setEnable(false);
    assertEquals(Arrays.asList(new String[] { "CREATE OR REPLACE TRIGGER \"SCOTT\".\"EMP_AD\"\nAFTER UPDATE OR DELETE ON \"SCOTT\".\"EMP\"\nBEGIN NULL; END;",
      "ALTER TRIGGER \"SCOTT\".\"EMP_AD\" DISABLE" }), sql(trigger));

    Trigger view = newTrigger("SCOTT", "V_IO", "VIEW", "SCOTT.EMP_VIEW");
    view.setInsert(true);
    // With no timing set, a trigger on a view is INSTEAD OF.
    assertEquals("CREATE TRIGGER \"SCOTT\".\"V_IO\"\nINSTEAD OF INSERT ON \"SCOTT\".\"EMP_VIEW\"\nBEGIN NULL; END;", sql(view).get(0));

    Trigger schema = newTrigger("SCOTT", "DDL_LOG", "SCHEMA", "");
    // The lowercase schema is upper-cased and quoted before SCHEMA.
    schema.setOnSchema("scott");
    schema.setBeforeAfterInsteadof((short) 1);
    FireTriggerEventDataSource events = schema.getFireTriggerEventDS();
    assertTrue(events.getRowCount() > 14);
    schema.getDefinition().events.addAll(Arrays.asList(new String[] { "LOGON", "CREATE" }));
    assertEquals("CREATE TRIGGER \"SCOTT\".\"DDL_LOG\"\nAFTER LOGON OR CREATE ON \"SCOTT\".SCHEMA\nBEGIN NULL; END;", sql(schema).get(0));
    schema.setObjectType("DATABASE");
    // Switching the type to DATABASE drops the schema from the ON clause.
    assertEquals("CREATE TRIGGER \"SCOTT\".\"DDL_LOG\"\nAFTER LOGON OR CREATE ON DATABASE\nBEGIN NULL; END;", sql(schema).get(0));
  }

  @Test
  public void eventTableFollowsTimingAndBindsItsCheckboxes() throws Exception
  {
    Trigger trigger = newTrigger("SYSTEM", "T", "DATABASE", "");
    FireTriggerEventDataSource before = trigger.getFireTriggerEventDS();
    Vector names = new Vector();
    for (int r = 0; r < before.getRowCount(); r++)
      names.addElement(before.getDataAt(r, 0));
    assertTrue(names.contains("Shutdown") && !names.contains("Startup"));
    // Checking column 1 of row 0 adds that row's event to the definition, and row 0 is ALTER.
    before.setValueAt(Boolean.TRUE, 0, 1);
    assertEquals(Arrays.asList(new String[] { "ALTER" }), trigger.getDefinition().events);
    trigger.setBeforeAfterInsteadof((short) 1);
    // This data source was fetched before the timing changed, so checking its row 1 leaves the
    // events as they were. A new data source still shows ALTER checked.
    before.setValueAt(Boolean.TRUE, 1, 1);
    assertEquals(Arrays.asList(new String[] { "ALTER" }), trigger.getDefinition().events);
    assertTrue(trigger.getFireTriggerEventDS().getDataAt(0, 1).equals(Boolean.TRUE));
  }

  @Test
  public void validationChecksWhatTheEventNeeds() throws Exception
  {
    Trigger trigger = newTrigger("", "", "TABLE", "EMP");
    trigger.setBody(" ");
    // An empty schema and name, an unqualified object and a blank body each report their own key.
    // The keys are sorted before comparing.
    assertEquals(Arrays.asList(new String[] { "body", "events", "name", "onSchemaAndObject", "schemaName" }), keys(errors(trigger, "apply")));
    // These two events report no errors for the same empty trigger.
    assertTrue(errors(trigger, "gotoValue2").isEmpty());
    assertTrue(errors(trigger, "changeUpdate").isEmpty());
    trigger.setUpdate(true);
    // Once update is on, changeUpdate checks the object, which has no schema here.
    assertEquals(Arrays.asList(new String[] { "onSchemaAndObject" }), keys(errors(trigger, "changeUpdate")));

    Trigger rules = newTrigger("SCOTT", "T", "TABLE", "SCOTT.EMP");
    rules.setInsert(true);
    rules.setBeforeAfterInsteadof((short) 2);
    rules.getDefinition().columns.addElement("SAL");
    rules.setWhenClause("new.sal > 0");
    // Timing 2 with insert, a column and a WHEN clause reports exactly these three keys for
    // showSql.
    assertEquals(Arrays.asList(new String[] { "beforeAfterInsteadof", "forEachRow", "update" }), keys(errors(rules, "showSql")));
    Trigger view = newTrigger("SCOTT", "T", "VIEW", "SCOTT.EMP_VIEW");
    view.setInsert(true);
    view.setBeforeAfterInsteadof((short) 0);
    // Timing 0 (BEFORE) on a view is reported under beforeAfterInsteadof.
    assertEquals(Arrays.asList(new String[] { "beforeAfterInsteadof" }), keys(errors(view, "apply")));
  }

  private static List keys(Hashtable errors)
  {
    Vector keys = new Vector(errors.keySet());
    // Sorting makes the comparison independent of the Hashtable's iteration order.
    Collections.sort(keys);
    return keys;
  }
}
