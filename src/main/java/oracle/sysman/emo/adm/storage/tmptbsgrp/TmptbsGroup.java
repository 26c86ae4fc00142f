package oracle.sysman.emo.adm.storage.tmptbsgrp;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;

/**
 * A temporary tablespace group: its member tablespaces
 * (DBA_TABLESPACE_GROUPS) and whether it is the database's default
 * temporary tablespace. Its attribute holder is a Hashtable with "MEMBERS"
 * (Vector of tablespace names) and "DEFAULT_TEMP" (Boolean).
 */
public class TmptbsGroup extends DBObject
{
  private static final String MEMBERS = "MEMBERS";
  private static final String DEFAULT_TEMP = "DEFAULT_TEMP";

  /**
   * True when the group is the database's default temporary tablespace.
   */
  public boolean getDefaultTemp()
  {
    return ((Boolean) ((Hashtable) getCurrentAttributes()).get(DEFAULT_TEMP)).booleanValue();
  }

  /**
   * Reads the group's members and whether it is the default temporary
   * tablespace (DATABASE_PROPERTIES); no members for a new group.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    Hashtable attrs = new Hashtable();
    Vector members = new Vector();
    boolean defaultTemp = false;
    if (!isCreating())
    {
      Vector rows = queryRows("SELECT TABLESPACE_NAME FROM SYS.DBA_TABLESPACE_GROUPS WHERE GROUP_NAME = ? ORDER BY TABLESPACE_NAME", new String[] { getName() });
      if (rows.isEmpty())
        throw notFound();
      for (int i = 0; i < rows.size(); i++)
        members.addElement(((String[]) rows.elementAt(i))[0]);
      Hashtable prop = queryRow("SELECT PROPERTY_VALUE FROM SYS.DATABASE_PROPERTIES WHERE PROPERTY_NAME = ?", new String[] { "DEFAULT_TEMP_TABLESPACE" });
      defaultTemp = prop != null && getName().equals(prop.get("PROPERTY_VALUE"));
    }
    attrs.put(MEMBERS, members);
    attrs.put(DEFAULT_TEMP, Boolean.valueOf(defaultTemp));
    return attrs;
  }

  /**
   * A copy of the attribute table and its member list.
   */
  protected Object copyAttributes(Object attributes)
  {
    Hashtable copy = (Hashtable) ((Hashtable) attributes).clone();
    copy.put(MEMBERS, new Vector((Vector) copy.get(MEMBERS)));
    return copy;
  }
}
