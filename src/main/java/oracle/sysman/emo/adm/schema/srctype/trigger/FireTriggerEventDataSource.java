package oracle.sysman.emo.adm.schema.srctype.trigger;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.rsc.schm.TriggerMsg;
import oracle.sysman.emSDK.admObj.AdminObjectException;

/**
 * The system event table of the Event page (widget fireTriggerEventUI) for
 * a trigger on a schema or on the database: one row per event that may fire
 * it at its timing, checked when the event is chosen.
 */
public class FireTriggerEventDataSource extends TriggerTableDataSource
{
  /** DDL events: before and after, on a schema and on the database. */
  private static final String[] DDL_EVENTS = { "ALTER", "ANALYZE", "ASSOCIATE STATISTICS", "AUDIT", "COMMENT", "CREATE", "DDL",
    "DISASSOCIATE STATISTICS", "DROP", "GRANT", "NOAUDIT", "RENAME", "REVOKE", "TRUNCATE" };
  private static final String[] BEFORE_EVENTS = { "LOGOFF" };
  private static final String[] AFTER_EVENTS = { "LOGON", "SERVERERROR", "SUSPEND" };
  private static final String[] BEFORE_DATABASE_EVENTS = { "SHUTDOWN" };
  private static final String[] AFTER_DATABASE_EVENTS = { "STARTUP", "DB_ROLE_CHANGE" };

  private Locale m_locale = Locale.getDefault();

  FireTriggerEventDataSource(Trigger trigger)
  {
    super(trigger);
  }

  /**
   * Sets the locale of the event names.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * Fills the rows with the events that may fire a trigger on objectType
   * (SCHEMA or DATABASE; none for a table or view) at the trigger's timing.
   */
  public void refreshEventColumns(String objectType) throws AdminObjectException
  {
    build(objectType);
  }

  /** Builds the rows of refreshEventColumns. */
  void build(String objectType)
  {
    Vector rows = new Vector();
    if (Trigger.SCHEMA.equals(objectType) || Trigger.DATABASE.equals(objectType))
    {
      boolean before = m_trigger.getBeforeAfterInsteadof() == 0;
      add(rows, DDL_EVENTS);
      add(rows, before ? BEFORE_EVENTS : AFTER_EVENTS);
      if (Trigger.DATABASE.equals(objectType))
        add(rows, before ? BEFORE_DATABASE_EVENTS : AFTER_DATABASE_EVENTS);
    }
    setRows(rows, key(objectType, m_trigger.getBeforeAfterInsteadof()));
  }

  /** An event is shown by its name in TriggerMsg (EVENT_ and the event, spaces as "_"). */
  protected String getLabel(String event)
  {
    return ResourceBundle.getBundle(TriggerMsg.class.getName(), m_locale).getString("EVENT_" + event.replace(' ', '_'));
  }

  /** The system events of the trigger. */
  protected Vector getChosen()
  {
    return m_trigger.getDefinition().events;
  }

  /** The rows belong to the trigger's object type and timing. */
  Object currentKey()
  {
    return key(m_trigger.getObjectType(), m_trigger.getBeforeAfterInsteadof());
  }

  private static String key(String objectType, short timing)
  {
    return objectType + ":" + timing;
  }

  private static void add(Vector rows, String[] events)
  {
    for (int i = 0; i < events.length; i++)
      rows.addElement(events[i]);
  }
}
