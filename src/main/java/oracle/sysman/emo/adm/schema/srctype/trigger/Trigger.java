package oracle.sysman.emo.adm.schema.srctype.trigger;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.db.rsc.schm.TriggerMsg;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource;
import oracle.sysman.emo.adm.SelectSchemaObject;
import oracle.sysman.emo.adm.Validation;
import oracle.sysman.emo.adm.schema.SchemaObject;

import org.apache.log4j.Category;

/**
 * A trigger and the state of its pages. The definition (the table, view,
 * schema or database it is on, timing, events, UPDATE OF columns, FOR EACH
 * ROW, REFERENCING, WHEN, body, enabled) comes from DBA_TRIGGERS and
 * DBA_TRIGGER_COLS, the status and compilation errors from DBA_OBJECTS and
 * DBA_ERRORS. A new trigger is created with CREATE [OR REPLACE] TRIGGER, a
 * changed definition replaces the trigger (CREATE OR REPLACE), a change of
 * the enabled flag alone is an ALTER TRIGGER ... ENABLE or DISABLE.
 * Identifiers typed on the pages are read as the database reads them: in
 * double quotes as written, else in upper case.
 */
public class Trigger extends SchemaObject implements Validation
{
  private static Category logger = Category.getInstance(Trigger.class.getName());

  /** Object type of a trigger on a view. */
  public static final String VIEW = "VIEW";
  /** Object type of a trigger on a schema (ON schema.SCHEMA). */
  public static final String SCHEMA = "SCHEMA";
  /** Object type of a trigger on the database (ON DATABASE). */
  public static final String DATABASE = "DATABASE";

  /** SQL of the timings 0, 1 and 2. */
  private static final String[] TIMINGS = { "BEFORE", "AFTER", "INSTEAD OF" };

  private static final Pattern REFERENCING = Pattern.compile("\\b(OLD|NEW)\\s+AS\\s+(\\S+)", Pattern.CASE_INSENSITIVE);

  private TriggerDefinition m_new = new TriggerDefinition();
  private String m_eventType;
  private boolean m_valid = true;
  private Vector m_compileErrors = new Vector();
  private boolean m_showErrors;
  private Hashtable m_savedStates = new Hashtable();
  private SelectSchemaObject m_schemaLov;
  private DBObjectsDataSource m_objectLov;
  private String m_objectLovType;
  private String m_searchSchemaName = "";
  private String m_searchObjectName = "";
  private boolean m_showSearchResults;
  private FireTriggerOnUpdColumnDataSource m_columnTable = new FireTriggerOnUpdColumnDataSource(this);
  private FireTriggerEventDataSource m_eventTable = new FireTriggerEventDataSource(this);

  /**
   * An empty trigger; built by AdminObjectFactory.
   */
  public Trigger()
  {
  }

