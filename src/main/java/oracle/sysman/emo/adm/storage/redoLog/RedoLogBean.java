package oracle.sysman.emo.adm.storage.redoLog;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;

/**
 * A redo log group; its name is the group number. Its attribute holder is
 * the group's V$LOG row (a Hashtable of column to value) with its member
 * files (V$LOGFILE) under "MEMBER_FILES".
 */
public class RedoLogBean extends DBObject
{
  private static final String MEMBER_FILES = "MEMBER_FILES";

  /**
   * Prepares a create-like copy: the group number, sequence and status
   * belong to the original group and are dropped, and so are its member
   * files, which a new group cannot share.
   */
  public void createLikeInit() throws AdminObjectException
  {
    Hashtable attrs = (Hashtable) getCurrentAttributes();
    attrs.remove("GROUP#");
    attrs.remove("SEQUENCE#");
    attrs.remove("STATUS");
    attrs.remove("ARCHIVED");
    attrs.put(MEMBER_FILES, new Vector());
  }

  /**
   * Reads the group's V$LOG row and member files; no values for a new
   * group.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    Hashtable row = new Hashtable();
    if (!isCreating())
    {
      row = queryRow("SELECT GROUP#, THREAD#, SEQUENCE#, BYTES, ARCHIVED, STATUS FROM V$LOG WHERE GROUP# = ?", new String[] { getName() });
      if (row == null)
        throw notFound();
    }
    Vector members = new Vector();
    if (!isCreating())
    {
      Vector rows = queryRows("SELECT MEMBER FROM V$LOGFILE WHERE GROUP# = ? ORDER BY MEMBER", new String[] { getName() });
      for (int i = 0; i < rows.size(); i++)
        members.addElement(((String[]) rows.elementAt(i))[0]);
    }
    row.put(MEMBER_FILES, members);
    return row;
  }

  /**
   * A copy of the attribute table and its member list.
   */
  protected Object copyAttributes(Object attributes)
  {
    Hashtable copy = (Hashtable) ((Hashtable) attributes).clone();
    copy.put(MEMBER_FILES, new Vector((Vector) copy.get(MEMBER_FILES)));
    return copy;
  }
}
