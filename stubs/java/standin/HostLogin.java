/*
 * STAND-IN for the login of the targets' hosts (their operating system),
 * which cannot be had here: it accepts only the user and password named in
 * the web app's settings (console.properties em.host.user and
 * em.host.password) and refuses any other.
 */
package standin;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.HostLoginService;

/**
 * The host login of every target, registered through
 * META-INF/services/oracle.sysman.emSDK.creds.HostLoginService.
 */
public class HostLogin implements HostLoginService
{
  /**
   * True when userName and password are em.host.user and em.host.password.
   */
  public boolean isValidLogin(ServletContext context, String targetName, String targetType, String userName, String password)
  {
    ConfigManager config = ConfigManager.getInstance(context);
    String hostUser = config.getProperty("em.host.user");
    String hostPassword = config.getProperty("em.host.password");
    return hostUser != null && hostPassword != null && hostUser.equals(userName) && hostPassword.equals(password);
  }
}
