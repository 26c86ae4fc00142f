/*
 * Drives the console's tablespace pages over HTTP to check the Thresholds tab: a tablespace's own
 * space-used and free-space thresholds, the database default thresholds and their modify pages,
 * the warning-below-critical check, and the links to the problem-tablespace metric page. Each test
 * gets a newly logged-in client, and post replays the hidden fields of the page it is given, so
 * each request carries on the edit that page belongs to. Steps must therefore go in order: get an
 * edit or create page, then post from the page that the previous step returned. The defaults are
 * 85/97 for space used and 10240/5120 for free space. Several tests assert these values, so a test
 * that changes them writes them back.
 */
package oracle.sysman.db.adm.stg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.db.adm.ConsoleClient;

import org.junit.Before;
import org.junit.Test;

/**
 * The Thresholds tab of a tablespace and the pages of the database default
 * thresholds through the running console, logged in as the stand-in's
 * SYSTEM user. The defaults each test changes are set back at its end.
 */
public class TablespaceThresholdsIT
{
  private static final String TS = "/console/database/storage/tablespace";
  private static final String TARGET = "target=orcl&type=oracle_database";
  /**
   * The whole cancel URL is encoded so that its own '&' and '=' stay inside the single cancelURL
   * parameter of the create request.
   */
  private static final String CANCEL = "cancelURL=" + URLEncoder.encode("/em/console/database/databaseObjectsSearch?event=redisplay&" + TARGET
                                                                        + "&otype=TABLESPACE", StandardCharsets.UTF_8);
  private static final String[] GENERAL = { "contents", "PERMANENT", "extentMgmtType", "LOCAL", "status", "ONLINE", "offlineMode", "NORMAL" };

  private ConsoleClient browser;

  @Before
  public void logIn() throws Exception
  {
    browser = ConsoleClient.loggedIn();
  }

