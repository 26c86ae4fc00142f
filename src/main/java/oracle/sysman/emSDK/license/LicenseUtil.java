package oracle.sysman.emSDK.license;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Licence (management pack) checks. No licence is recorded anywhere in this
 * console, so no resource that needs a pack is ever granted, and no setting
 * changes that.
 */
public class LicenseUtil
{
  /**
   * Always false: the pack that resource needs is not licensed. Adds the
   * pack's name to missingPacks.
   */
  public static boolean isLicensed(HttpServletRequest request, String resource, Vector missingPacks)
  {
    missingPacks.addElement(NLSUtil.getBundle(DBObjectMsg.class.getName(), request).getString("MANAGEMENT_PACK"));
    return false;
  }
}
