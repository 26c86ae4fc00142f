package oracle.cabo.ui.data;

import java.util.ResourceBundle;

/**
 * A resource bundle handed to the pages, which look its texts up by key.
 */
public class BundleDataObject
{
  private ResourceBundle m_bundle;

  /**
   * Wraps bundle.
   */
  public BundleDataObject(ResourceBundle bundle)
  {
    m_bundle = bundle;
  }

  /**
   * The text of key in the bundle.
   */
  public String getString(String key)
  {
    return m_bundle.getString(key);
  }
}
