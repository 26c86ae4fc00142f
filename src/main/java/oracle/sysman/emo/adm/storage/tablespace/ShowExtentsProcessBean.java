package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.emSDK.license.LicenseUtil;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * Builds the extent map of a contents map (a ShowSegmentsBean) in the
 * background from the tablespace's extents and free space; the process page
 * polls it with processId. Without the licence the segments page asks for,
 * it builds nothing.
 */
public class ShowExtentsProcessBean extends MapProcess
{
  /** The licensed resource of the extent map, as the segments page checks it. */
  private static final String EXTENT_MAP_RESOURCE = "/database/storage/tablespace/showSegments?extentMap=isLicense";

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
    if (!LicenseUtil.isLicensed(null, EXTENT_MAP_RESOURCE, new Vector()))
      return null;
    return m_map.loadExtents(m_connection, this, m_locale);
  }
}
