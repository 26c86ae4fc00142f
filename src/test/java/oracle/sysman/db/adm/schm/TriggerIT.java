/*
 * Integration tests that drive the console's trigger pages over HTTP through a logged-in
 * ConsoleClient, from the object search list through the create, edit, view, compile, revert, DDL
 * and delete flows. The helpers share the field token: follow and remember copy the anti-forgery
 * value from each page they read, and post, create and the delete test send it back, so a test
 * must read a page through one of them before it posts. The create wizard's general, event and
 * advanced pages are posted one at a time with pageName and event fields. Each step's answer is
 * checked by searching the returned HTML, the generated SQL shown by showSql, or the names that
 * triggers() reads back from a fresh search.
 */
package oracle.sysman.db.adm.schm;

import static oracle.sysman.db.adm.ConsoleClient.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.db.adm.ConsoleClient;

import org.junit.Before;
import org.junit.Test;

/**
 * The trigger pages through the running console, logged in as the
 * stand-in's SYSTEM user, reached from the object search page.
 */
public class TriggerIT
{
  private static final String SEARCH = "/console/database/databaseObjectsSearch";
  private static final String TRIGGER = "/console/database/schema/trigger";
  private static final String TARGET = "?target=orcl&type=oracle_database";
  private static final String GENERAL = "/database/schema/trigger/triggerGeneralPage";
  private static final String EVENT = "/database/schema/trigger/triggerEventPage";
  private static final String ADVANCED = "/database/schema/trigger/triggerAdvancedPage";
  /**
   * Sent as cancelURL in every trigger post; unlike the request paths above it keeps the /em
   * prefix, the form links take on the pages, which lov and the delete test strip before
   * requesting.
   */
  private static final String CANCEL = "/em" + SEARCH + "?event=redisplay&otype=schema&objectType=TRIGGER&target=orcl&type=oracle_database";

  private ConsoleClient browser;
  /**
   * Anti-forgery value from the latest page that follow or remember read; it stays null until
   * then, and post, create and the delete test send whatever it holds as xsrfToken.
   */
  private String token;

  @Before
  public void logIn() throws Exception
  {
    // Each test gets a new logged-in client, and token keeps nothing from an earlier test, so each
    // test opens a page first.
    browser = ConsoleClient.loggedIn();
  }

  /** Posts the search list of type otype with more fields. */
  private HttpResponse<String> list(String otype, String... fields) throws Exception
  {
    return browser.searchList(otype, fields);
  }

  /** The names of the triggers of schema in a new search. */
  private List<String> triggers(String schema) throws Exception
  {
    List<String> names = new ArrayList<>();
    // The pattern takes the cell that follows a cell holding schema, so the row
    // "<td>SCOTT</td><td>EMP_BIU</td>" yields EMP_BIU; schema is put into the pattern unquoted,
    // and names come back as the list prints them (upper case in these tests).
    Matcher m = Pattern.compile("<td>" + schema + "</td><td>([^<]*)</td>").matcher(list("TRIGGER", "event", "search", "schemaName", schema, "objectName", "").body());
    while (m.find())
      names.add(m.group(1));
    return names;
  }

  /** The page a redirect leads to; remembers the session's anti-forgery token. */
  private String follow(HttpResponse<String> redirect) throws Exception
  {
    String location = ConsoleClient.location(redirect);
    // The Location header is the value under test and the body only the failure message, so a
    // missing redirect fails here before the GET.
    assertNotNull(redirect.body(), location);
    return remember(browser.get(location).body());
  }

  private String remember(String page)
  {
    // Only the first hidden xsrfToken input is read; a page without one leaves token as it was, so
    // reading such a page does not lose the session's value.
    Matcher m = Pattern.compile("name=\"xsrfToken\" value=\"([^\"]*)\"").matcher(page);
    if (m.find())
      token = m.group(1);
    return page;
  }

