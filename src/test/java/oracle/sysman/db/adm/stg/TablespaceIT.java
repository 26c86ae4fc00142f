/*
 * Integration tests that run each tablespace job through the console as a user would from the
 * search page, with a ConsoleClient logged in again for every test. Pages are chained: post
 * replays a page's hidden fields with a new event plus visible fields, and follow asserts a 302
 * and GETs its target. create builds a tablespace with one addDatafile/applyEditDatafile round per
 * file before apply. Checks are substring matches on the HTML. text undoes escapes so generated
 * SQL can be compared, and files lists the datafile names under /u01/oradata/orcl/. Tests that
 * create tablespaces each use a different IT_ or lower-case name.
 */
package oracle.sysman.db.adm.stg;

import static oracle.sysman.db.adm.ConsoleClient.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The tablespace pages through the running console, logged in as the
 * stand-in's SYSTEM user, each job as a user runs it from the search page.
 */
public class TablespaceIT
{
  private static final String TS = "/console/database/storage/tablespace";
  private static final String SEARCH = "/console/database/databaseObjectsSearch";
  private static final String TARGET = "target=orcl&type=oracle_database";
  /**
   * URL-encoded, so that its own ? and & stay inside the single cancelURL parameter; it leads back
   * to the tablespace search, with the /em prefix.
   */
  private static final String CANCEL = "cancelURL=" + enc("/em" + SEARCH + "?event=redisplay&" + TARGET + "&otype=TABLESPACE");
  /**
   * General tab values without a name; tests put "name" and a value in front with join.
   */
  private static final String[] GENERAL = { "contents", "PERMANENT", "extentMgmtType", "LOCAL", "status", "ONLINE", "offlineMode", "NORMAL" };

  private ConsoleClient browser;

  @Before
  public void logIn() throws Exception
  {
    browser = ConsoleClient.loggedIn();
  }

  private static String enc(String value)
  {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  /** The page's text with the HTML escapes undone. */
  private static String text(HttpResponse<String> page)
  {
    // &amp; is undone last so that an escaped entity such as &amp;lt; becomes &lt; and not <.
    return page.body().replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
  }

  /** Posts the hidden fields of page's form, event and the fields, to form's action (the tablespace controller by default). */
  private HttpResponse<String> post(HttpResponse<String> page, String event, String... fields) throws Exception
  {
    List<String> form = new ArrayList<>();
    Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page.body());
    while (field.find())
      if (!field.group(1).equals("event") || event == null)
        form.addAll(List.of(field.group(1), field.group(2).replace("&amp;", "&")));
    if (event != null)
      form.addAll(List.of("event", event));
    form.addAll(List.of(fields));
    return browser.post(TS, form.toArray(new String[0]));
  }

  private HttpResponse<String> follow(HttpResponse<String> redirect) throws Exception
  {
    // The body is the assertion message, so an unexpected page shows up in the failure.
    assertEquals(redirect.body(), 302, redirect.statusCode());
    return browser.get(ConsoleClient.location(redirect));
  }

  /** The files of the datafiles table. */
  private static List<String> files(HttpResponse<String> page)
  {
    List<String> files = new ArrayList<>();
    // Only cells that start with the datafile directory count; the prefix is cut, giving names
    // like it_create01.dbf in table order.
    Matcher m = Pattern.compile("<td>(/u01/oradata/orcl/[^<]*)</td>").matcher(page.body());
    while (m.find())
      files.add(m.group(1).substring("/u01/oradata/orcl/".length()));
    return files;
  }

  /** Creates tablespace name of contents with a 10M datafile per file name, through the pages. */
  private HttpResponse<String> create(String name, String contents, String... files) throws Exception
  {
    // Each file takes two posts: addDatafile opens the editor, and applyEditDatafile sets the full
    // path and 10 M. The general values are sent again on apply, whose response, a redirect on
    // success, callers follow.
    HttpResponse<String> page = browser.get(TS + "?event=create&otype=TABLESPACE&" + TARGET + "&" + CANCEL);
    String[] general = { "name", name, "contents", contents, "extentMgmtType", "LOCAL", "status", "ONLINE", "offlineMode", "NORMAL" };
    for (String file : files)
      page = post(post(page, "addDatafile", general), "applyEditDatafile", "name", "/u01/oradata/orcl/" + file, "size", "10", "sizeUnit", "M");
    return post(page, "apply", general);
  }

