package oracle.sysman.emo.adm.storage.tablespace;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.StorageClauseNLS;
import oracle.sysman.emo.adm.Validation;
import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A tablespace. Its attribute holder is a TablespaceAttributes, read from
 * DBA_TABLESPACES, its files (DBA_DATA_FILES, or DBA_TEMP_FILES for a
 * temporary tablespace), DATABASE_PROPERTIES (the default tablespaces) and
 * V$PARAMETER (the undo tablespace), and its space thresholds
 * (DBA_THRESHOLDS, see TSThresholds). The pages edit it through its
 * sub-beans (datafiles, storage, general-page choices), which always work
 * on its current values. Applying a new tablespace runs CREATE [BIGFILE]
 * [TEMPORARY|UNDO] TABLESPACE; an existing one gets ALTER TABLESPACE,
 * ALTER DATABASE and ALTER SYSTEM statements for what changed; changed
 * thresholds are DBMS_SERVER_ALERT.SET_THRESHOLD calls.
 */
public class Tablespace extends DBObject implements Validation
{
  private static final String PERMANENT = "PERMANENT";
  private static final String TEMPORARY = "TEMPORARY";
  private static final String UNDO = "UNDO";
  private static final String ONLINE = "ONLINE";
  private static final String OFFLINE = "OFFLINE";
  private static final String READ_ONLY = "READ ONLY";

  /** Values bound before the tablespace is loaded (the offline mode of the search page's action). */
  private TablespaceAttributes m_unloaded = new TablespaceAttributes();
  private TSDatafiles m_datafiles = new TSDatafiles(this);
  private TSStorage m_storage = new TSStorage(this);
  private TablespaceUI m_ui = new TablespaceUI(this);
  private TSThresholds m_thresholds = new TSThresholds(this);
  private TSOccupants m_occupants = new TSOccupants();
  private String m_targetName;
  private String m_targetType;
  private String m_header = "";
  private boolean m_cascadeDelete;

  /**
   * The current values; before the tablespace is loaded, the values bound
   * so far.
   */
  public Object getCurrentAttributes()
  {
    Object current = super.getCurrentAttributes();
    return current == null ? m_unloaded : current;
  }

  /**
   * Sets the name. The name of a new tablespace is upper-cased unless it is
   * given in double quotes; its new files without a name are then named
   * after it.
   */
  public void setName(String name)
  {
    if (!isCreating())
    {
      super.setName(name);
      return;
    }
    name = name == null ? "" : name.trim();
    super.setName(name.startsWith("\"") ? BeanUtils.prepForDisplay(name) : name.toUpperCase());
    Vector rows = attrs().datafiles;
    for (int i = 0; i < rows.size(); i++)
    {
      OneTSDatafileAttributes row = (OneTSDatafileAttributes) rows.elementAt(i);
      if (row.name.length() == 0 && row.m_directory != null)
        row.name = fileName(row.m_directory, i + 1);
    }
  }

  /**
   * The tablespace name.
   */
  public String getTablespaceName()
  {
    return getName();
  }

  /**
   * True for SYSAUX, the tablespace of the occupants.
   */
  public boolean isSysauxTablespace()
  {
    return "SYSAUX".equals(getName());
  }

  /**
   * Reads the occupants of SYSAUX (V$SYSAUX_OCCUPANTS) into the occupants
   * list; the database's error becomes the exception's message.
   */
  public void initializeOccupantsPage() throws AdminObjectException
  {
    try
    {
      m_occupants.load(getEMConnection());
    }
    catch (SQLException e)
    {
      throw new AdminObjectException(e.getMessage());
    }
  }

  /**
   * The datafile rows.
   */
  public TSDatafiles getTSDatafiles()
  {
    return m_datafiles;
  }

  /**
   * The storage tab.
   */
  public TSStorage getTSStorage()
  {
    return m_storage;
  }

  /**
   * The choices of the general page.
   */
  public TablespaceUI getTablespaceUI()
  {
    return m_ui;
  }

