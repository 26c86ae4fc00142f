package oracle.sysman.emo.adm.schema.table;

/**
 * The XMLType storage of a table (from DBA_XML_TABLES): the registered
 * schema, its root element and the storage type. A table without a storage
 * type is a relational table.
 */
public class XmlTypeTableAttributes implements Cloneable
{
  String m_schemaUrl;
  String m_elementName;
  String m_storageType;

  /**
   * A copy of these attributes.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }
}