  private HttpResponse<String> edit(String name) throws Exception
  {
    return browser.get(TS + "?event=edit&otype=TABLESPACE&oname=" + name + "&" + TARGET);
  }

  private HttpResponse<String> view(String name) throws Exception
  {
    return browser.get(TS + "?event=view&otype=TABLESPACE&oname=" + name + "&" + TARGET);
  }

  /** The search page listing the tablespace name, with its row selected. */
  private HttpResponse<String> search(String name) throws Exception
  {
    // Opens the search in noSearch mode so that list acts on the tablespace list; list always
    // selects row 0, so name must match the first row.
    browser.get(SEARCH + "?" + TARGET + "&event=noSearch&otype=tablespace");
    return list("event", "search", "objectName", name);
  }

  private HttpResponse<String> list(String... fields) throws Exception
  {
    return browser.searchList("TABLESPACE", join(new String[] { "objectsTwoDUIDataSource:selected", "0" }, fields));
  }

  @Test
  public void createWithTwoDatafilesUniformExtentsShowSqlAndApply() throws Exception
  {
    HttpResponse<String> page = browser.get(TS + "?event=create&otype=TABLESPACE&" + TARGET + "&" + CANCEL);
    String[] general = join(new String[] { "name", "it_create" }, GENERAL);
    HttpResponse<String> editor = post(page, "addDatafile", general);
    // The editor proposes a file named after the tablespace plus 01.dbf.
    assertTrue(editor.body().contains("value=\"/u01/oradata/orcl/it_create01.dbf\""));
    // No name is sent, so the proposed name is kept; the later files become 02 and 03.
    page = post(editor, "applyEditDatafile", "size", "20", "sizeUnit", "M");
    page = post(post(page, "addDatafile", general), "applyEditDatafile", "size", "30", "sizeUnit", "M");
    page = post(post(page, "addDatafile", general), "applyEditDatafile", "size", "40", "sizeUnit", "M");
    assertEquals(List.of("it_create01.dbf", "it_create02.dbf", "it_create03.dbf"), files(page));
    // Selection index 1 deletes it_create02.dbf, so the SQL lists only the 20M and 40M files.
    page = post(page, "deleteDatafile", join(general, new String[] { "datafilesTable:selected", "1" }));
    assertEquals(List.of("it_create01.dbf", "it_create03.dbf"), files(page));

    page = post(page, "storageTab", general);
    String[] storage = { "extentMgmtType", "LOCAL", "allocationType", "UNIFORM", "uniformSize", "256", "uniformSizeUnit", "K",
                         "segmentSpaceManagement", "AUTO", "logging", "true" };
    HttpResponse<String> sql = post(page, "showSql", storage);
    assertTrue(sql.body(), text(sql).contains("CREATE TABLESPACE \"IT_CREATE\" DATAFILE '/u01/oradata/orcl/it_create01.dbf' SIZE 20M AUTOEXTEND OFF,"
      + " '/u01/oradata/orcl/it_create03.dbf' SIZE 40M AUTOEXTEND OFF LOGGING EXTENT MANAGEMENT LOCAL UNIFORM SIZE 256K SEGMENT SPACE MANAGEMENT AUTO"));
    // The SQL page's OK link leads back to the editor with its entries kept.
    Matcher back = Pattern.compile("<a href=\"([^\"]*)\">OK</a>").matcher(sql.body());
    assertTrue(back.find());
    page = browser.get(back.group(1).replace("&amp;", "&"));
    assertTrue(follow(post(page, "apply", storage)).body().contains("The object has been created."));
    assertTrue(search("IT_CREATE").body().contains("<td>IT_CREATE</td>"));
    assertTrue(view("IT_CREATE").body().contains("<td>Uniform, 256 KB</td>"));
  }

