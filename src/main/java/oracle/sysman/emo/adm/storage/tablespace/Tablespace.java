package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.Validation;

/**
 * A tablespace. Its attribute holder is its DBA_TABLESPACES row (a
 * Hashtable of column to value) with its files under "DATAFILES" (a Vector
 * of Hashtables of FILE_NAME, BYTES, AUTOEXTENSIBLE, NEXT_BYTES, MAXBYTES,
 * from DBA_DATA_FILES or, for a temporary tablespace, DBA_TEMP_FILES). A
 * new tablespace is created with CREATE TABLESPACE from those values.
 */
public class Tablespace extends DBObject implements Validation
{
  private static final String DATAFILES = "DATAFILES";
  private static final String LIKE_FILE_NAME = "LIKE_FILE_NAME";

  /**
   * Prepares a create-like copy: the status belongs to the original, and
   * each file becomes a new file whose name is derived, when the SQL is
   * built, from the new tablespace's name in the original file's directory
   * (or disk group).
   */
  public void createLikeInit() throws AdminObjectException
  {
    Hashtable attrs = (Hashtable) getCurrentAttributes();
    attrs.remove("STATUS");
    Vector files = (Vector) attrs.get(DATAFILES);
    for (int i = 0; i < files.size(); i++)
    {
      Hashtable file = (Hashtable) files.elementAt(i);
      file.put(LIKE_FILE_NAME, file.get("FILE_NAME"));
      file.put("FILE_NAME", "");
    }
  }

  /**
   * A new tablespace needs a name (error under "name").
   */
  public void validate(Hashtable errors)
  {
    if (isCreating() && (getName() == null || getName().trim().length() == 0))
      errors.put("name", getDBObjectMsg("NAME_REQUIRED"));
  }

  /**
   * Reads the tablespace's DBA_TABLESPACES row and its files; a permanent
   * tablespace without files when new.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    Hashtable attrs = new Hashtable();
    Vector files = new Vector();
    if (isCreating())
    {
      attrs.put("CONTENTS", "PERMANENT");
    }
    else
    {
      String[] key = new String[] { getName() };
      attrs = queryRow("SELECT CONTENTS, STATUS, BIGFILE, EXTENT_MANAGEMENT, ALLOCATION_TYPE, INITIAL_EXTENT, SEGMENT_SPACE_MANAGEMENT, LOGGING FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", key);
      if (attrs == null)
        throw notFound();
      String view = "TEMPORARY".equals(attrs.get("CONTENTS")) ? "SYS.DBA_TEMP_FILES" : "SYS.DBA_DATA_FILES";
      Vector rows = queryRows("SELECT f.FILE_NAME, f.BYTES, f.AUTOEXTENSIBLE, f.INCREMENT_BY * t.BLOCK_SIZE, f.MAXBYTES FROM " + view +
                              " f JOIN SYS.DBA_TABLESPACES t ON t.TABLESPACE_NAME = f.TABLESPACE_NAME WHERE f.TABLESPACE_NAME = ? ORDER BY f.FILE_ID", key);
      String[] names = { "FILE_NAME", "BYTES", "AUTOEXTENSIBLE", "NEXT_BYTES", "MAXBYTES" };
      for (int i = 0; i < rows.size(); i++)
      {
        String[] row = (String[]) rows.elementAt(i);
        Hashtable file = new Hashtable();
        for (int j = 0; j < names.length; j++)
          if (row[j] != null)
            file.put(names[j], row[j]);
        files.addElement(file);
      }
    }
    attrs.put(DATAFILES, files);
    return attrs;
  }

  /**
   * A copy of the attribute table and of each of its files.
   */
  protected Object copyAttributes(Object attributes)
  {
    Hashtable copy = (Hashtable) ((Hashtable) attributes).clone();
    Vector files = (Vector) copy.get(DATAFILES);
    Vector filesCopy = new Vector();
    for (int i = 0; i < files.size(); i++)
      filesCopy.addElement(((Hashtable) files.elementAt(i)).clone());
    copy.put(DATAFILES, filesCopy);
    return copy;
  }

