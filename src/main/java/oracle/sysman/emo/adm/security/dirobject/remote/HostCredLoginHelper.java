package oracle.sysman.emo.adm.security.dirobject.remote;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.DBController;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Host logins and target identity for operations that reach the target's
 * host. The host's login is a stand-in: it accepts only the user and
 * password named in the settings file as em.host.user and em.host.password.
 */
public class HostCredLoginHelper
{
  /**
   * A helper.
   */
  public HostCredLoginHelper()
  {
  }

  /**
   * True when the target's host accepts userName with password, i.e. they
   * are the settings em.host.user and em.host.password.
   */
  public boolean checkHostLogin(PageInfo pageInfo, String userName, String password)
  {
    ConfigManager config = ConfigManager.getInstance(pageInfo.getServletContext());
    String hostUser = config.getProperty("em.host.user");
    String hostPassword = config.getProperty("em.host.password");
    return hostUser != null && hostPassword != null
      && hostUser.equals(userName) && hostPassword.equals(password);
  }

  /**
   * The identifier of the request's target (parameters target and type): 32
   * hexadecimal digits derived from its type and name. Fails when the
   * settings do not name that target with that type.
   */
  public String getTargetGuid(PageInfo pageInfo, DBController controller) throws AdminObjectException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String target = request.getParameter("target");
    String type = request.getParameter("type");
    String configuredType = ConfigManager.getInstance(pageInfo.getServletContext()).getProperty("target." + target + ".type");
    if (target == null || type == null || !type.equals(configuredType))
      throw new AdminObjectException(NLSUtil.getBundle(DBObjectMsg.class.getName(), request).getString("LOGIN_UNKNOWN_TARGET"));
    return UUID.nameUUIDFromBytes((type + ":" + target).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
  }
}