  @Test
  public void createLikeUsers() throws Exception
  {
    // createLike copies the USERS settings, and the datafile is named after the new tablespace, as
    // the SQL shows.
    HttpResponse<String> page = browser.get(TS + "?event=createLike&otype=TABLESPACE&oname=USERS&" + TARGET + "&" + CANCEL);
    String[] general = join(new String[] { "name", "users_like" }, GENERAL);
    assertTrue(text(post(page, "showSql", general)).contains("CREATE TABLESPACE \"USERS_LIKE\" DATAFILE '/u01/oradata/orcl/users_like01.dbf'"
      + " SIZE 5M AUTOEXTEND ON NEXT 1280K MAXSIZE UNLIMITED LOGGING EXTENT MANAGEMENT LOCAL AUTOALLOCATE SEGMENT SPACE MANAGEMENT AUTO"));
    follow(post(page, "apply", general));
    assertEquals(List.of("users_like01.dbf"), files(view("USERS_LIKE")));
  }

  @Test
  public void createWithValidationErrors() throws Exception
  {
    HttpResponse<String> page = browser.get(TS + "?event=create&otype=TABLESPACE&" + TARGET + "&" + CANCEL);
    // An empty name with no datafiles reports both errors on one page.
    String errors = post(page, "apply", join(new String[] { "name", "" }, GENERAL)).body();
    assertTrue(errors, errors.contains("<b>Validation Error</b>") && errors.contains("<p>Enter a name.</p>") && errors.contains("<p>Add at least one datafile.</p>"));
    HttpResponse<String> editor = post(page, "addDatafile", join(new String[] { "name", "it_valid" }, GENERAL));
    // A non-numeric size is rejected; the next post from the same editor with size 10 succeeds.
    assertTrue(post(editor, "applyEditDatafile", "size", "big").body().contains("<p>File Size: enter a whole number greater than 0.</p>"));
    page = post(editor, "applyEditDatafile", "size", "10");
    // The lower-case name users collides with the existing USERS.
    assertTrue(post(page, "apply", join(new String[] { "name", "users" }, GENERAL)).body().contains("<p>Tablespace USERS already exists.</p>"));
  }

  @Test
  public void viewTablespace() throws Exception
  {
    HttpResponse<String> page = view("USERS");
    assertTrue(page.body().contains("<h1>View Tablespace: USERS</h1>"));
    assertTrue(page.body().contains("<th>Type</th><td>Permanent</td>") && page.body().contains("<th>Block Size (bytes)</th><td>8192</td>"));
    assertEquals(List.of("users01.dbf"), files(page));
  }

  @Test
  public void editAddDatafileReadOnlyAndDefault() throws Exception
  {
    follow(create("IT_EDIT", "PERMANENT", "it_edit01.dbf"));
    HttpResponse<String> page = edit("IT_EDIT");
    // Sets status READ ONLY and makes IT_EDIT the default permanent tablespace.
    String[] general = { "status", "READ ONLY", "offlineMode", "NORMAL", "defaultPermanent", "true" };
    page = post(post(page, "addDatafile", general), "applyEditDatafile", "size", "15", "sizeUnit", "M");
    // The added file is numbered 02 and is shown as an ALTER TABLESPACE ADD DATAFILE.
    assertTrue(text(post(page, "showSql", general)).contains("ALTER TABLESPACE \"IT_EDIT\" ADD DATAFILE '/u01/oradata/orcl/it_edit02.dbf' SIZE 15M AUTOEXTEND OFF"));
    assertTrue(post(page, "apply", general).body().contains("<p>Tablespace IT_EDIT has been modified.</p>"));
    page = view("IT_EDIT");
    assertEquals(List.of("it_edit01.dbf", "it_edit02.dbf"), files(page));
    assertTrue(page.body().contains("<td>Read Only</td>") && page.body().contains("<th>Default permanent tablespace of the database</th><td>Yes</td>"));
    // Makes USERS the default permanent tablespace again after IT_EDIT took that role.
    post(edit("USERS"), "apply", "status", "ONLINE", "defaultPermanent", "true");
    assertTrue(view("USERS").body().contains("<th>Default permanent tablespace of the database</th><td>Yes</td>"));
  }

