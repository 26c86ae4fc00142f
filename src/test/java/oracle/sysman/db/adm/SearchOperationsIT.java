/*
 * Runs delete and the operations menu of the object search page against the running console,
 * changing the database's objects and state. Each action follows a search: go and delete post row
 * indexes that refer to the session's last result. Delete first checks the xsrfToken copied from
 * the search page, then redirects to a confirmation page. submit replays that page's form with its
 * hidden fields and the chosen button. Results are read back from info or errors boxes with box,
 * and from result rows with rows. Several tests undo the state they changed.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * Delete and the operations menu of the object search page, through the
 * running console as the stand-in's SYSTEM user.
 */
public class SearchOperationsIT
{
  private static final String SEARCH = "/console/database/databaseObjectsSearch";
  private static final String TARGET = "?target=orcl&type=oracle_database";

  private ConsoleClient browser;

  @Before
  public void logIn() throws Exception
  {
    // A new logged-in session per test, so no result list or selection mode carries over between
    // tests.
    browser = ConsoleClient.loggedIn();
  }

  /** A new search of type otype for schema and name patterns. */
  private HttpResponse<String> search(String otype, String schema, String name) throws Exception
  {
    // The noSearch GET sets the object type for the session before the search post, so each search
    // starts on the right type.
    browser.get(SEARCH + TARGET + "&event=noSearch&otype=" + otype);
    return browser.searchList(otype, "event", "search", "schemaName", schema, "objectName", name);
  }

  /** Go with optionChoice on the first row. */
  private HttpResponse<String> go(String otype, String choice) throws Exception
  {
    // selected 0 is the index of the first row in the session's last result, so a search must come
    // first.
    return browser.searchList(otype, "event", "go", "optionChoice", choice, "objectsTwoDUIDataSource:selected", "0");
  }

  /** Delete of the first row, through the search page's redirect to the confirmation page. */
  private HttpResponse<String> delete(String otype, HttpResponse<String> page) throws Exception
  {
    // The xsrfToken must be the one from the page the search returned, or the delete is refused.
    HttpResponse<String> forward = browser.searchList(otype, "event", "delete", "xsrfToken", hidden(page, "xsrfToken"), "objectsTwoDUIDataSource:selected", "0");
    assertEquals(forward.body(), 302, forward.statusCode());
    return browser.get(ConsoleClient.location(forward));
  }