  /** Posts a trigger page (pageName) with the fields every trigger post carries, for trigger sname.oname of the URL. */
  private String post(String sname, String oname, String pageName, String... fields) throws Exception
  {
    // A null sname marks the create flow, which names no existing trigger; edits add sname and
    // oname so the controller knows which trigger the page works on. The caller's fields are
    // appended after these, so post(null, null, GENERAL, "event", "gotoValue2", ...) sends target
    // through pageName and then event=gotoValue2.
    String[] common = sname == null
      ? new String[] { "target", "orcl", "type", "oracle_database", "otype", "TRIGGER", "cancelURL", CANCEL, "xsrfToken", token, "pageName", pageName }
      : new String[] { "target", "orcl", "type", "oracle_database", "otype", "TRIGGER", "sname", sname, "oname", oname, "cancelURL", CANCEL,
                       "xsrfToken", token, "pageName", pageName };
    return browser.post(TRIGGER, join(common, fields)).body();
  }

  /** Opens the Create Trigger page from the search page of triggers. */
  private String createPage() throws Exception
  {
    // A search for SCOTT's triggers comes first, so the create event is posted from a listed
    // search page; the create event answers with a redirect, which follow opens while storing the
    // token.
    list("TRIGGER", "event", "search", "schemaName", "SCOTT");
    return follow(list("TRIGGER", "event", "create"));
  }

  /** Creates trigger SCOTT.name BEFORE INSERT ON SCOTT.EMP FOR EACH ROW WHEN condition. */
  private void create(String name, String when) throws Exception
  {
    createPage();
    // A single apply from the advanced page carries the fields of every tab at once, so no
    // intermediate tab posts are needed; a 302 (back to the search page) means the trigger was
    // created, and the body becomes the failure message otherwise.
    HttpResponse<String> applied = browser.post(TRIGGER, "target", "orcl", "type", "oracle_database", "otype", "TRIGGER", "cancelURL", CANCEL,
        "xsrfToken", token, "pageName", ADVANCED, "event", "apply", "schemaName", "SCOTT", "name", name, "body", "BEGIN NULL; END;",
        "objectType", "TABLE", "onSchemaAndObject", "SCOTT.EMP", "insert", "true", "forEachRow", "true", "whenClause", when);
    assertEquals(applied.body(), 302, applied.statusCode());
  }

  /** The URL that the list-of-values launcher of event on page opens. */
  private static String lov(String page, String event)
  {
    // The launcher call sits in an HTML attribute, so its quotes appear as &#39;; the lazy match
    // stops at the first closing quote after event=. For
    // launchLov(&#39;/em/console/x?a=1&amp;event=selectSchema&#39;) the result is
    // /console/x?a=1&event=selectSchema, unescaped and without /em for the client.
    Matcher m = Pattern.compile("launchLov\\(&#39;(/em/console[^&]*\\?[^']*?event=" + event + "[^']*?)&#39;").matcher(page);
    assertTrue(page, m.find());
    return m.group(1).replace("&amp;", "&").substring("/em".length());
  }

