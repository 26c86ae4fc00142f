/*
 * STAND-IN for the managed database server: the statements of the
 * tablespace pages (create a tablespace, add, resize and autoextend files,
 * logging, default storage, minimum extent, retention, the database's
 * default tablespaces and the instance's undo tablespace), carried out on
 * the dictionary tables.
 */
package standin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules of the statements the tablespace editor issues.
 */
class TablespaceRules
{
  /** An identifier as a statement writes it: "quoted" or plain. */
  private static final String ID = "(\"(?:[^\"]|\"\")+\"|[A-Za-z][A-Za-z0-9_$#]*)";

  /** A size: a whole number and an optional unit. */
  private static final String SIZE = "(\\d+)\\s*([KMGT]?)";

  /** A file clause: 'name' SIZE n [REUSE] [AUTOEXTEND OFF | ON [NEXT n] [MAXSIZE UNLIMITED|n]] (groups 1-9). */
  private static final Pattern FILE = Pattern.compile("'((?:[^']|'')*)'\\s+SIZE\\s+" + SIZE + "(?:\\s+REUSE)?"
    + "(?:\\s+AUTOEXTEND\\s+(?:(OFF)|ON(?:\\s+NEXT\\s+" + SIZE + ")?(?:\\s+MAXSIZE\\s+(?:(UNLIMITED)|" + SIZE + "))?))?",
    Pattern.CASE_INSENSITIVE);

  /** A list of file clauses, one group. */
  private static final String FILES = "(" + noGroups(FILE.pattern()) + "(?:\\s*,\\s*" + noGroups(FILE.pattern()) + ")*)";

  /** The AUTOEXTEND clause of a file alone (groups 1-6 as in FILE 4-9). */
  private static final String AUTOEXTEND = "AUTOEXTEND\\s+(?:(OFF)|ON(?:\\s+NEXT\\s+" + SIZE + ")?(?:\\s+MAXSIZE\\s+(?:(UNLIMITED)|" + SIZE + "))?)";

  /** The inside of DEFAULT STORAGE ( ... ). */
  private static final String STORAGE = "((?:\\s*(?:INITIAL|NEXT|MINEXTENTS|MAXEXTENTS|PCTINCREASE)\\s+\\d+\\s*[KMGT]?)*\\s*)";

