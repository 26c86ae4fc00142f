package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A list of rows (Object arrays) shown a page of ROWS_PER_PAGE at a time
 * or all at once, sorted on one column: the segment and extent lists of
 * the contents pages.
 */
class PagedRows
{
  static final int ROWS_PER_PAGE = 10;

  private Vector m_rows = new Vector();
  private int m_start = 1;
  private boolean m_showAll;
  private int m_sortColumn = -1;
  private boolean m_ascending;

  /**
   * Replaces the rows, kept in the current sort order, and goes back to the
   * first page.
   */
  void setRows(Vector rows)
  {
    m_rows = rows;
    m_start = 1;
    sortRows();
  }

  /**
   * Row index (0-based) of the list.
   */
  Object[] row(int index)
  {
    return (Object[]) m_rows.elementAt(index);
  }

  /**
   * The number of rows.
   */
  public int getRowCount()
  {
    return m_rows.size();
  }

  /**
   * The number of rows on a page.
   */
  public int getRowsPerPage()
  {
    return ROWS_PER_PAGE;
  }

  /**
   * The value of column in row (0-based).
   */
  public Object getDataAt(int row, int column)
  {
    return row(row)[column];
  }

  /**
   * The first row shown (0-based): the first of all rows when all are
   * shown, otherwise the row paged to, at most the first row of the last
   * page.
   */
  public int getFirstVisibleRow()
  {
    if (m_showAll || m_rows.size() == 0)
      return 0;
    return Math.min(m_start - 1, (m_rows.size() - 1) / ROWS_PER_PAGE * ROWS_PER_PAGE);
  }

  /**
   * The row after the last one shown (0-based).
   */
  public int getLastVisibleRow()
  {
    return m_showAll ? m_rows.size() : Math.min(getFirstVisibleRow() + ROWS_PER_PAGE, m_rows.size());
  }

  /**
   * Pages to row index (1-based).
   */
  public void setStartIndex(int index)
  {
    m_start = Math.max(1, index);
  }

  /**
   * Shows all rows, or a page at a time.
   */
  public void setShowAll(boolean all)
  {
    m_showAll = all;
  }

  /**
   * "ascending" or "descending" for the column the list is sorted on, null
   * for the others.
   */
  public String getColumnSortingStatusString(int column)
  {
    if (column != m_sortColumn)
      return null;
    return m_ascending ? "ascending" : "descending";
  }

  /**
   * Sorts the list on column and goes back to the first page.
   */
  public void sort(int column, boolean ascending)
  {
    m_sortColumn = column;
    m_ascending = ascending;
    sortRows();
    m_start = 1;
  }

  private void sortRows()
  {
    if (m_sortColumn < 0)
      return;
    Collections.sort(m_rows, new Comparator()
    {
      public int compare(Object left, Object right)
      {
        Comparable a = (Comparable) ((Object[]) left)[m_sortColumn];
        Comparable b = (Comparable) ((Object[]) right)[m_sortColumn];
        int order = a == null ? (b == null ? 0 : -1) : b == null ? 1 : a.compareTo(b);
        return m_ascending ? order : -order;
      }
    });
  }
}
