package oracle.sysman.emo.adm.security.user;

import oracle.sysman.emo.adm.security.GranteeAttributes;

/**
 * The attributes of a user (DBA_USERS) and its password.
 */
public class UserAttributes extends GranteeAttributes
{
  /** The password. */
  public String password = "";
  /** The password typed again. */
  public String confirmePassword = "";

  String m_defaultTablespace;
  String m_temporaryTablespace;
  String m_profile;
}