  /**
   * For a new tablespace CREATE [BIGFILE] [TEMPORARY|UNDO] TABLESPACE with
   * its files, extent management, segment space management and logging;
   * nothing for an existing one.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    Vector sqls = new Vector();
    if (!isCreating())
      return sqls;
    Hashtable attrs = (Hashtable) current;
    String contents = (String) attrs.get("CONTENTS");
    boolean temporary = "TEMPORARY".equals(contents);
    StringBuffer sql = new StringBuffer("CREATE ");
    if ("YES".equals(attrs.get("BIGFILE")))
      sql.append("BIGFILE ");
    if (temporary || "UNDO".equals(contents))
      sql.append(contents).append(' ');
    sql.append("TABLESPACE ").append(quote(getName())).append(temporary ? " TEMPFILE " : " DATAFILE ");
    Vector files = (Vector) attrs.get(DATAFILES);
    for (int i = 0; i < files.size(); i++)
    {
      if (i > 0)
        sql.append(", ");
      sql.append(fileSpec((Hashtable) files.elementAt(i), i));
    }
    if ("LOCAL".equals(attrs.get("EXTENT_MANAGEMENT")))
    {
      sql.append(" EXTENT MANAGEMENT LOCAL");
      if ("UNIFORM".equals(attrs.get("ALLOCATION_TYPE")))
        sql.append(" UNIFORM SIZE ").append(attrs.get("INITIAL_EXTENT"));
      else if (!temporary && !"UNDO".equals(contents))
        sql.append(" AUTOALLOCATE");
    }
    else if ("DICTIONARY".equals(attrs.get("EXTENT_MANAGEMENT")))
    {
      sql.append(" EXTENT MANAGEMENT DICTIONARY");
    }
    if ("PERMANENT".equals(contents))
    {
      if (attrs.get("SEGMENT_SPACE_MANAGEMENT") != null)
        sql.append(" SEGMENT SPACE MANAGEMENT ").append(attrs.get("SEGMENT_SPACE_MANAGEMENT"));
      if (attrs.get("LOGGING") != null)
        sql.append(' ').append(attrs.get("LOGGING"));
    }
    sqls.addElement(sql.toString());
    return sqls;
  }

  /**
   * The file clause of file number index: '&lt;name&gt;' SIZE n and its
   * autoextend setting. A file without a name (create like) is named after
   * the tablespace in the directory of the file it copies, or gets just the
   * disk group of a disk-group file.
   */
  private String fileSpec(Hashtable file, int index)
  {
    String name = (String) file.get("FILE_NAME");
    if (name == null || name.length() == 0)
    {
      String like = (String) file.get(LIKE_FILE_NAME);
      if (like != null && like.startsWith("+"))
      {
        int slash = like.indexOf('/');
        name = slash < 0 ? like : like.substring(0, slash);
      }
      else
      {
        String dir = like == null ? "" : like.substring(0, Math.max(like.lastIndexOf('/'), like.lastIndexOf('\\')) + 1);
        String number = String.valueOf(index + 1);
        name = dir + getName().toLowerCase() + (number.length() < 2 ? "0" : "") + number + ".dbf";
      }
    }
    StringBuffer spec = new StringBuffer(quoteLiteral(name));
    if (file.get("BYTES") != null)
      spec.append(" SIZE ").append(file.get("BYTES"));
    if ("YES".equals(file.get("AUTOEXTENSIBLE")))
      spec.append(" AUTOEXTEND ON NEXT ").append(file.get("NEXT_BYTES")).append(" MAXSIZE ").append(file.get("MAXBYTES"));
    else if ("NO".equals(file.get("AUTOEXTENSIBLE")))
      spec.append(" AUTOEXTEND OFF");
    return spec.toString();
  }
}
