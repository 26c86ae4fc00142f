/*
 * STAND-IN support: what the stand-ins' JDBC drivers (the database and the
 * job system) share: a driver for the URLs that start with its prefix.
 */
package standin;

import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A JDBC driver of the URLs that start with a prefix.
 */
abstract class PrefixDriver implements Driver
{
  private final String m_prefix;

  /**
   * A driver of the URLs that start with prefix.
   */
  protected PrefixDriver(String prefix)
  {
    m_prefix = prefix;
  }

  /**
   * True for the URLs that start with the prefix.
   */
  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(m_prefix);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
