package oracle.sysman.emSDK.creds;

/**
 * Database and host credentials of a job, bound from the schedule page
 * (dbUserName, dbPassword, hostUserName, hostPassword).
 */
public class DBComboCredsBean
{
  private String m_dbUserName = "";
  private String m_dbPassword = "";
  private String m_hostUserName = "";
  private String m_hostPassword = "";

  /**
   * The database user name.
   */
  public String getDbUserName()
  {
    return m_dbUserName;
  }

  /**
   * Sets the database user name.
   */
  public void setDbUserName(String userName)
  {
    m_dbUserName = userName;
  }

  /**
   * The database password.
   */
  public String getDbPassword()
  {
    return m_dbPassword;
  }

  /**
   * Sets the database password.
   */
  public void setDbPassword(String password)
  {
    m_dbPassword = password;
  }

  /**
   * The host user name.
   */
  public String getHostUserName()
  {
    return m_hostUserName;
  }

  /**
   * Sets the host user name.
   */
  public void setHostUserName(String userName)
  {
    m_hostUserName = userName;
  }

  /**
   * The host password.
   */
  public String getHostPassword()
  {
    return m_hostPassword;
  }

  /**
   * Sets the host password.
   */
  public void setHostPassword(String password)
  {
    m_hostPassword = password;
  }
}
