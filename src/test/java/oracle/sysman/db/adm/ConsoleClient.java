package oracle.sysman.db.adm;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * A browser session with the running console (system property console.url):
 * keeps cookies and does not follow redirects, so tests see them.
 */
public class ConsoleClient
{
  public static final String BASE = System.getProperty("console.url", "http://localhost:8080/em");

  private final HttpClient m_client = HttpClient.newBuilder()
      .cookieHandler(new CookieManager())
      .followRedirects(HttpClient.Redirect.NEVER)
      .build();

  /** A browser logged in to the target orcl as the stand-in's SYSTEM user. */
  public static ConsoleClient loggedIn() throws IOException, InterruptedException
  {
    ConsoleClient browser = new ConsoleClient();
    browser.post("/console/database/login?target=orcl&type=oracle_database",
                 "event", "login", "userName", "system", "password", "manager", "role", "normal");
    return browser;
  }

  /** GET of a path below the context root (or a full URL). */
  public HttpResponse<String> get(String path) throws IOException, InterruptedException
  {
    return m_client.send(HttpRequest.newBuilder(uri(path)).GET().build(), HttpResponse.BodyHandlers.ofString());
  }

  /** POST of a form: name, value, name, value ... */
  public HttpResponse<String> post(String path, String... form) throws IOException, InterruptedException
  {
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < form.length; i += 2)
      body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
          .append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
    HttpRequest request = HttpRequest.newBuilder(uri(path))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
    return m_client.send(request, HttpResponse.BodyHandlers.ofString());
  }

  /** Posts the object search page's list form of type otype with more fields. */
  public HttpResponse<String> searchList(String otype, String... fields) throws IOException, InterruptedException
  {
    String[] form = { "target", "orcl", "type", "oracle_database", "pageName", "/database/dbObjectsList",
        "objectSearchBean", "1", "objectType", otype, "otype", otype, "source", "objectsTwoDUIDataSource" };
    return post("/console/database/databaseObjectsSearch", join(form, fields));
  }

  /** The form fields of parts, one after the other. */
  public static String[] join(String[]... parts)
  {
    java.util.List<String> all = new java.util.ArrayList<>();
    for (String[] part : parts)
      all.addAll(java.util.List.of(part));
    return all.toArray(new String[0]);
  }

  /** The Location of a redirect. */
  public static String location(HttpResponse<String> response)
  {
    return response.headers().firstValue("Location").orElse(null);
  }

  private static URI uri(String path)
  {
    return URI.create(path.startsWith("http") ? path : BASE + path);
  }
}
