/*
 * Integration tests for the Occupants tab of the SYSAUX tablespace and for the wizard that moves
 * an occupant to another tablespace, driven over HTTP through a logged-in ConsoleClient. Wizard
 * state is carried from page to page by post(), which replays the hidden inputs of a response's
 * first form, so each step is posted from the previous step's response. box() flattens a page's
 * info or errors box into a pipe-separated string that the tests compare whole. Submitted move
 * jobs run in the background, so tablespacesOfTables and waitForTables poll the object search list
 * until a schema's tables reach the expected tablespace or a deadline passes.
 */
package oracle.sysman.db.adm.stg;

import static oracle.sysman.db.adm.ConsoleClient.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.db.adm.ConsoleClient;

import org.junit.Before;
import org.junit.Test;

/**
 * The Occupants tab of SYSAUX and the move-occupant wizard through the
 * running console, logged in as the stand-in's SYSTEM user, each job as a
 * user runs it from the tablespace's edit page. The moves change occupants
 * no other test reads (XDB, WM, LOGSTDBY).
 */
public class OccupantsIT
{
  private static final String TS = "/console/database/storage/tablespace";
  private static final String TARGET = "target=orcl&type=oracle_database";
  /**
   * Login fields appended to submitMoveOccupant posts through join, for the database and the host
   * respectively.
   */
  private static final String[] DB_CREDS = { "dbUserName", "system", "dbPassword", "manager" };
  private static final String[] HOST_CREDS = { "hostUserName", "dbhost", "hostPassword", "dbhost" };

  private ConsoleClient browser;

  @Before
  public void logIn() throws Exception
  {
    browser = ConsoleClient.loggedIn();
  }

  /** Posts the hidden fields of page's first form, event and the fields to the tablespace controller. */
  private HttpResponse<String> post(HttpResponse<String> page, String event, String... fields) throws Exception
  {
    return post(page.body(), event, fields);
  }

  /** Posts the hidden fields of the first form of html, event and the fields to the tablespace controller. */
  private HttpResponse<String> post(String html, String event, String... fields) throws Exception
  {
    // Cutting at the first </form> keeps only the first form's hidden inputs; a page without
    // </form> is scanned whole. The pattern needs the exact attribute order type, name, value, and
    // &amp; in values is unescaped so a value goes back as it was rendered. Event and the caller's
    // fields follow the hidden ones; for the SYSAUX edit page that is its hidden inputs, then
    // event=occupantsTab, status=ONLINE and offlineMode=NORMAL.
    String form = html;
    int end = form.indexOf("</form>");
    form = end < 0 ? form : form.substring(0, end);
    List<String> all = new ArrayList<>();
    Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(form);
    while (field.find())
      all.addAll(List.of(field.group(1), field.group(2).replace("&amp;", "&")));
    all.addAll(List.of("event", event));
    all.addAll(List.of(fields));
    return browser.post(TS, all.toArray(new String[0]));
  }

  /** The message box of kind (info or errors) of page, its paragraphs joined by "|". */
  private static String box(HttpResponse<String> page, String kind)
  {
    // The lazy DOTALL match runs to the first </div>. A box rendered as "<b>Move Job
    // Submitted</b><p>A job ...</p>" loses its b tags, its <p> turns into "|" and its </p> is
    // dropped, giving "Move Job Submitted|A job ...". Further paragraphs join at "</p><p>", so
    // "T<p>a</p><p>b</p>" gives "T|a|b". The result is null when the page has no such box.
    Matcher m = Pattern.compile("<div class=\"" + kind + "\">(.*?)</div>", Pattern.DOTALL).matcher(page.body());
    return m.find() ? m.group(1).replaceAll("</?b>", "").replace("</p><p>", "|").replace("<p>", "|").replace("</p>", "") : null;
  }

  /** The Occupants tab of SYSAUX. */
  private HttpResponse<String> occupantsTab() throws Exception
  {
    HttpResponse<String> edit = browser.get(TS + "?event=edit&otype=TABLESPACE&oname=SYSAUX&" + TARGET);
    // The tab is reached by posting the occupantsTab event from SYSAUX's edit page, along with the
    // status fields.
    return post(edit, "occupantsTab", "status", "ONLINE", "offlineMode", "NORMAL");
  }

