package oracle.sysman.emo.adm.schema.srctype.trigger;

import java.util.Vector;

/**
 * A paged table of the trigger's Event page with one checkbox per row:
 * column 0 is the row's label, column 1 whether the row's name is chosen in
 * the trigger's definition. The rows are built for a state of the trigger
 * (its key, e.g. the object the columns belong to); a checkbox posted from
 * rows built for another state is ignored.
 */
public abstract class TriggerTableDataSource
{
  private static final int ROWS_PER_PAGE = 10;

  protected final Trigger m_trigger;
  private Vector m_rows = new Vector();
  private Object m_key;
  private int m_firstVisibleRow;

  TriggerTableDataSource(Trigger trigger)
  {
    m_trigger = trigger;
  }

  /** The label shown for the row named name. */
  protected abstract String getLabel(String name);

  /** The names chosen in the trigger's current definition. */
  protected abstract Vector getChosen();

  /** The state of the trigger the rows must be built for. */
  abstract Object currentKey();

  /**
   * Absolute index of the first row on the current page.
   */
  public int getIndexOfFirstVisibleRow()
  {
    if (m_firstVisibleRow >= m_rows.size())
      m_firstVisibleRow = 0;
    return m_firstVisibleRow;
  }

  /**
   * Shows the page starting at row (0-based, absolute).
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
   * Rows of the table.
   */
  public int getRowCount()
  {
    return m_rows.size();
  }

  /**
   * Column 0: the label of the row (absolute index); column 1: Boolean, the
   * row is chosen.
   */
  public Object getDataAt(int row, int column)
  {
    String name = (String) m_rows.elementAt(row);
    return column == 0 ? (Object) getLabel(name) : (Object) Boolean.valueOf(getChosen().contains(name));
  }

  /**
   * Chooses (Boolean true) or drops the row (absolute index) in column 1;
   * BeanUtils binds the posted checkboxes with it.
   */
  public void setValueAt(Object value, int row, int column)
  {
    if (column != 1 || row < 0 || row >= m_rows.size() || !isBuiltFor(currentKey()))
      return;
    String name = (String) m_rows.elementAt(row);
    Vector chosen = getChosen();
    chosen.removeElement(name);
    if (Boolean.TRUE.equals(value))
      chosen.addElement(name);
  }

  /** Replaces the rows (names) with rows built for key, on the first page. */
  void setRows(Vector rows, Object key)
  {
    m_rows = rows;
    m_key = key;
    m_firstVisibleRow = 0;
  }

  /** True when the rows were built for key. */
  boolean isBuiltFor(Object key)
  {
    return m_key != null && m_key.equals(key);
  }
}