  /** Posts the hidden fields of page's form, event and the fields. */
  private HttpResponse<String> post(HttpResponse<String> page, String event, String... fields) throws Exception
  {
    List<String> form = new ArrayList<>();
    // Only hidden inputs written with exactly this attribute order and double quoting are picked
    // up, and '&amp;' in their values is turned back into '&' so they are posted as the browser
    // would send them.
    Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page.body());
    while (field.find())
      form.addAll(List.of(field.group(1), field.group(2).replace("&amp;", "&")));
    // browser.post takes a flat name, value, name, value list, built here as the hidden fields,
    // then the event, then the caller's pairs.
    form.addAll(List.of("event", event));
    form.addAll(List.of(fields));
    return browser.post(TS, form.toArray(new String[0]));
  }

  /** The Thresholds tab of tablespace name in a new edit. */
  private HttpResponse<String> thresholds(String name) throws Exception
  {
    // event=edit opens a new edit that reads the stored values. The general tab it returns is then
    // posted with thresholdsTab, carrying that tab's own status and offlineMode fields.
    return post(browser.get(TS + "?event=edit&otype=TABLESPACE&oname=" + name + "&" + TARGET), "thresholdsTab", "status", "ONLINE", "offlineMode", "NORMAL");
  }

  /** Creates tablespace name with one datafile and the given threshold fields, through the pages. */
  private void create(String name, String... thresholds) throws Exception
  {
    String[] general = { "name", name, "contents", "PERMANENT", "extentMgmtType", "LOCAL", "status", "ONLINE", "offlineMode", "NORMAL" };
    HttpResponse<String> page = browser.get(TS + "?event=create&otype=TABLESPACE&" + TARGET + "&" + CANCEL);
    // The datafile path comes from the lowercased name: IT_THR_OWN gives
    // /u01/oradata/orcl/it_thr_own01.dbf, 10 M.
    page = post(post(page, "addDatafile", general), "applyEditDatafile", "name", "/u01/oradata/orcl/" + name.toLowerCase() + "01.dbf", "size", "10", "sizeUnit", "M");
    // The general fields are posted again when switching tabs, and apply sends the caller's
    // threshold pairs. A 302 redirect means the tablespace was created, and the body is shown if
    // it was not.
    HttpResponse<String> done = post(post(page, "thresholdsTab", general), "apply", thresholds);
    assertEquals(done.body(), 302, done.statusCode());
  }

  /** Writes the default thresholds of space used (or free space) from the Thresholds tab page; returns the page shown after OK. */
  private HttpResponse<String> setDefaults(HttpResponse<String> page, boolean bytesFree, String warning, String critical) throws Exception
  {
    // The prefix builds the field names on the defaults page, for example dbPctUsedWarning or
    // dbBytesFreeCritical.
    String prefix = bytesFree ? "dbBytesFree" : "dbPctUsed";
    HttpResponse<String> defaults = post(page, bytesFree ? "modifyDbFreeSpaceThresholds" : "modifyDefaultThresholds");
    return post(defaults, "defaultThresholdsOK", prefix + "Warning", warning, prefix + "Critical", critical);
  }

  private static boolean checked(HttpResponse<String> page, String name, String mode)
  {
    // The radio button must be written with 'checked' directly after its value for the check to
    // match.
    return page.body().contains("name=\"" + name + "\" value=\"" + mode + "\" checked");
  }

  @Test
  public void theTabShowsTheTablespaceValuesAndTheDefaults() throws Exception
  {
    HttpResponse<String> page = thresholds("SYSAUX");
    // SYSAUX has its own space-used values (90/98) and uses the default for free space.
    assertTrue(page.body(), checked(page, "pctUsedMode", "SPECIFIED") && checked(page, "bytesFreeMode", "DEFAULT"));
    assertTrue(page.body().contains("name=\"pctUsedWarning\" value=\"90\"") && page.body().contains("name=\"pctUsedCritical\" value=\"98\""));
    assertTrue(page.body().contains("Database defaults: warning 85, critical 97") && page.body().contains("Database defaults: warning 10240, critical 5120"));
  }

  @Test
  public void ownPercentagesAreAppliedAndShownInANewEdit() throws Exception
  {
    // No threshold pairs are passed, so the tablespace is created with only the general and
    // datafile settings.
    create("IT_THR_OWN");
    HttpResponse<String> page = post(thresholds("IT_THR_OWN"), "apply", "pctUsedMode", "SPECIFIED", "pctUsedWarning", "70", "pctUsedCritical", "80",
                                     "bytesFreeMode", "DEFAULT");
    assertTrue(page.body(), page.body().contains("<p>Tablespace IT_THR_OWN has been modified.</p>"));
    // A new edit reads the stored tablespace, so 70 and 80 here show what was saved rather than
    // what was posted.
    page = thresholds("IT_THR_OWN");
    assertTrue(checked(page, "pctUsedMode", "SPECIFIED") && page.body().contains("name=\"pctUsedWarning\" value=\"70\"")
               && page.body().contains("name=\"pctUsedCritical\" value=\"80\""));
  }

  @Test
  public void setBackToTheDatabaseDefault() throws Exception
  {
    create("IT_THR_BACK", "pctUsedMode", "SPECIFIED", "pctUsedWarning", "60", "pctUsedCritical", "75", "bytesFreeMode", "DEFAULT");
    // Each thresholds call starts its own edit, so this check and the next apply do not share form
    // state.
    assertTrue(checked(thresholds("IT_THR_BACK"), "pctUsedMode", "SPECIFIED"));
    post(thresholds("IT_THR_BACK"), "apply", "pctUsedMode", "DEFAULT", "bytesFreeMode", "DEFAULT");
    assertTrue(checked(thresholds("IT_THR_BACK"), "pctUsedMode", "DEFAULT"));
  }

  @Test
  public void editTheDefaultsOfSpaceUsedAndOfFreeSpace() throws Exception
  {
    HttpResponse<String> page = thresholds("SYSTEM");
    // Opens the space-used defaults page directly only to check its heading and the current 85.
    // The flow below goes on from the Thresholds tab.
    HttpResponse<String> defaults = post(page, "modifyDefaultThresholds");
    assertTrue(defaults.body(), defaults.body().contains("<h1>Modify Default Space Used Thresholds</h1>") && defaults.body().contains("value=\"85\""));
    // After OK the console shows the Thresholds tab again, so the returned page is what the next
    // setDefaults posts from.
    page = setDefaults(page, false, "80", "95");
    assertTrue(page.body(), page.body().contains("<p>The database default thresholds have been changed.</p>")
               && page.body().contains("Database defaults: warning 80, critical 95"));
    page = setDefaults(page, true, "20480", "10240");
    assertTrue(thresholds("SYSTEM").body().contains("Database defaults: warning 20480, critical 10240"));
    // Restores 85/97 and then 10240/5120, chained because the second restore has to post from the
    // page the first one returned.
    setDefaults(setDefaults(page, false, "85", "97"), true, "10240", "5120");
  }

  @Test
  public void cancelKeepsTheOldDefaults() throws Exception
  {
    HttpResponse<String> defaults = post(thresholds("SYSTEM"), "modifyDbFreeSpaceThresholds");
    assertTrue(defaults.body(), defaults.body().contains("<h1>Modify Default Free Space Thresholds</h1>"));
    // Values 1 and 2 are posted along with the cancel event, and the checks that follow show they
    // were not stored.
    HttpResponse<String> page = post(defaults, "defaultThresholdsCancel", "dbBytesFreeWarning", "1", "dbBytesFreeCritical", "2");
    assertTrue(page.body(), page.body().contains("Database defaults: warning 10240, critical 5120"));
    assertTrue(post(page, "modifyDbFreeSpaceThresholds").body().contains("name=\"dbBytesFreeWarning\" value=\"10240\""));
  }

  @Test
  public void aWarningAboveTheCriticalValueIsRefused() throws Exception
  {
    // A warning of 90 above a critical of 80 is refused with the validation message instead of
    // being applied.
    HttpResponse<String> page = post(thresholds("SYSTEM"), "apply", "pctUsedMode", "SPECIFIED", "pctUsedWarning", "90", "pctUsedCritical", "80",
                                     "bytesFreeMode", "DEFAULT");
    assertTrue(page.body(), page.body().contains("<b>Validation Error</b>")
               && page.body().contains("<p>The warning threshold of space used must be below its critical threshold.</p>"));
    // When refused, the defaults page stays open with the message instead of returning to the
    // Thresholds tab.
    page = setDefaults(thresholds("SYSTEM"), false, "99", "98");
    assertTrue(page.body(), page.body().contains("<h1>Modify Default Space Used Thresholds</h1>")
               && page.body().contains("<p>The warning threshold of space used must be below its critical threshold.</p>"));
    // A new edit shows the defaults still at 85/97 after the refusal.
    assertTrue(thresholds("SYSTEM").body().contains("Database defaults: warning 85, critical 97"));
  }

  @Test
  public void theProblemTablespaceLinksRedirectToTheMetricPage() throws Exception
  {
    HttpResponse<String> page = thresholds("SYSTEM");
    String metric = "/em/console/database/monitoring/metricDetail?metric=problemTbsp&metricColumn=";
    HttpResponse<String> used = post(page, "showSpaceUsed");
    assertEquals(302, used.statusCode());
    // The redirect target ends with metricColumn=pctUsed and the target parameters.
    assertTrue(ConsoleClient.location(used), ConsoleClient.location(used).endsWith(metric + "pctUsed&target=orcl&type=oracle_database"));
    // The same Thresholds page is posted a second time, and only the redirect location is checked
    // for the free-space link.
    HttpResponse<String> free = post(page, "showFreeSpace");
    assertTrue(ConsoleClient.location(free), ConsoleClient.location(free).endsWith(metric + "bytesFree&target=orcl&type=oracle_database"));
  }
}