  static final Rule[] RULES =
  {
    // CREATE [BIGFILE|SMALLFILE] [TEMPORARY|UNDO] TABLESPACE t DATAFILE|TEMPFILE files [LOGGING|NOLOGGING]
    //   [EXTENT MANAGEMENT DICTIONARY|LOCAL [AUTOALLOCATE|UNIFORM [SIZE n]]] [DEFAULT STORAGE (...)] [MINIMUM EXTENT n]
    //   [SEGMENT SPACE MANAGEMENT AUTO|MANUAL] [RETENTION GUARANTEE|NOGUARANTEE] [ONLINE|OFFLINE]
    new Rule("CREATE\\s+(?:(BIGFILE|SMALLFILE)\\s+)?(?:(TEMPORARY|UNDO)\\s+)?TABLESPACE\\s+" + ID + "\\s+(DATAFILE|TEMPFILE)\\s+" + FILES
             + "(?:\\s+(LOGGING|NOLOGGING))?"
             + "(?:\\s+EXTENT\\s+MANAGEMENT\\s+(?:(DICTIONARY)|LOCAL(?:\\s+(AUTOALLOCATE)|\\s+(UNIFORM)(?:\\s+SIZE\\s+" + SIZE + ")?)?))?"
             + "(?:\\s+DEFAULT\\s+STORAGE\\s*\\(" + STORAGE + "\\))?"
             + "(?:\\s+MINIMUM\\s+EXTENT\\s+" + SIZE + ")?"
             + "(?:\\s+SEGMENT\\s+SPACE\\s+MANAGEMENT\\s+(AUTO|MANUAL))?"
             + "(?:\\s+RETENTION\\s+(GUARANTEE|NOGUARANTEE))?"
             + "(?:\\s+(ONLINE|OFFLINE))?")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = name(m.group(3));
        String contents = m.group(2) == null ? "PERMANENT" : m.group(2).toUpperCase();
        boolean temporary = contents.equals("TEMPORARY");
        boolean bigfile = "BIGFILE".equalsIgnoreCase(m.group(1));
        boolean dictionaryManaged = m.group(7) != null;
        if (queryValue(dictionary, "SELECT 1 FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace) != null)
          throw refuse("ORA-01543: tablespace '" + tablespace + "' already exists");
        if (temporary != m.group(4).equalsIgnoreCase("TEMPFILE"))
          throw refuse("ORA-25139: invalid option for CREATE " + (temporary ? "TEMPORARY " : "") + "TABLESPACE");
        if (dictionaryManaged && !contents.equals("PERMANENT"))
          throw refuse(temporary ? "ORA-25139: invalid option for CREATE TEMPORARY TABLESPACE" : "ORA-30024: Invalid specification for CREATE UNDO TABLESPACE");
        Matcher file = FILE.matcher(m.group(5));
        int files = 0;
        while (file.find())
          files++;
        if (bigfile && files > 1)
          throw refuse("ORA-32774: more than one file was specified for bigfile tablespace " + tablespace);
        long blockSize = ((Number) queryValue(dictionary, "SELECT CAST(VALUE AS BIGINT) FROM SYS.V$PARAMETER WHERE NAME = 'db_block_size'")).longValue();
        boolean uniform = m.group(9) != null || (temporary && !dictionaryManaged);
        long uniformSize = m.group(10) == null ? 1048576 : bytes(m.group(10), m.group(11));
        String[] storage = storage(m.group(12));
        long minExtent = m.group(13) == null ? 0 : bytes(m.group(13), m.group(14));
        String status = "OFFLINE".equalsIgnoreCase(m.group(17)) ? "OFFLINE" : "ONLINE";
        // INITIAL and NEXT default to a fixed 40960 bytes and MAXEXTENTS to 505 for a
        // dictionary-managed tablespace, whatever block size V$PARAMETER gives. The real server
        // derives these defaults from the block size (five blocks for INITIAL and NEXT), so they
        // agree with it only for 8K blocks.
        update(dictionary, "INSERT INTO SYS.DBA_TABLESPACES (TABLESPACE_NAME, BLOCK_SIZE, INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS,"
               + " PCT_INCREASE, MIN_EXTLEN, STATUS, CONTENTS, LOGGING, EXTENT_MANAGEMENT, ALLOCATION_TYPE, SEGMENT_SPACE_MANAGEMENT, BIGFILE, RETENTION)"
               + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
               tablespace, Long.valueOf(blockSize),
               dictionaryManaged ? orDefault(storage[0], "40960") : uniform ? String.valueOf(uniformSize) : "65536",
               dictionaryManaged ? orDefault(storage[1], "40960") : uniform ? String.valueOf(uniformSize) : null,
               dictionaryManaged ? orDefault(storage[2], "1") : "1",
               dictionaryManaged ? orDefault(storage[3], "505") : "2147483645",
               dictionaryManaged ? orDefault(storage[4], "50") : uniform ? "0" : null,
               dictionaryManaged ? String.valueOf(minExtent) : uniform ? String.valueOf(uniformSize) : "65536",
               status, contents, temporary || "NOLOGGING".equalsIgnoreCase(m.group(6)) ? "NOLOGGING" : "LOGGING",
               dictionaryManaged ? "DICTIONARY" : "LOCAL", dictionaryManaged ? "USER" : uniform ? "UNIFORM" : "SYSTEM",
               contents.equals("PERMANENT") && !dictionaryManaged && !"MANUAL".equalsIgnoreCase(m.group(15)) ? "AUTO" : "MANUAL",
               bigfile ? "YES" : "NO",
               contents.equals("UNDO") ? ("GUARANTEE".equalsIgnoreCase(m.group(16)) ? "GUARANTEE" : "NOGUARANTEE") : "NOT APPLY");
        addFiles(dictionary, tablespace, temporary, m.group(5));
        return 0;
      }
    },

    // ALTER TABLESPACE t ADD DATAFILE|TEMPFILE files
    new Rule("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+ADD\\s+(DATAFILE|TEMPFILE)\\s+" + FILES)
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = tablespace(dictionary, m.group(1));
        boolean temporary = "TEMPORARY".equals(queryValue(dictionary, "SELECT CONTENTS FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace));
        if (temporary != m.group(2).equalsIgnoreCase("TEMPFILE"))
          throw refuse("ORA-03217: invalid option for alter of TEMPORARY TABLESPACE");
        if ("YES".equals(queryValue(dictionary, "SELECT BIGFILE FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace)))
          throw refuse("ORA-32771: cannot add file to bigfile tablespace");
        addFiles(dictionary, tablespace, temporary, m.group(3));
        return 0;
      }
    },

    // ALTER DATABASE DATAFILE|TEMPFILE 'file' RESIZE n
    new Rule("ALTER\\s+DATABASE\\s+(DATAFILE|TEMPFILE)\\s+'((?:[^']|'')*)'\\s+RESIZE\\s+" + SIZE)
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String files = file(dictionary, m.group(1), m.group(2));
        // The new size is stored as given, with no check against the space the file's data takes.
        // The real server refuses a shrink below that space with ORA-03297.
        update(dictionary, "UPDATE " + files + " SET BYTES = ? WHERE FILE_NAME = ?", Long.valueOf(bytes(m.group(3), m.group(4))), m.group(2).replace("''", "'"));
        return 0;
      }
    },

    // ALTER DATABASE DATAFILE|TEMPFILE 'file' AUTOEXTEND OFF | ON [NEXT n] [MAXSIZE UNLIMITED|n]
    new Rule("ALTER\\s+DATABASE\\s+(DATAFILE|TEMPFILE)\\s+'((?:[^']|'')*)'\\s+" + AUTOEXTEND)
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String files = file(dictionary, m.group(1), m.group(2));
        String fileName = m.group(2).replace("''", "'");
        Object[] autoextend = autoextend(dictionary, (String) queryValue(dictionary, "SELECT TABLESPACE_NAME FROM " + files + " WHERE FILE_NAME = ?", fileName),
                                         new String[] { m.group(3), m.group(4), m.group(5), m.group(6), m.group(7), m.group(8) });
        update(dictionary, "UPDATE " + files + " SET AUTOEXTENSIBLE = ?, INCREMENT_BY = ?, MAXBYTES = ? WHERE FILE_NAME = ?",
               autoextend[0], autoextend[1], autoextend[2], fileName);
        return 0;
      }
    },

