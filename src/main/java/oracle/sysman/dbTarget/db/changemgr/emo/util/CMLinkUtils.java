package oracle.sysman.dbTarget.db.changemgr.emo.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.DBObjectLinkFactory;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Breadcrumbs of objects opened from change management. The feature has no
 * pages in this console, so its entries are plain text.
 */
public class CMLinkUtils
{
  /**
   * Appends the target links and the change-management entry.
   */
  public static void addCMRootLinks(PageInfo pageInfo, Vector links)
  {
    DBObjectLinkFactory.addTargetLinks(pageInfo, links);
    links.addElement(textLink(pageInfo, "CM_ROOT"));
  }

  /**
   * Appends the specification-list entry.
   */
  public static void addSpecListLink(PageInfo pageInfo, Vector links)
  {
    links.addElement(textLink(pageInfo, "CM_SPEC_LIST"));
  }

  /**
   * Appends the specification-definition entry.
   */
  public static void addSpecDefLink(PageInfo pageInfo, Vector links)
  {
    links.addElement(textLink(pageInfo, "CM_SPEC_DEF"));
  }

  /**
   * Appends the object-list entry.
   */
  public static void addCMObjectListLink(PageInfo pageInfo, Vector links)
  {
    links.addElement(textLink(pageInfo, "CM_OBJECT_LIST"));
  }

  /**
   * The whole breadcrumb of an object of type otype (a type id such as
   * TABLESPACE) opened from change management, ending with the object.
   */
  public static Link[] getCMNavigatorPath(PageInfo pageInfo, String otype)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    Vector links = new Vector();
    addCMRootLinks(pageInfo, links);
    addSpecListLink(pageInfo, links);
    addSpecDefLink(pageInfo, links);
    addCMObjectListLink(pageInfo, links);
    String oname = request.getParameter("oname");
    Link link = new Link();
    link.setText(oname == null ? rb.getString(otype)
                 : MessageFormat.format(rb.getString("OBJECT_LINK"), new Object[] { rb.getString(otype), oname }));
    links.addElement(link);
    Link[] path = new Link[links.size()];
    links.copyInto(path);
    return path;
  }

  private static Link textLink(PageInfo pageInfo, String key)
  {
    Link link = new Link();
    link.setText(NLSUtil.getBundle(DBObjectMsg.class.getName(), pageInfo.getServletRequest()).getString(key));
    return link;
  }
}