  @Test
  public void assignUndoTablespaceThroughItsConfirmation() throws Exception
  {
    follow(create("IT_UNDO", "UNDO", "it_undo01.dbf"));
    // Assigning an undo tablespace redirects to a confirmation page, and posting apply from it
    // carries out the change.
    HttpResponse<String> confirm = follow(post(edit("IT_UNDO"), "apply", "status", "ONLINE", "undoTablespace", "true"));
    assertTrue(confirm.body(), confirm.body().contains("Tablespace IT_UNDO will replace UNDOTBS1 as the undo tablespace of the instance."));
    assertTrue(post(confirm, "apply").body().contains("<p>Tablespace IT_UNDO has been modified.</p>"));
    assertTrue(view("IT_UNDO").body().contains("<th>Undo tablespace of the instance</th><td>Yes</td>"));
    // The former undo tablespace UNDOTBS1 must lose that role.
    assertTrue(view("UNDOTBS1").body().contains("<th>Undo tablespace of the instance</th><td>No</td>"));
  }

  @Test
  public void revertRestoresTheLoadedValues() throws Exception
  {
    HttpResponse<String> page = edit("SYSAUX");
    // Status OFFLINE is posted while switching tabs; revert must bring back the loaded ONLINE
    // value.
    page = post(page, "storageTab", "status", "OFFLINE", "offlineMode", "NORMAL");
    page = post(page, "revert");
    page = post(page, "generalTab");
    assertTrue(page.body().contains("value=\"ONLINE\" checked"));
    // The restore message is checked on the next response, the showSql post.
    assertTrue(post(page, "showSql").body().contains("<p>The original values have been restored.</p>"));
  }

  @Test
  public void showDdl() throws Exception
  {
    // backURL is encoded like CANCEL, so its path stays a single parameter.
    HttpResponse<String> page = browser.get(TS + "?event=showDDL&otype=TABLESPACE&oname=SYSTEM&" + TARGET + "&backURL=" + enc("/em" + SEARCH));
    assertTrue(page.body(), text(page).contains("CREATE TABLESPACE \"SYSTEM\" DATAFILE '/u01/oradata/orcl/system01.dbf' SIZE 480M"
      + " AUTOEXTEND ON NEXT 10M MAXSIZE UNLIMITED LOGGING EXTENT MANAGEMENT LOCAL AUTOALLOCATE SEGMENT SPACE MANAGEMENT MANUAL"));
  }

  @Test
  public void takeOfflineWithAnOptionAndPlaceOnlineFromTheSearchPage() throws Exception
  {
    follow(create("IT_OFF", "PERMANENT", "it_off01.dbf"));
    search("IT_OFF");
    HttpResponse<String> page = follow(list("event", "go", "optionChoice", "TAKE_OFFLINE"));
    assertTrue(page.body().contains("<h1>Take Tablespace Offline: IT_OFF</h1>"));
    // TEMPORARY mode; the redirect back to the search list shows the new status.
    page = follow(post(page, "offlineEvent", "offlineMode", "TEMPORARY"));
    assertTrue(page.body().contains("Tablespace IT_OFF has been taken offline.") && page.body().contains("<td>IT_OFF</td><td>OFFLINE</td>"));

    page = follow(list("event", "go", "optionChoice", "PLACE_ONLINE"));
    assertTrue(page.body().contains("Are you sure you want to place tablespace IT_OFF online?"));
    // The confirmation form's action begins with /em, which is cut because browser paths start at
    // /console.
    Matcher ok = Pattern.compile("action=\"([^\"]*)\"").matcher(page.body());
    assertTrue(ok.find());
    page = follow(browser.post(ok.group(1).replace("&amp;", "&").substring("/em".length())));
    assertTrue(page.body().contains("Tablespace IT_OFF has been placed online.") && page.body().contains("<td>IT_OFF</td><td>ONLINE</td>"));
  }

