/*
 * Exercises the object search page of the running console through a logged-in ConsoleClient. Each
 * test builds on the search state held in the session: a search post sets the result list, and
 * later events such as goto, sort, switchSelectionMode or view act on that result. The checks read
 * the HTML directly, with rows extracting schema and name from each result row. Together the tests
 * cover name patterns and quoting, status filters, paging and sorting, several object types, the
 * schema list of values, selection modes, and the redirects to other pages.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * The object search page through the running console, logged in as the
 * stand-in's SYSTEM user.
 */
public class SearchIT
{
  private static final String SEARCH = "/console/database/databaseObjectsSearch";
  private static final String TARGET = "?target=orcl&type=oracle_database";

  private ConsoleClient browser;

  /**
   * Runs before every test, so each test starts with a new session and no search state from
   * another test.
   */
  @Before
  public void logIn() throws Exception
  {
    browser = ConsoleClient.loggedIn();
  }

  /** Schema.name of each result row. */
  private static List<String> rows(HttpResponse<String> page)
  {
    List<String> rows = new ArrayList<>();
    // Picks out the first two cells after the row's selection input, whether radio or checkbox, so
    // rows are recognized in both selection modes.
    Matcher m = Pattern.compile("type=\"(?:radio|checkbox)\" name=\"objectsTwoDUIDataSource:selected[^>]*>\\s*</td>\\s*<td>([^<]*)</td><td>([^<]*)</td>").matcher(page.body());
    while (m.find())
      rows.add(m.group(1) + "." + m.group(2));
    return rows;
  }

  /**
   * Everything after the first dot, so "SCOTT.EMP" gives "EMP".
   */
  private static String name(String row)
  {
    return row.substring(row.indexOf('.') + 1);
  }

  @Test
  public void searchMatchesPatternsQuotedNamesAndStatus() throws Exception
  {
    // An unquoted schema matches regardless of case ("scott" finds SCOTT), and E% acts as a
    // wildcard pattern, matching both EMP and EMP_DOCS.
    assertEquals(List.of("SCOTT.EMP", "SCOTT.EMP_DOCS"), rows(browser.searchList("TABLE", "event", "search", "schemaName", "scott", "objectName", "E%")));
    // Quoted names match exactly, so EMP_DOCS no longer shows.
    assertEquals(List.of("SCOTT.EMP"), rows(browser.searchList("TABLE", "event", "search", "schemaName", "\"SCOTT\"", "objectName", "\"EMP\"")));
    // Quoting keeps case, so lower-case "scott" matches no schema and the list is empty.
    assertTrue(rows(browser.searchList("TABLE", "event", "search", "schemaName", "\"scott\"", "objectName", "")).isEmpty());

    // The response is ignored; the post only switches the session's object type to VIEW for the
    // next searches.
    browser.post(SEARCH, "target", "orcl", "type", "oracle_database", "pageName", "/database/dbObjectsList", "objectSearchBean", "1",
        "objectType", "TABLE", "otype", "schema", "source", "objectsTwoDUIDataSource", "event", "switchObjectType", "selectedObjectType", "VIEW");
    assertEquals(List.of("SCOTT.DEPT_SUMMARY"), rows(browser.searchList("VIEW", "event", "search", "schemaName", "SCOTT", "selectedObjectStatus", "INVALID")));
    // An empty status means any status, so more than the one invalid view comes back.
    assertTrue(rows(browser.searchList("VIEW", "event", "search", "schemaName", "SCOTT", "selectedObjectStatus", "")).size() > 1);
  }

  @Test
  public void failedSearchShowsItsMessage() throws Exception
  {
    // An unbalanced quote in the schema name must give a validation error page, not a failure
    // status.
    HttpResponse<String> page = browser.searchList("TABLE", "event", "search", "schemaName", "\"SCOTT");
    assertEquals(200, page.statusCode());
    assertTrue(page.body(), page.body().contains("<div class=\"errors\"><b>Validation Error</b>"));
  }

  @Test
  public void resultsPageAndSort() throws Exception
  {
    // Empty patterns list every table, and the first page holds rows 1 to 10.
    HttpResponse<String> page = browser.searchList("TABLE", "event", "search", "schemaName", "", "objectName", "");
    assertTrue(page.body().contains("Rows 1 to 10 of "));
    List<String> firstPage = rows(page);
    // goto with value 11 moves to the page starting at row 11, so the first page's first row must
    // not appear there.
    page = browser.searchList("TABLE", "event", "goto", "value", "11");
    assertTrue(page.body(), page.body().contains("Rows 11 to "));
    assertFalse(rows(page).contains(firstPage.get(0)));

    // Sending the same sort event twice reverses the order: the first call sorts column 1
    // ascending, the second descending, which the name comparisons check.
    List<String> ascending = rows(browser.searchList("TABLE", "event", "sort", "value", "1"));
    List<String> descending = rows(browser.searchList("TABLE", "event", "sort", "value", "1"));
    assertTrue(name(ascending.get(0)).compareTo(name(ascending.get(1))) < 0);
    assertTrue(name(descending.get(0)).compareTo(name(descending.get(1))) > 0);
  }

