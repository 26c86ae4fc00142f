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
