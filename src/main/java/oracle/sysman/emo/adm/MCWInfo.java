package oracle.sysman.emo.adm;

/**
 * Layout of the search-result list of one object type: the DBObjectMsg key
 * of the type's plural name and the names of the result columns.
 */
public class MCWInfo
{
  private String m_displayName;
  private String[] m_columnNames;

  MCWInfo(String displayName, String[] columnNames)
  {
    m_displayName = displayName;
    m_columnNames = columnNames;
  }

  /**
   * DBObjectMsg key of the type's plural display name, e.g. "TABLES".
   */
  public String getDisplayName()
  {
    return m_displayName;
  }

  /**
   * Names of the search-result columns in column order.
   */
  public String[] getColumnNames()
  {
    return m_columnNames;
  }
}
