package oracle.sysman.emo.adm.security;

/**
 * One object privilege held by a grantee: privilege on owner.object,
 * possibly with the grant option.
 */
public class ObjPriv
{
  final String m_owner;
  final String m_objectName;
  final String m_privilege;
  final boolean m_grantable;

  ObjPriv(String owner, String objectName, String privilege, boolean grantable)
  {
    m_owner = owner;
    m_objectName = objectName;
    m_privilege = privilege;
    m_grantable = grantable;
  }
}