  @Test
  public void storageAndSecurityTypesList() throws Exception
  {
    // A GET with event=noSearch sets the object type for the session without running a search.
    assertTrue(browser.get(SEARCH + TARGET + "&event=noSearch&otype=tablespace").body().contains("<h1>Tablespaces</h1>"));
    String tablespaces = browser.searchList("TABLESPACE", "event", "search").body();
    assertTrue(tablespaces.contains("<td>USERS</td>") && tablespaces.contains("<td>SYSAUX</td>"));
    browser.get(SEARCH + TARGET + "&event=noSearch&otype=datafile");
    assertTrue(browser.searchList("DATAFILE", "event", "search").body().contains("users01.dbf"));
    browser.get(SEARCH + TARGET + "&event=noSearch&otype=user");
    assertTrue(browser.searchList("USER", "event", "search", "objectName", "SC%").body().contains("<td>SCOTT</td>"));
  }

  @Test
  public void schemaListOfValuesSearches() throws Exception
  {
    browser.get(SEARCH + TARGET);
    // event=selectSchema opens the schema list of values for the search page named by pageName.
    HttpResponse<String> lov = browser.get(SEARCH + TARGET + "&event=selectSchema&pageName=/database/dbObjectsList");
    assertTrue(lov.body().contains("value=\"SCOTT\""));
    // Narrowing the list with H% keeps HR and drops SCOTT.
    lov = browser.post(SEARCH, "target", "orcl", "type", "oracle_database", "pageName", "/database/selectSchema",
        "source", "schemaDataSource", "event", "changeSchemaSearchCriteria", "schemaSearchCriteria", "H%");
    assertTrue(lov.body().contains("value=\"HR\""));
    assertFalse(lov.body().contains("value=\"SCOTT\""));
    // Choosing a value writes it into the schemaName field of the search form in the opening
    // window.
    assertTrue(lov.body().contains("lovSelect(window.opener.document.dbObjectsList.schemaName)"));
  }

  @Test
  public void switchingTypeAndSelectionModeAndControlfileRedirect() throws Exception
  {
    browser.get(SEARCH + TARGET);
    // Switching to INDEX changes the page heading, then the search fills the result the
    // selection-mode switches act on.
    HttpResponse<String> page = browser.searchList("TABLE", "event", "switchObjectType", "otype", "schema", "selectedObjectType", "INDEX");
    assertTrue(page.body().contains("<h1>Indexes</h1>"));
    browser.searchList("INDEX", "event", "search", "schemaName", "SCOTT");
    page = browser.searchList("INDEX", "event", "switchSelectionMode", "multipleSelection", "true");
    // In multiple selection each row gets an indexed checkbox name and the single-object view
    // button is gone.
    assertTrue(page.body().contains("name=\"objectsTwoDUIDataSource:selected:0\"") && !page.body().contains("value=\"view\""));
    page = browser.searchList("INDEX", "event", "switchSelectionMode", "multipleSelection", "false");
    // Switching back gives one radio group named without an index.
    assertTrue(page.body().contains("type=\"radio\" name=\"objectsTwoDUIDataSource:selected\""));
    browser.get(SEARCH + TARGET + "&event=noSearch&otype=tablespace");
    // CONTROLFILE has its own page, so switching to it redirects instead of showing a search page.
    page = browser.searchList("TABLESPACE", "event", "switchObjectType", "selectedObjectType", "CONTROLFILE");
    assertEquals(302, page.statusCode());
    assertTrue(ConsoleClient.location(page).contains("/console/database/storage/controlfile"));
  }

