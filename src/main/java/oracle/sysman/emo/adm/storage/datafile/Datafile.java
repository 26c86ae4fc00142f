package oracle.sysman.emo.adm.storage.datafile;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.db.rsc.stor.UnitsMsg;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.StorageClauseNLS;
import oracle.sysman.emo.adm.Validation;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * A datafile or tempfile, and the datafile editor of the tablespace pages;
 * its name is the file name. Its attribute holder is a DatafileAttributes.
 * It stands for an existing file read from DBA_DATA_FILES or
 * DBA_TEMP_FILES, for a row of a tablespace's datafile table (built from
 * the row's values), or for a new file, which commit adds to its tablespace
 * with ALTER TABLESPACE ... ADD DATAFILE|TEMPFILE.
 */
public class Datafile extends DBObject implements Validation
{
  private static Category logger = Category.getInstance(Datafile.class.getName());

  /** Values of a new file, or of the table row the bean was built from. */
  private DatafileAttributes m_initial = new DatafileAttributes();
  private boolean m_fromRow;
  private String m_tablespace = "";
  private boolean m_tempfile;
  private String m_status = "";
  private boolean m_creating;
  private boolean m_addFromSearch;
  private Hashtable m_unitLabels = new Hashtable();
  private Vector m_templates = new Vector();

  /**
   * An empty datafile.
   */
  public Datafile()
  {
  }

  /**
   * The editor of a row of a tablespace's datafile table: a loaded bean
   * holding a copy of row.
   */
  public Datafile(DatafileAttributes row)
  {
    m_initial.copy(row);
    m_fromRow = true;
    try
    {
      initialize();
    }
    catch (AdminObjectException e)
    {
      // a row is read from memory, not from the database
      logger.error("Cannot load datafile row", e);
    }
  }

  /**
   * The dictionary query of files: FILE_NAME, BYTES, AUTOEXTENSIBLE,
   * NEXT_BYTES, MAXBYTES, UNLIMITED ("YES" when the maximum is the largest
   * a file of its tablespace can have), TABLESPACE_NAME, STATUS (the online
   * status), from DBA_TEMP_FILES when temp, else DBA_DATA_FILES, for the
   * files that condition (on alias f) selects.
   */
  public static String dictionaryQuery(boolean temp, String condition)
  {
    return "SELECT f.FILE_NAME, f.BYTES, f.AUTOEXTENSIBLE, f.INCREMENT_BY * t.BLOCK_SIZE NEXT_BYTES, f.MAXBYTES,"
      + " CASE WHEN f.MAXBYTES >= t.BLOCK_SIZE * CASE t.BIGFILE WHEN 'YES' THEN 4294967293 ELSE 4194302 END THEN 'YES' ELSE 'NO' END UNLIMITED,"
      + " f.TABLESPACE_NAME, " + (temp ? "f.STATUS" : "f.ONLINE_STATUS") + " STATUS FROM " + (temp ? "SYS.DBA_TEMP_FILES" : "SYS.DBA_DATA_FILES")
      + " f JOIN SYS.DBA_TABLESPACES t ON t.TABLESPACE_NAME = f.TABLESPACE_NAME WHERE " + condition + " ORDER BY f.FILE_ID";
  }

  /**
   * Prepares a create-like copy of original: a new file of the same
   * tablespace, named like the original with its number raised by one
   * (users01.dbf gives users02.dbf); a disk-group file gives just its disk
   * group, where the database names the file.
   */
  public void createLikeInit(Datafile original) throws AdminObjectException
  {
    setName(nextFileName(original.getName()));
    m_tablespace = original.m_tablespace;
    m_tempfile = original.m_tempfile;
  }

  /**
   * The file name (for a disk-group file the alias name typed).
   */
  public String getName()
  {
    return attrs().name;
  }

  /**
   * Sets the file name.
   */
  public void setName(String name)
  {
    attrs().name = name == null ? "" : name.trim();
  }

  /**
   * A new file needs a name (or a disk group); the size and, with
   * autoextend, the increment are whole numbers above 0, and a maximum size
   * is at least the size.
   */
  public void validate(Hashtable errors)
  {
    DatafileAttributes attrs = attrs();
    if (isCreating() && isOsmType() && attrs.diskGroup.length() == 0)
      errors.put("diskGroup", getMsg("DISK_GROUP_REQUIRED"));
    else if (isCreating() && !isOsmType() && attrs.name.length() == 0)
      errors.put("name", getMsg("FILE_NAME_REQUIRED"));
    if (attrs.getSizeBytes() <= 0)
      errors.put("size", StorageClauseNLS.numberError("FILE_SIZE", 1, getLocale()));
    if (attrs.autoExtend && StorageClauseNLS.toBytes(attrs.increment, attrs.incrementUnit) <= 0)
      errors.put("increment", StorageClauseNLS.numberError("INCREMENT", 1, getLocale()));
    if (attrs.autoExtend && !attrs.unlimited && StorageClauseNLS.toBytes(attrs.maxSize, attrs.maxSizeUnit) < attrs.getSizeBytes())
      errors.put("maxSize", getMsg("MAXSIZE_TOO_SMALL"));
  }

