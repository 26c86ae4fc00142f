package oracle.sysman.dbTarget.db.changemgr.emo.comm;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Builds object beans from a stored change-management definition instead of
 * the live database. The change-management feature is absent from this
 * console: there is no handler and no stored definition.
 */
public class XmlInitHandler
{
  /**
   * The handler; always null, as the feature is absent.
   */
  public static XmlInitHandler instance()
  {
    return null;
  }

  /**
   * The object sname.oname from the stored definition guid/version; always
   * fails, as this console stores no definitions.
   */
  public static AdminObject getBLObject(HttpServletRequest request, ServletContext context, String guid,
                                        int version, String sname, String oname, int typeCode)
    throws AdminObjectException
  {
    throw new AdminObjectException(NLSUtil.getBundle(DBObjectMsg.class.getName(), request).getString("NOT_IMPL_YET"));
  }
}
