package oracle.sysman.emo.adm.schema.table;

import java.util.Vector;

/**
 * The column set of a table: its columns in order (each a String[] of name,
 * SQL type and nullable flag "Y"/"N") and its XMLType storage attributes.
 */
public class TableColumns
{
  Vector m_columns = new Vector();
  private XmlTypeTableAttributes m_xmlTypeTableAttrs;

  /**
   * The XMLType storage attributes; when there are none and create is true,
   * new empty ones (a relational table).
   */
  public XmlTypeTableAttributes getXmlTypeTableAttrs(boolean create)
  {
    if (m_xmlTypeTableAttrs == null && create)
      m_xmlTypeTableAttrs = new XmlTypeTableAttributes();
    return m_xmlTypeTableAttrs;
  }

  /**
   * Replaces the XMLType storage attributes.
   */
  public void setXmlTypeTableAttrs(XmlTypeTableAttributes attributes)
  {
    m_xmlTypeTableAttrs = attributes;
  }

  /**
   * A copy of this column set.
   */
  TableColumns copy()
  {
    TableColumns copy = new TableColumns();
    copy.m_columns = new Vector(m_columns);
    if (m_xmlTypeTableAttrs != null)
      copy.m_xmlTypeTableAttrs = (XmlTypeTableAttributes) m_xmlTypeTableAttrs.clone();
    return copy;
  }
}
