package oracle.sysman.emo.adm.storage.datafile;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.emo.adm.Validation;

/**
 * A datafile or tempfile; its name is the file name. Its attribute holder
 * is a Hashtable of TABLESPACE_NAME, FILE_TYPE ("DATAFILE" or "TEMPFILE"),
 * BYTES, AUTOEXTENSIBLE, NEXT_BYTES, MAXBYTES and STATUS. A new file is
 * added to its tablespace with ALTER TABLESPACE ... ADD.
 */
public class Datafile extends DBObject implements Validation
{
  private static final String FILE_COLUMNS = "f.TABLESPACE_NAME, f.BYTES, f.AUTOEXTENSIBLE, f.INCREMENT_BY * t.BLOCK_SIZE AS NEXT_BYTES, f.MAXBYTES, f.STATUS";

  /**
   * Prepares a create-like copy of original: a new file in the same
   * tablespace, named like the original with its number raised by one
   * (users01.dbf gives users02.dbf); a disk-group file gives just its disk
   * group, where the database names the file.
   */
  public void createLikeInit(Datafile original) throws AdminObjectException
  {
    ((Hashtable) getCurrentAttributes()).remove("STATUS");
    setName(nextFileName(original.getName()));
  }

  /**
   * A new file needs a name (error under "name").
   */
  public void validate(Hashtable errors)
  {
    if (isCreating() && (getName() == null || getName().trim().length() == 0))
      errors.put("name", getDBObjectMsg("NAME_REQUIRED"));
  }

  /**
   * Reads the file from DBA_DATA_FILES or DBA_TEMP_FILES; a datafile with
   * no values when new.
   */
  protected Object loadAttributes(boolean all) throws AdminObjectException
  {
    Hashtable row = new Hashtable();
    String type = "DATAFILE";
    if (!isCreating())
    {
      String[] key = new String[] { getName() };
      row = queryRow("SELECT " + FILE_COLUMNS + " FROM SYS.DBA_DATA_FILES f JOIN SYS.DBA_TABLESPACES t ON t.TABLESPACE_NAME = f.TABLESPACE_NAME WHERE f.FILE_NAME = ?", key);
      if (row == null)
      {
        type = "TEMPFILE";
        row = queryRow("SELECT " + FILE_COLUMNS + " FROM SYS.DBA_TEMP_FILES f JOIN SYS.DBA_TABLESPACES t ON t.TABLESPACE_NAME = f.TABLESPACE_NAME WHERE f.FILE_NAME = ?", key);
      }
      if (row == null)
        throw notFound();
    }
    row.put("FILE_TYPE", type);
    return row;
  }

  /**
   * A copy of the attribute table.
   */
  protected Object copyAttributes(Object attributes)
  {
    return ((Hashtable) attributes).clone();
  }

  /**
   * For a new file ALTER TABLESPACE "T" ADD DATAFILE|TEMPFILE '&lt;name&gt;'
   * SIZE n with its autoextend setting; nothing for an existing one.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    Vector sqls = new Vector();
    if (!isCreating())
      return sqls;
    Hashtable attrs = (Hashtable) current;
    StringBuffer sql = new StringBuffer("ALTER TABLESPACE ").append(quote((String) attrs.get("TABLESPACE_NAME")))
      .append(" ADD ").append(attrs.get("FILE_TYPE")).append(' ').append(quoteLiteral(getName()));
    if (attrs.get("BYTES") != null)
      sql.append(" SIZE ").append(attrs.get("BYTES"));
    if ("YES".equals(attrs.get("AUTOEXTENSIBLE")))
      sql.append(" AUTOEXTEND ON NEXT ").append(attrs.get("NEXT_BYTES")).append(" MAXSIZE ").append(attrs.get("MAXBYTES"));
    else if ("NO".equals(attrs.get("AUTOEXTENSIBLE")))
      sql.append(" AUTOEXTEND OFF");
    sqls.addElement(sql.toString());
    return sqls;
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