    // ALTER DATABASE DEFAULT [TEMPORARY] TABLESPACE t: the database's default (DATABASE_PROPERTIES).
    new Rule("ALTER\\s+DATABASE\\s+DEFAULT\\s+(TEMPORARY\\s+)?TABLESPACE\\s+" + ID)
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = tablespace(dictionary, m.group(2));
        boolean temporary = m.group(1) != null;
        Object contents = queryValue(dictionary, "SELECT CONTENTS FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace);
        if (temporary && !"TEMPORARY".equals(contents))
          throw refuse("ORA-12902: default temporary tablespace must be SYSTEM or of TEMPORARY type");
        if (!temporary && !"PERMANENT".equals(contents))
          throw refuse("ORA-12918: invalid tablespace specified for default permanent tablespace");
        // Only DATABASE_PROPERTIES changes here. The real server also moves each user whose
        // default (or temporary) tablespace was the old database default onto the new one, and
        // nothing like that is updated in the dictionary here.
        update(dictionary, "UPDATE SYS.DATABASE_PROPERTIES SET PROPERTY_VALUE = ? WHERE PROPERTY_NAME = ?",
               tablespace, temporary ? "DEFAULT_TEMP_TABLESPACE" : "DEFAULT_PERMANENT_TABLESPACE");
        return 0;
      }
    },

    // ALTER SYSTEM SET UNDO_TABLESPACE = 't' | t: the instance's undo tablespace (V$PARAMETER).
    new Rule("ALTER\\s+SYSTEM\\s+SET\\s+UNDO_TABLESPACE\\s*=\\s*(?:'((?:[^']|'')+)'|" + ID + ")")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = m.group(1) != null ? m.group(1).replace("''", "'") : name(m.group(2));
        if (!"UNDO".equals(queryValue(dictionary, "SELECT CONTENTS FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace)))
          throw refuse("ORA-30012: undo tablespace '" + tablespace + "' does not exist or of wrong type");
        update(dictionary, "UPDATE SYS.V$PARAMETER SET VALUE = ? WHERE NAME = 'undo_tablespace'", tablespace);
        return 0;
      }
    },

    // ALTER TABLESPACE t LOGGING|NOLOGGING
    new Rule("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+(LOGGING|NOLOGGING)")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        update(dictionary, "UPDATE SYS.DBA_TABLESPACES SET LOGGING = ? WHERE TABLESPACE_NAME = ?", m.group(2).toUpperCase(), tablespace(dictionary, m.group(1)));
        return 0;
      }
    },

    // ALTER TABLESPACE t DEFAULT STORAGE (...): dictionary-managed tablespaces only.
    new Rule("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+DEFAULT\\s+STORAGE\\s*\\(" + STORAGE + "\\)")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = dictionaryManaged(dictionary, m.group(1));
        String[] storage = storage(m.group(2));
        update(dictionary, "UPDATE SYS.DBA_TABLESPACES SET INITIAL_EXTENT = COALESCE(?, INITIAL_EXTENT), NEXT_EXTENT = COALESCE(?, NEXT_EXTENT),"
               + " MIN_EXTENTS = COALESCE(?, MIN_EXTENTS), MAX_EXTENTS = COALESCE(?, MAX_EXTENTS), PCT_INCREASE = COALESCE(?, PCT_INCREASE)"
               + " WHERE TABLESPACE_NAME = ?", storage[0], storage[1], storage[2], storage[3], storage[4], tablespace);
        return 0;
      }
    },

    // ALTER TABLESPACE t MINIMUM EXTENT n: dictionary-managed tablespaces only.
    new Rule("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+MINIMUM\\s+EXTENT\\s+" + SIZE)
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        update(dictionary, "UPDATE SYS.DBA_TABLESPACES SET MIN_EXTLEN = ? WHERE TABLESPACE_NAME = ?",
               Long.valueOf(bytes(m.group(2), m.group(3))), dictionaryManaged(dictionary, m.group(1)));
        return 0;
      }
    },

    // ALTER TABLESPACE t RETENTION GUARANTEE|NOGUARANTEE: undo tablespaces only.
    new Rule("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+RETENTION\\s+(GUARANTEE|NOGUARANTEE)")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = tablespace(dictionary, m.group(1));
        if (!"UNDO".equals(queryValue(dictionary, "SELECT CONTENTS FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace)))
          throw refuse("ORA-30044: 'Retention' can only specified for undo tablespace");
        update(dictionary, "UPDATE SYS.DBA_TABLESPACES SET RETENTION = ? WHERE TABLESPACE_NAME = ?", m.group(2).toUpperCase(), tablespace);
        return 0;
      }
    },
  };

  /** Adds the files of the clauses files to tablespace: data files, or temp files of a temporary tablespace. */
  private static void addFiles(Connection dictionary, String tablespace, boolean temporary, String files) throws SQLException
  {
    String view = temporary ? "SYS.DBA_TEMP_FILES" : "SYS.DBA_DATA_FILES";
    String status = temporary ? "ONLINE" : (String) Rule.queryValue(dictionary, "SELECT STATUS FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace);
    Matcher file = FILE.matcher(files);
    while (file.find())
    {
      String fileName = file.group(1).replace("''", "'");
      if (Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_DATA_FILES WHERE FILE_NAME = ? UNION ALL SELECT 1 FROM SYS.DBA_TEMP_FILES WHERE FILE_NAME = ?",
                     fileName, fileName) != null)
        throw Rule.refuse("ORA-01537: cannot add file '" + fileName + "' - file already part of database");
      Object[] autoextend = autoextend(dictionary, tablespace, new String[] { file.group(4), file.group(5), file.group(6), file.group(7), file.group(8), file.group(9) });
      Number id = (Number) Rule.queryValue(dictionary, "SELECT COALESCE(MAX(FILE_ID), 0) + 1 FROM " + view);
      Rule.update(dictionary, "INSERT INTO " + view + " (FILE_NAME, FILE_ID, TABLESPACE_NAME, BYTES, STATUS, AUTOEXTENSIBLE, MAXBYTES, INCREMENT_BY"
             + (temporary ? ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)" : ", ONLINE_STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)"),
             temporary ? new Object[] { fileName, id, tablespace, Long.valueOf(bytes(file.group(2), file.group(3))), "ONLINE",
                                        autoextend[0], autoextend[2], autoextend[1] }
                       : new Object[] { fileName, id, tablespace, Long.valueOf(bytes(file.group(2), file.group(3))), "AVAILABLE",
                                        autoextend[0], autoextend[2], autoextend[1], "OFFLINE".equals(status) ? "OFFLINE" : "ONLINE" });
    }
  }

  /**
   * AUTOEXTENSIBLE, INCREMENT_BY (blocks) and MAXBYTES of a file of
   * tablespace from the groups OFF, NEXT n, unit, UNLIMITED, MAXSIZE n,
   * unit (all null: no AUTOEXTEND clause, off). Without NEXT a file grows
   * by one block; UNLIMITED is the largest size of a file of the
   * tablespace.
   */
  private static Object[] autoextend(Connection dictionary, String tablespace, String[] groups) throws SQLException
  {
    boolean on = groups[0] == null && (groups[1] != null || groups[3] != null || groups[4] != null);
    if (!on)
      return new Object[] { "NO", Long.valueOf(0), Long.valueOf(0) };
    long blockSize = ((Number) Rule.queryValue(dictionary, "SELECT BLOCK_SIZE FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace)).longValue();
    boolean bigfile = "YES".equals(Rule.queryValue(dictionary, "SELECT BIGFILE FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace));
    long next = groups[1] == null ? 1 : Math.max(1, bytes(groups[1], groups[2]) / blockSize);
    long max = groups[4] == null ? blockSize * (bigfile ? 4294967293L : 4194302L) : bytes(groups[4], groups[5]);
    return new Object[] { "YES", Long.valueOf(next), Long.valueOf(max) };
  }

  /** INITIAL, NEXT (bytes), MINEXTENTS, MAXEXTENTS, PCTINCREASE of a storage clause; null for those it lacks. */
  private static String[] storage(String clause)
  {
    String[] values = new String[5];
    if (clause == null)
      return values;
    String[] keywords = { "INITIAL", "NEXT", "MINEXTENTS", "MAXEXTENTS", "PCTINCREASE" };
    Matcher item = Pattern.compile("([A-Z]+)\\s+" + SIZE + "\\b", Pattern.CASE_INSENSITIVE).matcher(clause);
    while (item.find())
    {
      for (int i = 0; i < keywords.length; i++)
        if (keywords[i].equalsIgnoreCase(item.group(1)))
          values[i] = String.valueOf(i < 2 ? bytes(item.group(2), item.group(3)) : Long.parseLong(item.group(2)));
    }
    return values;
  }

  /** The bytes of number with unit K, M, G or T (or none). */
  private static long bytes(String number, String unit)
  {
    long bytes = Long.parseLong(number);
    // A size with no unit comes in as an empty unit, and "KMGT".indexOf("") is 0, so power is 1
    // and the number is read as kilobytes: SIZE 100 gives 102400 here, where the real server reads
    // a bare number as bytes. Only K, M, G and T are known, though the server's size clause also
    // takes P and E.
    int power = "KMGT".indexOf(unit.toUpperCase()) + 1;
    for (int i = 0; i < power; i++)
      bytes *= 1024;
    return bytes;
  }

  private static String orDefault(String value, String fallback)
  {
    return value == null ? fallback : value;
  }

  /** The name of the tablespace identifier of a statement; refused when there is no such tablespace. */
  private static String tablespace(Connection dictionary, String identifier) throws SQLException
  {
    String tablespace = Rule.name(identifier);
    if (Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace) == null)
      throw Rule.refuse("ORA-00959: tablespace '" + tablespace + "' does not exist");
    return tablespace;
  }

  /** The tablespace of identifier; refused when it is locally managed. */
  private static String dictionaryManaged(Connection dictionary, String identifier) throws SQLException
  {
    String tablespace = tablespace(dictionary, identifier);
    if (!"DICTIONARY".equals(Rule.queryValue(dictionary, "SELECT EXTENT_MANAGEMENT FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace)))
      throw Rule.refuse("ORA-25143: default storage clause is not compatible with allocation policy");
    return tablespace;
  }

  /** The view of a DATAFILE or TEMPFILE named file; refused when it has no such file. */
  private static String file(Connection dictionary, String kind, String file) throws SQLException
  {
    String view = kind.equalsIgnoreCase("TEMPFILE") ? "SYS.DBA_TEMP_FILES" : "SYS.DBA_DATA_FILES";
    String fileName = file.replace("''", "'");
    if (Rule.queryValue(dictionary, "SELECT 1 FROM " + view + " WHERE FILE_NAME = ?", fileName) == null)
      throw Rule.refuse("ORA-01516: nonexistent log file, data file, or temporary file \"" + fileName + "\"");
    return view;
  }

  /** regex with its groups made non-capturing. */
  private static String noGroups(String regex)
  {
    return regex.replace("(?:", "(").replace("(", "(?:");
  }
}