  /**
   * The occupants of SYSAUX.
   */
  public TSOccupants getTSOccupants()
  {
    return m_occupants;
  }

  /**
   * The space thresholds.
   */
  public TSThresholds getTSThresholds()
  {
    return m_thresholds;
  }

  /**
   * The target name of the database.
   */
  public String getTargetName()
  {
    return m_targetName;
  }

  /**
   * Sets the target name of the database.
   */
  public void setTargetName(String targetName)
  {
    m_targetName = targetName;
  }

  /**
   * The target type of the database.
   */
  public String getTargetType()
  {
    return m_targetType;
  }

  /**
   * Sets the target type of the database.
   */
  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  /**
   * Whether the console runs with its repository; the tablespace pages do
   * the same either way, so nothing is kept.
   */
  public void setEnterpriseMode(boolean enterpriseMode)
  {
  }

  /**
   * Whether the session administers databases only; the tablespace pages
   * do the same either way, so nothing is kept.
   */
  public void setDBAdminOnly(boolean dbAdminOnly)
  {
  }

  /**
   * Whether the session is connected as SYSDBA; the occupants tab offers
   * the same moves either way, so nothing is kept.
   */
  public void setSysdbaUser(boolean sysdba)
  {
  }

  /**
   * The page header.
   */
  public String getHeader()
  {
    return m_header;
  }

  /**
   * Sets the page header.
   */
  public void setHeader(String header)
  {
    m_header = header;
  }

  /**
   * PERMANENT, TEMPORARY or UNDO.
   */
  public String getContents()
  {
    return attrs().contents;
  }

  /**
   * Sets PERMANENT, TEMPORARY or UNDO.
   */
  public void setContents(String contents)
  {
    if (PERMANENT.equals(contents) || TEMPORARY.equals(contents) || UNDO.equals(contents))
      attrs().contents = contents;
  }

  /**
   * True for a bigfile tablespace (one datafile).
   */
  public boolean isSingleDatafile()
  {
    return attrs().bigfile;
  }

  /**
   * Sets bigfile (checkbox, create only).
   */
  public void setSingleDatafile(boolean bigfile)
  {
    attrs().bigfile = bigfile;
  }

  /**
   * ONLINE, READ ONLY or OFFLINE.
   */
  public String getStatus()
  {
    return attrs().status;
  }

  /**
   * Sets ONLINE, READ ONLY or OFFLINE.
   */
  public void setStatus(String status)
  {
    if (ONLINE.equals(status) || READ_ONLY.equals(status) || OFFLINE.equals(status))
      attrs().status = status;
  }

  /**
   * How the tablespace goes offline: NORMAL, TEMPORARY or IMMEDIATE.
   */
  public String getOfflineMode()
  {
    return attrs().offlineMode;
  }

  /**
   * Sets NORMAL, TEMPORARY or IMMEDIATE.
   */
  public void setOfflineMode(String mode)
  {
    if ("NORMAL".equals(mode) || TEMPORARY.equals(mode) || "IMMEDIATE".equals(mode))
      attrs().offlineMode = mode;
  }

  /**
   * True when it is (or is to be) the default permanent tablespace.
   */
  public boolean isDefaultPermanent()
  {
    return attrs().defaultPermanent;
  }

  /**
   * Makes it the default permanent tablespace (checkbox).
   */
  public void setDefaultPermanent(boolean isDefault)
  {
    attrs().defaultPermanent = isDefault;
  }

  /**
   * True when it is (or is to be) the default temporary tablespace.
   */
  public boolean isDefaultTemp()
  {
    return attrs().defaultTemp;
  }

  /**
   * Makes it the default temporary tablespace (checkbox).
   */
  public void setDefaultTemp(boolean isDefault)
  {
    attrs().defaultTemp = isDefault;
  }

  /**
   * True when it is (or is to be) the undo tablespace of the instance.
   */
  public boolean isUndoTablespace()
  {
    return attrs().undoTablespace;
  }

