package oracle.sysman.emSDK.svlt;

/**
 * A redirect returned by a controller. A null path means that the session
 * timed out.
 */
public class PageForward
{
  private String m_path;

  /**
   * A forward to path; the browser is always sent there, whatever redirect
   * says.
   */
  public PageForward(String path, boolean redirect)
  {
    m_path = path;
  }

  /**
   * The target URL, or null when the session timed out.
   */
  public String getPath()
  {
    return m_path;
  }
}
