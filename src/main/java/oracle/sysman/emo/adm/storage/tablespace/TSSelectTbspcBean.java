package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The list of values of destination tablespaces of the move-occupant
 * wizard: the permanent, online tablespaces (DBA_TABLESPACES) whose names
 * begin with the search text, except the tablespace of the request (oname),
 * the one the occupant moves from. Search text in double quotes is taken as
 * written, other text upper-cased.
 */
public class TSSelectTbspcBean
{
  private HttpServletRequest m_request;
  private EMConnection m_connection;
  private String m_destination;
  private String m_criteria = "";
  private TSSelectTbspcUIDS m_table = new TSSelectTbspcUIDS();

  /**
   * The list for request.
   */
  public TSSelectTbspcBean(HttpServletRequest request)
  {
    m_request = request;
  }

  /**
   * Sets the connection search() reads from.
   */
  public void setEMConnection(EMConnection connection)
  {
    m_connection = connection;
  }

  /**
   * Sets the URL the list's page posts to.
   */
  public void setDestination(String url)
  {
    m_destination = url;
  }

  /**
   * The URL the list's page posts to.
   */
  public String getDestination()
  {
    return m_destination;
  }

  /**
   * Sets the current request.
   */
  public void setRequest(HttpServletRequest request)
  {
    m_request = request;
  }

  /**
   * Sets the search text; null is none.
   */
  public void setTablespaceSearchCriteria(String criteria)
  {
    m_criteria = criteria == null ? "" : criteria.trim();
  }

  /**
   * The search text.
   */
  public String getTablespaceSearchCriteria()
  {
    return m_criteria;
  }

  /**
   * Fills the result table with the tablespaces that match the search text,
   * by name, from its first page.
   */
  public void search() throws SQLException
  {
    String prefix = m_criteria;
    if (prefix.length() > 1 && prefix.startsWith("\"") && prefix.endsWith("\""))
      prefix = prefix.substring(1, prefix.length() - 1);
    else
      prefix = prefix.toUpperCase(Locale.ENGLISH);
    String source = m_request == null ? null : m_request.getParameter("oname");
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = m_connection.prepareStatement("SELECT TABLESPACE_NAME FROM DBA_TABLESPACES WHERE CONTENTS = 'PERMANENT'"
                                           + " AND STATUS = 'ONLINE' AND TABLESPACE_NAME LIKE ?"
                                           + (source == null ? "" : " AND TABLESPACE_NAME <> ?") + " ORDER BY TABLESPACE_NAME");
      stmt.setString(1, prefix + "%");
      if (source != null)
        stmt.setString(2, source);
      rs = stmt.executeQuery();
      Vector names = new Vector();
      while (rs.next())
        names.addElement(rs.getString(1));
      m_table.setRows(names);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * The result table.
   */
  public TSSelectTbspcUIDS getTablespaceLovDataSource()
  {
    return m_table;
  }
}
