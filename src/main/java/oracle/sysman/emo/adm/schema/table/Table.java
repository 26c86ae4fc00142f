package oracle.sysman.emo.adm.schema.table;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.schema.SchemaObject;

/**
 * A table: its columns (DBA_TAB_COLUMNS) and XMLType storage
 * (DBA_XML_TABLES), and the delete options chosen on the delete
 * confirmation page. A new table (create like) is created with the columns
 * or the XMLType storage it holds.
 */
public class Table extends SchemaObject
{
  private String m_deleteOption = "0";
  private boolean m_deleteCascade;

  /**
   * The table's column set.
   */
  public TableColumns getTableColumns()
  {
    return (TableColumns) getCurrentAttributes();
  }

  /**
   * The delete option: "0" drop, "1" delete the rows, "2" truncate.
   */
  public String getDeleteOption()
  {
    return m_deleteOption;
  }

  /**
   * Sets the delete option ("0", "1" or "2").
   */
  public void setDeleteOption(String deleteOption)
  {
    m_deleteOption = deleteOption;
  }

  /**
   * True when a drop also drops the constraints that refer to the table
   * (CASCADE CONSTRAINTS).
   */
  public boolean getDeleteCascade()
  {
    return m_deleteCascade;
  }

  /**
   * Sets whether a drop cascades to the referring constraints.
   */
  public void setDeleteCascade(boolean deleteCascade)
  {
    m_deleteCascade = deleteCascade;
  }

  /**
   * Reads the table's columns (and, for all, its XMLType storage); an
   * empty column set for a new table.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    TableColumns columns = new TableColumns();
    if (isCreating())
      return columns;
    String[] key = new String[] { getSchemaName(), getName() };
    if (queryRow("SELECT TABLE_NAME FROM SYS.DBA_TABLES WHERE OWNER = ? AND TABLE_NAME = ?", key) == null)
      throw notFound();
    Vector rows = queryRows("SELECT COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE FROM SYS.DBA_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY COLUMN_ID", key);
    for (int i = 0; i < rows.size(); i++)
    {
      String[] row = (String[]) rows.elementAt(i);
      columns.m_columns.addElement(new String[] { row[0], sqlType(row[1], row[2], row[3], row[4]), row[5] });
    }
    if (all)
    {
      Hashtable xml = queryRow("SELECT XMLSCHEMA, ELEMENT_NAME, STORAGE_TYPE FROM SYS.DBA_XML_TABLES WHERE OWNER = ? AND TABLE_NAME = ?", key);
      if (xml != null)
      {
        XmlTypeTableAttributes attrs = columns.getXmlTypeTableAttrs(true);
        attrs.m_schemaUrl = (String) xml.get("XMLSCHEMA");
        attrs.m_elementName = (String) xml.get("ELEMENT_NAME");
        attrs.m_storageType = (String) xml.get("STORAGE_TYPE");
      }
    }
    return columns;
  }

  /**
   * A copy of a column set.
   */
  protected Object copyAttributes(Object attributes)
  {
    return ((TableColumns) attributes).copy();
  }

  /**
   * For a new table the CREATE TABLE statement (OF XMLTYPE when it has an
   * XMLType storage); nothing for an existing one.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    Vector sqls = new Vector();
    if (!isCreating())
      return sqls;
    TableColumns columns = (TableColumns) current;
    StringBuffer sql = new StringBuffer("CREATE TABLE ").append(getQualifiedName());
    XmlTypeTableAttributes xml = columns.getXmlTypeTableAttrs(false);
    if (xml != null && xml.m_storageType != null)
    {
      sql.append(" OF XMLTYPE");
      if ("CLOB".equals(xml.m_storageType))
        sql.append(" XMLTYPE STORE AS CLOB");
      else if ("BINARY".equals(xml.m_storageType))
        sql.append(" XMLTYPE STORE AS BINARY XML");
      else if ("OBJECT-RELATIONAL".equals(xml.m_storageType))
        sql.append(" XMLTYPE STORE AS OBJECT RELATIONAL");
      if (xml.m_schemaUrl != null)
        sql.append(" XMLSCHEMA ").append(quote(xml.m_schemaUrl)).append(" ELEMENT ").append(quote(xml.m_elementName));
    }
    else
    {
      sql.append(" (");
      for (int i = 0; i < columns.m_columns.size(); i++)
      {
        String[] column = (String[]) columns.m_columns.elementAt(i);
        if (i > 0)
          sql.append(", ");
        sql.append(quote(column[0])).append(' ').append(column[1]);
        if ("N".equals(column[2]))
          sql.append(" NOT NULL");
      }
      sql.append(')');
    }
    sqls.addElement(sql.toString());
    return sqls;
  }

  /**
   * The SQL type of a DBA_TAB_COLUMNS row: length for character and raw
   * types, precision and scale for numbers.
   */
  private static String sqlType(String type, String length, String precision, String scale)
  {
    if ("VARCHAR2".equals(type) || "NVARCHAR2".equals(type) || "CHAR".equals(type) || "NCHAR".equals(type) || "RAW".equals(type))
      return type + "(" + length + ")";
    if ("NUMBER".equals(type) && precision != null)
      return "NUMBER(" + precision + (scale != null ? "," + scale : "") + ")";
    if ("FLOAT".equals(type) && precision != null)
      return "FLOAT(" + precision + ")";
    return type;
  }
}
