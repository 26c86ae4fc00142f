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
 * bean. The other events end on the page of the modules outside this
 * console.
 */
public class DBObjectController extends DBController
{
  /** The page of the events that have no page here (view, edit, create ...). */
  private static final String NOT_IN_CONSOLE_PAGE = "/database/notInConsole";

  /**
   * The events that choose no page (view, edit, create ...) belong to the
   * console's other modules: a page that says so.
   */
  protected String getDefaultPage()
  {
    return NOT_IN_CONSOLE_PAGE;
  }

  /**
   * The beans of the types served here have no DDL to show.
   */
  protected String handleShowDDL(PageInfo pageInfo)
  {
    return NOT_IN_CONSOLE_PAGE;
  }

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
