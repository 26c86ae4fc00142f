package oracle.sysman.emo.xdb.schema;

import java.util.Hashtable;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A registered XML schema (its name is the schema URL), as DBA_XML_SCHEMAS
 * describes it, and the delete option chosen on its delete page.
 */
public class XMLSchemaObject extends SchemaObject
{
  private String m_deleteOption = "1";

  /**
   * The delete option chosen on the delete page (the database's delete
   * option number of the schema: "1" restrict, "2" invalidate, "3" cascade,
   * "4" cascade force); "1" until one is chosen.
   */
  public String getDeleteOption()
  {
    return m_deleteOption;
  }

  /**
   * Sets the delete option.
   */
  public void setDeleteOption(String deleteOption)
  {
    m_deleteOption = deleteOption;
  }

  /**
   * Reads the schema's DBA_XML_SCHEMAS row (a Hashtable of column to
   * value); empty for a new schema.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    if (isCreating())
      return new Hashtable();
    Hashtable row = queryRow("SELECT SCHEMA_URL, LOCAL, QUAL_SCHEMA_URL FROM SYS.DBA_XML_SCHEMAS WHERE OWNER = ? AND SCHEMA_URL = ?",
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
