package oracle.sysman.emo.adm.security.user;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.security.Grantee;

/**
 * A database user: its DBA_USERS settings, password and object privileges.
 * Its attribute holder is a UserAttributes.
 */
public class User extends Grantee
{
  /**
   * Reads the user's DBA_USERS row and object privileges; empty attributes
   * for a new user.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    UserAttributes attributes = new UserAttributes();
    if (isCreating())
      return attributes;
    Hashtable row = queryRow("SELECT DEFAULT_TABLESPACE, TEMPORARY_TABLESPACE, PROFILE FROM SYS.DBA_USERS WHERE USERNAME = ?",
                             new String[] { getName() });
    if (row == null)
      throw notFound();
    attributes.m_defaultTablespace = (String) row.get("DEFAULT_TABLESPACE");
    attributes.m_temporaryTablespace = (String) row.get("TEMPORARY_TABLESPACE");
    attributes.m_profile = (String) row.get("PROFILE");
    loadObjPrivs(attributes);
    return attributes;
  }

  /**
   * A copy of a UserAttributes.
   */
  protected Object copyAttributes(Object attributes)
  {
    UserAttributes from = (UserAttributes) attributes;
    UserAttributes to = new UserAttributes();
    to.password = from.password;
    to.confirmePassword = from.confirmePassword;
    to.m_defaultTablespace = from.m_defaultTablespace;
    to.m_temporaryTablespace = from.m_temporaryTablespace;
    to.m_profile = from.m_profile;
    copyObjPrivs(from, to);
    return to;
  }

  /**
   * For a new user CREATE USER with its settings and the GRANTs of its
   * object privileges; for an existing one ALTER USER ... IDENTIFIED BY when
   * the password changed.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    UserAttributes attrs = (UserAttributes) current;
    Vector sqls = new Vector();
    if (isCreating())
    {
      StringBuffer sql = new StringBuffer("CREATE USER ").append(quote(getName()))
        .append(" IDENTIFIED BY ").append(quote(attrs.password));
      if (attrs.m_defaultTablespace != null)
        sql.append(" DEFAULT TABLESPACE ").append(quote(attrs.m_defaultTablespace));
      if (attrs.m_temporaryTablespace != null)
        sql.append(" TEMPORARY TABLESPACE ").append(quote(attrs.m_temporaryTablespace));
      if (attrs.m_profile != null)
        sql.append(" PROFILE ").append(quote(attrs.m_profile));
      sqls.addElement(sql.toString());
      sqls.addAll(getGrantSql(attrs));
    }
    else if (!attrs.password.equals(((UserAttributes) loaded).password))
    {
      sqls.addElement("ALTER USER " + quote(getName()) + " IDENTIFIED BY " + quote(attrs.password));
    }
    return sqls;
  }
}