  @Test
  public void createRowTriggerOnTableWithListsOfValuesAndAllTabs() throws Exception
  {
    String general = createPage();
    assertTrue(general.contains("<form name=\"foo\""));
    String schemas = browser.get(lov(general, "selectSchema")).body();
    assertTrue(schemas.contains("value=\"SCOTT\"") && schemas.contains("lovSelect(window.opener.document.foo.schemaName)"));

    // gotoValue2 posts the general tab's fields and moves on to the event tab, whose HTML comes
    // back.
    String event = post(null, null, GENERAL, "event", "gotoValue2", "schemaName", "SCOTT", "name", "emp_biu", "enable", "true",
                        "body", "BEGIN :new.sal := NVL(:new.sal, 0); END;");
    assertTrue(event.contains("name=\"onSchemaAndObject\""));
    // The object list of values is opened first, then its search for tables of SCOTT named like E%
    // is posted to that window's own page.
    browser.get(lov(event, "selectSchemaAndObject"));
    String objects = post(null, null, "/database/schema/selectSchemaObjectPage", "event", "searchSchemaObject",
                          "searchSchemaName", "SCOTT", "searchObjectName", "E%");
    assertTrue(objects.contains("value=\"SCOTT.EMP\"") && objects.contains("lovSelect(window.opener.document.foo.onSchemaAndObject)"));

    // changeUpdate with update checked makes the event page list the table's columns as
    // checkboxes.
    String columns = post(null, null, EVENT, "event", "changeUpdate", "objectType", "TABLE", "onSchemaAndObject", "SCOTT.EMP",
                          "beforeAfterInsteadof", "0", "insert", "true", "update", "true");
    // The checkbox names carry a row index the page assigns, so they are read off the page rather
    // than written in; the capture group is posted back to tick SAL and COMM.
    Matcher sal = Pattern.compile("name=\"(fireTriggerOnUpdColumnUI:1:\\d+)\" value=\"true\"></td><td>SAL<").matcher(columns);
    Matcher comm = Pattern.compile("name=\"(fireTriggerOnUpdColumnUI:1:\\d+)\" value=\"true\"></td><td>COMM<").matcher(columns);
    assertTrue(columns, sal.find() && comm.find());
    post(null, null, EVENT, "event", "gotoValue3", "objectType", "TABLE", "onSchemaAndObject", "SCOTT.EMP", "beforeAfterInsteadof", "0",
         "insert", "true", "update", "true", sal.group(1), "true", comm.group(1), "true", "fireTriggerOnUpdColumnUI:length", "8");
    // Checking forEachRow makes the advanced page offer the WHEN field, empty for a new trigger.
    assertTrue(post(null, null, ADVANCED, "event", "triggerForRow", "forEachRow", "true").contains("name=\"whenClause\" size=\"60\" value=\"\">"));

    // The DDL is shown HTML-escaped: the name typed as emp_biu comes out upper-cased and quoted,
    // beforeAfterInsteadof 0 gives BEFORE, and the chosen update columns follow UPDATE OF.
    String sql = post(null, null, ADVANCED, "event", "showSql", "forEachRow", "true", "whenClause", "new.sal > 0");
    assertTrue(sql, sql.contains("CREATE TRIGGER &quot;SCOTT&quot;.&quot;EMP_BIU&quot;\nBEFORE INSERT OR UPDATE OF &quot;SAL&quot;, &quot;COMM&quot;"
                                 + " ON &quot;SCOTT&quot;.&quot;EMP&quot;\nFOR EACH ROW\nWHEN (new.sal &gt; 0)\nBEGIN"));
    // Only the advanced tab's fields go with apply; the schema, name, body and events posted on
    // earlier tabs are expected to still be held by the session.
    HttpResponse<String> applied = browser.post(TRIGGER, "target", "orcl", "type", "oracle_database", "otype", "TRIGGER", "cancelURL", CANCEL,
                                                "xsrfToken", token, "pageName", ADVANCED, "event", "apply", "forEachRow", "true", "whenClause", "new.sal > 0");
    assertTrue(ConsoleClient.location(applied), ConsoleClient.location(applied).matches(".*" + SEARCH + "\\?.*event=redisplay.*"));
    // The message repeats the name as typed, while the search list at the next step shows it
    // upper-cased.
    assertTrue(browser.get(ConsoleClient.location(applied)).body().contains("Trigger SCOTT.emp_biu has been created."));
    assertTrue(triggers("SCOTT").contains("EMP_BIU"));
  }

