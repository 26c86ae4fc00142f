package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Context of one request to a controller: the request and response, the
 * servlet context, the controller path and the page chosen for display.
 */
public class PageInfo
{
  private HttpServletRequest m_request;
  private HttpServletResponse m_response;
  private ServletContext m_context;
  private String m_path;
  private String m_fileName;

  /**
   * Builds the context of a request to the controller at path (below
   * "/console/", without a leading slash). Until the controller names the
   * page to show, the page is the one the request was posted from
   * (parameter pageName), if any.
   */
  public PageInfo(HttpServletRequest request, HttpServletResponse response,
                  ServletContext context, String path)
  {
    m_request = request;
    m_response = response;
    m_context = context;
    m_path = path;
    m_fileName = request.getParameter("pageName");
  }

  /**
   * The current request.
   */
  public HttpServletRequest getServletRequest()
  {
    return m_request;
  }

  /**
   * The current response.
   */
  public HttpServletResponse getServletResponse()
  {
    return m_response;
  }

  /**
   * The web application's servlet context.
   */
  public ServletContext getServletContext()
  {
    return m_context;
  }

  /**
   * The controller path below "/console/", e.g. "database/login".
   */
  public String getPath()
  {
    return m_path;
  }

  /**
   * Names the page to render when the controller returns no forward.
   */
  public void setFileName(String viewName)
  {
    m_fileName = viewName;
  }

  /**
   * The page named by setFileName, else the page posted from, or null.
   */
  public String getFileName()
  {
    return m_fileName;
  }
}