  @Test
  public void addDatafileFromTheSearchPage() throws Exception
  {
    follow(create("IT_ADD", "PERMANENT", "it_add01.dbf"));
    search("IT_ADD");
    HttpResponse<String> page = follow(list("event", "go", "optionChoice", "ADD_DATAFILE"));
    assertTrue(page.body().contains("<h1>Add Datafile: IT_ADD</h1>"));
    // Autoextend in 1 M steps up to a 1 G maximum.
    page = follow(post(page, "applyEditDatafile", "name", "/u01/oradata/orcl/it_add02.dbf", "size", "5", "sizeUnit", "M",
                       "datafileAutoExtend", "true", "increment", "1", "incrementUnit", "M", "unlimited", "false", "maxSize", "1", "maxSizeUnit", "G"));
    assertTrue(page.body().contains("Datafile /u01/oradata/orcl/it_add02.dbf has been added to tablespace IT_ADD."));
    assertEquals(List.of("it_add01.dbf", "it_add02.dbf"), files(view("IT_ADD")));
  }

  @Test
  public void deleteWithAndWithoutCascade() throws Exception
  {
    follow(create("IT_DEL1", "PERMANENT", "it_del101.dbf"));
    follow(create("IT_DEL2", "PERMANENT", "it_del201.dbf"));
    HttpResponse<String> list = search("IT_DEL1");
    // The token from the first search is reused for the second delete as well.
    Matcher token = Pattern.compile("name=\"xsrfToken\" value=\"([^\"]*)\"").matcher(list.body());
    assertTrue(token.find());
    HttpResponse<String> page = follow(list("event", "delete", "xsrfToken", token.group(1)));
    assertTrue(page.body().contains("Are you sure you want to delete Tablespace IT_DEL1?") && page.body().contains("name=\"cascadeDelete\" value=\"true\" checked"));
    // A null event keeps the page's own hidden event, and cascadeDelete stays true.
    page = follow(post(page, null, "cascadeDelete", "true"));
    assertTrue(page.body().contains("The delete of TABLESPACE IT_DEL1 completed successfully.") && !page.body().contains("<td>IT_DEL1</td>"));

    search("IT_DEL2");
    page = follow(list("event", "delete", "xsrfToken", token.group(1)));
    // The second delete posts straight to the hidden deleteURL, without the cascade field.
    Matcher deleteURL = Pattern.compile("name=\"deleteURL\" value=\"([^\"]*)\"").matcher(page.body());
    assertTrue(deleteURL.find());
    page = browser.post(deleteURL.group(1).replace("&amp;", "&").substring("/em".length()), "xsrfToken", token.group(1));
    assertTrue(page.body(), page.body().contains("The delete of Tablespace IT_DEL2 completed successfully."));
    assertFalse(search("IT_DEL2").body().contains("<td>IT_DEL2</td>"));
  }

  @Test
  public void dropAnExistingDatafileAfterItsConfirmation() throws Exception
  {
    follow(create("IT_DROP", "PERMANENT", "it_drop01.dbf", "it_drop02.dbf"));
    String[] general = { "status", "ONLINE", "offlineMode", "NORMAL" };
    // Index 1 selects it_drop02.dbf, which asks for confirmation before doDeleteDatafile removes
    // it.
    HttpResponse<String> page = post(edit("IT_DROP"), "deleteDatafile", join(general, new String[] { "datafilesTable:selected", "1" }));
    assertTrue(page.body().contains("Datafile /u01/oradata/orcl/it_drop02.dbf will be removed from the tablespace."));
    page = post(page, "doDeleteDatafile");
    assertEquals(List.of("it_drop01.dbf"), files(page));
    // With a single file left, deleting it is refused.
    assertTrue(post(page, "deleteDatafile", join(general, new String[] { "datafilesTable:selected", "0" })).body()
               .contains("<b>Cannot Delete Datafile</b>"));
    post(page, "apply", general);
    // After apply, view shows that only it_drop01.dbf remains.
    assertEquals(List.of("it_drop01.dbf"), files(view("IT_DROP")));
  }
}