  /**
   * Loads the labels of the size units (UnitsMsg) in the bean's locale.
   */
  public void initializeUnits()
  {
    ResourceBundle rb = ResourceBundle.getBundle(UnitsMsg.class.getName(), getLocale());
    for (int i = 0; i < StorageClauseNLS.UNITS.length; i++)
      m_unitLabels.put(StorageClauseNLS.UNITS[i], rb.getString(StorageClauseNLS.UNITS[i]));
  }

  /**
   * The size units offered (K, M, G).
   */
  public String[] getUnits()
  {
    return StorageClauseNLS.UNITS;
  }

  /**
   * The label of unit loaded by initializeUnits.
   */
  public String getUnitLabel(String unit)
  {
    return (String) m_unitLabels.get(unit);
  }

  /**
   * Marks the bean as the editor of a tablespace page's datafile table; the
   * editor works the same from every page, so nothing is kept.
   */
  public void setDatafileFromTbs(boolean fromTablespace)
  {
  }

  /**
   * Marks the edited file as just added (cancelling the editor drops it).
   */
  public void setDatafileCreating(boolean creating)
  {
    m_creating = creating;
  }

  /**
   * True while the edited file is one just added.
   */
  public boolean isDatafileCreating()
  {
    return m_creating;
  }

  /**
   * Marks the edited row as a file the tablespace edit adds; setCreateMode
   * follows for such a row, so nothing is kept.
   */
  public void setDatafileCreatingFromTbs(boolean creating)
  {
  }

  /**
   * Puts the bean in create mode: the file does not exist yet.
   */
  public void setCreateMode()
  {
    setCreating(true);
  }

  /**
   * Marks the bean as the "add datafile" of the search page: commit adds
   * the file at once.
   */
  public void setAddDatafileFromTablespaceSearch(boolean fromSearch)
  {
    m_addFromSearch = fromSearch;
  }

  /**
   * True for the "add datafile" of the search page.
   */
  public boolean isAddDatafileFromTablespaceSearch()
  {
    return m_addFromSearch;
  }

  /**
   * Sets the tablespace of the file.
   */
  public void setTablespace(String tablespace)
  {
    m_tablespace = tablespace;
  }

  /**
   * The tablespace of the file.
   */
  public String getTablespace()
  {
    return m_tablespace;
  }

  /**
   * Sets where the file is: "FILESYSTEM" or "OSM" (a disk group).
   */
  public void setStorageType(String type)
  {
    attrs().storageType = "OSM".equals(type) ? "OSM" : "FILESYSTEM";
  }

  /**
   * "FILESYSTEM" or "OSM".
   */
  public String getStorageType()
  {
    return attrs().storageType;
  }

  /**
   * True when the file is in a disk group.
   */
  public boolean isOsmType()
  {
    return "OSM".equals(attrs().storageType);
  }

  /**
   * Clears the file name after a switch to a disk group.
   */
  public void resetFileSystemAttributes()
  {
    attrs().name = "";
  }

  /**
   * Clears the disk-group values after a switch to the file system.
   */
  public void resetOsmAttributes()
  {
    DatafileAttributes attrs = attrs();
    attrs.diskGroup = "";
    attrs.template = "";
    attrs.aliasPath = "";
    attrs.aliasName = "";
    m_templates.removeAllElements();
  }

  /**
   * Reads the templates of the chosen disk group (V$ASM_TEMPLATE).
   */
  public void repopulateTemplates()
  {
    m_templates = names("SELECT t.NAME FROM V$ASM_TEMPLATE t JOIN V$ASM_DISKGROUP g ON g.GROUP_NUMBER = t.GROUP_NUMBER WHERE g.NAME = ? ORDER BY t.NAME",
                        new String[] { attrs().diskGroup });
  }

  /**
   * The templates read by repopulateTemplates.
   */
  public Vector getTemplates()
  {
    return m_templates;
  }

  /**
   * The disk groups of the database (V$ASM_DISKGROUP); empty when it has
   * none.
   */
  public Vector getDiskGroups()
  {
    return names("SELECT NAME FROM V$ASM_DISKGROUP ORDER BY NAME", new String[0]);
  }

  /**
   * Makes an alias path of the form +DG/... start with the chosen disk
   * group.
   */
  public void aliasPathMustMatchDiskGroup()
  {
    DatafileAttributes attrs = attrs();
    if (attrs.aliasPath.startsWith("+"))
    {
      int slash = attrs.aliasPath.indexOf('/');
      attrs.aliasPath = "+" + attrs.diskGroup + (slash < 0 ? "" : attrs.aliasPath.substring(slash));
    }
  }