  @Test
  public void createInsteadOfTriggerOnViewFromItsOperation() throws Exception
  {
    list("VIEW", "event", "search", "schemaName", "SCOTT", "objectName", "EMP_VIEW", "multipleSelection", "false");
    // Running the view's CREATE_TRIGGER operation on selected row 0 redirects to a create page
    // already filled in from that view.
    String general = follow(list("VIEW", "event", "go", "optionChoice", "CREATE_TRIGGER", "objectsTwoDUIDataSource:selected", "0"));
    assertTrue(general.contains("name=\"schemaName\" value=\"SCOTT\""));
    String event = post("SCOTT", "EMP_VIEW", GENERAL, "event", "gotoValue2", "name", "EMP_VIEW_INS", "enable", "true", "body", "BEGIN NULL; END;");
    assertTrue(event.contains("<option value=\"VIEW\" selected>") && event.contains("value=\"SCOTT.EMP_VIEW\""));
    // For a view the event page preselects value 2, which the showSql step then renders as INSTEAD
    // OF.
    assertTrue(event.contains("name=\"beforeAfterInsteadof\" value=\"2\" checked"));
    String sql = post("SCOTT", "EMP_VIEW", EVENT, "event", "showSql", "objectType", "VIEW", "onSchemaAndObject", "SCOTT.EMP_VIEW",
                      "beforeAfterInsteadof", "2", "insert", "true");
    assertTrue(sql, sql.contains("\nINSTEAD OF INSERT ON &quot;SCOTT&quot;.&quot;EMP_VIEW&quot;\nBEGIN NULL; END;"));
    HttpResponse<String> applied = browser.post(TRIGGER, "target", "orcl", "type", "oracle_database", "otype", "TRIGGER", "sname", "SCOTT",
        "oname", "EMP_VIEW", "cancelURL", CANCEL, "xsrfToken", token, "pageName", EVENT, "event", "apply", "objectType", "VIEW",
        "onSchemaAndObject", "SCOTT.EMP_VIEW", "beforeAfterInsteadof", "2", "insert", "true");
    assertEquals(applied.body(), 302, applied.statusCode());
    assertTrue(triggers("SCOTT").contains("EMP_VIEW_INS"));
  }

  @Test
  public void triggerWithoutNameIsRefused() throws Exception
  {
    createPage();
    // Applying from the general tab with an empty name and no events chosen must stop at
    // validation; the body is given, so its error must not appear.
    String page = post(null, null, GENERAL, "event", "apply", "schemaName", "SCOTT", "name", "", "enable", "true", "body", "BEGIN NULL; END;");
    assertTrue(page, page.contains("<div class=\"errors\"><b>Validation Error</b>"));
    assertTrue(page.contains("Enter the name of the trigger.") && page.contains("Choose at least one event that fires the trigger."));
    assertFalse(page.contains("Enter the trigger body."));
  }

  @Test
  public void viewShowsTheDefinition() throws Exception
  {
    // A read-only view of a trigger from the HR schema, compared cell by cell with its timing,
    // event and columns.
    String view = browser.get(TRIGGER + TARGET + "&event=view&otype=TRIGGER&sname=HR&oname=UPDATE_JOB_HISTORY").body();
    assertTrue(view, view.contains("<h1>View Trigger: HR.UPDATE_JOB_HISTORY</h1>"));
    assertTrue(view.contains("HR.EMPLOYEES") && view.contains("<td>After</td>") && view.contains("<td>Update</td>")
               && view.contains("<td>JOB_ID, DEPARTMENT_ID</td>") && view.contains("add_job_history(:old.employee_id"));
    assertTrue(view.contains("value=\"editFromView\""));
  }