  /** The destination page of the wizard for occupant, started from the Occupants tab. */
  private HttpResponse<String> moveOccupant(String occupant) throws Exception
  {
    HttpResponse<String> tab = occupantsTab();
    // The occupant's name cell must follow the selection control of its row; the captured value is
    // that row's index, which is posted as the selection. Pattern.quote keeps names such as SM/AWR
    // literal.
    Matcher row = Pattern.compile("name=\"occupantsTable:selected\" value=\"(\\d+)\"[^>]*></td>\\s*<td>" + Pattern.quote(occupant) + "</td>")
                         .matcher(tab.body());
    assertTrue(tab.body(), row.find());
    return post(tab, "moveOccupant", "occupantsTable:selected", row.group(1));
  }

  /** The schedule page of the wizard moving occupant to destination. */
  private HttpResponse<String> schedulePage(String occupant, String destination) throws Exception
  {
    // The schedule heading is asserted here, so callers only get a page that passed the
    // destination checks.
    HttpResponse<String> page = post(moveOccupant(occupant), "continueMoveOccupant", "destinationTablespace", destination);
    assertTrue(page.body(), page.body().contains("<h1>Move Occupant: Schedule</h1>"));
    return page;
  }

  /** The tablespace of each table of schema, from the object search page. */
  private Map<String, String> tablespacesOfTables(String schema) throws Exception
  {
    // The GET opens the table search page before the search is posted. Each row gives the cell
    // after the schema as the table name and the next as its tablespace; a repeated name keeps its
    // last tablespace.
    browser.get("/console/database/databaseObjectsSearch?" + TARGET + "&event=noSearch&otype=table");
    HttpResponse<String> list = browser.post("/console/database/databaseObjectsSearch", "target", "orcl", "type", "oracle_database",
      "pageName", "/database/dbObjectsList", "objectSearchBean", "1", "objectType", "TABLE", "otype", "TABLE",
      "event", "search", "schemaName", schema, "objectName", "");
    Map<String, String> tables = new HashMap<>();
    Matcher m = Pattern.compile("<td>" + Pattern.quote(schema) + "</td><td>([^<]*)</td><td>([^<]*)</td>").matcher(list.body());
    while (m.find())
      tables.put(m.group(1), m.group(2));
    // Stream.allMatch is true for an empty stream, so without this check waitForTables would
    // report a schema without listed tables as already moved.
    assertFalse(tables.isEmpty());
    return tables;
  }

  /** Waits until every table of schema is in tablespace, at most until deadline (ms); true when they are. */
  private boolean waitForTables(String schema, String tablespace, long deadline) throws Exception
  {
    while (true)
    {
      // The state is checked before the deadline, so a deadline of 0 or one already past makes a
      // single check. Polling every 500 ms, it returns true as soon as all tables match and false
      // at the first check after the deadline.
      if (tablespacesOfTables(schema).values().stream().allMatch(tablespace::equals))
        return true;
      if (System.currentTimeMillis() > deadline)
        return false;
      Thread.sleep(500);
    }
  }

  /** Names of the rows of the list of values' page. */
  private static List<String> lovRows(HttpResponse<String> page)
  {
    List<String> names = new ArrayList<>();
    // Row names are read from the cell after each radio of the LOV's table, in page order, so an
    // index here matches the selection value posted for it.
    Matcher m = Pattern.compile("name=\"tablespaceLovDataSource:selected\" value=\"\\d+\"[^>]*></td><td>([^<]*)</td>").matcher(page.body());
    while (m.find())
      names.add(m.group(1));
    return names;
  }

  /** The form of the list of values' page whose button posts event (the page has several). */
  private static String lovForm(HttpResponse<String> page, String event)
  {
    String body = page.body();
    // The LOV page has several forms; the one holding the button is found between the last <form
    // before the button and the first </form> after it, so post() replays that form's hidden
    // inputs. If no button posts event, indexOf gives -1 and substring throws.
    int button = body.indexOf("value=\"" + event + "\"");
    return body.substring(body.lastIndexOf("<form", button), body.indexOf("</form>", button));
  }

  /** Creates a permanent tablespace name with one 1M datafile, unless it exists. */
  private void createTablespace(String name) throws Exception
  {
    browser.get("/console/database/databaseObjectsSearch?" + TARGET + "&event=noSearch&otype=tablespace");
    // A tablespace already listed by the search (for instance from an earlier run) is not created
    // again.
    if (browser.post("/console/database/databaseObjectsSearch", "target", "orcl", "type", "oracle_database", "pageName", "/database/dbObjectsList",
                     "objectSearchBean", "1", "objectType", "TABLESPACE", "otype", "TABLESPACE", "event", "search", "objectName", name)
        .body().contains("<td>" + name + "</td>"))
      return;
    String[] general = { "name", name, "contents", "PERMANENT", "extentMgmtType", "LOCAL", "status", "ONLINE", "offlineMode", "NORMAL" };
    HttpResponse<String> page = browser.get(TS + "?event=create&otype=TABLESPACE&" + TARGET);
    // addDatafile opens the datafile page; applyEditDatafile adds one file named from the
    // lower-cased name, so XOCC1 gets /u01/oradata/orcl/xocc101.dbf of 1 M, before apply creates
    // the tablespace with the general fields.
    page = post(post(page, "addDatafile", general), "applyEditDatafile", "name", "/u01/oradata/orcl/" + name.toLowerCase() + "01.dbf",
                "size", "1", "sizeUnit", "M");
    post(page, "apply", general);
  }

