package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Vector;

/**
 * The result table of the destination list of values
 * (tablespaceLovDataSource): the tablespace names found, shown in pages of
 * getRowsPerPage() rows.
 */
public class TSSelectTbspcUIDS
{
  private static final int ROWS_PER_PAGE = 5;

  private Vector m_names = new Vector();
  private int m_firstVisibleRow;

  /**
   * Shows names (Strings), from the first page.
   */
  void setRows(Vector names)
  {
    m_names = names;
    m_firstVisibleRow = 0;
  }

  /**
   * Absolute index of the first row on the current page.
   */
  public int getIndexOfFirstVisibleRow()
  {
    int count = getRowCount();
    if (m_firstVisibleRow >= count)
      m_firstVisibleRow = count == 0 ? 0 : (count - 1) / ROWS_PER_PAGE * ROWS_PER_PAGE;
    return m_firstVisibleRow;
  }

  /**
   * Shows the page starting at index (0-based, absolute).
   */
  public void setIndexOfFirstVisibleRow(int index)
  {
    m_firstVisibleRow = Math.max(0, index);
  }

  /**
   * Rows on a page.
   */
  public int getRowsPerPage()
  {
    return ROWS_PER_PAGE;
  }

  /**
   * Rows found.
   */
  public int getRowCount()
  {
    return m_names.size();
  }

  /**
   * The cell at row (absolute) and column; column 0, the only one, is the
   * tablespace name.
   */
  public Object getDataAt(int row, int column)
  {
    return m_names.elementAt(row);
  }
}
