package oracle.sysman.db.adm;

import oracle.sysman.emSDK.admObj.AdminObjectException;

/**
 * An informational (not failed) outcome of a commit or compile; the message
 * is shown in the information box.
 */
public class AdminObjectInfoException extends AdminObjectException
{
  /**
   * An informational outcome with the given user-readable message.
   */
  public AdminObjectInfoException(String message)
  {
    super(message);
  }
}