  @Test
  public void occupantsTabAndViewPageListTheOccupantsOfSysaux() throws Exception
  {
    // A tablespace other than SYSAUX (USERS here) must not offer the Occupants tab.
    assertFalse(browser.get(TS + "?event=edit&otype=TABLESPACE&oname=USERS&" + TARGET).body().contains("value=\"occupantsTab\""));
    HttpResponse<String> tab = occupantsTab();
    assertTrue(tab.body(), tab.body().contains("<h1>Edit Tablespace: SYSAUX</h1>"));
    assertTrue(tab.body().contains("<td>SM/AWR</td><td>Workload repository</td>\n<td>SYS</td><td></td>"));
    assertTrue(tab.body().contains("<td>LOGMNR</td><td>Log mining dictionary</td>\n<td>SYSTEM</td><td>SYS.DBMS_LOGMNR_D.SET_TABLESPACE</td>\n<td>6016</td>"));
    HttpResponse<String> view = browser.get(TS + "?event=view&otype=TABLESPACE&oname=SYSAUX&" + TARGET);
    assertTrue(view.body().contains("<h2>Occupants</h2>") && view.body().contains("<td>JOB_SCHEDULER</td>"));
  }

  @Test
  public void moveAnOccupantToUsersChosenInTheListOfValues() throws Exception
  {
    // The extra tablespaces give the list of values more rows than its first page of 5 holds, so
    // paging can be tested.
    for (String name : List.of("XOCC1", "XOCC2", "XOCC3"))
      createTablespace(name);
    HttpResponse<String> destination = moveOccupant("XDB");
    assertTrue(destination.body().contains("<h1>Move Occupant: Destination</h1>"));
    Matcher link = Pattern.compile("<a href=\"([^\"]*)\" onclick=\"launchLov").matcher(destination.body());
    assertTrue(link.find());
    HttpResponse<String> lov = browser.get(link.group(1).replace("&amp;", "&").substring("/em".length()));
    List<String> first = lovRows(lov);
    assertEquals(5, first.size());
    assertFalse(first.contains("SYSAUX"));
    HttpResponse<String> next = post(lovForm(lov, "goto"), "goto");
    assertTrue(next.body().contains("value=\"goto\">Previous</button>"));
    assertFalse(lovRows(next).isEmpty());
    // The second page must hold none of the first page's names.
    assertTrue(lovRows(next).stream().noneMatch(first::contains));

    // The filter text is lower case, yet every match must start with USE, so it is applied as a
    // case-insensitive prefix.
    lov = post(lovForm(lov, "lovFilter"), "lovFilter", "searchText", "use");
    List<String> found = lovRows(lov);
    assertTrue(found.toString(), found.contains("USERS") && found.stream().allMatch(name -> name.startsWith("USE")));
    lov = post(lovForm(lov, "lovSelect"), "lovSelect", "tablespaceLovDataSource:selected", String.valueOf(found.indexOf("USERS")));
    assertTrue(lov.body().contains("Tablespace USERS has been chosen."));
    // lovUpdate copies the name chosen in the LOV window into the destination page's
    // destinationTablespace field.
    destination = post(destination, "lovUpdate", "source", "destinationTablespace");
    assertTrue(destination.body().contains("name=\"destinationTablespace\" value=\"USERS\""));

    HttpResponse<String> schedule = post(destination, "continueMoveOccupant", "destinationTablespace", "USERS");
    // Going back from the schedule page and forward again must keep USERS as the destination.
    destination = post(schedule, "backMoveOccupant", "startMode", "now");
    assertTrue(destination.body().contains("name=\"destinationTablespace\" value=\"USERS\""));
    schedule = post(destination, "continueMoveOccupant", "destinationTablespace", "USERS");
    assertTrue(schedule.body().contains("<tr><th>Destination Tablespace</th><td>USERS</td></tr>"));
    HttpResponse<String> done = post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "now" }, DB_CREDS, HOST_CREDS));
    assertEquals(done.body(), "Move Job Submitted|A job to move XML database repository (XDB) has been submitted.", box(done, "info"));
    // The job runs in the background; up to 15 s is allowed for every XDB table to be listed in
    // USERS.
    assertTrue(waitForTables("XDB", "USERS", System.currentTimeMillis() + 15000));
    assertTrue(post(done, "occupantsTab").body().contains("<td>XDB</td><td>XDB.DBMS_XDB.MOVEXDB_TABLESPACE</td>\n<td>0</td>"));
  }

  @Test
  public void aMoveScheduledAMinuteAheadRunsThen() throws Exception
  {
    // WM starts in SYSAUX; when a run against the same console moved it to USERS already, it goes on to SYSTEM.
    String from = tablespacesOfTables("WMSYS").get("WM$VERSION_TABLE");
    // The destination is picked so the move always changes the tablespace, whichever of the two it
    // is in now.
    String to = from.equals("USERS") ? "SYSTEM" : "USERS";
    HttpResponse<String> schedule = schedulePage("WM", to);
    // The console shows and reads times in the client's (here the default) locale, to the minute.
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    long now = System.currentTimeMillis();
    // The start is the next whole minute, so the minute-precision text parses back to exactly
    // start. For now = 125000 ms it is 180000; for now = 175000 only 5 s would remain to submit,
    // so it moves on to 240000.
    long start = (now / 60000 + 1) * 60000;
    if (start - now < 10000)
      start += 60000;
    // The page's example time is accepted for the current minute or the next one.
    assertTrue(schedule.body(), schedule.body().contains("(for example " + format.format(new Date(now)) + ")")
               || schedule.body().contains("(for example " + format.format(new Date(now + 60000)) + ")"));
    HttpResponse<String> done = post(schedule, "submitMoveOccupant",
                                     join(new String[] { "startMode", "later", "startDate", format.format(new Date(start)) }, DB_CREDS, HOST_CREDS));
    assertEquals(done.body(), "Move Job Submitted|A job to move Workspace manager (WM) has been submitted.", box(done, "info"));
    // With deadline 0 this is a single check that nothing has moved yet.
    assertTrue(waitForTables("WMSYS", from, 0));
    // Up to 2 s before the start time the tables must still not be in the destination; afterwards
    // up to 15 s is allowed for the move.
    assertFalse("moved before its start time", waitForTables("WMSYS", to, start - 2000));
    assertTrue("not moved at its start time", waitForTables("WMSYS", to, start + 15000));
  }

  @Test
  public void anOccupantWithoutMoveProcedureIsRefused() throws Exception
  {
    // The test at the tab shows SM/AWR with an empty move-procedure cell; choosing it must stop
    // with an error instead of opening the wizard.
    HttpResponse<String> page = moveOccupant("SM/AWR");
    assertEquals("Cannot Move Occupant|This occupant cannot be moved to another tablespace.", box(page, "errors"));
    assertTrue(page.body().contains("value=\"occupantsTab\" disabled"));
  }

  @Test
  public void destinationChecks() throws Exception
  {
    HttpResponse<String> page = moveOccupant("LOGMNR");
    String prefix = "Validation Error|Correct the errors shown and try again.|";
    assertEquals(prefix + "Choose the destination tablespace.", box(post(page, "continueMoveOccupant", "destinationTablespace", ""), "errors"));
    // The name entered is upper-cased before checks, so nope is reported as NOPE and users is
    // accepted as USERS.
    assertEquals(prefix + "Tablespace NOPE does not exist.", box(post(page, "continueMoveOccupant", "destinationTablespace", "nope"), "errors"));
    assertEquals(prefix + "The occupant is in tablespace SYSAUX already. Choose another tablespace.",
                 box(post(page, "continueMoveOccupant", "destinationTablespace", "SYSAUX"), "errors"));
    assertEquals(prefix + "Tablespace TEMP is not a permanent tablespace that is online.",
                 box(post(page, "continueMoveOccupant", "destinationTablespace", "TEMP"), "errors"));
    assertEquals(prefix + "Tablespace UNDOTBS1 is not a permanent tablespace that is online.",
                 box(post(page, "continueMoveOccupant", "destinationTablespace", "UNDOTBS1"), "errors"));
    HttpResponse<String> schedule = post(page, "continueMoveOccupant", "destinationTablespace", "users");
    assertTrue(schedule.body().contains("<tr><th>Destination Tablespace</th><td>USERS</td></tr>"));
  }

  @Test
  public void credentialChecks() throws Exception
  {
    HttpResponse<String> schedule = schedulePage("LOGMNR", "USERS");
    String prefix = "Validation Error|Correct the errors shown and try again.|";
    // Both credential messages appear in no fixed order, so sorted puts them in a fixed one before
    // comparing.
    assertEquals(prefix + "Enter the user name and password of the database.|Enter the user name and password of the host.",
                 sorted(box(post(schedule, "submitMoveOccupant", "startMode", "now", "dbUserName", "", "dbPassword", "", "hostUserName", "",
                                 "hostPassword", ""), "errors")));
    // The database refusal carries further text after the colon, so only its start is matched.
    String errors = box(post(schedule, "submitMoveOccupant", "startMode", "now", "dbUserName", "system", "dbPassword", "wrong",
                             "hostUserName", "dbhost", "hostPassword", "wrong"), "errors");
    assertTrue(errors, errors.startsWith(prefix) && errors.contains("|The host refused the user name and password.")
               && errors.contains("|The database refused the user name and password: "));
    // The database login is right here; the wrong host user alone must be refused.
    assertEquals(prefix + "The host refused the user name and password.",
                 box(post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "now", "hostUserName", "root", "hostPassword", "dbhost" },
                                                               DB_CREDS)), "errors"));
  }

  @Test
  public void scheduleChecks() throws Exception
  {
    HttpResponse<String> schedule = schedulePage("LOGSTDBY", "USERS");
    String prefix = "Validation Error|Correct the errors shown and try again.|";
    String[] creds = join(DB_CREDS, HOST_CREDS);
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    assertEquals(prefix + "Enter the start time, or start the job immediately.",
                 box(post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "later", "startDate", "" }, creds)), "errors"));
    String notADate = box(post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "later", "startDate", "tomorrow" }, creds)), "errors");
    assertTrue(notADate, notADate.startsWith(prefix + "Enter the start time in this form: "));
    // Two minutes ago, formatted to the minute, is in the past whatever second the test runs.
    String past = format.format(new Date(System.currentTimeMillis() - 120000));
    assertEquals(prefix + "The start time " + past + " is in the past.",
                 box(post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "later", "startDate", past }, creds)), "errors"));
    assertEquals(prefix + "Enter a name for the job.",
                 box(post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "now", "jobName", " " }, creds)), "errors"));

    // The time makes the job name unique per run; it is sent lower case and shown upper case on
    // the result page.
    String jobName = "IT_OCC_" + System.currentTimeMillis();
    HttpResponse<String> done = post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "now", "jobName", jobName.toLowerCase() }, creds));
    assertTrue(done.body(), done.body().contains("<tr><th>Job Name</th><td>" + jobName + "</td></tr>"));
    schedule = schedulePage("LOGMNR", "USERS");
    // A second wizard, for another occupant, must refuse the name the first job took.
    assertEquals(prefix + "A job named " + jobName + " exists already. Enter another name.",
                 box(post(schedule, "submitMoveOccupant", join(new String[] { "startMode", "now", "jobName", jobName }, creds)), "errors"));
  }

  @Test
  public void cancelLeavesTheWizard() throws Exception
  {
    // Cancel on the destination page must return to the Occupants tab.
    HttpResponse<String> page = post(moveOccupant("LOGMNR"), "cancelMoveOccupant", "destinationTablespace", "");
    assertTrue(page.body().contains("value=\"moveOccupant\"") && page.body().contains("value=\"occupantsTab\" disabled"));

    HttpResponse<String> schedule = schedulePage("LOGMNR", "USERS");
    Matcher cancel = Pattern.compile("<a href=\"([^\"]*)\">Cancel</a>").matcher(schedule.body());
    assertTrue(cancel.find());
    // The schedule page's Cancel link carries the /em prefix, stripped before the GET like the
    // other links.
    page = browser.get(cancel.group(1).replace("&amp;", "&").substring("/em".length()));
    assertTrue(page.body().contains("value=\"moveOccupant\"") && page.body().contains("value=\"occupantsTab\" disabled"));
  }

  /** The paragraphs after title and main text of a message box, sorted (a box lists field messages in no order). */
  private static String sorted(String box)
  {
    // The first two parts are the title and the main text; only the rest is sorted, so
    // "V|C|host|db" becomes "V|C|db|host". A box with fewer than two parts makes subList throw,
    // and a null box makes split throw.
    String[] parts = box.split("\\|");
    List<String> fields = new ArrayList<>(List.of(parts).subList(2, parts.length));
    fields.sort(null);
    return parts[0] + "|" + parts[1] + "|" + String.join("|", fields);
  }
}
