package oracle.sysman.emo.adm.schema.index;

import java.util.Hashtable;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * An index, as its DBA_INDEXES row describes it (table, type, uniqueness,
 * tablespace, status).
 */
public class Index extends SchemaObject
{
  /**
   * Reads the index's DBA_INDEXES row (a Hashtable of column to value);
   * empty for a new index.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    if (isCreating())
      return new Hashtable();
    Hashtable row = queryRow("SELECT TABLE_OWNER, TABLE_NAME, INDEX_TYPE, UNIQUENESS, TABLESPACE_NAME, STATUS FROM SYS.DBA_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?",
                             new String[] { getSchemaName(), getName() });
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
