package oracle.sysman.emo.adm.schema.srctype.trigger;

import java.util.Vector;

/**
 * The UPDATE OF column table of the Event page (widget
 * fireTriggerOnUpdColumnUI): one row per column of the table or view the
 * trigger is on, checked when an update of that column fires the trigger.
 * The trigger fills it (Trigger.initializeOnUpdateColumns).
 */
public class FireTriggerOnUpdColumnDataSource extends TriggerTableDataSource
{
  FireTriggerOnUpdColumnDataSource(Trigger trigger)
  {
    super(trigger);
  }

  /** A column is shown by its name. */
  protected String getLabel(String column)
  {
    return column;
  }

  /** The UPDATE OF columns of the trigger. */
  protected Vector getChosen()
  {
    return m_trigger.getDefinition().columns;
  }

  /** The rows belong to the object the trigger is on. */
  Object currentKey()
  {
    return m_trigger.getOnSchemaAndObject();
  }
}
