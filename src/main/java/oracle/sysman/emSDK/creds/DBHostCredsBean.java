package oracle.sysman.emSDK.creds;

import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Host (operating-system) credentials of a job on a target, bound from the
 * job page (userName, password, checkbox savePrefCreds). The console has no
 * repository: preferred credentials are kept in the HTTP session, per target,
 * and last as long as the session.
 */
public class DBHostCredsBean
{
  private static final String SESSION_KEY = DBHostCredsBean.class.getName() + ".";

  private String m_targetName;
  private String m_targetType;
  private String m_userName = "";
  private String m_password = "";
  private boolean m_savePrefCreds;

  /**
   * Credentials for the target, filled from the preferred credentials saved
   * in this session, if any.
   */
  public DBHostCredsBean(PageInfo pageInfo, String targetName, String targetType)
  {
    m_targetName = targetName;
    m_targetType = targetType;
    String[] saved = (String[]) pageInfo.getServletRequest().getSession(true).getAttribute(sessionKey());
    if (saved != null)
    {
      m_userName = saved[0];
      m_password = saved[1];
      m_savePrefCreds = true;
    }
  }

  /**
   * The host user name entered.
   */
  public String getUserName()
  {
    return m_userName;
  }

  /**
   * Sets the host user name.
   */
  public void setUserName(String userName)
  {
    m_userName = userName;
  }

  /**
   * The host password entered.
   */
  public String getPassword()
  {
    return m_password;
  }

  /**
   * Sets the host password.
   */
  public void setPassword(String password)
  {
    m_password = password;
  }

  /**
   * Sets whether the credentials are to be kept as preferred credentials.
   */
  public void setSavePrefCreds(boolean savePrefCreds)
  {
    m_savePrefCreds = savePrefCreds;
  }

  /**
   * Keeps the credentials in the session as the target's preferred
   * credentials when savePrefCreds is checked.
   */
  public void saveCreds(PageInfo pageInfo) throws AdminObjectException
  {
    if (!m_savePrefCreds)
      return;
    HttpSession session = pageInfo.getServletRequest().getSession(true);
    session.setAttribute(sessionKey(), new String[] { m_userName, m_password });
  }

  private String sessionKey()
  {
    return SESSION_KEY + m_targetName + "@@" + m_targetType;
  }
}
