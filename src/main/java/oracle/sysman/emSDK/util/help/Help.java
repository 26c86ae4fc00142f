package oracle.sysman.emSDK.util.help;

import javax.servlet.http.HttpServletRequest;

/**
 * Online help: the topic of the page being rendered.
 */
public class Help
{
  public static final String HELP_TOPIC_ATTR = "helpTopic";

  /**
   * Records the help topic of the page for the page header.
   */
  public static void setHelpTopic(HttpServletRequest request, String topic)
  {
    request.setAttribute(HELP_TOPIC_ATTR, topic);
  }
}
