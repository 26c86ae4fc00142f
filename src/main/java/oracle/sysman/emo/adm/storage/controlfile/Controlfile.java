package oracle.sysman.emo.adm.storage.controlfile;

import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;

/**
 * The control files of the database (V$CONTROLFILE).
 */
public class Controlfile extends DBObject
{
  /**
   * Reads the control files (a Vector of String[] name, status).
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    return queryRows("SELECT NAME, STATUS FROM V$CONTROLFILE ORDER BY NAME", new String[0]);
  }

  /**
   * A copy of the file list (the rows themselves are never changed).
   */
  protected Object copyAttributes(Object attributes)
  {
    return new Vector((Vector) attributes);
  }
}
