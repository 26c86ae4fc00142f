package oracle.sysman.db.rac.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;


/**
 * Cluster topology of the targets, read from the console's settings file:
 * target.&lt;name&gt;.cluster names the cluster database a target is an
 * instance of. The console has no central repository; the connection asked
 * for as the repository's is the session's connection to the request's
 * target.
 */
public class ClusterUtil
{

  /**
   * The cluster database that target is an instance of (setting
   * target.&lt;target&gt;.cluster), or null when it is not a cluster member.
   */
  public static String getParent(PageInfo pageInfo, String target, String type)
  {
    if (target == null)
      return null;
    String cluster = ConfigManager.getInstance(pageInfo.getServletContext()).getProperty("target." + target + ".cluster");
    if (cluster == null || cluster.trim().length() == 0)
      return null;
    return cluster.trim();
  }

  /**
   * The names of the targets whose setting target.&lt;name&gt;.cluster is
   * cluster, sorted by name.
   */
  public static Vector getMembers(PageInfo pageInfo, String cluster, String type)
  {
    Vector members = new Vector();
    if (cluster == null)
      return members;
    ConfigManager settings = ConfigManager.getInstance(pageInfo.getServletContext());
    Enumeration names = settings.getPropertyNames();
    while (names.hasMoreElements())
    {
      String name = (String) names.nextElement();
      if (name.startsWith("target.") && name.endsWith(".cluster")
          && cluster.equals(settings.getProperty(name).trim()))
      {
        members.addElement(name.substring("target.".length(), name.length() - ".cluster".length()));
      }
    }
    Collections.sort(members);
    return members;
  }

  /**
   * The session's connection to the request's target (there is no central
   * repository in this console), or null when not logged in.
   */
  public static EMConnection getRepConnection(PageInfo pageInfo)
  {
    DBMetaConnection login = DBLoginUtil.getMetaConnection(pageInfo);
    return login == null ? null : login.getConnection();
  }


}
