package oracle.sysman.emo.adm;

/**
 * Failure of a command run by a DBObjectCommandHandler; the message is the
 * text shown to the user (for a database failure, the database's message).
 */
public class DBObjectCommandException extends Exception
{
  /**
   * An exception with the given user-readable message.
   */
  public DBObjectCommandException(String message)
  {
    super(message);
  }
}