  @Test
  public void editBodyAndWhenThenApply() throws Exception
  {
    // The trigger is created first, so this test edits one whose definition it knows.
    create("EMP_EDIT", "new.sal > 0");
    remember(browser.get(TRIGGER + TARGET + "&event=edit&otype=TRIGGER&sname=SCOTT&oname=EMP_EDIT").body());
    // gotoValue3 carries the new body from the general tab to the advanced tab, where the WHEN
    // condition is changed.
    post("SCOTT", "EMP_EDIT", GENERAL, "event", "gotoValue3", "enable", "true", "body", "BEGIN :new.comm := 0; END;");
    String sql = post("SCOTT", "EMP_EDIT", ADVANCED, "event", "showSql", "forEachRow", "true", "whenClause", "new.sal > 1000");
    assertTrue(sql, sql.contains("CREATE OR REPLACE TRIGGER &quot;SCOTT&quot;.&quot;EMP_EDIT&quot;\nBEFORE INSERT ON &quot;SCOTT&quot;.&quot;EMP&quot;"
                                 + "\nFOR EACH ROW\nWHEN (new.sal &gt; 1000)\nBEGIN :new.comm := 0; END;"));
    // Running an operation while edits are pending must be refused with a warning instead of
    // compiling.
    String warned = post("SCOTT", "EMP_EDIT", ADVANCED, "event", "operationsGo", "selectedOperationChoice", "COMPILE", "forEachRow", "true",
                         "whenClause", "new.sal > 1000");
    assertTrue(warned, warned.contains("<b>Warning</b><p>This page has changes that have not been applied. Apply or revert them before you run the operation Compile.</p>"));
    String applied = post("SCOTT", "EMP_EDIT", ADVANCED, "event", "apply", "forEachRow", "true", "whenClause", "new.sal > 1000");
    assertTrue(applied, applied.contains("Trigger SCOTT.EMP_EDIT has been modified."));
    String view = browser.get(TRIGGER + TARGET + "&event=view&otype=TRIGGER&sname=SCOTT&oname=EMP_EDIT").body();
    assertTrue(view.contains("new.sal &gt; 1000") && view.contains("BEGIN :new.comm := 0; END;"));

    // Only the enabled flag changed: ALTER TRIGGER, no new CREATE.
    remember(browser.get(TRIGGER + TARGET + "&event=edit&otype=TRIGGER&sname=SCOTT&oname=EMP_EDIT").body());
    // An unchecked HTML checkbox sends no field, so leaving out enable posts it as disabled, and
    // the SQL shows only ALTER ... DISABLE.
    sql = post("SCOTT", "EMP_EDIT", GENERAL, "event", "showSql", "body", "BEGIN :new.comm := 0; END;");
    assertTrue(sql, sql.contains("ALTER TRIGGER &quot;SCOTT&quot;.&quot;EMP_EDIT&quot; DISABLE") && !sql.contains("CREATE"));
  }

  @Test
  public void compileInvalidTriggerShowsItsErrors() throws Exception
  {
    // EMP_AUDIT is expected to be stored invalid already, its edit page listing compile errors.
    String edit = remember(browser.get(TRIGGER + TARGET + "&event=edit&otype=TRIGGER&sname=SCOTT&oname=EMP_AUDIT").body());
    assertTrue(edit.contains("<span class=\"status\">Invalid</span>") && edit.contains("class=\"compileErrors\""));
    String compiled = post("SCOTT", "EMP_AUDIT", GENERAL, "event", "compile", "enable", "true",
                           "body", "BEGIN\n  INSERT INTO emp_audit_log (empno, changed) VALUES (NVL(:new.empno, :old.empno), SYSDATE);\nEND;");
    assertTrue(compiled, compiled.contains("The trigger was compiled with errors."));
    assertTrue(compiled.contains("identifier &#39;SCOTT.EMP_AUDIT_LOG&#39; must be declared"));
    // showErrors toggles the error list off; the page then offers the Show Errors button instead.
    String hidden = post("SCOTT", "EMP_AUDIT", GENERAL, "event", "showErrors", "enable", "true");
    assertFalse(hidden.contains("class=\"compileErrors\""));
    assertTrue(hidden.contains(">Show Errors</button>"));
    createPage();
    // A trigger whose body names a table that does not exist is still saved, and its edit page
    // reports it as invalid.
    post(null, null, ADVANCED, "event", "apply", "schemaName", "SCOTT", "name", "EMP_LOG", "body", "BEGIN INSERT INTO no_such_log VALUES (1); END;",
         "objectType", "TABLE", "onSchemaAndObject", "SCOTT.EMP", "insert", "true");
    assertTrue(browser.get(TRIGGER + TARGET + "&event=edit&otype=TRIGGER&sname=SCOTT&oname=EMP_LOG").body().contains("<span class=\"status\">Invalid</span>"));
  }