  /**
   * Reads the trigger, its UPDATE OF columns and its status from the
   * dictionary; for a new trigger the definition set so far (a trigger on
   * a view fires INSTEAD OF).
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    if (isCreating())
    {
      if (VIEW.equals(m_new.objectType))
        m_new.timing = 2;
      return m_new;
    }
    String[] key = new String[] { getSchemaName(), getName() };
    Hashtable row = queryRow("SELECT TRIGGER_TYPE, TRIGGERING_EVENT, TABLE_OWNER, BASE_OBJECT_TYPE, TABLE_NAME, REFERENCING_NAMES,"
                             + " WHEN_CLAUSE, STATUS, TRIGGER_BODY FROM SYS.DBA_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", key);
    if (row == null)
      throw notFound();
    TriggerDefinition d = new TriggerDefinition();
    String type = text(row, "TRIGGER_TYPE");
    d.timing = (short) (type.startsWith("INSTEAD") ? 2 : type.startsWith("AFTER") ? 1 : 0);
    d.forEachRow = d.timing == 2 || type.indexOf("EACH ROW") >= 0;
    d.enable = "ENABLED".equals(row.get("STATUS"));
    d.objectType = text(row, "BASE_OBJECT_TYPE").length() == 0 ? "TABLE" : text(row, "BASE_OBJECT_TYPE");
    d.onSchema = text(row, "TABLE_OWNER");
    d.onObject = text(row, "TABLE_NAME");
    String[] events = text(row, "TRIGGERING_EVENT").split("\\s+OR\\s+");
    for (int i = 0; i < events.length; i++)
    {
      String event = events[i].trim();
      if (isOnTableOrView(d))
      {
        d.insert |= event.equals("INSERT");
        d.delete |= event.equals("DELETE");
        d.update |= event.equals("UPDATE");
      }
      else if (event.length() > 0)
        d.events.addElement(event);
    }
    Vector columns = queryRows("SELECT COLUMN_NAME FROM SYS.DBA_TRIGGER_COLS WHERE TRIGGER_OWNER = ? AND TRIGGER_NAME = ? AND COLUMN_LIST = 'YES'", key);
    for (int i = 0; i < columns.size(); i++)
      d.columns.addElement(((String[]) columns.elementAt(i))[0]);
    Matcher m = REFERENCING.matcher(text(row, "REFERENCING_NAMES"));
    while (m.find())
    {
      String kind = m.group(1).toUpperCase();
      if (!m.group(2).equalsIgnoreCase(kind))
      {
        if (kind.equals("OLD"))
          d.referencingOld = m.group(2);
        else
          d.referencingNew = m.group(2);
      }
    }
    d.when = text(row, "WHEN_CLAUSE");
    d.body = lines(text(row, "TRIGGER_BODY"));
    refreshStatus();
    return d;
  }

  /**
   * A copy of a definition.
   */
  protected Object copyAttributes(Object attributes)
  {
    return ((TriggerDefinition) attributes).copy();
  }

  /**
   * For a new trigger the CREATE [OR REPLACE] TRIGGER statement; for an
   * existing one a CREATE OR REPLACE when the definition changed, else an
   * ALTER TRIGGER when only the enabled flag changed. A trigger left
   * disabled after a CREATE is disabled with ALTER TRIGGER.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    TriggerDefinition was = (TriggerDefinition) loaded;
    TriggerDefinition now = (TriggerDefinition) current;
    Vector sqls = new Vector();
    if (isCreating() || !now.sameCode(was))
    {
      sqls.addElement(createStatement(now, !isCreating() || now.replace));
      if (!now.enable)
        sqls.addElement(alterStatement("DISABLE"));
    }
    else if (now.enable != was.enable)
      sqls.addElement(alterStatement(now.enable ? "ENABLE" : "DISABLE"));
    return sqls;
  }

  /**
   * Checks the input the event being processed needs: everything for
   * apply and showSql (name and schema of a new trigger, the ON object in
   * SCHEMA.OBJECT form, at least one event, UPDATE OF columns only with
   * UPDATE, INSTEAD OF exactly for views, WHEN and REFERENCING only for row
   * triggers, a body); for changeUpdate the ON object whose columns are to
   * be listed; nothing for the other events (tab switches, lists of values,
   * paging).
   */
  public void validate(Hashtable errors)
  {
    TriggerDefinition d = getDefinition();
    if ("changeUpdate".equals(m_eventType))
    {
      if (d.update && isOnTableOrView(d))
        checkOnObject(d, errors);
      return;
    }
    if (!"apply".equals(m_eventType) && !"showSql".equals(m_eventType))
      return;
    if (isCreating())
    {
      if (dbName(getSchemaName()).length() == 0)
        errors.put("schemaName", getNLSMsg("SCHEMA_REQUIRED"));
      if (dbName(getName()).length() == 0)
        errors.put("name", getNLSMsg("NAME_REQUIRED"));
    }
    if (isOnTableOrView(d))
    {
      checkOnObject(d, errors);
      if (!d.insert && !d.delete && !d.update)
        errors.put("events", getNLSMsg("EVENT_REQUIRED"));
      if (!d.update && !d.columns.isEmpty())
        errors.put("update", getNLSMsg("UPDATE_OF_NEEDS_UPDATE"));
      if ((d.timing == 2) != VIEW.equals(d.objectType))
        errors.put("beforeAfterInsteadof", getNLSMsg("INSTEAD_OF_ONLY_VIEW"));
    }
    else
    {
      if (SCHEMA.equals(d.objectType) && dbName(d.onSchema).length() == 0)
        errors.put("onSchema", getNLSMsg("ON_SCHEMA_REQUIRED"));
      if (d.events.isEmpty())
        errors.put("events", getNLSMsg("EVENT_REQUIRED"));
    }
    if (!d.forEachRow && (d.when.length() > 0 || d.referencingOld.length() > 0 || d.referencingNew.length() > 0))
      errors.put("forEachRow", getNLSMsg("ROW_CLAUSES_NEED_FOR_EACH_ROW"));
    if (d.body.length() == 0)
      errors.put("body", getNLSMsg("BODY_REQUIRED"));
  }

