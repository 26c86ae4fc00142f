/*
 * Runs the console's tablespace contents pages over HTTP as integration tests, each test logged in
 * again through ConsoleClient. showSegments starts Show Segments from the tablespace search list
 * and returns its 302. users follows that redirect to the process page and polls its refresh link
 * until the USERS contents page appears. The other helpers replay a page's hidden fields with a
 * new event to filter, page, sort or open extents. Results are read back with regular expressions
 * over the HTML: ROW for segment rows and SHOWN for the "Rows a to b of n" banner.
 */
package oracle.sysman.db.adm.stg;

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
 * Show Segments of the search page (the contents of a tablespace) through
 * the running console, logged in as the stand-in's SYSTEM user.
 */
public class TablespaceContentsIT
{
  private static final String TS = "/console/database/storage/tablespace";
  private static final String SEARCH = "/console/database/databaseObjectsSearch";
  private static final String TARGET = "target=orcl&type=oracle_database";
  /**
   * Group 1 is the numeric suffix of a row's showext button; posting "showext" plus it opens that
   * segment's extents. Groups 2 to 5 are name, type, size in KB and extent count, and they match
   * only when the cells have no attributes.
   */
  private static final Pattern ROW = Pattern.compile(
    "value=\"showext(\\d+)\">([^<]*)</button></td>\\s*<td>([^<]*)</td><td>(\\d+)</td><td>(\\d+)</td>");
  /**
   * Only the first banner on a page is read; group 3, the total, is what count returns.
   */
  private static final Pattern SHOWN = Pattern.compile("Rows (\\d+) to (\\d+) of (\\d+)");

  /**
   * Assigned anew by logIn before each test; every helper sends its requests through it.
   */
  private ConsoleClient browser;

  @Before
  public void logIn() throws Exception
  {
    browser = ConsoleClient.loggedIn();
  }

  /** Show Segments on tablespace name in the search page: the redirect it answers with. */
  private HttpResponse<String> showSegments(String name) throws Exception
  {
    // Opens the search page in noSearch mode first, so the searchList calls that follow act on a
    // tablespace list; the search by name must put the wanted tablespace in row 0, because row 0
    // is the one selected.
    browser.get(SEARCH + "?" + TARGET + "&event=noSearch&otype=tablespace");
    browser.searchList("TABLESPACE", "event", "search", "objectName", name);
    HttpResponse<String> go = browser.searchList("TABLESPACE", "objectsTwoDUIDataSource:selected", "0", "event", "go", "optionChoice", "SHOW_SEGMENTS");
    // The body is the assertion message, so a failure shows the page the console answered with.
    assertEquals(go.body(), 302, go.statusCode());
    return go;
  }

  /** The segments of USERS, after the process page polled until they were read. */
  private HttpResponse<String> users() throws Exception
  {
    HttpResponse<String> page = browser.get(ConsoleClient.location(showSegments("USERS")));
    assertTrue(page.body(), page.body().contains("<h1>Reading Tablespace Contents</h1>"));
    // Polls at most 50 times, 100 ms apart (about 5 seconds), each time following the refresh link
    // of the latest page; the assertion after the loop fails if the heading never appeared.
    for (int i = 0; i < 50 && !page.body().contains("<h1>Tablespace Contents: USERS</h1>"); i++)
    {
      Thread.sleep(100);
      page = browser.get(poll(page));
    }
    assertTrue(page.body(), page.body().contains("<h1>Tablespace Contents: USERS</h1>"));
    return page;
  }

  /** The refresh link of a process page, below the context root. */
  private static String poll(HttpResponse<String> page)
  {
    // Takes the first anchor whose href carries event=refresh and keeps it from /console/ on,
    // dropping any prefix before it, because browser paths start at /console; unescaping &amp;
    // lets the query parameters split again.
    Matcher link = Pattern.compile("<a href=\"[^\"]*(/console/[^\"]*event=refresh[^\"]*)\">").matcher(page.body());
    assertTrue(page.body(), link.find());
    return link.group(1).replace("&amp;", "&");
  }