  @Test
  public void revertRestoresTheLoadedDefinition() throws Exception
  {
    remember(browser.get(TRIGGER + TARGET + "&event=edit&otype=TRIGGER&sname=HR&oname=SECURE_EMPLOYEES").body());
    // The stored trigger fires on delete; the event tab is switched to insert only, and revert
    // must then bring the loaded definition back.
    String event = post("HR", "SECURE_EMPLOYEES", GENERAL, "event", "gotoValue2", "body", "BEGIN NULL; END;");
    assertTrue(event.contains("name=\"delete\" value=\"true\" checked"));
    post("HR", "SECURE_EMPLOYEES", EVENT, "event", "gotoValue1", "objectType", "TABLE", "onSchemaAndObject", "HR.EMPLOYEES",
         "beforeAfterInsteadof", "0", "insert", "true");
    String reverted = post("HR", "SECURE_EMPLOYEES", GENERAL, "event", "revert");
    assertTrue(reverted, reverted.contains("secure_dml;"));
    // With the loaded body sent back unchanged, showSql is expected to answer with an info box
    // rather than statements.
    String sql = post("HR", "SECURE_EMPLOYEES", GENERAL, "event", "showSql", "body", "BEGIN\n  secure_dml;\nEND secure_employees;");
    assertTrue(sql, sql.contains("<div class=\"info\">"));
  }

  @Test
  public void showDDLOfTrigger() throws Exception
  {
    // backURL is URL-encoded because CANCEL carries its own query string; the page's back link
    // must lead to the search redisplay.
    String ddl = browser.get(TRIGGER + TARGET + "&event=showDDL&otype=TRIGGER&sname=HR&oname=UPDATE_JOB_HISTORY&backURL="
                             + java.net.URLEncoder.encode(CANCEL, "UTF-8")).body();
    assertTrue(ddl, ddl.contains("CREATE OR REPLACE TRIGGER &quot;HR&quot;.&quot;UPDATE_JOB_HISTORY&quot;\nAFTER UPDATE OF &quot;JOB_ID&quot;,"
                                 + " &quot;DEPARTMENT_ID&quot; ON &quot;HR&quot;.&quot;EMPLOYEES&quot;\nFOR EACH ROW\nBEGIN\n  add_job_history("));
    assertTrue(ddl.contains("<a href=\"/em/console/database/databaseObjectsSearch?event=redisplay"));
  }

  @Test
  public void deleteFromTheSearchPage() throws Exception
  {
    // An empty WHEN string is posted, and the trigger is made here so deleting it touches no other
    // test's data.
    create("EMP_GONE", "");
    list("TRIGGER", "event", "search", "schemaName", "SCOTT", "objectName", "EMP_GONE", "multipleSelection", "false");
    // The delete event on the single selected row 0 must carry the token, and answers with a
    // redirect to a confirmation page.
    String confirmation = follow(list("TRIGGER", "event", "delete", "objectsTwoDUIDataSource:selected", "0", "xsrfToken", token));
    assertTrue(confirmation, confirmation.contains("Are you sure you want to delete Trigger SCOTT.EMP_GONE?"));
    // The OK button's formaction holds the doDelete URL; it is unescaped and stripped of /em
    // before being posted with the fields the confirmation form sends.
    Matcher ok = Pattern.compile("formaction=\"(/em" + SEARCH + "\\?[^\"]*event=doDelete[^\"]*)\"").matcher(confirmation);
    assertTrue(ok.find());
    browser.post(ok.group(1).replace("&amp;", "&").substring("/em".length()), "pageName", "/database/confirmationDelete", "xsrfToken", token,
                 "target", "orcl", "type", "oracle_database", "otype", "TRIGGER", "objectType", "TRIGGER", "sname", "SCOTT", "oname", "EMP_GONE");
    assertFalse(triggers("SCOTT").contains("EMP_GONE"));
  }
}
