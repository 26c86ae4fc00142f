/*
 * Drives the login flow of the running console over HTTP, using a fresh ConsoleClient per test so
 * each test has its own cookies. The main test shows that an unauthenticated request is redirected
 * to login, a wrong password keeps the user on the login page, and a correct one returns to the
 * page first asked. The other tests cover an unknown target and the session timeout page.
 */
package oracle.sysman.db.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Logging in to the target through the running console.
 */
public class LoginIT
{
  private static final String LOGIN = "/console/database/login?target=orcl&type=oracle_database";

  @Test
  public void wrongPasswordShowsTheDatabaseErrorThenRightPasswordReturnsToThePageAsked() throws Exception
  {
    ConsoleClient browser = new ConsoleClient();
    // The page asked for before logging in; the console must remember it across the failed
    // attempt.
    String asked = "/console/database/databaseObjectsSearch?target=orcl&type=oracle_database&event=noSearch&otype=tablespace";
    HttpResponse<String> page = browser.get(asked);
    // Without a session cookie the console answers with a redirect to the login page for the same
    // target.
    assertEquals(302, page.statusCode());
    assertTrue(ConsoleClient.location(page).contains("/console/database/login?target=orcl&type=oracle_database"));
    page = browser.get(LOGIN);
    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("name=\"password\""));

    // A failed login is not a redirect: the login page comes back with status 200 and the error
    // text.
    page = browser.post(LOGIN, "event", "login", "userName", "system", "password", "wrong", "role", "normal");
    assertEquals(200, page.statusCode());
    assertTrue(page.body(), page.body().contains("Wrong user name or password"));

    page = browser.post(LOGIN, "event", "login", "userName", "system", "password", "manager", "role", "normal");
    assertEquals(302, page.statusCode());
    // The redirect carries the context path /em in front of the path first asked.
    assertTrue(ConsoleClient.location(page), ConsoleClient.location(page).endsWith("/em" + asked));
    assertTrue(browser.get(asked).body().contains("<h1>Tablespaces</h1>"));
  }

  @Test
  public void unknownTargetIsRefused() throws Exception
  {
    // An unknown target is refused on the login page itself, with status 200 and an errors box.
    HttpResponse<String> page = new ConsoleClient().post("/console/database/login?target=nowhere&type=oracle_database",
        "event", "login", "userName", "system", "password", "manager", "role", "normal");
    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("class=\"errors\""));
  }

  @Test
  public void sessionTimeoutPageShows() throws Exception
  {
    // Reached from a client with no session, so this page must show without logging in.
    HttpResponse<String> page = new ConsoleClient().get("/console/database/sessionTimeout?target=orcl&type=oracle_database");
    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("<h1>"));
  }
}
