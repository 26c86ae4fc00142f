package oracle.sysman.emo.adm.storage.tablespace;

/**
 * The occupants table (occupantsTable) of the Occupants tab and of the view
 * page of SYSAUX: one row per occupant, the columns of TSOccupants; the
 * Occupants tab selects one row (occupantsTable:selected).
 */
public class TSOccupantsUIDataSource
{
  private TSOccupants m_occupants;

  /**
   * The table of model (a TSOccupants).
   */
  public TSOccupantsUIDataSource(Object model)
  {
    m_occupants = (TSOccupants) model;
  }

  /**
   * The number of rows.
   */
  public int getRowCount()
  {
    return m_occupants.getOccupantCount();
  }

  /**
   * The cell at row and column (a column of TSOccupants).
   */
  public Object getDataAt(int row, int column)
  {
    return ((String[]) m_occupants.getOccupantAt(row))[column];
  }
}
