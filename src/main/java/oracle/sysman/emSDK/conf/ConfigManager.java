package oracle.sysman.emSDK.conf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Settings of the console, read once from WEB-INF/console.properties: the
 * targets (target.&lt;name&gt;.type, target.&lt;name&gt;.url) and the
 * console's switches.
 */
public class ConfigManager
{
  public static final String SETTINGS_FILE = "/WEB-INF/console.properties";

  private Properties m_props = new Properties();

  private ConfigManager(ServletContext context)
  {
    try
    {
      InputStream in = context.getResourceAsStream(SETTINGS_FILE);
      if (in != null)
      {
        try
        {
          m_props.load(in);
        }
        finally
        {
          in.close();
        }
      }
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read " + SETTINGS_FILE + ": " + e.getMessage());
    }
  }

  /**
   * The settings of this web application.
   */
  public static synchronized ConfigManager getInstance(ServletContext context)
  {
    ConfigManager config = (ConfigManager) context.getAttribute(ConfigManager.class.getName());
    if (config == null)
    {
      config = new ConfigManager(context);
      context.setAttribute(ConfigManager.class.getName(), config);
    }
    return config;
  }

  /**
   * The value of a setting, or null when it is not set.
   */
  public String getProperty(String name)
  {
    return m_props.getProperty(name);
  }

  /**
   * The names of all settings.
   */
  public Enumeration getPropertyNames()
  {
    return m_props.propertyNames();
  }

  /**
   * A true/false setting, or defaultValue when it is not set.
   */
  public Boolean getBooleanProperty(String name, Boolean defaultValue)
  {
    String value = m_props.getProperty(name);
    if (value == null)
      return defaultValue;
    return Boolean.valueOf(value.trim());
  }
}
