package oracle.sysman.emSDK.nav;

/**
 * One breadcrumb or related link: a text and, optionally, its URL.
 */
public class Link
{
  private String m_text;
  private String m_destination;

  /**
   * An empty link.
   */
  public Link()
  {
  }

  /**
   * Sets the displayed text.
   */
  public void setText(String text)
  {
    m_text = text;
  }

  /**
   * The displayed text.
   */
  public String getText()
  {
    return m_text;
  }

  /**
   * Sets the URL; a link without one is shown as plain text.
   */
  public void setDestination(String url)
  {
    m_destination = url;
  }

  /**
   * The URL, or null.
   */
  public String getDestination()
  {
    return m_destination;
  }
}
