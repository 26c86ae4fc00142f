package oracle.sysman.emSDK.admObj;

/**
 * Failure of an object bean; the message is the text shown to the user
 * (for a database failure, the database's own message).
 */
public class AdminObjectException extends Exception
{
  /**
   * An exception with the given user-readable message.
   */
  public AdminObjectException(String message)
  {
    super(message);
  }
}
