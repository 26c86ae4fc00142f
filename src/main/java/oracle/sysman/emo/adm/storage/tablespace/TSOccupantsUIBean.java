package oracle.sysman.emo.adm.storage.tablespace;

/**
 * Holder of the occupants table. Not part of this console yet (issue 8).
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
