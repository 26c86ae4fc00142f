package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.SQLException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The list of values of destination tablespaces. Not part of this console
 * yet (issue 8): the list is empty.
 */
public class TSSelectTbspcBean
{
  private TSSelectTbspcUIDS m_table = new TSSelectTbspcUIDS();

  /**
   * The list for request.
   */
  public TSSelectTbspcBean(HttpServletRequest request)
  {
  }

  /**
   * Sets the connection; nothing uses it yet.
   */
  public void setEMConnection(EMConnection connection)
  {
  }

  /**
   * Sets the form action; nothing uses it yet.
   */
  public void setDestination(String url)
  {
  }

  /**
   * Sets the current request; nothing uses it yet.
   */
  public void setRequest(HttpServletRequest request)
  {
  }

  /**
   * Sets the name filter; nothing uses it yet.
   */
  public void setTablespaceSearchCriteria(String criteria)
  {
  }

  /**
   * Searches: nothing yet.
   */
  public void search() throws SQLException
  {
  }

  /**
   * The result table (empty).
   */
  public TSSelectTbspcUIDS getTablespaceLovDataSource()
  {
    return m_table;
  }
}