  /**
   * Loads the whole trigger for the Show DDL page (property DDL).
   */
  public void initializeForDDL() throws AdminObjectException
  {
    initializeAll();
  }

  /**
   * The statements that create the trigger as it is defined now: CREATE OR
   * REPLACE TRIGGER, and ALTER TRIGGER ... DISABLE for a disabled one.
   */
  public Vector getDDL()
  {
    Vector ddl = new Vector();
    ddl.addElement(createStatement(getDefinition(), true));
    if (!getDefinition().enable)
      ddl.addElement(alterStatement("DISABLE"));
    return ddl;
  }

  /**
   * Compiles the trigger: ALTER TRIGGER ... COMPILE.
   */
  public void compile() throws AdminObjectException
  {
    executeSql(alterStatement("COMPILE"));
  }

  /**
   * Reads the trigger's status (DBA_OBJECTS) and compilation errors
   * (DBA_ERRORS) again.
   */
  public void refreshStatus() throws AdminObjectException
  {
    String[] key = new String[] { getSchemaName(), getName() };
    Hashtable row = queryRow("SELECT STATUS FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = 'TRIGGER'", key);
    m_valid = row == null || !"INVALID".equals(row.get("STATUS"));
    m_compileErrors = queryRows("SELECT LINE, POSITION, TEXT FROM SYS.DBA_ERRORS WHERE OWNER = ? AND NAME = ? AND TYPE = 'TRIGGER' ORDER BY SEQUENCE", key);
  }

  /**
   * True when the last known status is VALID.
   */
  public boolean isValid()
  {
    return m_valid;
  }

  /**
   * The compilation errors, each a String[] of line, position and text.
   */
  public Vector getCompileErrors()
  {
    return m_compileErrors;
  }

  /**
   * Whether the General page lists the compilation errors.
   */
  public boolean getShowErrors()
  {
    return m_showErrors;
  }

  /**
   * Sets whether the General page lists the compilation errors.
   */
  public void setShowErrors(boolean show)
  {
    m_showErrors = show;
  }

  /**
   * True when the trigger schemaName.triggerName (names as typed) exists
   * with status VALID.
   */
  public boolean isCreatedObjectValid(String schemaName, String triggerName) throws AdminObjectException
  {
    Hashtable row = queryRow("SELECT STATUS FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = 'TRIGGER'",
                             new String[] { dbName(schemaName), dbName(triggerName) });
    return row != null && "VALID".equals(row.get("STATUS"));
  }

  /**
   * The text of key in bundle TriggerMsg in the bean's locale.
   */
  public String getNLSMsg(String key)
  {
    return ResourceBundle.getBundle(TriggerMsg.class.getName(), getLocale()).getString(key);
  }

