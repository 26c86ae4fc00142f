package oracle.sysman.emo.adm.storage.tablespace;

/**
 * Holder of the occupants table of the tablespace pages.
 */
public class TSOccupantsUIBean
{
  private TSOccupantsUIDataSource m_table;

  /**
   * Holds table.
   */
  public TSOccupantsUIBean(TSOccupantsUIDataSource table)
  {
    m_table = table;
  }

  /**
   * The occupants table.
   */
  public TSOccupantsUIDataSource getOccupantsTable()
  {
    return m_table;
  }
}