  /**
   * Sets the disk group.
   */
  public void setDiskGroup(String diskGroup)
  {
    attrs().diskGroup = diskGroup;
  }

  /**
   * The disk group of a disk-group file.
   */
  public String getDiskGroup()
  {
    return attrs().diskGroup;
  }

  /**
   * Sets the template of a disk-group file.
   */
  public void setTemplate(String template)
  {
    attrs().template = template;
  }

  /**
   * The template of a disk-group file.
   */
  public String getTemplate()
  {
    return attrs().template;
  }

  /**
   * Sets the alias path within the disk group.
   */
  public void setAliasPath(String aliasPath)
  {
    attrs().aliasPath = aliasPath.trim();
  }

  /**
   * The alias path within the disk group.
   */
  public String getAliasPath()
  {
    return attrs().aliasPath;
  }

  /**
   * Sets the alias name of a disk-group file.
   */
  public void setAliasName(String aliasName)
  {
    attrs().aliasName = aliasName.trim();
  }

  /**
   * The alias name of a disk-group file.
   */
  public String getAliasName()
  {
    return attrs().aliasName;
  }

  /**
   * For a file named +DG/... in a disk group of the database
   * (V$ASM_DISKGROUP on connection), sets storage type OSM with that disk
   * group and the rest of the name as alias path and name; else the file
   * system.
   */
  public void fixDiskGroupNameForOsm(EMConnection connection, String fileName)
  {
    DatafileAttributes attrs = attrs();
    attrs.storageType = "FILESYSTEM";
    if (fileName == null || !fileName.startsWith("+"))
      return;
    int slash = fileName.indexOf('/');
    String group = fileName.substring(1, slash < 0 ? fileName.length() : slash);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT NAME FROM V$ASM_DISKGROUP WHERE NAME = ?");
      stmt.setString(1, group);
      rs = stmt.executeQuery();
      if (!rs.next())
        return;
    }
    catch (SQLException e)
    {
      logger.warn("Cannot read the disk groups: " + e.getMessage());
      return;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    int last = fileName.lastIndexOf('/');
    attrs.storageType = "OSM";
    attrs.diskGroup = group;
    attrs.aliasPath = last <= slash ? "" : fileName.substring(0, last);
    attrs.aliasName = slash < 0 ? "" : fileName.substring(last + 1);
  }

  /**
   * Sets the online status of the edited file (ONLINE, OFFLINE, SYSTEM,
   * RECOVER).
   */
  public void setDatafileStatus(String status)
  {
    m_status = status;
  }

  /**
   * The online status of the edited file ("" for a new one).
   */
  public String getDatafileStatus()
  {
    return m_status;
  }

  /**
   * Sets whether the edited file is online; its status says so already, so
   * nothing is kept.
   */
  public void setDatafileOnline(boolean online)
  {
  }

  /**
   * The size, a whole number.
   */
  public String getSize()
  {
    return attrs().size;
  }

  /**
   * Sets the size.
   */
  public void setSize(String size)
  {
    attrs().size = size.trim();
  }

  /**
   * The unit of the size (K, M, G).
   */
  public String getSizeUnit()
  {
    return attrs().sizeUnit;
  }

  /**
   * Sets the unit of the size.
   */
  public void setSizeUnit(String unit)
  {
    attrs().sizeUnit = StorageClauseNLS.unit(unit, attrs().sizeUnit);
  }

  /**
   * True when an existing file of that name is reused.
   */
  public boolean isDatafileReuse()
  {
    return attrs().reuse;
  }

  /**
   * Sets REUSE (checkbox).
   */
  public void setDatafileReuse(boolean reuse)
  {
    attrs().reuse = reuse;
  }

  /**
   * True when the file grows by itself when full.
   */
  public boolean isDatafileAutoExtend()
  {
    return attrs().autoExtend;
  }

  /**
   * Sets autoextend (checkbox).
   */
  public void setDatafileAutoExtend(boolean autoExtend)
  {
    attrs().autoExtend = autoExtend;
  }

  /**
   * The increment of autoextend, a whole number.
   */
  public String getIncrement()
  {
    return attrs().increment;
  }

  /**
   * Sets the increment.
   */
  public void setIncrement(String increment)
  {
    attrs().increment = increment.trim();
  }

  /**
   * The unit of the increment.
   */
  public String getIncrementUnit()
  {
    return attrs().incrementUnit;
  }

  /**
   * Sets the unit of the increment.
   */
  public void setIncrementUnit(String unit)
  {
    attrs().incrementUnit = StorageClauseNLS.unit(unit, attrs().incrementUnit);
  }

