package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.SQLException;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * Reads the segments of a tablespace into its contents map (a
 * ShowSegmentsBean) in the background; the process page polls it with
 * processId2.
 */
public class ShowSegmentsProcessBean extends MapProcess
{
  private EMConnection m_connection;
  private ShowSegmentsBean m_map;

  /**
   * A process that fills map through connection.
   */
  public ShowSegmentsProcessBean(EMConnection connection, ShowSegmentsBean map)
  {
    m_connection = connection;
    m_map = map;
  }

  String work() throws SQLException
  {
    m_map.load(m_connection, this);
    return null;
  }
}
