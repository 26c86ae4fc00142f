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
 * Target identity for operations that reach the target's host.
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