  /**
   * True when autoextend has no maximum size.
   */
  public boolean isUnlimited()
  {
    return attrs().unlimited;
  }

  /**
   * Sets whether autoextend has no maximum size.
   */
  public void setUnlimited(boolean unlimited)
  {
    attrs().unlimited = unlimited;
  }

  /**
   * The maximum size of autoextend, a whole number.
   */
  public String getMaxSize()
  {
    return attrs().maxSize;
  }

  /**
   * Sets the maximum size.
   */
  public void setMaxSize(String maxSize)
  {
    attrs().maxSize = maxSize.trim();
  }

  /**
   * The unit of the maximum size.
   */
  public String getMaxSizeUnit()
  {
    return attrs().maxSizeUnit;
  }

  /**
   * Sets the unit of the maximum size.
   */
  public void setMaxSizeUnit(String unit)
  {
    attrs().maxSizeUnit = StorageClauseNLS.unit(unit, attrs().maxSizeUnit);
  }

  /**
   * The values of a new file, or of the row or file read; a file of a
   * temporary tablespace is a tempfile.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    DatafileAttributes attrs = new DatafileAttributes();
    attrs.copy(m_initial);
    if (m_fromRow)
      return attrs;
    if (isCreating())
    {
      Hashtable tablespace = queryRow("SELECT CONTENTS FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", new String[] { m_tablespace });
      m_tempfile = tablespace != null && "TEMPORARY".equals(tablespace.get("CONTENTS"));
      return attrs;
    }
    String[] key = new String[] { getName() };
    m_tempfile = false;
    Vector rows = queryRows(dictionaryQuery(false, "f.FILE_NAME = ?"), key);
    if (rows.isEmpty())
    {
      m_tempfile = true;
      rows = queryRows(dictionaryQuery(true, "f.FILE_NAME = ?"), key);
    }
    if (rows.isEmpty())
      throw notFound();
    String[] row = (String[]) rows.elementAt(0);
    attrs.fill(row);
    m_tablespace = row[6];
    m_status = row[7];
    return attrs;
  }

  /**
   * A copy of the attribute holder.
   */
  protected Object copyAttributes(Object attributes)
  {
    DatafileAttributes copy = new DatafileAttributes();
    copy.copy((DatafileAttributes) attributes);
    return copy;
  }

  /**
   * For a new file ALTER TABLESPACE "T" ADD DATAFILE|TEMPFILE '&lt;file&gt;'
   * SIZE n [REUSE] AUTOEXTEND ...; nothing for an existing one.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    Vector sqls = new Vector();
    if (!isCreating())
      return sqls;
    DatafileAttributes attrs = (DatafileAttributes) current;
    sqls.addElement("ALTER TABLESPACE " + quote(m_tablespace) + " ADD " + (m_tempfile ? "TEMPFILE " : "DATAFILE ")
                    + quoteLiteral(attrs.getFileName()) + " " + attrs.getSizeClause());
    return sqls;
  }

  /** The current values; before the bean is loaded, the values of a new file. */
  private DatafileAttributes attrs()
  {
    DatafileAttributes current = (DatafileAttributes) getCurrentAttributes();
    return current == null ? m_initial : current;
  }

  private String getMsg(String key)
  {
    return ResourceBundle.getBundle(DatafileMsg.class.getName(), getLocale()).getString(key);
  }

  /** The values of the first column of query sql with params; empty when it fails. */
  private Vector names(String sql, String[] params)
  {
    Vector names = new Vector();
    try
    {
      Vector rows = queryRows(sql, params);
      for (int i = 0; i < rows.size(); i++)
        names.addElement(((String[]) rows.elementAt(i))[0]);
    }
    catch (AdminObjectException e)
    {
      logger.warn("Cannot read the disk groups or templates: " + e.getMessage());
    }
    return names;
  }

  /**
   * The name of a new file like fileName: the last number in its base name
   * raised by one (keeping its width), or "2" added when it has none; for a
   * disk-group file ("+DG/...") just "+DG".
   */
  private static String nextFileName(String fileName)
  {
    if (fileName.startsWith("+"))
    {
      int slash = fileName.indexOf('/');
      return slash < 0 ? fileName : fileName.substring(0, slash);
    }
    int start = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1;
    int dot = fileName.lastIndexOf('.');
    if (dot < start)
      dot = fileName.length();
    int digits = dot;
    while (digits > start && Character.isDigit(fileName.charAt(digits - 1)))
      digits--;
    if (digits == dot)
      return fileName.substring(0, dot) + "2" + fileName.substring(dot);
    String number = String.valueOf(Long.parseLong(fileName.substring(digits, dot)) + 1);
    while (number.length() < dot - digits)
      number = "0" + number;
    return fileName.substring(0, digits) + number + fileName.substring(dot);
  }
}
