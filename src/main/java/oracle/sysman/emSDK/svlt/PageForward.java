package oracle.sysman.emSDK.svlt;

/**
 * A redirect returned by a controller. A null path means that the session
 * timed out.
 */
public class PageForward
{
  private String m_path;
  private boolean m_redirect;

  /**
   * A forward to path; redirect true sends the browser there.
   */
  public PageForward(String path, boolean redirect)
  {
    m_path = path;
    m_redirect = redirect;
  }

  /**
   * The target URL, or null when the session timed out.
   */
  public String getPath()
  {
    return m_path;
  }
}