  @Test
  public void openingTheSelectedRowRedirectsToItsControllerWithCancelURL() throws Exception
  {
    browser.searchList("TABLE", "event", "search", "schemaName", "\"SCOTT\"", "objectName", "\"EMP\"");
    // selected 0 is the row index into the session's last result, here SCOTT.EMP.
    HttpResponse<String> page = browser.searchList("TABLE", "event", "view", "objectsTwoDUIDataSource:selected", "0");
    assertEquals(302, page.statusCode());
    String location = ConsoleClient.location(page);
    assertTrue(location, location.contains("/console/database/schema/table?"));
    assertTrue(location, location.contains("event=view") && location.contains("sname=SCOTT") && location.contains("oname=EMP"));
    // The cancel URL is URL-encoded, so "/" appears as %2F, and it points back to the search page.
    assertTrue(location, location.contains("cancelURL=%2Fem%2Fconsole%2Fdatabase%2FdatabaseObjectsSearch"));
    // (?s) lets .* span line breaks, so the heading and the message may be on different lines.
    assertTrue(browser.get(location).body().matches("(?s).*<h1>TABLE SCOTT.EMP</h1>.*This operation is not available in this console.*"));
    assertTrue(ConsoleClient.location(browser.searchList("TABLE", "event", "edit", "objectsTwoDUIDataSource:selected", "0")).contains("event=edit"));
    location = ConsoleClient.location(browser.searchList("TABLE", "event", "create"));
    // %3D is an encoded "=", so lastEvent=create travels inside an encoded parameter of the
    // redirect.
    assertTrue(location, location.contains("event=create") && location.contains("lastEvent%3Dcreate"));
  }

  @Test
  public void synonymTargetOpensInViewModeOrCannotBeFound() throws Exception
  {
    browser.get(SEARCH + TARGET + "&event=noSearch&otype=SYNONYM");
    // Synonym results link to the synonym's referenced object through the showSynRefObj event.
    assertTrue(browser.searchList("SYNONYM", "event", "search", "schemaName", "HR").body().contains("event=showSynRefObj"));
    String link = SEARCH + TARGET + "&event=showSynRefObj&otype=SYNONYM&objectType=SYNONYM&sname=HR&oname=EMP";
    // rsname and roname name the referenced object, so the redirect opens HR.EMPLOYEES rather than
    // the synonym HR.EMP.
    HttpResponse<String> page = browser.get(link + "&rsname=HR&roname=EMPLOYEES");
    assertEquals(302, page.statusCode());
    assertTrue(ConsoleClient.location(page), ConsoleClient.location(page).contains("/console/database/schema/table?"));
    assertTrue(ConsoleClient.location(page).contains("sname=HR") && ConsoleClient.location(page).contains("oname=EMPLOYEES"));

    // When the referenced object does not exist, the search page stays (status 200) and reports it
    // by name.
    page = browser.get(SEARCH + TARGET + "&event=showSynRefObj&otype=SYNONYM&objectType=SYNONYM&sname=HR&oname=GONE&rsname=HR&roname=GONE");
    assertEquals(200, page.statusCode());
    assertTrue(page.body(), page.body().contains("HR.GONE could not be read"));
  }

  @Test
  public void recycleBinAndJavaHandOverToTheirPages() throws Exception
  {
    browser.searchList("TABLE", "event", "search");
    // The recycle bin hand-over carries the plural name of the current type.
    String location = ConsoleClient.location(browser.searchList("TABLE", "event", "showRecycleBin"));
    assertTrue(location, location.contains("/console/database/rec/flashback?") && location.contains("event=showRecycleBin")
               && location.contains("plural_name=Tables"));
    browser.get(SEARCH + TARGET + "&event=noSearch&otype=JAVACLASS");
    // Java types hand both loading and dropping to the Java source page, and dropjava also passes
    // the real object type.
    location = ConsoleClient.location(browser.searchList("JAVACLASS", "event", "loadjava"));
    assertTrue(location, location.contains("/console/database/schema/javaSource?") && location.contains("event=loadjava"));
    location = ConsoleClient.location(browser.searchList("JAVACLASS", "event", "dropjava"));
    assertTrue(location, location.contains("event=dropjava") && location.contains("trueOtype=JAVACLASS"));
  }

  @Test
  public void redisplayShowsTheMessageItCarries() throws Exception
  {
    browser.searchList("TABLE", "event", "search");
    // The "+" in the query string decodes to a space, so the info box shows "All done".
    HttpResponse<String> page = browser.get(SEARCH + TARGET + "&event=redisplay&otype=TABLE&objectType=TABLE&operation_successful=All+done");
    assertTrue(page.body(), page.body().contains("<div class=\"info\"><b>Status</b><p>All done</p>"));
    // operation_failed goes into the errors box instead of the info box.
    page = browser.get(SEARCH + TARGET + "&event=redisplay&otype=TABLE&objectType=TABLE&operation_failed=It+broke");
    assertTrue(page.body(), page.body().contains("<div class=\"errors\"><b>Errors</b><p>It broke</p>"));
  }
}
