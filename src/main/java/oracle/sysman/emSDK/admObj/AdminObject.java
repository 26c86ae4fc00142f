package oracle.sysman.emSDK.admObj;

/**
 * An administrable object bean: the create, edit, view or drop of one
 * database object.
 */
public interface AdminObject
{
  /**
   * True for a new object (create, create like), false when the object
   * already exists in the database.
   */
  boolean isCreating();

  /**
   * Runs the statements that create or alter the object in the database.
   */
  void commit() throws AdminObjectException;

  /**
   * Drops the pending edits and goes back to the values last loaded.
   */
  void revert();

  /**
   * The object's name.
   */
  String getName();

  /**
   * Drops the object from the database.
   */
  void remove() throws AdminObjectException;
}
