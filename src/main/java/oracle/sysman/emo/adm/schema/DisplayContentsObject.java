package oracle.sysman.emo.adm.schema;

import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;

/**
 * The contents of a table or view: its rows, read when the bean is
 * initialized. Nothing is ever changed through it.
 */
public class DisplayContentsObject extends SchemaObject
{
  /**
   * Reads the rows of the table or view (a Vector of String[]).
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    return queryRows("SELECT * FROM " + getQualifiedName(), new String[0]);
  }

  /**
   * A copy of the row list (the rows themselves are never changed).
   */
  protected Object copyAttributes(Object attributes)
  {
    return new Vector((Vector) attributes);
  }
}
