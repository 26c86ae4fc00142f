package oracle.sysman.emo.adm.security.dirobject;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;

/**
 * A directory object (DBA_DIRECTORIES): a database name for an
 * operating-system path. Its attribute holder is a DirObjectAttributes.
 */
public class DirObject extends DBObject
{
  /**
   * Reads the directory's path; empty attributes for a new directory.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    DirObjectAttributes attributes = new DirObjectAttributes();
    if (isCreating())
      return attributes;
    Hashtable row = queryRow("SELECT DIRECTORY_PATH FROM SYS.DBA_DIRECTORIES WHERE DIRECTORY_NAME = ?", new String[] { getName() });
    if (row == null)
      throw notFound();
    attributes.m_doName = getName();
    attributes.m_path = (String) row.get("DIRECTORY_PATH");
    return attributes;
  }

  /**
   * A copy of a DirObjectAttributes.
   */
  protected Object copyAttributes(Object attributes)
  {
    return ((DirObjectAttributes) attributes).copy();
  }

  /**
   * CREATE DIRECTORY for a new directory; CREATE OR REPLACE DIRECTORY when
   * the path of an existing one changed.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    DirObjectAttributes attrs = (DirObjectAttributes) current;
    Vector sqls = new Vector();
    if (isCreating())
      sqls.addElement("CREATE DIRECTORY " + quote(getName()) + " AS " + quoteLiteral(attrs.m_path));
    else if (!attrs.m_path.equals(((DirObjectAttributes) loaded).m_path))
      sqls.addElement("CREATE OR REPLACE DIRECTORY " + quote(getName()) + " AS " + quoteLiteral(attrs.m_path));
    return sqls;
  }
}
