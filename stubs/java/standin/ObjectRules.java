/*
 * STAND-IN for the managed database server: the statements the object
 * search page issues (drop, delete rows, truncate, compile, read only,
 * online and offline, drop of tablespaces and datafiles, the redo log
 * commands, the resource manager deletes) and the datafile check it calls,
 * carried out on the dictionary tables.
 */
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;

/**
 * Rules of the statements of the search page and its operations menu.
 */
class ObjectRules
{
  /** An identifier as a statement writes it: "quoted" or plain. */
  private static final String ID = "(\"(?:[^\"]|\"\")+\"|[A-Za-z][A-Za-z0-9_$#]*)";

  /**
   * [schema.]name in double quotes, two groups: the console quotes the
   * names of its statements, while the plain names of other SQL (tests that
   * change the dictionary tables themselves) are left to H2.
   */
  private static final String QNAME = "(?:(\"(?:[^\"]|\"\")+\")\\s*\\.\\s*)?(\"(?:[^\"]|\"\")+\")";

  /** The owner of unqualified names: SYSTEM, the stand-in's administrator (seed.sql). */
  private static final String SESSION_USER = "SYSTEM";

  /**
   * The kinds of object a DROP names: the keyword, the DBA_OBJECTS types
   * it removes, its own dictionary view with the owner column (null for an
   * object outside the schemas) and the name column, and the error when it
   * does not exist.
   */
  private static final Kind[] KINDS =
  {
    new Kind("TABLE", "TABLE", "SYS.DBA_TABLES", "OWNER", "TABLE_NAME", "ORA-00942: table or view does not exist"),
    new Kind("INDEX", "INDEX", "SYS.DBA_INDEXES", "OWNER", "INDEX_NAME", "ORA-01418: specified index does not exist"),
    new Kind("VIEW", "VIEW", null, null, null, "ORA-00942: table or view does not exist"),
    new Kind("SYNONYM", "SYNONYM", "SYS.DBA_SYNONYMS", "OWNER", "SYNONYM_NAME", "ORA-01434: private synonym to be dropped does not exist"),
    new Kind("SEQUENCE", "SEQUENCE", "SYS.DBA_SEQUENCES", "SEQUENCE_OWNER", "SEQUENCE_NAME", "ORA-02289: sequence does not exist"),
    new Kind("DATABASE LINK", "DATABASE LINK", "SYS.DBA_DB_LINKS", "OWNER", "DB_LINK", "ORA-02024: database link not found"),
    new Kind("MATERIALIZED VIEW LOG ON", null, "SYS.DBA_MVIEW_LOGS", "LOG_OWNER", "MASTER", "ORA-12002: there is no materialized view log on table"),
    new Kind("MATERIALIZED VIEW", "MATERIALIZED VIEW", "SYS.DBA_MVIEWS", "OWNER", "MVIEW_NAME", "ORA-12003: materialized view does not exist"),
    new Kind("PACKAGE BODY", "PACKAGE BODY", null, null, null, "ORA-04043: object does not exist"),
    new Kind("PACKAGE", "PACKAGE,PACKAGE BODY", null, null, null, "ORA-04043: object does not exist"),
    new Kind("PROCEDURE", "PROCEDURE", null, null, null, "ORA-04043: object does not exist"),
    new Kind("FUNCTION", "FUNCTION", null, null, null, "ORA-04043: object does not exist"),
    new Kind("JAVA SOURCE", "JAVA SOURCE", null, null, null, "ORA-04043: object does not exist"),
    new Kind("JAVA CLASS", "JAVA CLASS", null, null, null, "ORA-04043: object does not exist"),
    new Kind("TYPE", "TYPE,TYPE BODY", "SYS.DBA_TYPES", "OWNER", "TYPE_NAME", "ORA-04043: object does not exist"),
    new Kind("DIMENSION", "DIMENSION", "SYS.DBA_DIMENSIONS", "OWNER", "DIMENSION_NAME", "ORA-30333: dimension does not exist"),
    new Kind("USER", null, "SYS.DBA_USERS", null, "USERNAME", "ORA-01918: user does not exist"),
    new Kind("ROLE", null, "SYS.DBA_ROLES", null, "ROLE", "ORA-01919: role does not exist"),
    new Kind("PROFILE", null, "SYS.DBA_PROFILES", null, "PROFILE", "ORA-02380: profile does not exist"),
    new Kind("DIRECTORY", null, "SYS.DBA_DIRECTORIES", null, "DIRECTORY_NAME", "ORA-04043: object does not exist"),
    new Kind("ROLLBACK SEGMENT", null, "SYS.DBA_ROLLBACK_SEGS", null, "SEGMENT_NAME", "ORA-01534: rollback segment does not exist"),
  };

