package oracle.sysman.emSDK.svlt;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.db.adm.RootController;

/**
 * Front servlet of the console (/console/*): hands each request to the
 * controller of its path. The init parameters of the servlet map a path
 * below /console/ to a controller class; one instance of each controller
 * serves all requests. The other paths end on a page that says they are
 * not part of this console.
 */
public class ConsoleServlet extends HttpServlet
{
  /** The page of the paths that belong to the console's other modules. */
  private static final String NOT_IN_CONSOLE_PAGE = "/database/notInConsole.jsp";

  private Hashtable m_controllers = new Hashtable();

  /**
   * Handles a GET like a POST.
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    doPost(request, response);
  }

  /**
   * Runs the controller of the request's path; a path mapped to no
   * controller belongs to the console's other modules.
   */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    request.setCharacterEncoding("UTF-8");
    String path = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
    RootController controller = getController(path);
    if (controller == null)
    {
      request.getRequestDispatcher(NOT_IN_CONSOLE_PAGE).forward(request, response);
      return;
    }
    controller.service(new PageInfo(request, response, getServletContext(), path));
  }

  private synchronized RootController getController(String path) throws ServletException
  {
    RootController controller = (RootController) m_controllers.get(path);
    String className = getInitParameter(path);
    if (controller == null && className != null)
    {
      try
      {
        controller = (RootController) Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
        throw new ServletException("Cannot create controller " + className, e);
      }
      m_controllers.put(path, controller);
    }
    return controller;
  }
}
