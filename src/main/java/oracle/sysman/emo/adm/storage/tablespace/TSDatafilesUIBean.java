package oracle.sysman.emo.adm.storage.tablespace;

/**
 * Holder of the datafiles table of the tablespace pages.
 */
public class TSDatafilesUIBean
{
  private TSDatafilesUIDataSource m_table;

  /**
   * Holds table.
   */
  public TSDatafilesUIBean(TSDatafilesUIDataSource table)
  {
    m_table = table;
  }

  /**
   * The datafiles table.
   */
  public TSDatafilesUIDataSource getDatafilesTable()
  {
    return m_table;
  }
}