  /**
   * The text of key in bundle TriggerMsg formatted with args.
   */
  public String getNLSMsg(String key, Object[] args)
  {
    return MessageFormat.format(getNLSMsg(key), args);
  }

  /**
   * Sets the locale of messages and of the event names.
   */
  public void setLocale(Locale locale)
  {
    super.setLocale(locale);
    m_eventTable.setLocale(locale);
  }

  /**
   * Sets the mode: 0 create, 1 edit, 2 view; nothing in the bean depends
   * on it.
   */
  public void setMode(int mode)
  {
  }

  /**
   * The controller event being processed; nothing in the bean depends on
   * it (validate goes by the event type).
   */
  public void setEvent(String event)
  {
  }

  /**
   * The event of the submit being processed; validate checks what it
   * needs.
   */
  public void setEventType(String eventType)
  {
    m_eventType = eventType;
  }

  /**
   * The page being shown (form field pageName); nothing in the bean
   * depends on it.
   */
  public void setPageName(String pageName)
  {
  }

  /**
   * For a new trigger: replace a trigger of the same name.
   */
  public boolean isReplace()
  {
    return getDefinition().replace;
  }

  /**
   * Sets whether a new trigger replaces one of the same name.
   */
  public void setReplace(boolean replace)
  {
    getDefinition().replace = replace;
  }

  /**
   * Whether the trigger is enabled.
   */
  public boolean isEnable()
  {
    return getDefinition().enable;
  }

  /**
   * Sets whether the trigger is enabled.
   */
  public void setEnable(boolean enable)
  {
    getDefinition().enable = enable;
  }

  /**
   * What the trigger is on: TABLE, VIEW, SCHEMA or DATABASE.
   */
  public String getObjectType()
  {
    return getDefinition().objectType;
  }

  /**
   * Sets what the trigger is on: TABLE, VIEW, SCHEMA or DATABASE.
   */
  public void setObjectType(String objectType)
  {
    getDefinition().objectType = objectType.trim().toUpperCase();
  }

  /**
   * The table or view the trigger is on as SCHEMA.OBJECT ("" when not
   * set).
   */
  public String getOnSchemaAndObject()
  {
    TriggerDefinition d = getDefinition();
    return d.onSchema.length() == 0 && d.onObject.length() == 0 ? "" : d.onSchema + "." + d.onObject;
  }

