package oracle.sysman.emo.adm.security;

import java.util.Vector;

/**
 * The object privileges of a grantee (a Vector of ObjPriv).
 */
public class ObjPrivList extends Vector
{
  /**
   * The entry for privilege on the object objectName, or null.
   */
  public ObjPriv findByPrivName(String privilege, String objectName)
  {
    for (int i = 0; i < size(); i++)
    {
      ObjPriv priv = (ObjPriv) elementAt(i);
      if (priv.m_privilege.equals(privilege) && priv.m_objectName.equals(objectName))
        return priv;
    }
    return null;
  }
}
