package oracle.sysman.db.adm;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.db.util.ParamUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Appends the entries of the breadcrumb trail (Link objects) to a Vector.
 * Links lead to the database's object search page; the entry of the page
 * being shown is plain text.
 */
public class DBObjectLinkFactory
{
  private static final String SEARCH_PAGE = "/console/database/databaseObjectsSearch";
  private static final String TABLESPACE_PAGE = "/console/database/storage/tablespace";

  /**
   * Appends the link of the target (request parameter target), which leads
   * to the target's object search page.
   */
  public static void addTargetLinks(PageInfo pageInfo, Vector links)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String target = request.getParameter("target");
    if (target == null)
      return;
    Link link = new Link();
    link.setText(format(request, "TARGET_LINK", target));
    link.setDestination(ParamUtil.appendParams(request.getContextPath() + SEARCH_PAGE, "target,type", request));
    links.addElement(link);
  }

  /**
   * Appends the link back to the search results when the page was reached
   * from the search page (its cancelURL leads there).
   */
  public static void addSearchResultLink(PageInfo pageInfo, Vector links)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String cancelURL = request.getParameter("cancelURL");
    if (cancelURL == null || cancelURL.indexOf(SEARCH_PAGE) < 0)
      return;
    Link link = new Link();
    link.setText(bundle(request).getString("SEARCH_RESULTS"));
    link.setDestination(searchRedisplayURL(request));
    links.addElement(link);
  }

  /**
   * Appends the link to the search results for objects of the plural
   * (localised) type label pluralName.
   */
  public static void addSearchResultLink(PageInfo pageInfo, Vector links, String pluralName)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Link link = new Link();
    link.setText(format(request, "SEARCH_RESULTS_FOR", pluralName));
    link.setDestination(searchRedisplayURL(request));
    links.addElement(link);
  }

  /**
   * Appends the entry of the schema object being shown (request parameters
   * sname and oname), labelled with its type label.
   */
  public static void addSchemaObjectLink(PageInfo pageInfo, Vector links, String label)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String sname = request.getParameter("sname");
    String oname = request.getParameter("oname");
    Link link = new Link();
    if (oname == null)
      link.setText(label);
    else
      link.setText(format(request, "OBJECT_LINK", label, sname == null ? oname : sname + "." + oname));
    links.addElement(link);
  }

  /**
   * Appends the "Create &lt;label&gt;" entry of an object being created.
   */
  public static void addCreateSchemaObjectLink(PageInfo pageInfo, Vector links, String label)
  {
    Link link = new Link();
    link.setText(format(pageInfo.getServletRequest(), "CREATE_OBJ_LINK", label));
    links.addElement(link);
  }

  /**
   * Appends the entry of the tablespace page being shown, with the given
   * text.
   */
  public static void addTablespaceLink(PageInfo pageInfo, Vector links, String text)
  {
    Link link = new Link();
    link.setText(text);
    links.addElement(link);
  }

  /**
   * Appends the trail of the move-occupant result pages: the target link
   * and the link back to the tablespace's edit pages.
   */
  public static void addTabsInfo(PageInfo pageInfo, Vector links)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    addTargetLinks(pageInfo, links);
    String oname = request.getParameter("oname");
    if (oname == null)
      return;
    ResourceBundle rb = NLSUtil.getBundle(TablespaceMsg.class.getName(), request);
    addEditTablespaceLink(request, links, MessageFormat.format(rb.getString("EDIT_TABLESPACE"), new Object[] { oname }));
  }

  /**
   * Appends a link with the given text to the edit page of the tablespace
   * named by the request parameter oname.
   */
  public static void addEditTablespaceLink(HttpServletRequest request, Vector links, String text)
  {
    Link link = new Link();
    link.setText(text);
    link.setDestination(ParamUtil.appendParams(request.getContextPath() + TABLESPACE_PAGE
                                               + "?event=edit&otype=TABLESPACE", "target,type,oname", request));
    links.addElement(link);
  }

  /**
   * Appends a link labelled label to the search for objects of type otype.
   */
  public static void addSearchObjectsLink(PageInfo pageInfo, String otype, String label, Vector links)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Link link = new Link();
    link.setText(label);
    link.setDestination(ParamUtil.appendParams(request.getContextPath() + SEARCH_PAGE
                                               + "?otype=" + URLUtil.encode(otype), "target,type", request));
    links.addElement(link);
  }

  private static String searchRedisplayURL(HttpServletRequest request)
  {
    return ParamUtil.appendParams(request.getContextPath() + SEARCH_PAGE + "?event=redisplay", "target,type", request);
  }

  private static ResourceBundle bundle(HttpServletRequest request)
  {
    return NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
  }

  private static String format(HttpServletRequest request, String key, String arg)
  {
    return MessageFormat.format(bundle(request).getString(key), new Object[] { arg });
  }

  private static String format(HttpServletRequest request, String key, String arg0, String arg1)
  {
    return MessageFormat.format(bundle(request).getString(key), new Object[] { arg0, arg1 });
  }
}
