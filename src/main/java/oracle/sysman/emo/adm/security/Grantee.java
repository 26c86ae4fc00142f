package oracle.sysman.emo.adm.security;

import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;

/**
 * A user or role: something privileges are granted to. Its attribute holder
 * is a GranteeAttributes.
 */
public abstract class Grantee extends DBObject
{
  /**
   * Every resource-manager consumer group of the database
   * (DBA_RSRC_CONSUMER_GROUPS).
   */
  public ConsumerGroupPrivList getAllConsumerGroups() throws AdminObjectException
  {
    Vector rows = queryRows("SELECT CONSUMER_GROUP FROM SYS.DBA_RSRC_CONSUMER_GROUPS ORDER BY CONSUMER_GROUP", new String[0]);
    ConsumerGroupPrivList groups = new ConsumerGroupPrivList();
    for (int i = 0; i < rows.size(); i++)
    {
      ConsumerGroupPriv group = new ConsumerGroupPriv();
      group.groupName = ((String[]) rows.elementAt(i))[0];
      groups.addElement(group);
    }
    return groups;
  }

  /**
   * Reads the object privileges granted to the grantee (DBA_TAB_PRIVS) into
   * attributes.
   */
  protected void loadObjPrivs(GranteeAttributes attributes) throws AdminObjectException
  {
    Vector rows = queryRows("SELECT OWNER, TABLE_NAME, PRIVILEGE, GRANTABLE FROM SYS.DBA_TAB_PRIVS WHERE GRANTEE = ? ORDER BY OWNER, TABLE_NAME, PRIVILEGE",
                            new String[] { getName() });
    for (int i = 0; i < rows.size(); i++)
    {
      String[] row = (String[]) rows.elementAt(i);
      attributes.objPrivList.addElement(new ObjPriv(row[0], row[1], row[2], "YES".equals(row[3])));
    }
  }

  /**
   * Copies the grantee part of from into to.
   */
  protected void copyObjPrivs(GranteeAttributes from, GranteeAttributes to)
  {
    to.objPrivList = (ObjPrivList) from.objPrivList.clone();
  }

  /**
   * The GRANT statements of the object privileges in attributes.
   */
  protected Vector getGrantSql(GranteeAttributes attributes)
  {
    Vector sqls = new Vector();
    for (int i = 0; i < attributes.objPrivList.size(); i++)
    {
      ObjPriv priv = (ObjPriv) attributes.objPrivList.elementAt(i);
      sqls.addElement("GRANT " + priv.m_privilege + " ON " + quote(priv.m_owner) + "." + quote(priv.m_objectName) +
                      " TO " + quote(getName()) + (priv.m_grantable ? " WITH GRANT OPTION" : ""));
    }
    return sqls;
  }
}
