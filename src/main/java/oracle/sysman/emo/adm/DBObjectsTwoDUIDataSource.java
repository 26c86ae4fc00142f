package oracle.sysman.emo.adm;

/**
 * The results table of a DBObjectsDataSource: pages of getRowsPerPage()
 * rows and sorting on a column (RootController.onGoto and onSort reach it
 * as the table named by parameter source).
 */
public class DBObjectsTwoDUIDataSource
{
  private static final int ROWS_PER_PAGE = 10;

  private DBObjectsDataSource m_searchBean;
  private int m_firstVisibleRow;
  private int m_sortColumn = -1;
  private boolean m_sortAscending = true;

  /**
   * Wraps searchBean and becomes its results table
   * (searchBean.getObjectsTwoDUIDataSource() returns it).
   */
  public DBObjectsTwoDUIDataSource(DBObjectsDataSource searchBean)
  {
    m_searchBean = searchBean;
    searchBean.setObjectsTwoDUIDataSource(this);
  }

  /**
   * Absolute index of the first row on the current page.
   */
  public int getIndexOfFirstVisibleRow()
  {
    int count = m_searchBean.getRowCount();
    if (m_firstVisibleRow >= count)
      m_firstVisibleRow = count == 0 ? 0 : (count - 1) / ROWS_PER_PAGE * ROWS_PER_PAGE;
    return m_firstVisibleRow;
  }

  /**
   * Shows the page starting at row (0-based, absolute), kept within the
   * result.
   */
  public void setIndexOfFirstVisibleRow(int row)
  {
    m_firstVisibleRow = Math.max(0, row);
  }

  /**
   * Rows on a page.
   */
  public int getRowsPerPage()
  {
    return ROWS_PER_PAGE;
  }

  /**
   * Rows of the result.
   */
  public int getRowCount()
  {
    return m_searchBean.getRowCount();
  }

  /**
   * The cell at row (absolute) and column of the result.
   */
  public Object getDataAt(int row, int column)
  {
    return m_searchBean.getDataAt(row, column);
  }

  /**
   * Sorts the result on column, ascending; sorting again on the same column
   * reverses the order. The first page is shown afterwards.
   */
  public void sort(int column)
  {
    m_sortAscending = column == m_sortColumn ? !m_sortAscending : true;
    m_sortColumn = column;
    m_searchBean.sortRows(column, m_sortAscending);
    m_firstVisibleRow = 0;
  }
}