  /** Dictionary views of schema objects with their owner column, emptied of a user dropped with CASCADE. */
  private static final String[][] SCHEMA_VIEWS =
  {
    { "SYS.DBA_TABLES", "OWNER" }, { "SYS.DBA_INDEXES", "OWNER" }, { "SYS.DBA_SYNONYMS", "OWNER" },
    { "SYS.DBA_SEQUENCES", "SEQUENCE_OWNER" }, { "SYS.DBA_DB_LINKS", "OWNER" }, { "SYS.DBA_MVIEWS", "OWNER" },
    { "SYS.DBA_MVIEW_LOGS", "LOG_OWNER" }, { "SYS.DBA_TRIGGERS", "OWNER" }, { "SYS.DBA_TYPES", "OWNER" },
    { "SYS.DBA_COLL_TYPES", "OWNER" }, { "SYS.DBA_DIMENSIONS", "OWNER" }, { "SYS.DBA_DEPENDENCIES", "OWNER" },
    { "SYS.DBA_ERRORS", "OWNER" }, { "SYS.DBA_OBJECTS", "OWNER" },
  };

  static final Rule[] RULES =
  {
    // DROP [PUBLIC] <kind> [schema.]name [CASCADE [CONSTRAINTS]]: the object leaves DBA_OBJECTS and its kind's view.
    new Rule("DROP\\s+(PUBLIC\\s+)?(TABLE|INDEX|VIEW|SYNONYM|SEQUENCE|DATABASE\\s+LINK|MATERIALIZED\\s+VIEW\\s+LOG\\s+ON"
             + "|MATERIALIZED\\s+VIEW|PACKAGE\\s+BODY|PACKAGE|PROCEDURE|FUNCTION|JAVA\\s+SOURCE|JAVA\\s+CLASS|TYPE|DIMENSION"
             + "|USER|ROLE|PROFILE|DIRECTORY|ROLLBACK\\s+SEGMENT)\\s+" + QNAME + "(\\s+CASCADE(?:\\s+CONSTRAINTS)?)?")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        Kind kind = kind(m.group(2));
        String name = name(m.group(4));
        if (kind.m_ownerColumn == null && kind.m_types == null)
          return dropOutsideSchemas(dictionary, kind, name, m.group(5) != null);
        String owner = m.group(1) != null ? "PUBLIC" : m.group(3) != null ? name(m.group(3)) : SESSION_USER;
        if (!kind.exists(dictionary, owner, name))
          throw refuse(kind.m_error);
        if (kind.m_view != null)
          update(dictionary, "DELETE FROM " + kind.m_view + " WHERE " + kind.m_ownerColumn + " = ? AND " + kind.m_nameColumn + " = ?", owner, name);
        if ("SYS.DBA_TYPES".equals(kind.m_view))
          update(dictionary, "DELETE FROM SYS.DBA_COLL_TYPES WHERE OWNER = ? AND TYPE_NAME = ?", owner, name);
        if ("TABLE".equals(kind.m_keyword))
          dropTableParts(dictionary, owner, name);
        if ("INDEX".equals(kind.m_keyword))
          freeSegments(dictionary, "OWNER = ? AND SEGMENT_NAME = ?", owner, name);
        if (kind.m_types != null)
          dropObjects(dictionary, owner, name, kind.m_types);
        return 0;
      }
    },

    // DELETE FROM and TRUNCATE TABLE of a whole table: it holds no rows any more.
    new Rule("(?:DELETE\\s+FROM|TRUNCATE\\s+TABLE)\\s+" + QNAME)
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String owner = m.group(1) != null ? name(m.group(1)) : SESSION_USER;
        if (update(dictionary, "UPDATE SYS.DBA_TABLES SET NUM_ROWS = 0 WHERE OWNER = ? AND TABLE_NAME = ?", owner, name(m.group(2))) == 0)
          throw refuse("ORA-00942: table or view does not exist");
        return 0;
      }
    },

    // ALTER <kind> [schema.]name COMPILE [BODY|SPECIFICATION]: the unit is compiled against what exists.
    new Rule("ALTER\\s+(VIEW|MATERIALIZED\\s+VIEW|PACKAGE|PROCEDURE|FUNCTION|TYPE|JAVA\\s+SOURCE)\\s+" + QNAME
             + "\\s+COMPILE(?:\\s+(BODY|SPECIFICATION|PACKAGE))?")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String type = m.group(1).toUpperCase().replaceAll("\\s+", " ");
        String owner = m.group(2) != null ? name(m.group(2)) : SESSION_USER;
        String name = name(m.group(3));
        String part = m.group(4) == null ? "" : m.group(4).toUpperCase();
        boolean body = hasBody(type) && !part.equals("SPECIFICATION")
          && (part.equals("BODY") || exists(dictionary, owner, name, type + " BODY"));
        boolean spec = !part.equals("BODY");
        if (!exists(dictionary, owner, name, type) || (part.equals("BODY") && !exists(dictionary, owner, name, type + " BODY")))
          throw refuse("ORA-04043: object " + name + " does not exist");
        if (spec)
          compile(dictionary, owner, name, type);
        if (body)
          compile(dictionary, owner, name, type + " BODY");
        return 0;
      }
    },

    // ALTER JAVA CLASS [schema.]name RESOLVE: the class is resolved against what exists.
    new Rule("ALTER\\s+JAVA\\s+CLASS\\s+" + QNAME + "\\s+RESOLVE")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String owner = m.group(1) != null ? name(m.group(1)) : SESSION_USER;
        if (!exists(dictionary, owner, name(m.group(2)), "JAVA CLASS"))
          throw refuse("ORA-04043: object " + name(m.group(2)) + " does not exist");
        compile(dictionary, owner, name(m.group(2)), "JAVA CLASS");
        return 0;
      }
    },

    // ALTER TABLESPACE t ONLINE|OFFLINE [NORMAL|TEMPORARY|IMMEDIATE]|READ ONLY|READ WRITE: its status and its files' status.
    new Rule("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+(ONLINE|OFFLINE(?:\\s+(?:NORMAL|TEMPORARY|IMMEDIATE))?|READ\\s+ONLY|READ\\s+WRITE)")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = tablespace(dictionary, m.group(1));
        String change = m.group(2).toUpperCase().replaceAll("\\s+", " ");
        String status = change.startsWith("OFFLINE") ? "OFFLINE" : change.equals("READ ONLY") ? "READ ONLY" : "ONLINE";
        if (tablespace.equals("SYSTEM") && status.equals("OFFLINE"))
          throw refuse("ORA-01541: system tablespace cannot be brought offline; shut down if necessary");
        update(dictionary, "UPDATE SYS.DBA_TABLESPACES SET STATUS = ? WHERE TABLESPACE_NAME = ?", status, tablespace);
        update(dictionary, "UPDATE SYS.DBA_DATA_FILES SET ONLINE_STATUS = ? WHERE TABLESPACE_NAME = ? AND ONLINE_STATUS <> 'SYSTEM'",
               status.equals("OFFLINE") ? "OFFLINE" : "ONLINE", tablespace);
        return 0;
      }
    },

    // DROP TABLESPACE t [INCLUDING CONTENTS [AND|KEEP DATAFILES]] [CASCADE CONSTRAINTS]
    new Rule("DROP\\s+TABLESPACE\\s+" + ID + "(\\s+INCLUDING\\s+CONTENTS(?:\\s+(?:AND|KEEP)\\s+DATAFILES)?)?(?:\\s+CASCADE\\s+CONSTRAINTS)?")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = tablespace(dictionary, m.group(1));
        if (tablespace.equals("SYSTEM"))
          throw refuse("ORA-01550: cannot drop system tablespace");
        PreparedStatement stmt = dictionary.prepareStatement(
          "SELECT OWNER, TABLE_NAME, 'TABLE' FROM SYS.DBA_TABLES WHERE TABLESPACE_NAME = ?"
          + " UNION ALL SELECT OWNER, INDEX_NAME, 'INDEX' FROM SYS.DBA_INDEXES WHERE TABLESPACE_NAME = ?");
        try
        {
          stmt.setString(1, tablespace);
          stmt.setString(2, tablespace);
          ResultSet rs = stmt.executeQuery();
          while (rs.next())
          {
            if (m.group(2) == null)
              throw refuse("ORA-01549: tablespace not empty, use INCLUDING CONTENTS option");
            if (rs.getString(3).equals("TABLE"))
            {
              update(dictionary, "DELETE FROM SYS.DBA_TABLES WHERE OWNER = ? AND TABLE_NAME = ?", rs.getString(1), rs.getString(2));
              dropTableParts(dictionary, rs.getString(1), rs.getString(2));
            }
            else
              update(dictionary, "DELETE FROM SYS.DBA_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?", rs.getString(1), rs.getString(2));
            dropObjects(dictionary, rs.getString(1), rs.getString(2), new String[] { rs.getString(3) });
          }
        }
        finally
        {
          stmt.close();
        }
        update(dictionary, "DELETE FROM SYS.DBA_SEGMENTS WHERE TABLESPACE_NAME = ?", tablespace);
        update(dictionary, "DELETE FROM SYS.DBA_EXTENTS WHERE TABLESPACE_NAME = ?", tablespace);
        update(dictionary, "DELETE FROM SYS.DBA_FREE_SPACE WHERE TABLESPACE_NAME = ?", tablespace);
        update(dictionary, "DELETE FROM SYS.DBA_DATA_FILES WHERE TABLESPACE_NAME = ?", tablespace);
        update(dictionary, "DELETE FROM SYS.DBA_TEMP_FILES WHERE TABLESPACE_NAME = ?", tablespace);
        update(dictionary, "DELETE FROM SYS.DBA_TABLESPACE_GROUPS WHERE TABLESPACE_NAME = ?", tablespace);
        update(dictionary, "DELETE FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace);
        return 0;
      }
    },

    // ALTER TABLESPACE t DROP DATAFILE|TEMPFILE 'file': a file that is not the tablespace's only one.
    new Rule("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+DROP\\s+(DATAFILE|TEMPFILE)\\s+'((?:[^']|'')*)'")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String tablespace = tablespace(dictionary, m.group(1));
        String files = m.group(2).equalsIgnoreCase("TEMPFILE") ? "SYS.DBA_TEMP_FILES" : "SYS.DBA_DATA_FILES";
        String file = m.group(3).replace("''", "'");
        if (queryValue(dictionary, "SELECT 1 FROM " + files + " WHERE TABLESPACE_NAME = ? AND FILE_NAME = ?", tablespace, file) == null)
          throw refuse("ORA-01516: nonexistent log file, data file, or temporary file \"" + file + "\"");
        if (((Number) queryValue(dictionary, "SELECT COUNT(*) FROM " + files + " WHERE TABLESPACE_NAME = ?", tablespace)).intValue() == 1)
          throw refuse("ORA-03261: the tablespace " + tablespace + " has only one file");
        update(dictionary, "DELETE FROM " + files + " WHERE FILE_NAME = ?", file);
        return 0;
      }
    },

    // BEGIN DBMS_SPACE.ISDATAFILEDROPPABLE_NAME(name, out); END: 1 when the file is not its tablespace's only one.
    new Rule("BEGIN\\s+DBMS_SPACE\\.ISDATAFILEDROPPABLE_NAME\\s*\\(\\s*(?::1|\\?)\\s*,\\s*(?::2|\\?)\\s*\\)\\s*;\\s*END")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        Object others = queryValue(dictionary, "SELECT COUNT(*) FROM SYS.DBA_DATA_FILES o, SYS.DBA_DATA_FILES f"
                                   + " WHERE f.FILE_NAME = ? AND o.TABLESPACE_NAME = f.TABLESPACE_NAME AND o.FILE_NAME <> f.FILE_NAME", params[0]);
        params[1] = Integer.valueOf(((Number) others).intValue() > 0 ? 1 : 0);
        return 0;
      }
    },

    // ALTER SYSTEM SWITCH LOGFILE: the next group of the thread becomes CURRENT, the last one ACTIVE.
    new Rule("ALTER\\s+SYSTEM\\s+SWITCH\\s+LOGFILE")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        Object current = queryValue(dictionary, "SELECT GROUP# FROM SYS.V$LOG WHERE STATUS = 'CURRENT'");
        Object next = queryValue(dictionary, "SELECT COALESCE((SELECT MIN(GROUP#) FROM SYS.V$LOG WHERE GROUP# > ?), (SELECT MIN(GROUP#) FROM SYS.V$LOG))", current);
        update(dictionary, "UPDATE SYS.V$LOG SET STATUS = 'ACTIVE' WHERE GROUP# = ?", current);
        update(dictionary, "UPDATE SYS.V$LOG SET STATUS = 'CURRENT', SEQUENCE# = (SELECT MAX(SEQUENCE#) + 1 FROM SYS.V$LOG) WHERE GROUP# = ?", next);
        return 0;
      }
    },

    // ALTER SYSTEM CHECKPOINT: the dirty buffers are written, so no group is needed for recovery any more.
    new Rule("ALTER\\s+SYSTEM\\s+CHECKPOINT")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        update(dictionary, "UPDATE SYS.V$LOG SET STATUS = 'INACTIVE' WHERE STATUS = 'ACTIVE'");
        return 0;
      }
    },

    // ALTER DATABASE CLEAR [UNARCHIVED] LOGFILE GROUP n and DROP LOGFILE GROUP n: only for a group not needed.
    new Rule("ALTER\\s+DATABASE\\s+(CLEAR\\s+(?:UNARCHIVED\\s+)?|DROP\\s+)LOGFILE\\s+GROUP\\s+(\\d+)")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        Integer group = Integer.valueOf(m.group(2));
        Object status = queryValue(dictionary, "SELECT STATUS FROM SYS.V$LOG WHERE GROUP# = ?", group);
        if (status == null)
          throw refuse("ORA-01514: error in log specification: no such log");
        if (status.equals("CURRENT") && m.group(1).toUpperCase().startsWith("DROP"))
          throw refuse("ORA-01623: log " + group + " is current log for instance orcl (thread 1) - cannot drop");
        if (status.equals("CURRENT") || status.equals("ACTIVE"))
          throw refuse("ORA-01624: log " + group + " needed for crash recovery of instance orcl (thread 1)");
        if (m.group(1).toUpperCase().startsWith("CLEAR"))
          update(dictionary, "UPDATE SYS.V$LOG SET STATUS = 'UNUSED', SEQUENCE# = 0 WHERE GROUP# = ?", group);
        else
        {
          if (((Number) queryValue(dictionary, "SELECT COUNT(*) FROM SYS.V$LOG")).intValue() <= 2)
            throw refuse("ORA-01567: dropping log " + group + " would leave less than 2 log files for instance orcl (thread 1)");
          update(dictionary, "DELETE FROM SYS.V$LOGFILE WHERE GROUP# = ?", group);
          update(dictionary, "DELETE FROM SYS.V$LOG WHERE GROUP# = ?", group);
        }
        return 0;
      }
    },

    // The resource manager's delete of a consumer group or plan, in a pending area of its own.
    new Rule("BEGIN\\s+DBMS_RESOURCE_MANAGER\\.CREATE_PENDING_AREA\\s*\\(\\s*\\)\\s*;\\s*DBMS_RESOURCE_MANAGER\\.(DELETE_CONSUMER_GROUP|DELETE_PLAN)"
             + "\\s*\\(\\s*\\?\\s*\\)\\s*;\\s*DBMS_RESOURCE_MANAGER\\.SUBMIT_PENDING_AREA\\s*\\(\\s*\\)\\s*;\\s*END")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        boolean group = m.group(1).equalsIgnoreCase("DELETE_CONSUMER_GROUP");
        String name = (String) params[0];
        if (group && "YES".equals(queryValue(dictionary, "SELECT MANDATORY FROM SYS.DBA_RSRC_CONSUMER_GROUPS WHERE CONSUMER_GROUP = ?", name)))
          throw refuse("ORA-29382: validation of pending area failed: consumer group " + name + " is mandatory");
        if (update(dictionary, group ? "DELETE FROM SYS.DBA_RSRC_CONSUMER_GROUPS WHERE CONSUMER_GROUP = ?"
                                     : "DELETE FROM SYS.DBA_RSRC_PLANS WHERE PLAN = ?", name) == 0)
          throw refuse("ORA-29358: " + (group ? "consumer group " : "plan ") + name + " does not exist");
        return 0;
      }
    },
  };

  /** The kind of keyword (as the DROP rule matched it). */
  private static Kind kind(String keyword)
  {
    keyword = keyword.toUpperCase().replaceAll("\\s+", " ");
    for (int i = 0; i < KINDS.length; i++)
    {
      if (KINDS[i].m_keyword.equals(keyword))
        return KINDS[i];
    }
    throw new IllegalArgumentException(keyword);
  }

  /** Drop of a user, role, profile, directory or rollback segment; a user who owns objects needs CASCADE. */
  private static int dropOutsideSchemas(Connection dictionary, Kind kind, String name, boolean cascade) throws SQLException
  {
    if (Rule.queryValue(dictionary, "SELECT 1 FROM " + kind.m_view + " WHERE " + kind.m_nameColumn + " = ?", name) == null)
      throw Rule.refuse(kind.m_error);
    if (kind.m_keyword.equals("USER"))
    {
      if (!cascade && Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_OBJECTS WHERE OWNER = ?", name) != null)
        throw Rule.refuse("ORA-01922: CASCADE must be specified to drop '" + name + "'");
      for (int i = 0; i < SCHEMA_VIEWS.length; i++)
        Rule.update(dictionary, "DELETE FROM " + SCHEMA_VIEWS[i][0] + " WHERE " + SCHEMA_VIEWS[i][1] + " = ?", name);
      freeSegments(dictionary, "OWNER = ?", name);
    }
    Rule.update(dictionary, "DELETE FROM " + kind.m_view + " WHERE " + kind.m_nameColumn + " = ?", name);
    return 0;
  }

  /** The indexes and triggers of a dropped table go with it; its segments and those of its indexes are freed. */
  private static void dropTableParts(Connection dictionary, String owner, String table) throws SQLException
  {
    freeSegments(dictionary, "OWNER = ? AND SEGMENT_NAME = ? OR (OWNER, SEGMENT_NAME) IN (SELECT OWNER, INDEX_NAME FROM SYS.DBA_INDEXES"
                 + " WHERE TABLE_OWNER = ? AND TABLE_NAME = ?)", owner, table, owner, table);
    Rule.update(dictionary, "DELETE FROM SYS.DBA_OBJECTS o WHERE o.OBJECT_TYPE = 'INDEX' AND EXISTS (SELECT 1 FROM SYS.DBA_INDEXES i"
           + " WHERE i.OWNER = o.OWNER AND i.INDEX_NAME = o.OBJECT_NAME AND i.TABLE_OWNER = ? AND i.TABLE_NAME = ?)", owner, table);
    Rule.update(dictionary, "DELETE FROM SYS.DBA_INDEXES WHERE TABLE_OWNER = ? AND TABLE_NAME = ?", owner, table);
    Rule.update(dictionary, "DELETE FROM SYS.DBA_OBJECTS o WHERE o.OBJECT_TYPE = 'TRIGGER' AND EXISTS (SELECT 1 FROM SYS.DBA_TRIGGERS t"
           + " WHERE t.OWNER = o.OWNER AND t.TRIGGER_NAME = o.OBJECT_NAME AND t.TABLE_OWNER = ? AND t.TABLE_NAME = ?)", owner, table);
    Rule.update(dictionary, "DELETE FROM SYS.DBA_TRIGGERS WHERE TABLE_OWNER = ? AND TABLE_NAME = ?", owner, table);
  }

  /**
   * The segments that meet condition (on OWNER and SEGMENT_NAME, with the
   * values args) leave DBA_SEGMENTS and DBA_EXTENTS; their extents become
   * free space of their tablespace.
   */
  private static void freeSegments(Connection dictionary, String condition, Object... args) throws SQLException
  {
    Rule.update(dictionary, "INSERT INTO SYS.DBA_FREE_SPACE (TABLESPACE_NAME, FILE_ID, BLOCK_ID, BYTES, BLOCKS)"
                + " SELECT TABLESPACE_NAME, FILE_ID, BLOCK_ID, BYTES, BLOCKS FROM SYS.DBA_EXTENTS WHERE " + condition, args);
    Rule.update(dictionary, "DELETE FROM SYS.DBA_EXTENTS WHERE " + condition, args);
    Rule.update(dictionary, "DELETE FROM SYS.DBA_SEGMENTS WHERE " + condition, args);
  }

  /**
   * Removes owner.name of the DBA_OBJECTS types from DBA_OBJECTS, with its
   * dependencies and errors; what depends on it turns INVALID.
   */
  private static void dropObjects(Connection dictionary, String owner, String name, String[] types) throws SQLException
  {
    for (int i = 0; i < types.length; i++)
    {
      Rule.update(dictionary, "UPDATE SYS.DBA_OBJECTS o SET STATUS = 'INVALID' WHERE EXISTS (SELECT 1 FROM SYS.DBA_DEPENDENCIES d WHERE d.OWNER = o.OWNER"
             + " AND d.NAME = o.OBJECT_NAME AND d.TYPE = o.OBJECT_TYPE AND d.REFERENCED_OWNER = ? AND d.REFERENCED_NAME = ? AND d.REFERENCED_TYPE = ?)",
             owner, name, types[i]);
      Rule.update(dictionary, "DELETE FROM SYS.DBA_DEPENDENCIES WHERE OWNER = ? AND NAME = ? AND TYPE = ?", owner, name, types[i]);
      Rule.update(dictionary, "DELETE FROM SYS.DBA_ERRORS WHERE OWNER = ? AND NAME = ? AND TYPE = ?", owner, name, types[i]);
      Rule.update(dictionary, "DELETE FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?", owner, name, types[i]);
    }
  }

  /** True when DBA_OBJECTS holds owner.name of type. */
  private static boolean exists(Connection dictionary, String owner, String name, String type) throws SQLException
  {
    return Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?", owner, name, type) != null;
  }

  /** True for the kinds of program unit that have a body. */
  private static boolean hasBody(String type)
  {
    return type.equals("PACKAGE") || type.equals("TYPE");
  }

  /** The name of the tablespace identifier of a statement; refused when there is no such tablespace. */
  private static String tablespace(Connection dictionary, String identifier) throws SQLException
  {
    String tablespace = Rule.name(identifier);
    if (Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", tablespace) == null)
      throw Rule.refuse("ORA-00959: tablespace '" + tablespace + "' does not exist");
    return tablespace;
  }

  /** A kind of object a DROP names, and where the dictionary holds it. */
  private static class Kind
  {
    final String m_keyword;
    final String[] m_types;
    final String m_view;
    final String m_ownerColumn;
    final String m_nameColumn;
    final String m_error;

    Kind(String keyword, String types, String view, String ownerColumn, String nameColumn, String error)
    {
      m_keyword = keyword;
      m_types = types == null ? null : types.split(",");
      m_view = view;
      m_ownerColumn = ownerColumn;
      m_nameColumn = nameColumn;
      m_error = error;
    }

    /** True when owner.name of this kind is in the kind's view, or else in DBA_OBJECTS. */
    boolean exists(Connection dictionary, String owner, String name) throws SQLException
    {
      if (m_view != null)
        return Rule.queryValue(dictionary, "SELECT 1 FROM " + m_view + " WHERE " + m_ownerColumn + " = ? AND " + m_nameColumn + " = ?", owner, name) != null;
      return Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?", owner, name, m_types[0]) != null;
    }
  }
}
