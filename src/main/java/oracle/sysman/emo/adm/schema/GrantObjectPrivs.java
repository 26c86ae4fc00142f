package oracle.sysman.emo.adm.schema;

import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;

/**
 * The object privileges granted on a schema object, the starting point of
 * granting more of them.
 */
public class GrantObjectPrivs extends SchemaObject
{
  /**
   * Reads the grants on the object from DBA_TAB_PRIVS (a Vector of String[]
   * grantee, privilege, grantable).
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    return queryRows("SELECT GRANTEE, PRIVILEGE, GRANTABLE FROM SYS.DBA_TAB_PRIVS WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY GRANTEE, PRIVILEGE",
                     new String[] { getSchemaName(), getName() });
  }

  /**
   * A copy of the grant list (the rows themselves are never changed).
   */
  protected Object copyAttributes(Object attributes)
  {
    return new Vector((Vector) attributes);
  }
}
