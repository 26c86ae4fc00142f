package oracle.sysman.db.adm;

import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.adm.DBObjectDescriptor;
import oracle.sysman.emo.adm.DBObjectDescriptors;

/**
 * Controller of the object types that have no controller of their own
 * (tables, indexes, views, users ...): it runs DBController's events, above
 * all the delete confirmation that the search page hands over (delete,
 * noDelete). A type the console has no bean class for is handled without a
 * bean.
 */
public class DBObjectController extends DBController
{
  /**
   * No bean for a type without a bean class; DBController's bean otherwise.
   */
  protected AdminObject instantiateBean(PageInfo pageInfo, String event) throws AdminObjectException
  {
    if (getBeanClassName(pageInfo) == null)
      return null;
    return super.instantiateBean(pageInfo, event);
  }

  /**
   * A page of a type without a bean class needs no bean; otherwise
   * DBController's check (a lost bean means the session timed out).
   */
  protected boolean validateFileNameState(String fileName, PageInfo pageInfo)
  {
    if (fileName != null && getBeanClassName(pageInfo) == null)
      return true;
    return super.validateFileNameState(fileName, pageInfo);
  }

  /** The bean class of the request's object type, or null. */
  private String getBeanClassName(PageInfo pageInfo)
  {
    DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(getRealOType(pageInfo));
    return desc == null ? null : desc.getEMOClassName();
  }
}
