package oracle.sysman.emo.adm.storage.tablespace;

import javax.servlet.http.HttpServletRequest;

/**
 * The datafiles table (datafilesTable) of the general and view pages: its
 * rows, whether it is read only (view) or lists a new tablespace's files,
 * and the row the request selected.
 */
public class TSDatafilesUIDataSource
{
  private TSDatafiles m_datafiles;
  private boolean m_viewMode;
  private boolean m_createMode;
  private HttpServletRequest m_request;

  /**
   * The table of model (a TSDatafiles); viewMode: no add, edit or remove;
   * createMode: the files of a new tablespace.
   */
  public TSDatafilesUIDataSource(Object model, boolean viewMode, boolean createMode)
  {
    m_datafiles = (TSDatafiles) model;
    m_viewMode = viewMode;
    m_createMode = createMode;
  }

  /**
   * Sets the current request.
   */
  public void setRequest(HttpServletRequest request)
  {
    m_request = request;
  }

  /**
   * True when the table is read only.
   */
  public boolean isViewMode()
  {
    return m_viewMode;
  }

  /**
   * True when the table lists the files of a new tablespace.
   */
  public boolean isCreateMode()
  {
    return m_createMode;
  }

  /**
   * The number of rows.
   */
  public int getRowCount()
  {
    return m_datafiles.getDatafileCount();
  }

  /**
   * Row index.
   */
  public OneTSDatafileAttributes getRow(int index)
  {
    return m_datafiles.getDatafileAt(index);
  }

  /**
   * The row the request selected (parameter datafilesTable:selected), the
   * first when none is.
   */
  public int getSelectedRow()
  {
    String selected = m_request == null ? null : m_request.getParameter("datafilesTable:selected");
    if (selected == null || !selected.matches("\\d+") || Integer.parseInt(selected) >= getRowCount())
      return 0;
    return Integer.parseInt(selected);
  }
}
