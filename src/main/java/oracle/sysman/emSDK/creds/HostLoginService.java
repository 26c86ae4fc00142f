package oracle.sysman.emSDK.creds;

import javax.servlet.ServletContext;

/**
 * The login of the targets' hosts, which checks the host credentials of
 * jobs. Obtained from ServiceUtil by this interface's class name; the
 * implementation is the one named in
 * META-INF/services/oracle.sysman.emSDK.creds.HostLoginService.
 */
public interface HostLoginService
{
  /**
   * True when the host of the target (targetName, targetType) accepts
   * userName with password.
   */
  boolean isValidLogin(ServletContext context, String targetName, String targetType, String userName, String password);
}
