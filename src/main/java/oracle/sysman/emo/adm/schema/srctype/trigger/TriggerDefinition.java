package oracle.sysman.emo.adm.schema.srctype.trigger;

import java.util.Vector;

/**
 * The definition of a trigger as the trigger pages edit it: the object it
 * is on, its timing, its events (INSERT, DELETE, UPDATE [OF columns] on a
 * table or view, system events on a schema or the database), FOR EACH ROW,
 * REFERENCING, WHEN, body, and whether it is enabled. Identifiers are held
 * as typed (see Trigger.dbName).
 */
class TriggerDefinition implements Cloneable
{
  boolean replace;
  boolean enable = true;
  String objectType = "TABLE";
  String onSchema = "";
  String onObject = "";
  short timing;
  boolean insert;
  boolean delete;
  boolean update;
  Vector columns = new Vector();
  Vector events = new Vector();
  boolean forEachRow;
  String referencingOld = "";
  String referencingNew = "";
  String when = "";
  String body = "";

  /**
   * A copy whose lists are copies too.
   */
  TriggerDefinition copy()
  {
    try
    {
      TriggerDefinition copy = (TriggerDefinition) clone();
      copy.columns = new Vector(columns);
      copy.events = new Vector(events);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  /**
   * True when other defines the same trigger, whether enabled or not.
   */
  boolean sameCode(TriggerDefinition other)
  {
    return objectType.equals(other.objectType) && onSchema.equals(other.onSchema) && onObject.equals(other.onObject)
      && timing == other.timing && insert == other.insert && delete == other.delete && update == other.update
      && sameNames(columns, other.columns) && sameNames(events, other.events) && forEachRow == other.forEachRow
      && referencingOld.equals(other.referencingOld) && referencingNew.equals(other.referencingNew)
      && when.equals(other.when) && body.equals(other.body);
  }

  /** The same names, in any order. */
  private static boolean sameNames(Vector a, Vector b)
  {
    return a.size() == b.size() && a.containsAll(b);
  }
}