  /**
   * Makes it the undo tablespace of the instance.
   */
  public void setUndoTablespace(boolean undo)
  {
    attrs().undoTablespace = undo;
  }

  /**
   * True when an undo tablespace guarantees its undo retention.
   */
  public boolean isRetentionGuarantee()
  {
    return attrs().retentionGuarantee;
  }

  /**
   * Sets RETENTION GUARANTEE from the checkbox value posted as
   * undo_guarantee (null when unchecked).
   */
  public void setUndoRetentionGuarantee(String value)
  {
    attrs().retentionGuarantee = "on".equals(value) || "true".equals(value);
  }

  /**
   * The block size in bytes ("" for a new tablespace).
   */
  public String getBlockSize()
  {
    return attrs().blockSize;
  }

  /**
   * True when deleting drops the contents and datafiles too.
   */
  public boolean isCascadeDelete()
  {
    return m_cascadeDelete;
  }

  /**
   * Sets whether deleting drops the contents and datafiles too (checkbox).
   */
  public void setCascadeDelete(boolean cascade)
  {
    m_cascadeDelete = cascade;
  }

  /**
   * Takes the tablespace offline at once with the offline mode; a failure
   * goes into errors under mainText.
   */
  public void takeOffline(Hashtable errors)
  {
    try
    {
      executeSql("ALTER TABLESPACE " + quote(getName()) + " OFFLINE " + attrs().offlineMode);
    }
    catch (AdminObjectException e)
    {
      errors.put("mainText", e.getMessage());
    }
  }

