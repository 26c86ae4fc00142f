package oracle.sysman.emSDK.util.jdk;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Localisation helpers: the client's locale and the message bundles in it.
 */
public class NLSUtil
{
  /**
   * Loads the bundle class bundleClassName for the client's locale.
   */
  public static ResourceBundle getBundle(String bundleClassName, HttpServletRequest request)
  {
    return ResourceBundle.getBundle(bundleClassName, getClientLocale(request));
  }

  /**
   * The locale the browser asks for, or the default locale (also without a
   * request).
   */
  public static Locale getClientLocale(HttpServletRequest request)
  {
    Locale locale = request == null ? null : request.getLocale();
    return locale != null ? locale : Locale.getDefault();
  }
}
