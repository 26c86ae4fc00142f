package oracle.sysman.emo.adm.security;

/**
 * The attributes a user or role has as a grantee.
 */
public class GranteeAttributes
{
  /** The object privileges granted to the grantee. */
  public ObjPrivList objPrivList = new ObjPrivList();
}
