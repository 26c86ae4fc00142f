package oracle.sysman.emo.adm.instance.rsrcgrp;

import java.text.MessageFormat;
import java.util.Hashtable;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;

/**
 * A resource-manager consumer group, as its DBA_RSRC_CONSUMER_GROUPS row
 * describes it.
 */
public class RsrcgrpBean extends DBObject
{
  /**
   * Whether consumer group groupName may be dropped: not when the database
   * requires it (MANDATORY) or cannot tell; the reason goes into errors
   * under "oname".
   */
  public boolean validateDelete(String groupName, Hashtable errors)
  {
    try
    {
      Hashtable row = queryRow("SELECT MANDATORY FROM SYS.DBA_RSRC_CONSUMER_GROUPS WHERE CONSUMER_GROUP = ?", new String[] { groupName });
      if (row != null && "YES".equals(row.get("MANDATORY")))
      {
        errors.put("oname", MessageFormat.format(getDBObjectMsg("CANNOT_DELETE_MANDATORY_GROUP"), new Object[] { groupName }));
        return false;
      }
      return true;
    }
    catch (AdminObjectException e)
    {
      errors.put("oname", e.getMessage());
      return false;
    }
  }

  /**
   * Reads the group's DBA_RSRC_CONSUMER_GROUPS row (a Hashtable of column
   * to value); empty for a new group.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    if (isCreating())
      return new Hashtable();
    Hashtable row = queryRow("SELECT CONSUMER_GROUP, CPU_METHOD, MANDATORY, COMMENTS FROM SYS.DBA_RSRC_CONSUMER_GROUPS WHERE CONSUMER_GROUP = ?",
                             new String[] { getName() });
    if (row == null)
      throw notFound();
    return row;
  }

  /**
   * A copy of the attribute table.
   */
  protected Object copyAttributes(Object attributes)
  {
    return ((Hashtable) attributes).clone();
  }
}