  /** Posts page's hidden fields, those given in fields replaced, and event. */
  private HttpResponse<String> post(HttpResponse<String> page, String event, String... fields) throws Exception
  {
    // fields are name/value pairs, so the even positions are the names; a hidden input with one of
    // those names is skipped, so the value given here replaces it instead of being sent twice.
    List<String> given = new ArrayList<>();
    for (int i = 0; i < fields.length; i += 2)
      given.add(fields[i]);
    List<String> form = new ArrayList<>();
    // Only hidden inputs written with exactly this attribute order are replayed.
    Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page.body());
    while (field.find())
      if (!given.contains(field.group(1)))
        form.addAll(List.of(field.group(1), field.group(2).replace("&amp;", "&")));
    form.addAll(List.of("event", event));
    form.addAll(List.of(fields));
    // Every post goes to the tablespace controller, whatever the form's action.
    return browser.post(TS, form.toArray(new String[0]));
  }

  private HttpResponse<String> filter(HttpResponse<String> page, String name, String type, String size, String extents) throws Exception
  {
    // All four filters are sent on each call, so a filter left out of one call is cleared;
    // filter(page, "", "", "", "") resets the list.
    return post(page, "searchSegments", "nameFilter", name, "typeFilter", type, "sizeFilter", size, "extentsFilter", extents);
  }

  /** The rows shown: name, type, size (KB), extents. */
  private static List<String[]> rows(HttpResponse<String> page)
  {
    // Rows come in page order; when nothing matches, the list is empty, as checked after SALGRADE
    // is dropped.
    List<String[]> rows = new ArrayList<>();
    Matcher m = ROW.matcher(page.body());
    while (m.find())
      rows.add(new String[] { m.group(2), m.group(3), m.group(4), m.group(5) });
    return rows;
  }

  /** "first to last of count" of a list page. */
  private static String shown(HttpResponse<String> page)
  {
    Matcher m = SHOWN.matcher(page.body());
    assertTrue(page.body(), m.find());
    // Drops the "Rows" prefix, so tests can compare with strings built from count.
    return m.group(1) + " to " + m.group(2) + " of " + m.group(3);
  }

  private static int count(HttpResponse<String> page)
  {
    Matcher m = SHOWN.matcher(page.body());
    assertTrue(page.body(), m.find());
    return Integer.parseInt(m.group(3));
  }

  @Test
  public void showSegmentsPollsThenListsTheSegmentsAndReturnsToTheSearch() throws Exception
  {
    HttpResponse<String> page = users();
    assertTrue(count(page) > 10);
    // The contents list starts on page 1 with 10 rows per page.
    assertEquals("1 to 10 of " + count(page), shown(page));
    assertTrue(page.body().contains("Extent Management: Locally Managed"));
    HttpResponse<String> back = post(page, "cancelShowContents");
    assertEquals(302, back.statusCode());
    assertTrue(ConsoleClient.location(back).contains(SEARCH + "?event=redisplay"));
    // The xsrfToken from the SCOTT.SALGRADE search is reused both for the delete request and for
    // the doDelete post that follows.
    Matcher token = Pattern.compile("name=\"xsrfToken\" value=\"([^\"]*)\"").matcher(browser.searchList("TABLE", "event", "search", "schemaName", "SCOTT", "objectName", "SALGRADE").body());
    assertTrue(token.find());
    // Follows the delete confirmation redirect before posting doDelete, which walks the same order
    // as a user would.
    browser.get(ConsoleClient.location(browser.searchList("TABLE", "event", "delete", "xsrfToken", token.group(1), "objectsTwoDUIDataSource:selected", "0")));
    browser.post(SEARCH + "?event=doDelete&sname=SCOTT&oname=SALGRADE&otype=TABLE&objectType=TABLE&" + TARGET, "xsrfToken", token.group(1));
    // Calls users again and filters by SALGRADE; an empty result shows the contents are read again
    // after the drop.
    assertEquals(List.of(), rows(filter(users(), "SALGRADE", "", "", "")));
  }

  @Test
  public void theExtentMapIsNotOfferedWithoutALicence() throws Exception
  {
    HttpResponse<String> page = users();
    String body = page.body();
    assertTrue(body.contains("The extent map needs a management pack licence, and none is recorded in this console."));
    assertFalse(body.contains("value=\"show\""));
    assertFalse(body.contains("zoomLevel"));
    assertFalse(body.contains("value=\"hlseg"));
    // Asks for the extent map anyway; the loop follows refresh links while the answer is still a
    // process page, sleeping after each get.
    HttpResponse<String> shown = post(page, "show", "source", "extentMapHideShow");
    for (int i = 0; i < 50 && shown.body().contains("event=refresh"); i++, Thread.sleep(100))
      shown = browser.get(poll(shown));
    // Posting the ts0_0 event on the resulting page must not produce an info box.
    assertFalse(post(shown, "ts0_0").body().contains("class=\"info\""));
  }

  @Test
  public void filtersByNameTypeMinimumSizeAndMinimumExtents() throws Exception
  {
    HttpResponse<String> page = filter(users(), "", "INDEX", "", "");
    assertTrue(count(page) > 0);
    // Going to "all" checks every INDEX row, not only the first 10.
    for (String[] row : rows(post(page, "goto", "source", "segmentsList", "value", "all")))
      assertEquals("INDEX", row[1]);
    // Size and extents filters are minimums, so each row is compared with >=.
    page = filter(page, "", "", "200", "");
    assertTrue(rows(page).size() > 0);
    for (String[] row : rows(page))
      assertTrue(row[0], Integer.parseInt(row[2]) >= 200);
    page = filter(page, "", "", "", "6");
    assertTrue(rows(page).size() > 0);
    for (String[] row : rows(page))
      assertTrue(row[0], Integer.parseInt(row[3]) >= 6);
    // The lower-case partial name orders_20, together with type and both minimums, must yield
    // exactly the two SCOTT tables in this order.
    page = filter(page, "orders_20", "TABLE", "500", "8");
    List<String> names = new ArrayList<>();
    for (String[] row : rows(page))
      names.add(row[0]);
    assertEquals(List.of("SCOTT.ORDERS_2021", "SCOTT.ORDERS_2022"), names);
    // A non-numeric size gives an SQL Error, while the two rows of the previous list stay shown.
    HttpResponse<String> wrong = filter(page, "", "", "many", "");
    assertTrue(wrong.body(), wrong.body().contains("<div class=\"errors\"><b>SQL Error</b>"));
    assertEquals(2, rows(wrong).size());
  }

  @Test
  public void pagesGoesToTheLastPageShowsAllAndFilteringStartsAgainAtTheFirstPage() throws Exception
  {
    HttpResponse<String> page = users();
    int all = count(page);
    // First row of the last page: for all = 23, (22 / 10) * 10 + 1 = 21, giving "21 to 23 of 23";
    // for all = 20 it is 11.
    int lastPage = (all - 1) / 10 * 10 + 1;
    // Each goto posts from the first page's hidden fields; 999 lies past the end and must land on
    // the last page.
    assertEquals("11 to " + Math.min(20, all) + " of " + all, shown(post(page, "goto", "source", "segmentsList", "value", "11")));
    assertEquals(lastPage + " to " + all + " of " + all, shown(post(page, "goto", "source", "segmentsList", "value", "999")));
    HttpResponse<String> every = post(page, "goto", "source", "segmentsList", "value", "all");
    assertEquals("1 to " + all + " of " + all, shown(every));
    assertEquals(all, rows(every).size());
    assertFalse(every.body().contains(">Next<"));
    // Moves to page 2, then shows that a filter, even an empty one, starts again at row 1.
    post(page, "goto", "source", "segmentsList", "value", "11");
    assertEquals("1 to 10 of " + all, shown(filter(page, "", "", "", "")));
  }

  @Test
  public void sortsOnAColumnAndTogglesItsDirection() throws Exception
  {
    HttpResponse<String> page = users();
    // Value 3 is the zero-based index of the Extents column; the first sort marks it &#9650; and
    // puts a one-extent segment first.
    HttpResponse<String> up = post(page, "sort", "source", "segmentsList", "value", "3");
    assertTrue(up.body().contains("Extents &#9650;"));
    assertEquals("1", rows(up).get(0)[3]);
    // Sorting the same column again switches the marker to &#9660;, and the loop checks a
    // non-increasing extent order.
    HttpResponse<String> down = post(up, "sort", "source", "segmentsList", "value", "3");
    assertTrue(down.body().contains("Extents &#9660;"));
    List<String[]> rows = rows(down);
    for (int i = 1; i < rows.size(); i++)
      assertTrue(Integer.parseInt(rows.get(i - 1)[3]) >= Integer.parseInt(rows.get(i)[3]));
  }

  @Test
  public void opensTheExtentsOfASegmentPagesThemAndGoesBack() throws Exception
  {
    HttpResponse<String> page = filter(users(), "ORDERS_2022", "", "", "");
    Matcher row = ROW.matcher(page.body());
    assertTrue(page.body(), row.find());
    // Posts "showext" plus the suffix captured by ROW to open that segment's extents.
    HttpResponse<String> extents = post(page, "showext" + row.group(1));
    assertTrue(extents.body(), extents.body().contains("<h1>Extents of SCOTT.ORDERS_2022 (14 extents)</h1>"));
    // 14 extents at 10 per page give a second page of 11 to 14.
    assertEquals("1 to 10 of 14", shown(extents));
    HttpResponse<String> second = post(extents, "goto", "value", "11");
    assertEquals("11 to 14 of 14", shown(second));
    assertTrue(second.body().contains("<tr><td>13</td><td>4</td>"));
    // Returning from the extents keeps the ORDERS_2022 filter, so one row is shown.
    HttpResponse<String> back = post(second, "cancelShowExt");
    assertTrue(back.body().contains("<h1>Tablespace Contents: USERS</h1>"));
    assertEquals(1, rows(back).size());
  }

  @Test
  public void aTemporaryTablespaceHasNoContentsMap() throws Exception
  {
    // TEMP is redirected back to the search page with a message instead of to a process page.
    String location = ConsoleClient.location(showSegments("TEMP"));
    assertTrue(location, location.contains(SEARCH));
    assertTrue(browser.get(location).body().contains("The contents map is not available for temporary tablespaces."));
  }

  @Test
  public void cancelWhileTheSegmentsAreReadGoesBackAndForgetsTheProcess() throws Exception
  {
    HttpResponse<String> page = browser.get(ConsoleClient.location(showSegments("USERS")));
    // The refresh link is saved before cancelling; requesting it afterwards redirects to the
    // search, which shows the process was discarded.
    String poll = poll(page);
    HttpResponse<String> cancel = post(page, "cancelShowSeg");
    assertEquals(302, cancel.statusCode());
    assertNotNull(ConsoleClient.location(cancel));
    assertTrue(ConsoleClient.location(cancel).contains(SEARCH + "?event=redisplay"));
    HttpResponse<String> again = browser.get(poll);
    assertEquals(302, again.statusCode());
    assertTrue(ConsoleClient.location(again).contains(SEARCH));
  }
}