  /**
   * Sets the table or view the trigger is on from SCHEMA.OBJECT; another
   * object drops the chosen UPDATE OF columns.
   */
  public void setOnSchemaAndObject(String schemaDotObject)
  {
    String value = schemaDotObject == null ? "" : schemaDotObject.trim();
    boolean quoted = false;
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '"')
        quoted = !quoted;
      else if (c == '.' && !quoted)
      {
        setOn(value.substring(0, i).trim(), value.substring(i + 1).trim());
        return;
      }
    }
    setOn("", value);
  }

  /**
   * The owner of the table or view, or the schema of a trigger ON SCHEMA.
   */
  public String getOnSchema()
  {
    return getDefinition().onSchema;
  }

  /**
   * Sets the owner of the table or view, or the schema of a trigger ON
   * SCHEMA.
   */
  public void setOnSchema(String schema)
  {
    setOn(schema == null ? "" : schema.trim(), getDefinition().onObject);
  }

  /**
   * Sets the table or view the trigger is on.
   */
  public void setOnObject(String object)
  {
    setOn(getDefinition().onSchema, object == null ? "" : object.trim());
  }

  /**
   * Timing: 0 BEFORE, 1 AFTER, 2 INSTEAD OF.
   */
  public short getBeforeAfterInsteadof()
  {
    return getDefinition().timing;
  }

  /**
   * Sets the timing: 0 BEFORE, 1 AFTER, 2 INSTEAD OF.
   */
  public void setBeforeAfterInsteadof(short timing)
  {
    getDefinition().timing = timing;
  }

  /**
   * Fires on INSERT.
   */
  public boolean isInsert()
  {
    return getDefinition().insert;
  }

  /**
   * Sets whether it fires on INSERT.
   */
  public void setInsert(boolean insert)
  {
    getDefinition().insert = insert;
  }

  /**
   * Fires on DELETE.
   */
  public boolean isDelete()
  {
    return getDefinition().delete;
  }

  /**
   * Sets whether it fires on DELETE.
   */
  public void setDelete(boolean delete)
  {
    getDefinition().delete = delete;
  }

  /**
   * Fires on UPDATE (of the chosen columns, or of any column).
   */
  public boolean isUpdate()
  {
    return getDefinition().update;
  }

  /**
   * Sets whether it fires on UPDATE.
   */
  public void setUpdate(boolean update)
  {
    getDefinition().update = update;
  }

  /**
   * Fires for each row rather than once per statement.
   */
  public boolean isForEachRow()
  {
    return getDefinition().forEachRow;
  }

  /**
   * Sets whether it fires for each row; a statement trigger loses its
   * REFERENCING names and WHEN condition.
   */
  public void setForEachRow(boolean forEachRow)
  {
    TriggerDefinition d = getDefinition();
    d.forEachRow = forEachRow;
    if (!forEachRow)
    {
      d.referencingOld = "";
      d.referencingNew = "";
      d.when = "";
    }
  }

  /**
   * The name of the old row in REFERENCING ("" for the default OLD).
   */
  public String getReferencingOld()
  {
    return getDefinition().referencingOld;
  }

  /**
   * Sets the name of the old row in REFERENCING.
   */
  public void setReferencingOld(String name)
  {
    getDefinition().referencingOld = name == null ? "" : name.trim();
  }

  /**
   * The name of the new row in REFERENCING ("" for the default NEW).
   */
  public String getReferencingNew()
  {
    return getDefinition().referencingNew;
  }

  /**
   * Sets the name of the new row in REFERENCING.
   */
  public void setReferencingNew(String name)
  {
    getDefinition().referencingNew = name == null ? "" : name.trim();
  }

  /**
   * The WHEN condition (without WHEN and parentheses).
   */
  public String getWhenClause()
  {
    return getDefinition().when;
  }

  /**
   * Sets the WHEN condition.
   */
  public void setWhenClause(String when)
  {
    getDefinition().when = when == null ? "" : lines(when);
  }

  /**
   * The trigger body (a PL/SQL block or CALL).
   */
  public String getBody()
  {
    return getDefinition().body;
  }

  /**
   * Sets the trigger body.
   */
  public void setBody(String body)
  {
    getDefinition().body = body == null ? "" : lines(body);
  }

  /**
   * Clears the events: INSERT, DELETE, UPDATE with its columns and the
   * system events.
   */
  public void removeAllEvents()
  {
    TriggerDefinition d = getDefinition();
    d.insert = false;
    d.delete = false;
    d.update = false;
    d.columns.removeAllElements();
    d.events.removeAllElements();
  }

  /**
   * Keeps the object, timing and events chosen (and the object list's name
   * criterion) for objectType, for restoreSavedStates.
   */
  public void setCurrentEventStates(String objectType)
  {
    m_savedStates.put(objectType, new Object[] { getDefinition().copy(), m_searchObjectName });
  }

  /**
   * True when states were kept for objectType.
   */
  public boolean statesHasBeenSet(String objectType)
  {
    return m_savedStates.containsKey(objectType);
  }

  /**
   * Takes back the object, timing and events kept for objectType.
   */
  public void restoreSavedStates(String objectType)
  {
    Object[] state = (Object[]) m_savedStates.get(objectType);
    TriggerDefinition saved = (TriggerDefinition) state[0];
    TriggerDefinition d = getDefinition();
    d.onSchema = saved.onSchema;
    d.onObject = saved.onObject;
    d.timing = saved.timing;
    d.insert = saved.insert;
    d.delete = saved.delete;
    d.update = saved.update;
    d.columns = new Vector(saved.columns);
    d.events = new Vector(saved.events);
    m_searchObjectName = (String) state[1];
  }

  /**
   * The system event table (trigger on a schema or the database), with the
   * rows of the current object type and timing.
   */
  public FireTriggerEventDataSource getFireTriggerEventDS()
  {
    if (!m_eventTable.isBuiltFor(m_eventTable.currentKey()))
      m_eventTable.build(getObjectType());
    return m_eventTable;
  }

  /**
   * The system event table as the page's widget fireTriggerEventUI.
   */
  public FireTriggerEventDataSource getFireTriggerEventUI()
  {
    return getFireTriggerEventDS();
  }

  /**
   * Replaces the system event table by an empty one.
   */
  public void resetFireTriggerEventDS()
  {
    m_eventTable = new FireTriggerEventDataSource(this);
    m_eventTable.setLocale(getLocale());
  }

  /**
   * The UPDATE OF column table, with the columns of the object the trigger
   * is on when it fires on UPDATE.
   */
  public FireTriggerOnUpdColumnDataSource getFireTriggerOnUpdColDS()
  {
    TriggerDefinition d = getDefinition();
    if (d.update && isOnTableOrView(d) && getEMConnection() != null && !m_columnTable.isBuiltFor(getOnSchemaAndObject()))
    {
      try
      {
        initializeOnUpdateColumns();
      }
      catch (AdminObjectException e)
      {
        logger.warn("Cannot list the columns of " + getOnSchemaAndObject() + ": " + e.getMessage());
      }
    }
    return m_columnTable;
  }

  /**
   * The UPDATE OF column table as the page's widget
   * fireTriggerOnUpdColumnUI.
   */
  public FireTriggerOnUpdColumnDataSource getFireTriggerOnUpdColumnUI()
  {
    return getFireTriggerOnUpdColDS();
  }

  /**
   * Empties the UPDATE OF column table and drops the chosen columns.
   */
  public void resetFireTriggerOnUpdColUIDataSource()
  {
    m_columnTable.setRows(new Vector(), null);
    getDefinition().columns.removeAllElements();
  }

  /**
   * Lists the columns of the table or view the trigger is on
   * (DBA_TAB_COLUMNS) in the UPDATE OF table, the chosen ones checked;
   * empties it when the trigger does not fire on UPDATE. Fails when the
   * object has no columns (it does not exist).
   */
  public void initializeOnUpdateColumns() throws AdminObjectException
  {
    TriggerDefinition d = getDefinition();
    if (!d.update || !isOnTableOrView(d))
    {
      resetFireTriggerOnUpdColUIDataSource();
      return;
    }
    Vector rows = queryRows("SELECT COLUMN_NAME FROM SYS.DBA_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY COLUMN_ID",
                            new String[] { dbName(d.onSchema), dbName(d.onObject) });
    Vector names = new Vector();
    for (int i = 0; i < rows.size(); i++)
      names.addElement(((String[]) rows.elementAt(i))[0]);
    m_columnTable.setRows(names, getOnSchemaAndObject());
    if (names.isEmpty())
      throw new AdminObjectException(getNLSMsg("ON_OBJECT_NOT_FOUND", new Object[] { getOnSchemaAndObject() }));
  }

  /**
   * The schemas of the schema list of values (paged table, name in column
   * 0).
   */
  public Object getSchemaDataSource()
  {
    return getSchemaLov().getSchemaDataSource();
  }

  /**
   * Shows the page of dataSource (a table of getSchemaDataSource) that
   * starts at row.
   */
  public void resetFirstVisibleRow(Object dataSource, int row)
  {
    ((DBObjectsTwoDUIDataSource) dataSource).setIndexOfFirstVisibleRow(row);
  }

  /**
   * Drops the schema list; the next getSchemaDataSource reads it with the
   * current criterion.
   */
  public void resetSchemaDataSource()
  {
    getSchemaLov().resetSchemaDataSource();
  }

  /**
   * The name criterion of the schema list of values.
   */
  public String getSchemaSearchCriteria()
  {
    return getSchemaLov().getSchemaSearchCriteria();
  }

  /**
   * Sets the name criterion of the schema list of values.
   */
  public void setSchemaSearchCriteria(String criteria)
  {
    getSchemaLov().setSchemaSearchCriteria(criteria);
  }

  /**
   * The schema criterion of the object list of values.
   */
  public String getSearchSchemaName()
  {
    return m_searchSchemaName;
  }

  /**
   * Sets the schema criterion of the object list of values.
   */
  public void setSearchSchemaName(String schema)
  {
    m_searchSchemaName = schema == null ? "" : schema;
  }

  /**
   * The name criterion of the object list of values.
   */
  public String getSearchObjectName()
  {
    return m_searchObjectName;
  }

  /**
   * Sets the name criterion of the object list of values.
   */
  public void setSearchObjectName(String pattern)
  {
    m_searchObjectName = pattern == null ? "" : pattern;
  }

  /**
   * The user logged in to the target, in upper case (default schema of the
   * object list of values).
   */
  public String getDefaultUser(PageInfo pageInfo)
  {
    String user = DBLoginUtil.getUsername(pageInfo);
    return user == null ? "" : user.toUpperCase(Locale.ENGLISH);
  }

  /**
   * True when the object list of values was built for another object type
   * (or not yet).
   */
  public boolean objectTypeChanged()
  {
    return !getObjectType().equals(m_objectLovType);
  }

  /**
   * Searches the tables (the views for a trigger on a view) of the object
   * list of values again with its criteria.
   */
  public void resetSchemaObjectDS()
  {
    m_objectLovType = getObjectType();
    m_objectLov = new DBObjectsDataSource();
    m_objectLov.setEMConnection(getEMConnection());
    m_objectLov.setLocale(getLocale());
    m_objectLov.setObjectSet(1);
    m_objectLov.setRealObjectType(VIEW.equals(m_objectLovType) ? "VIEW" : "TABLE");
    m_objectLov.setSchemaName(m_searchSchemaName);
    m_objectLov.setObjectName(m_searchObjectName);
    try
    {
      m_objectLov.populate();
    }
    catch (SQLException e)
    {
      logger.error("Cannot search the objects of the list of values", e);
    }
  }

  /**
   * The result table of the object list of values (schema in column 0,
   * name in column 1).
   */
  public DBObjectsTwoDUIDataSource getSchemaObjectUIDataSource()
  {
    if (m_objectLov == null)
      resetSchemaObjectDS();
    return m_objectLov.getObjectsTwoDUIDataSource();
  }

  /**
   * Whether the object list of values shows its result table.
   */
  public boolean getShowSearchResults()
  {
    return m_showSearchResults;
  }

  /**
   * Sets whether the object list of values shows its result table.
   */
  public void setShowSearchResults(boolean show)
  {
    m_showSearchResults = show;
  }

  /**
   * An identifier typed on the pages as the database stores it: without
   * its double quotes when quoted, else in upper case; null gives "".
   */
  public static String dbName(String typed)
  {
    String name = typed == null ? "" : typed.trim();
    if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
      return name.substring(1, name.length() - 1).replace("\"\"", "\"");
    return name.toUpperCase(Locale.ENGLISH);
  }

  /** The current definition (the one of a new trigger before it is initialized). */
  TriggerDefinition getDefinition()
  {
    Object current = getCurrentAttributes();
    return current == null ? m_new : (TriggerDefinition) current;
  }

  /** The CREATE statement of definition d. */
  private String createStatement(TriggerDefinition d, boolean replace)
  {
    StringBuffer sql = new StringBuffer("CREATE ");
    if (replace)
      sql.append("OR REPLACE ");
    sql.append("TRIGGER ").append(triggerName()).append('\n').append(TIMINGS[d.timing]).append(' ');
    Vector events = new Vector();
    boolean onTableOrView = isOnTableOrView(d);
    if (onTableOrView)
    {
      if (d.insert)
        events.addElement("INSERT");
      if (d.update)
      {
        StringBuffer update = new StringBuffer("UPDATE");
        for (int i = 0; i < d.columns.size(); i++)
          update.append(i == 0 ? " OF " : ", ").append(quote((String) d.columns.elementAt(i)));
        events.addElement(update.toString());
      }
      if (d.delete)
        events.addElement("DELETE");
    }
    else
      events.addAll(d.events);
    for (int i = 0; i < events.size(); i++)
      sql.append(i == 0 ? "" : " OR ").append(events.elementAt(i));
    sql.append(" ON ");
    if (onTableOrView)
      sql.append(quote(dbName(d.onSchema))).append('.').append(quote(dbName(d.onObject)));
    else if (SCHEMA.equals(d.objectType))
      sql.append(quote(dbName(d.onSchema))).append(".SCHEMA");
    else
      sql.append("DATABASE");
    if (onTableOrView && d.forEachRow)
    {
      if (d.referencingOld.length() > 0 || d.referencingNew.length() > 0)
      {
        sql.append("\nREFERENCING");
        if (d.referencingOld.length() > 0)
          sql.append(" OLD AS ").append(quote(dbName(d.referencingOld)));
        if (d.referencingNew.length() > 0)
          sql.append(" NEW AS ").append(quote(dbName(d.referencingNew)));
      }
      sql.append("\nFOR EACH ROW");
      if (d.when.length() > 0)
        sql.append("\nWHEN (").append(d.when).append(')');
    }
    return sql.append('\n').append(d.body).toString();
  }

  /** ALTER TRIGGER of this trigger with action. */
  private String alterStatement(String action)
  {
    return "ALTER TRIGGER " + triggerName() + " " + action;
  }

  /** The trigger's name in SQL: as typed for a new trigger, as in the dictionary otherwise. */
  private String triggerName()
  {
    if (isCreating())
      return quote(dbName(getSchemaName())) + "." + quote(dbName(getName()));
    return getQualifiedName();
  }

  /** Sets the ON object; another object drops the chosen UPDATE OF columns. */
  private void setOn(String schema, String object)
  {
    TriggerDefinition d = getDefinition();
    if (!schema.equals(d.onSchema) || !object.equals(d.onObject))
      d.columns.removeAllElements();
    d.onSchema = schema;
    d.onObject = object;
  }

  /** Puts an error when the ON object is not in SCHEMA.OBJECT form. */
  private void checkOnObject(TriggerDefinition d, Hashtable errors)
  {
    if (dbName(d.onSchema).length() == 0 || dbName(d.onObject).length() == 0)
      errors.put("onSchemaAndObject", getNLSMsg("ON_OBJECT_REQUIRED"));
  }

  private SelectSchemaObject getSchemaLov()
  {
    if (m_schemaLov == null)
      m_schemaLov = new SelectSchemaObject();
    m_schemaLov.setEMConnection(getEMConnection());
    m_schemaLov.setLocale(getLocale());
    return m_schemaLov;
  }

  private static boolean isOnTableOrView(TriggerDefinition d)
  {
    return !SCHEMA.equals(d.objectType) && !DATABASE.equals(d.objectType);
  }

  /** The column of a dictionary row, "" when NULL. */
  private static String text(Hashtable row, String column)
  {
    Object value = row.get(column);
    return value == null ? "" : value.toString().trim();
  }

  /** text trimmed, with its line breaks as "\n". */
  private static String lines(String text)
  {
    return text.replace("\r\n", "\n").replace('\r', '\n').trim();
  }
}