  /**
   * The question to confirm when applying makes this tablespace the undo
   * tablespace of the instance in place of another (V$PARAMETER
   * undo_tablespace); null when nothing needs confirming.
   */
  public String checkUndoTableSpaceAssignment() throws SQLException
  {
    TablespaceAttributes attrs = attrs();
    if (!attrs.undoTablespace || attrs.dbUndoTablespace)
      return null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String current = "";
    try
    {
      stmt = getEMConnection().prepareStatement("SELECT VALUE FROM V$PARAMETER WHERE NAME = 'undo_tablespace'");
      rs = stmt.executeQuery();
      if (rs.next() && rs.getString(1) != null)
        current = rs.getString(1);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    if (current.equals(getName()))
      return null;
    return msg("UNDO_ASSIGN_CONFIRM", new Object[] { getName(), current });
  }

  /**
   * Prepares a create-like copy: the files become new files named after
   * the new tablespace (once it has a name) in the directories of the
   * original's files; the copy is online and neither a default nor the
   * undo tablespace.
   */
  public void createLikeInit() throws AdminObjectException
  {
    TablespaceAttributes attrs = attrs();
    attrs.status = ONLINE;
    attrs.defaultPermanent = attrs.dbDefaultPermanent = false;
    attrs.defaultTemp = attrs.dbDefaultTemp = false;
    attrs.undoTablespace = attrs.dbUndoTablespace = false;
    attrs.droppedFiles.removeAllElements();
    for (int i = 0; i < attrs.datafiles.size(); i++)
    {
      OneTSDatafileAttributes row = (OneTSDatafileAttributes) attrs.datafiles.elementAt(i);
      row.m_new = true;
      row.m_status = "";
      row.m_directory = directory(row.name);
      row.name = "";
    }
    m_thresholds.load(attrs, null);
  }

  /**
   * Checks the values: a new tablespace needs a valid name no other
   * tablespace has; every tablespace created or loaded needs a datafile (key
   * datafilesTable; a bean built without loading has none to check);
   * sizes are whole numbers; uniform extents and dictionary management, read
   * only, the defaults and the undo assignment only where the type allows
   * them; a default or undo tablespace stays one.
   */
  public void validate(Hashtable errors)
  {
    TablespaceAttributes attrs = attrs();
    String name = getName();
    if (isCreating() && name.length() == 0)
      errors.put("name", getDBObjectMsg("NAME_REQUIRED"));
    else if (isCreating() && (name.indexOf('"') >= 0 || name.length() > 30))
      errors.put("name", msg("NAME_INVALID", null));
    else if (isCreating() && exists(name))
      errors.put("name", msg("TABLESPACE_EXISTS", new Object[] { name }));
    if ((isCreating() || isInitialized()) && attrs.datafiles.isEmpty())
      errors.put("datafilesTable", msg("DATAFILE_REQUIRED", null));
    boolean permanent = PERMANENT.equals(attrs.contents);
    if ("DICTIONARY".equals(attrs.extentManagement))
    {
      if (!permanent)
        errors.put("extentMgmtType", msg("DICTIONARY_ONLY_PERMANENT", null));
      attrs.defaultStorage.validate(errors);
      if (!"-1".equals(attrs.minExtentSize) && StorageClauseNLS.toBytes(attrs.minExtentSize, attrs.minExtentSizeUnit) <= 0)
        errors.put("minExtentSize", StorageClauseNLS.numberError("MIN_EXTENT_SIZE", 1, getLocale()));
    }
    else if ("UNIFORM".equals(attrs.allocationType))
    {
      if (UNDO.equals(attrs.contents))
        errors.put("allocationType", msg("UNDO_NOT_UNIFORM", null));
      if (StorageClauseNLS.toBytes(attrs.uniformSize, attrs.uniformSizeUnit) <= 0)
        errors.put("uniformSize", StorageClauseNLS.numberError("UNIFORM_SIZE", 1, getLocale()));
    }
    if (READ_ONLY.equals(attrs.status) && !permanent)
      errors.put("status", msg("READ_ONLY_ONLY_PERMANENT", null));
    if ((attrs.dbDefaultPermanent && !attrs.defaultPermanent) || (attrs.dbDefaultTemp && !attrs.defaultTemp))
      errors.put("defaultPermanent", msg("DEFAULT_KEPT", null));
    else if ((attrs.defaultPermanent && !permanent) || (attrs.defaultTemp && !TEMPORARY.equals(attrs.contents)))
      errors.put("defaultPermanent", msg("DEFAULT_WRONG_TYPE", null));
    if (attrs.dbUndoTablespace && !attrs.undoTablespace)
      errors.put("undoTablespace", msg("UNDO_KEPT", null));
    else if (attrs.undoTablespace && !UNDO.equals(attrs.contents))
      errors.put("undoTablespace", msg("UNDO_WRONG_TYPE", null));
  }

  /**
   * Adds an error under singleDatafile when a bigfile tablespace has more
   * than one datafile; returns errors.
   */
  public Hashtable validateSingledatafileinformsubmission(Hashtable errors)
  {
    if (attrs().bigfile && attrs().datafiles.size() > 1)
      errors.put("singleDatafile", msg("BIGFILE_ONE_DATAFILE", null));
    return errors;
  }

  /**
   * Refuses a further datafile for a bigfile tablespace that has one
   * (title and message in errors); returns errors.
   */
  public Hashtable validateSingledatafile(Hashtable errors)
  {
    if (attrs().bigfile && !attrs().datafiles.isEmpty())
    {
      errors.put("titleText", msg("VALIDATION_ERROR", null));
      errors.put("mainText", msg("BFT_DATAFILE_ERROR", null));
    }
    return errors;
  }

  /**
   * The statements that create the tablespace as it is (Show DDL): CREATE
   * ... TABLESPACE with its files and clauses, then those that make it a
   * default, the undo tablespace or read only.
   */
  public Vector getDDL()
  {
    Vector ddl = new Vector();
    ddl.addElement(createSql(attrs()));
    addAssignments(ddl, attrs(), true);
    if (READ_ONLY.equals(attrs().status))
      ddl.addElement("ALTER TABLESPACE " + quote(getName()) + " READ ONLY");
    return ddl;
  }

  /**
   * Goes back to the values last loaded or applied.
   */
  public void revert()
  {
    StorageClauseNLS held = attrs().defaultStorage;
    super.revert();
    keepStorageClause(held);
  }

  /**
   * The current values.
   */
  TablespaceAttributes attrs()
  {
    return (TablespaceAttributes) getCurrentAttributes();
  }

  /**
   * Takes over what the dictionary holds now (after apply, or while an
   * apply waits for confirmation), keeping the edits not applied: files
   * that exist are no longer new and get their status, dropped files that
   * are gone leave the drop list, and whether it is a default or the undo
   * tablespace is read again.
   */
  void refresh() throws AdminObjectException
  {
    TablespaceAttributes attrs = attrs();
    Vector files = queryRows(Datafile.dictionaryQuery(TEMPORARY.equals(attrs.contents), "f.TABLESPACE_NAME = ?"), new String[] { getName() });
    Hashtable status = new Hashtable();
    for (int i = 0; i < files.size(); i++)
      status.put(((String[]) files.elementAt(i))[0], ((String[]) files.elementAt(i))[7]);
    for (int i = 0; i < attrs.datafiles.size(); i++)
    {
      OneTSDatafileAttributes row = (OneTSDatafileAttributes) attrs.datafiles.elementAt(i);
      if (status.containsKey(row.name))
      {
        row.m_new = false;
        row.setStatus((String) status.get(row.name));
      }
    }
    attrs.droppedFiles.retainAll(status.keySet());
    readAssignments(attrs);
  }

  /**
   * The connection (for the thresholds).
   */
  EMConnection connection()
  {
    return getEMConnection();
  }

  /**
   * Runs statement sql; a threshold call of generateSql runs as a call
   * with parameters.
   */
  protected void executeSql(String sql) throws AdminObjectException
  {
    try
    {
      if (m_thresholds.execute(sql))
        return;
    }
    catch (SQLException e)
    {
      throw new AdminObjectException(e.getMessage());
    }
    super.executeSql(sql);
  }

  /**
   * Reads the online status of the file of row (nothing for a new file).
   */
  void loadFileStatus(OneTSDatafileAttributes row)
  {
    if (row.m_new)
      return;
    try
    {
      Vector files = queryRows(Datafile.dictionaryQuery(TEMPORARY.equals(attrs().contents), "f.FILE_NAME = ?"), new String[] { row.name });
      row.setStatus(files.isEmpty() ? null : ((String[]) files.elementAt(0))[7]);
    }
    catch (AdminObjectException e)
    {
      row.setStatus(null);
    }
  }

  /**
   * The directory of a new file: that of the last file, else that of the
   * database's first datafile.
   */
  String fileDirectory()
  {
    Vector rows = attrs().datafiles;
    if (!rows.isEmpty())
      return directory(((OneTSDatafileAttributes) rows.lastElement()).name);
    try
    {
      Vector files = queryRows("SELECT FILE_NAME FROM SYS.DBA_DATA_FILES ORDER BY FILE_ID", new String[0]);
      return files.isEmpty() ? "" : directory(((String[]) files.elementAt(0))[0]);
    }
    catch (AdminObjectException e)
    {
      return "";
    }
  }

  /**
   * File number of the tablespace in directory: the name in lower case, two
   * digits, ".dbf"; "" while the tablespace has no name.
   */
  String fileName(String directory, int number)
  {
    if (getName().length() == 0)
      return "";
    return directory + getName().toLowerCase() + (number < 10 ? "0" : "") + number + ".dbf";
  }

  /**
   * Reads the tablespace, or gives the values of a new permanent, locally
   * managed one.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    TablespaceAttributes attrs = new TablespaceAttributes();
    m_thresholds.load(attrs, isCreating() ? null : getName());
    if (isCreating())
      return attrs;
    String[] key = new String[] { getName() };
    Hashtable row = queryRow("SELECT BLOCK_SIZE, INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE, MIN_EXTLEN, STATUS, CONTENTS,"
                             + " LOGGING, EXTENT_MANAGEMENT, ALLOCATION_TYPE, SEGMENT_SPACE_MANAGEMENT, BIGFILE, RETENTION"
                             + " FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", key);
    if (row == null)
      throw notFound();
    attrs.blockSize = new BigDecimal((String) row.get("BLOCK_SIZE")).toPlainString();
    attrs.status = (String) row.get("STATUS");
    attrs.contents = (String) row.get("CONTENTS");
    attrs.logging = "LOGGING".equals(row.get("LOGGING"));
    attrs.extentManagement = (String) row.get("EXTENT_MANAGEMENT");
    attrs.segmentSpaceManagement = (String) row.get("SEGMENT_SPACE_MANAGEMENT");
    attrs.bigfile = "YES".equals(row.get("BIGFILE"));
    attrs.retentionGuarantee = "GUARANTEE".equals(row.get("RETENTION"));
    if ("UNIFORM".equals(row.get("ALLOCATION_TYPE")))
    {
      String[] size = StorageClauseNLS.toNumberAndUnit((String) row.get("INITIAL_EXTENT"));
      attrs.allocationType = "UNIFORM";
      attrs.uniformSize = size[0];
      attrs.uniformSizeUnit = size[1];
    }
    if ("DICTIONARY".equals(attrs.extentManagement))
    {
      attrs.defaultStorage.setFromDictionary((String) row.get("INITIAL_EXTENT"), (String) row.get("NEXT_EXTENT"),
                                             (String) row.get("MIN_EXTENTS"), (String) row.get("MAX_EXTENTS"), (String) row.get("PCT_INCREASE"));
      String minExtent = (String) row.get("MIN_EXTLEN");
      if (minExtent != null && new BigDecimal(minExtent).signum() > 0)
      {
        String[] size = StorageClauseNLS.toNumberAndUnit(minExtent);
        attrs.minExtentSize = size[0];
        attrs.minExtentSizeUnit = size[1];
      }
    }
    Vector files = queryRows(Datafile.dictionaryQuery(TEMPORARY.equals(attrs.contents), "f.TABLESPACE_NAME = ?"), key);
    for (int i = 0; i < files.size(); i++)
    {
      String[] file = (String[]) files.elementAt(i);
      OneTSDatafileAttributes datafile = new OneTSDatafileAttributes();
      datafile.fill(file);
      datafile.m_tablespace = getName();
      datafile.setStatus(file[7]);
      attrs.datafiles.addElement(datafile);
    }
    readAssignments(attrs);
    attrs.defaultPermanent = attrs.dbDefaultPermanent;
    attrs.defaultTemp = attrs.dbDefaultTemp;
    attrs.undoTablespace = attrs.dbUndoTablespace;
    return attrs;
  }

  /**
   * A deep copy of a TablespaceAttributes.
   */
  protected Object copyAttributes(Object attributes)
  {
    return ((TablespaceAttributes) attributes).copy();
  }

  /**
   * CREATE ... TABLESPACE for a new tablespace; for an existing one the
   * statements of what changed: going online first, the files added,
   * resized, changed in autoextend and dropped, logging, default storage,
   * minimum extent and retention, then going read only or offline last.
   * Either way ALTER DATABASE DEFAULT [TEMPORARY] TABLESPACE and ALTER
   * SYSTEM SET UNDO_TABLESPACE when it is to become the default or the
   * undo tablespace; the calls of the thresholds last.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    TablespaceAttributes was = (TablespaceAttributes) loaded;
    TablespaceAttributes now = (TablespaceAttributes) current;
    Vector sqls = new Vector();
    String name = quote(getName());
    String alter = "ALTER TABLESPACE " + name;
    String fileKind = TEMPORARY.equals(now.contents) ? "TEMPFILE " : "DATAFILE ";
    if (isCreating())
      sqls.addElement(createSql(now));
    else
    {
      if (OFFLINE.equals(was.status) && !OFFLINE.equals(now.status))
        sqls.addElement(alter + " ONLINE");
      else if (READ_ONLY.equals(was.status) && ONLINE.equals(now.status))
        sqls.addElement(alter + " READ WRITE");
      for (int i = 0; i < now.datafiles.size(); i++)
      {
        OneTSDatafileAttributes file = (OneTSDatafileAttributes) now.datafiles.elementAt(i);
        OneTSDatafileAttributes old = was.findFile(file.name);
        String database = "ALTER DATABASE " + fileKind + quoteLiteral(file.name);
        if (file.m_new)
          sqls.addElement(alter + " ADD " + fileKind + quoteLiteral(file.getFileName()) + " " + file.getSizeClause());
        else if (old != null && old.getSizeBytes() != file.getSizeBytes())
          sqls.addElement(database + " RESIZE " + file.size + file.sizeUnit);
        if (old != null && !old.getAutoExtendClause().equals(file.getAutoExtendClause()))
          sqls.addElement(database + " " + file.getAutoExtendClause());
      }
      for (int i = 0; i < now.droppedFiles.size(); i++)
      {
        if (!was.droppedFiles.contains(now.droppedFiles.elementAt(i)))
          sqls.addElement(alter + " DROP " + fileKind + quoteLiteral((String) now.droppedFiles.elementAt(i)));
      }
      if (was.logging != now.logging)
        sqls.addElement(alter + (now.logging ? " LOGGING" : " NOLOGGING"));
      String storage = now.defaultStorage.getClause();
      if ("DICTIONARY".equals(now.extentManagement) && storage.length() > 0 && !storage.equals(was.defaultStorage.getClause()))
        sqls.addElement(alter + " DEFAULT " + storage);
      if ("DICTIONARY".equals(now.extentManagement) && !"-1".equals(now.minExtentSize)
          && StorageClauseNLS.toBytes(now.minExtentSize, now.minExtentSizeUnit) != StorageClauseNLS.toBytes(was.minExtentSize, was.minExtentSizeUnit))
        sqls.addElement(alter + " MINIMUM EXTENT " + now.minExtentSize + now.minExtentSizeUnit);
      if (UNDO.equals(now.contents) && was.retentionGuarantee != now.retentionGuarantee)
        sqls.addElement(alter + (now.retentionGuarantee ? " RETENTION GUARANTEE" : " RETENTION NOGUARANTEE"));
    }
    addAssignments(sqls, now, false);
    if (!isCreating() && !now.status.equals(was.status) && READ_ONLY.equals(now.status))
      sqls.addElement(alter + " READ ONLY");
    else if (!isCreating() && !now.status.equals(was.status) && OFFLINE.equals(now.status))
      sqls.addElement(alter + " OFFLINE " + now.offlineMode);
    sqls.addAll(m_thresholds.getSqlList(was, now, isCreating()));
    return sqls;
  }

  /**
   * Adds the statements that make the tablespace of now a database default
   * or the undo tablespace: all of them, or only those that change the
   * database.
   */
  private void addAssignments(Vector sqls, TablespaceAttributes now, boolean all)
  {
    if (now.defaultPermanent && (all || !now.dbDefaultPermanent))
      sqls.addElement("ALTER DATABASE DEFAULT TABLESPACE " + quote(getName()));
    if (now.defaultTemp && (all || !now.dbDefaultTemp))
      sqls.addElement("ALTER DATABASE DEFAULT TEMPORARY TABLESPACE " + quote(getName()));
    if (now.undoTablespace && (all || !now.dbUndoTablespace))
      sqls.addElement("ALTER SYSTEM SET UNDO_TABLESPACE = " + quoteLiteral(getName()));
  }

  /** CREATE [BIGFILE] [TEMPORARY|UNDO] TABLESPACE with its files and clauses. */
  private String createSql(TablespaceAttributes now)
  {
    boolean temporary = TEMPORARY.equals(now.contents);
    boolean permanent = PERMANENT.equals(now.contents);
    StringBuffer sql = new StringBuffer("CREATE ");
    if (now.bigfile)
      sql.append("BIGFILE ");
    if (!permanent)
      sql.append(now.contents).append(' ');
    sql.append("TABLESPACE ").append(quote(getName())).append(temporary ? " TEMPFILE " : " DATAFILE ");
    for (int i = 0; i < now.datafiles.size(); i++)
    {
      OneTSDatafileAttributes file = (OneTSDatafileAttributes) now.datafiles.elementAt(i);
      sql.append(i > 0 ? ", " : "").append(quoteLiteral(file.getFileName())).append(' ').append(file.getSizeClause());
    }
    if (permanent)
      sql.append(now.logging ? " LOGGING" : " NOLOGGING");
    if ("DICTIONARY".equals(now.extentManagement))
    {
      sql.append(" EXTENT MANAGEMENT DICTIONARY");
      if (now.defaultStorage.getClause().length() > 0)
        sql.append(" DEFAULT ").append(now.defaultStorage.getClause());
      if (!"-1".equals(now.minExtentSize))
        sql.append(" MINIMUM EXTENT ").append(now.minExtentSize).append(now.minExtentSizeUnit);
    }
    else
    {
      sql.append(" EXTENT MANAGEMENT LOCAL");
      if ("UNIFORM".equals(now.allocationType))
        sql.append(" UNIFORM SIZE ").append(now.uniformSize).append(now.uniformSizeUnit);
      else if (!temporary)
        sql.append(" AUTOALLOCATE");
      if (permanent)
        sql.append(" SEGMENT SPACE MANAGEMENT ").append(now.segmentSpaceManagement);
    }
    if (UNDO.equals(now.contents))
      sql.append(now.retentionGuarantee ? " RETENTION GUARANTEE" : " RETENTION NOGUARANTEE");
    if (OFFLINE.equals(now.status))
      sql.append(" OFFLINE");
    return sql.toString();
  }

  /**
   * Reads whether the tablespace is the database's default permanent or
   * temporary tablespace (DATABASE_PROPERTIES) or the instance's undo
   * tablespace (V$PARAMETER).
   */
  private void readAssignments(TablespaceAttributes attrs) throws AdminObjectException
  {
    String[] key = new String[] { getName() };
    Vector defaults = queryRows("SELECT PROPERTY_NAME FROM DATABASE_PROPERTIES WHERE PROPERTY_NAME IN"
                                + " ('DEFAULT_PERMANENT_TABLESPACE', 'DEFAULT_TEMP_TABLESPACE') AND PROPERTY_VALUE = ?", key);
    attrs.dbDefaultPermanent = false;
    attrs.dbDefaultTemp = false;
    for (int i = 0; i < defaults.size(); i++)
    {
      if ("DEFAULT_PERMANENT_TABLESPACE".equals(((String[]) defaults.elementAt(i))[0]))
        attrs.dbDefaultPermanent = true;
      else
        attrs.dbDefaultTemp = true;
    }
    attrs.dbUndoTablespace = queryRow("SELECT VALUE FROM V$PARAMETER WHERE NAME = 'undo_tablespace' AND VALUE = ?", key) != null;
  }

  /** Keeps held, the storage clause the pages hold, as the current one with the current values. */
  private void keepStorageClause(StorageClauseNLS held)
  {
    held.copy(attrs().defaultStorage);
    attrs().defaultStorage = held;
  }

  /** True when DBA_TABLESPACES has a tablespace of that name. */
  private boolean exists(String name)
  {
    try
    {
      return queryRow("SELECT TABLESPACE_NAME FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", new String[] { name }) != null;
    }
    catch (AdminObjectException e)
    {
      return false;
    }
  }

  /** The directory part of fileName, with its separator. */
  private static String directory(String fileName)
  {
    return fileName.substring(0, Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
  }

  /** The TablespaceMsg text of key, formatted with args when given. */
  private String msg(String key, Object[] args)
  {
    String text = ResourceBundle.getBundle(TablespaceMsg.class.getName(), getLocale()).getString(key);
    return args == null ? text : MessageFormat.format(text, args);
  }
}
