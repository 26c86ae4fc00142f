package oracle.sysman.emo.adm;

import oracle.sysman.db.conn.DBMetaConnection;

/**
 * The login form of a target: user name, password and connect role, and
 * the login made with them.
 */
public class LoginBean
{
  private String m_userName = "";
  private String m_password = "";
  private String m_role = "normal";
  private DBMetaConnection m_metaConnection;

  /**
   * The user name entered.
   */
  public String getUserName()
  {
    return m_userName;
  }

  /**
   * Sets the user name.
   */
  public void setUserName(String userName)
  {
    m_userName = userName;
  }

  /**
   * The password entered.
   */
  public String getPassword()
  {
    return m_password;
  }

  /**
   * Sets the password.
   */
  public void setPassword(String password)
  {
    m_password = password;
  }

  /**
   * The connect role: "normal", "sysdba" or "sysoper".
   */
  public String getRole()
  {
    return m_role;
  }

  /**
   * Sets the connect role.
   */
  public void setRole(String role)
  {
    m_role = role;
  }

  /**
   * The login made with this form, or null before it.
   */
  public DBMetaConnection getMetaConnection()
  {
    return m_metaConnection;
  }

  /**
   * Records the login made with this form.
   */
  public void setMetaConnection(DBMetaConnection metaConnection)
  {
    m_metaConnection = metaConnection;
  }
}
