package oracle.sysman.db.rac.util;

import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Cluster checks of a target. The console manages the targets of its
 * settings file; a target is an instance of a cluster database only when the
 * setting target.&lt;name&gt;.cluster names that cluster.
 */
public class RacDatabaseUtil
{
  /**
   * True when the settings name a cluster for target (setting
   * target.&lt;target&gt;.cluster). type and visible play no part here.
   */
  public static boolean isRac(PageInfo pageInfo, String target, String type, boolean visible)
  {
    return ClusterUtil.getParent(pageInfo, target, type) != null;
  }
}
