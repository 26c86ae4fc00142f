package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.SQLException;
import java.util.Locale;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * Builds the extent map of a contents map (a ShowSegmentsBean) in the
 * background from the tablespace's extents and free space; the process page
 * polls it with processId.
 */
public class ShowExtentsProcessBean extends MapProcess
{
  private ShowSegmentsBean m_map;
  private Locale m_locale;
  private EMConnection m_connection;

  /**
   * A process that builds the extent map of map through connection, its
   * messages in locale.
   */
  public ShowExtentsProcessBean(ShowSegmentsBean map, Locale locale, EMConnection connection)
  {
    m_map = map;
    m_locale = locale;
    m_connection = connection;
  }

  String work() throws SQLException
  {
    return m_map.loadExtents(m_connection, this, m_locale);
  }
}