  /** Submits the form of a confirmation page with the button labelled button and more fields. */
  private HttpResponse<String> submit(HttpResponse<String> page, String button, String... fields) throws Exception
  {
    // button is used as part of the pattern, and the attribute order must match exactly; the event
    // name (group 2) and formaction (group 4) are each optional.
    Matcher m = Pattern.compile("<button type=\"submit\"( name=\"event\" value=\"(\\w+)\")?( formaction=\"([^\"]*)\")?>" + button + "<").matcher(page.body());
    assertTrue(page.body(), m.find());
    List<String> form = new ArrayList<>();
    Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page.body());
    // Every hidden input on the page is sent back, with its value unescaped to the text the form
    // would post.
    while (field.find())
      form.addAll(List.of(field.group(1), unescape(field.group(2))));
    if (m.group(2) != null)
      form.addAll(List.of("event", m.group(2)));
    form.addAll(List.of(fields));
    // With a formaction the form goes to that path, resolved against the console base; otherwise
    // it goes to the search page.
    return browser.post(m.group(4) != null ? url(unescape(m.group(4))) : SEARCH, form.toArray(new String[0]));
  }

  private static String hidden(HttpResponse<String> page, String name)
  {
    // Returns the first input with that name, unescaped; the test fails if there is none.
    Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page.body());
    assertTrue(page.body(), m.find());
    return unescape(m.group(1));
  }

  /** The text of the first info or errors box. */
  private static String box(HttpResponse<String> page, String kind)
  {
    // kind is the box's class, "info" or "errors"; the first such box's paragraph text is
    // returned.
    Matcher m = Pattern.compile("<div class=\"" + kind + "\"><b>[^<]*</b><p>([^<]*)</p>").matcher(page.body());
    assertTrue(page.body(), m.find());
    return unescape(m.group(1));
  }

  /** The cells of each result row, joined with "|". */
  private static List<String> rows(HttpResponse<String> page)
  {
    List<String> rows = new ArrayList<>();
    // Collects every cell after the selection input, so a row of cells SCOTT and ORDERS gives
    // "SCOTT|ORDERS".
    Matcher m = Pattern.compile("name=\"objectsTwoDUIDataSource:selected[^>]*>\\s*</td>\\s*((?:<td>[^<]*</td>)+)").matcher(page.body());
    while (m.find())
      rows.add(unescape(m.group(1).replace("</td><td>", "|").replace("<td>", "").replace("</td>", "")));
    return rows;
  }

  /** A URL of a page (a path that starts with the context path). */
  private static String url(String path)
  {
    return URI.create(ConsoleClient.BASE).resolve(path).toString();
  }

  private static String unescape(String html)
  {
    // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
    return html.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
  }

  @Test
  public void deleteOneTableWithAnOption() throws Exception
  {
    HttpResponse<String> confirm = delete("TABLE", search("TABLE", "SCOTT", "ORDERS"));
    assertTrue(confirm.body(), confirm.body().contains("Are you sure you want to delete Table SCOTT.ORDERS?"));
    // Delete option 2 on a table truncates it, so the table stays in the list afterwards.
    HttpResponse<String> done = submit(confirm, "OK", "deleteOption", "2");
    assertEquals("Table SCOTT.ORDERS has been truncated.", box(done, "info"));
    assertTrue(rows(search("TABLE", "SCOTT", "ORDERS")).get(0).startsWith("SCOTT|ORDERS|USERS|NO|0|"));
  }

  @Test
  public void deleteTwoObjectsAtOnce() throws Exception
  {
    HttpResponse<String> page = search("TABLE", "HR", "JOB%");
    // Multiple selection must be switched on before the delete post for indexed selections to be
    // read.
    browser.searchList("TABLE", "event", "switchSelectionMode", "multipleSelection", "true");
    // length gives the number of rows on the page, and each selected:i field names one row index;
    // here rows 0 and 1.
    HttpResponse<String> forward = browser.searchList("TABLE", "event", "delete", "xsrfToken", hidden(page, "xsrfToken"), "multipleSelection", "true",
        "objectsTwoDUIDataSource:length", "2", "objectsTwoDUIDataSource:selected:0", "0", "objectsTwoDUIDataSource:selected:1", "1");
    HttpResponse<String> confirm = browser.get(ConsoleClient.location(forward));
    assertTrue(confirm.body(), confirm.body().contains("delete the following Tables: HR.JOBS, HR.JOB_HISTORY?"));
    // Delete option 0 with cascade drops both tables, so the later search finds none.
    HttpResponse<String> done = submit(confirm, "OK", "deleteOption", "0", "deleteCascade", "true");
    assertEquals("The following Tables have been dropped: HR.JOBS, HR.JOB_HISTORY", box(done, "info"));
    assertEquals(List.of(), rows(search("TABLE", "HR", "JOB%")));
  }

  @Test
  public void showTheSqlOfADeleteAndGoBack() throws Exception
  {
    HttpResponse<String> confirm = delete("VIEW", search("VIEW", "SCOTT", "EMP_VIEW"));
    HttpResponse<String> sql = submit(confirm, "Show SQL");
    // The SQL is shown HTML-escaped, so the quoted identifiers appear as &quot;.
    assertTrue(sql.body(), sql.body().contains("<pre class=\"sql\">DROP VIEW &quot;SCOTT&quot;.&quot;EMP_VIEW&quot;</pre>"));
    // The Show SQL page links back to the confirmation page through finishShowSql, and that page
    // still submits doDelete.
    Matcher back = Pattern.compile("<a href=\"([^\"]*event=finishShowSql[^\"]*)\"").matcher(sql.body());
    assertTrue(back.find());
    HttpResponse<String> again = browser.get(url(unescape(back.group(1))));
    assertTrue(again.body(), again.body().contains("Are you sure you want to delete View SCOTT.EMP_VIEW?"));
    assertTrue(again.body().contains("event=doDelete"));
  }

  @Test
  public void cancelADelete() throws Exception
  {
    HttpResponse<String> cancelled = submit(delete("VIEW", search("VIEW", "SCOTT", "EMP_VIEW")), "Cancel");
    assertEquals(302, cancelled.statusCode());
    // Cancel redirects to a redisplay of the search page, and the view is still listed there.
    assertTrue(ConsoleClient.location(cancelled).contains(SEARCH + "?event=redisplay"));
    assertEquals(1, rows(browser.get(ConsoleClient.location(cancelled))).size());
  }

  @Test
  public void compileTwoInvalidObjects() throws Exception
  {
    search("PROCEDURE", "SCOTT", "");
    browser.searchList("PROCEDURE", "event", "switchSelectionMode", "multipleSelection", "true");
    // Both procedures are compiled in one go; the message names those still invalid afterwards.
    HttpResponse<String> done = browser.searchList("PROCEDURE", "event", "go", "optionChoice", "COMPILE", "multipleSelection", "true",
        "objectsTwoDUIDataSource:length", "2", "objectsTwoDUIDataSource:selected:0", "0", "objectsTwoDUIDataSource:selected:1", "1");
    assertEquals("The selected Procedures were compiled. These objects are still invalid: SCOTT.RAISE_SALARY", box(done, "info"));
    HttpResponse<String> invalid = browser.searchList("PROCEDURE", "event", "search", "schemaName", "SCOTT", "objectName", "", "selectedObjectStatus", "INVALID");
    assertEquals(1, rows(invalid).size());
    assertTrue(rows(invalid).get(0).startsWith("SCOTT|RAISE_SALARY|INVALID"));
  }

  @Test
  public void disableAndEnableATrigger() throws Exception
  {
    search("TRIGGER", "HR", "UPDATE_JOB_HISTORY");
    // Disable then enable, so the trigger ends in the state it started in.
    assertTrue(box(go("TRIGGER", "DISABLE"), "info").contains("HR.UPDATE_JOB_HISTORY has been disabled"));
    assertTrue(rows(search("TRIGGER", "HR", "UPDATE_JOB_HISTORY")).get(0).contains("|DISABLED|"));
    assertTrue(box(go("TRIGGER", "ENABLE"), "info").contains("HR.UPDATE_JOB_HISTORY has been enabled"));
    assertTrue(rows(search("TRIGGER", "HR", "UPDATE_JOB_HISTORY")).get(0).contains("|ENABLED|"));
  }

  @Test
  public void makeATablespaceReadOnlyAndWritableAgain() throws Exception
  {
    // An empty schema pattern is used for tablespaces.
    search("TABLESPACE", "", "BIGDATA");
    assertEquals("The operation on the tablespace completed successfully.", box(go("TABLESPACE", "MAKE_READONLY"), "info"));
    assertTrue(rows(search("TABLESPACE", "", "BIGDATA")).get(0).startsWith("BIGDATA|READ ONLY|"));
    go("TABLESPACE", "MAKE_WRITABLE");
    assertTrue(rows(search("TABLESPACE", "", "BIGDATA")).get(0).startsWith("BIGDATA|ONLINE|"));

    search("TABLESPACE", "", "U%");
    browser.searchList("TABLESPACE", "event", "switchSelectionMode", "multipleSelection", "true");
    // length is 2, but only selected:0 is posted, with value 1, so only the second row of U%
    // (USERS) is made read-only.
    browser.searchList("TABLESPACE", "event", "go", "optionChoice", "MAKE_READONLY", "multipleSelection", "true",
        "objectsTwoDUIDataSource:length", "2", "objectsTwoDUIDataSource:selected:0", "1");
    // The rows are captured before USERS is made writable again, so the state is restored before
    // the assertion can fail.
    List<String> rows = rows(search("TABLESPACE", "", "U%"));
    search("TABLESPACE", "", "USERS");
    go("TABLESPACE", "MAKE_WRITABLE");
    assertTrue(rows.toString(), rows.get(0).startsWith("UNDOTBS1|ONLINE|") && rows.get(1).startsWith("USERS|READ ONLY|"));
  }

  @Test
  public void switchTheLogFile() throws Exception
  {
    List<String> before = rows(search("REDOLOG", "", ""));
    int current = 0;
    // Finds the index of the current log group in the listed order.
    while (!before.get(current).contains("|CURRENT|"))
      current++;
    assertEquals("The log file has been switched.", box(go("REDOLOG", "SWITCH_LOGFILE"), "info"));
    List<String> after = rows(search("REDOLOG", "", ""));
    assertTrue(after.get(current).contains("|ACTIVE|"));
    // The next group wraps around: with 3 groups and the current at index 2, index 0 must become
    // current.
    assertTrue(after.get((current + 1) % after.size()).contains("|CURRENT|"));
  }

  @Test
  public void handOverChoicesRedirectWithTheirParameters() throws Exception
  {
    search("TABLE", "SCOTT", "EMP");
    // Hand-over choices answer with a redirect to another page, carrying the object and the
    // encoded pageName.
    String location = ConsoleClient.location(go("TABLE", "SHOW_DEPENDENCIES"));
    assertTrue(location, location.contains("/console/database/showdep/showdep?") && location.contains("otype=TABLE")
               && location.contains("oname=EMP") && location.contains("pageName=%2Fdatabase%2Fshowdep%2FshowDependencies"));
    assertTrue(browser.get(location).body().contains("This operation is not available in this console."));
    location = ConsoleClient.location(go("TABLE", "FLASHBACK_BY_ROW_VERSIONS"));
    assertTrue(location, location.contains("/console/database/rec/flashback?") && location.contains("event=flashbackRow&"));
    location = ConsoleClient.location(go("TABLE", "CREATE_INDEX"));
    assertTrue(location, location.contains("/console/database/schema/index?") && location.contains("event=createIndex")
               && location.contains("sname=SCOTT") && location.contains("objectType%3DINDEX"));
    search("USER", "", "SCOTT");
    location = ConsoleClient.location(go("USER", "LOCK_USER"));
    assertTrue(location, location.contains("/console/database/security/user?") && location.contains("event=lockUser") && location.contains("oname=SCOTT"));
  }

  @Test
  public void deleteGuards() throws Exception
  {
    // The PUBLIC user group is refused for delete with an info box, before any confirmation page.
    HttpResponse<String> page = search("USER", "", "PUBLIC");
    assertEquals("This operation is not available for the PUBLIC user group.",
                 box(browser.searchList("USER", "event", "delete", "xsrfToken", hidden(page, "xsrfToken"), "objectsTwoDUIDataSource:selected", "0"), "info"));
    // For menu choices the same refusal travels as operation_information in the redirect.
    assertTrue(ConsoleClient.location(go("USER", "LOCK_USER")).contains("operation_information=This+operation+is+not+available"));
    // A token not issued to this session is rejected before the delete is looked at.
    assertTrue(box(browser.searchList("USER", "event", "delete", "xsrfToken", "forged", "objectsTwoDUIDataSource:selected", "0"), "info")
               .startsWith("This request could not be verified"));

    page = search("DATABASE_LINK", "SCOTT", "");
    // Logged in as SYSTEM, SCOTT's private database link is refused as an error, not an info
    // message.
    assertTrue(box(browser.searchList("DATABASE_LINK", "event", "delete", "xsrfToken", hidden(page, "xsrfToken"), "objectsTwoDUIDataSource:selected", "0"), "errors")
               .startsWith("A private database link can be deleted only by its owner."));

    page = search("DATAFILE", "", "%system01.dbf");
    // A datafile of the SYSTEM tablespace is refused with a message naming its full path.
    assertEquals("Datafile /u01/oradata/orcl/system01.dbf belongs to the SYSTEM tablespace and cannot be deleted.",
                 box(browser.searchList("DATAFILE", "event", "delete", "xsrfToken", hidden(page, "xsrfToken"), "objectsTwoDUIDataSource:selected", "0"), "info"));
    page = search("DATAFILE", "", "%users01.dbf");
    assertTrue(box(browser.searchList("DATAFILE", "event", "delete", "xsrfToken", hidden(page, "xsrfToken"), "objectsTwoDUIDataSource:selected", "0"), "info")
               .startsWith("Datafile /u01/oradata/orcl/users01.dbf cannot be deleted"));
  }

  @Test
  public void operationGuards() throws Exception
  {
    search("INDEX", "SCOTT", "SYS_IL%");
    // Each of these choices is refused with its own error for that kind of object.
    assertEquals("This operation is not available for LOB indexes.", box(go("INDEX", "GENERATE_DDL"), "errors"));
    search("TABLESPACE", "", "BIGDATA");
    assertEquals("A bigfile tablespace has exactly one datafile, so no datafile can be added to it.", box(go("TABLESPACE", "ADD_DATAFILE"), "errors"));
    search("RB_SEGMENT", "", "");
    assertTrue(box(go("RB_SEGMENT", "CREATE_LIKE"), "errors").contains("automatic undo management"));

    search("TABLE", "SYS", "DUAL");
    // As SYSTEM, ANALYZE on SYS.DUAL hands over to the statistics page.
    assertTrue(ConsoleClient.location(go("TABLE", "ANALYZE")).contains("/console/database/stats/stats?"));
    assertTrue(ConsoleClient.location(go("TABLE", "SHRINK_ADVICE_SCHEMA")).contains("/console/database/shrinkAdv/shrinkAdv?"));
    assertEquals("This operation is not available in this console.", box(go("TABLE", "EDIT"), "errors"));
    // A new client gives a new session as scott, so the search must be run again before go.
    browser = new ConsoleClient();
    browser.post("/console/database/login" + TARGET, "event", "login", "userName", "scott", "password", "tiger", "role", "normal");
    search("TABLE", "SYS", "DUAL");
    // Without the needed privileges the same choice gives an error instead of a redirect.
    assertTrue(box(go("TABLE", "ANALYZE"), "errors").startsWith("You do not have the privileges needed to gather statistics"));
  }
}
