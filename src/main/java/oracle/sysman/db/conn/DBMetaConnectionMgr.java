package oracle.sysman.db.conn;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * The logins of one session, one per target (name and type).
 */
public class DBMetaConnectionMgr
{
  private Hashtable m_logins = new Hashtable();

  /**
   * The manager of the session, created on first use.
   */
  public static DBMetaConnectionMgr getMetaConnectionMgr(HttpSession session)
  {
    synchronized (session)
    {
      String attr = DBMetaConnectionMgr.class.getName();
      DBMetaConnectionMgr mgr = (DBMetaConnectionMgr) session.getAttribute(attr);
      if (mgr == null)
      {
        mgr = new DBMetaConnectionMgr();
        session.setAttribute(attr, mgr);
      }
      return mgr;
    }
  }

  /**
   * The login of the target, or null when the session has not logged in.
   */
  public DBMetaConnection getMetaConnection(String targetName, String targetType)
  {
    if (targetName == null || targetType == null)
      return null;
    return (DBMetaConnection) m_logins.get(targetName + "@@" + targetType);
  }

  /**
   * Records the login of a target.
   */
  public void setMetaConnection(String targetName, String targetType, DBMetaConnection login)
  {
    m_logins.put(targetName + "@@" + targetType, login);
  }
}
