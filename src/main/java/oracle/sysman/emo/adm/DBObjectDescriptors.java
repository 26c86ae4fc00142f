/*
 * Builds, once when the class loads, two lookup tables that the shown code fills only from the
 * static block: type id to DBObjectDescriptor, and object-set number to an array of type ids. add
 * turns the space-separated column and operation strings into arrays, builds the descriptor and
 * stores it under its id; objects is the shorthand for schema types searched in DBA_OBJECTS by
 * OBJECT_TYPE, and set records the chooser sets. getDescriptor normalizes the id it is given
 * before the lookup, which is how DBObjectCommandHandler maps both the context's otype and the
 * types it reads from DBA_OBJECTS.
 */
package oracle.sysman.emo.adm;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * Registry of the object types the console knows, one DBObjectDescriptor
 * per type id, and of the object sets the search page's type chooser
 * offers. Each type names its search: a query on the dictionary view of
 * that kind of object whose columns follow the type's column list.
 */
public class DBObjectDescriptors
{
  /**
   * Controller paths are built from these prefixes plus the type's page name, e.g. SCHEMA +
   * "table" gives "/console/database/schema/table"; EMO prefixes the bean class names.
   */
  private static final String SCHEMA = "/console/database/schema/";
  private static final String STORAGE = "/console/database/storage/";
  private static final String SECURITY = "/console/database/security/";
  private static final String EMO = "oracle.sysman.emo.adm.";

  /**
   * Names the five columns in the order OBJECT_SELECT returns them, so objects passes schema
   * column 0 and name column 1.
   */
  private static final String OBJECT_COLUMNS = "SCHEMA NAME STATUS CREATED LAST_MODIFIED";
  private static final String OBJECT_SELECT = "SELECT o.OWNER, o.OBJECT_NAME, o.STATUS, o.CREATED, o.LAST_DDL_TIME FROM SYS.DBA_OBJECTS o";
  /**
   * Shared by the package, package body, procedure and function entries.
   */
  private static final String PLSQL_OPS = "CREATE_LIKE CREATE_SYNONYM GENERATE_DDL COMPILE OBJECT_PRIVS SHOW_DEPENDENCIES";
  /**
   * The left join keeps a collection type listed with a null status when DBA_OBJECTS has no TYPE
   * row for it; ARRAYTYPE and TABLETYPE narrow this query by COLL_TYPE.
   */
  private static final String TYPE_SELECT = "SELECT c.OWNER, c.TYPE_NAME, o.STATUS, c.ELEM_TYPE_NAME, c.UPPER_BOUND FROM SYS.DBA_COLL_TYPES c"
    + " LEFT JOIN SYS.DBA_OBJECTS o ON o.OWNER = c.OWNER AND o.OBJECT_NAME = c.TYPE_NAME AND o.OBJECT_TYPE = 'TYPE'";
  private static final String TYPE_OPS = "CREATE_LIKE GENERATE_DDL COMPILE SHOW_DEPENDENCIES";

  /**
   * Keyed by the exact ids given to add, upper case with underscores, which is the form
   * getDescriptor normalizes its argument to.
   */
  private static Hashtable s_descriptors = new Hashtable();
  /**
   * Integer set number to String[] of type ids; getObjectTypesId hands out the stored array
   * itself.
   */
  private static Hashtable s_objectSets = new Hashtable();

  /**
   * set stores only id strings and does not check that a descriptor exists for them.
   */
  static
  {
    // Schema objects
    add("TABLE", "TABLES", SCHEMA + "table", EMO + "schema.table.Table", "TABLE",
        "SCHEMA NAME TABLESPACE PARTITIONED ROWS LAST_ANALYZED", 0, 1,
        "SELECT t.OWNER, t.TABLE_NAME, t.TABLESPACE_NAME, t.PARTITIONED, t.NUM_ROWS, t.LAST_ANALYZED FROM SYS.DBA_TABLES t",
        null, "t.OWNER", "t.TABLE_NAME", null,
        "CREATE_LIKE CREATE_INDEX CREATE_SYNONYM CREATE_TRIGGER GENERATE_DDL ANALYZE DISPLAY_CONTENTS VIEW_DATA OBJECT_PRIVS SHOW_DEPENDENCIES"
        + " REORGANIZE SEGMENT_SHRINK SHRINK_ADVICE_SCHEMA SHOW_STGLAYOUT FLASHBACK_TABLE FLASHBACK_BY_ROW_VERSIONS AUDIT");
    // With alternative, a search by table matches its patterns against the table's owner and name
    // instead of the index's own (getSchemaExpr(true), getNameExpr(true)).
    add("INDEX", "INDEXES", SCHEMA + "index", EMO + "schema.index.Index", "INDEX",
        "SCHEMA NAME INDEX_TYPE TABLE_SCHEMA TABLE_NAME TABLESPACE UNIQUENESS", 0, 1,
        "SELECT i.OWNER, i.INDEX_NAME, i.INDEX_TYPE, i.TABLE_OWNER, i.TABLE_NAME, i.TABLESPACE_NAME, i.UNIQUENESS FROM SYS.DBA_INDEXES i",
        null, "i.OWNER", "i.INDEX_NAME", null, "CREATE_LIKE GENERATE_DDL ANALYZE SHOW_DEPENDENCIES REORGANIZE SEGMENT_SHRINK SHOW_STGLAYOUT")
      .alternative("i.TABLE_OWNER", "i.TABLE_NAME");
    // The VIEW keyword is what DBObjectCommandHandler uses for DROP VIEW and ALTER VIEW ...
    // COMPILE.
    objects("VIEW", "VIEWS", "view", "VIEW", "VIEW",
            "CREATE_LIKE CREATE_SYNONYM CREATE_TRIGGER GENERATE_DDL COMPILE DISPLAY_CONTENTS VIEW_DATA OBJECT_PRIVS SHOW_DEPENDENCIES AUDIT");
    // REF_OBJECT_TYPE takes the smallest non-partition, non-body object type of the target and
    // falls back to 'UNDEFINED' when the owner and name match nothing; DBA_SYNONYMS has no status,
    // so the status expression is a scalar subquery on the synonym's own DBA_OBJECTS row.
    add("SYNONYM", "SYNONYMS", SCHEMA + "synonym", null, "SYNONYM",
        "SCHEMA NAME REF_SCHEMA REF_NAME REF_OBJECT_TYPE LINK", 0, 1,
        "SELECT s.OWNER, s.SYNONYM_NAME, s.TABLE_OWNER, s.TABLE_NAME, COALESCE((SELECT MIN(r.OBJECT_TYPE) FROM SYS.DBA_OBJECTS r"
        + " WHERE r.OWNER = s.TABLE_OWNER AND r.OBJECT_NAME = s.TABLE_NAME AND r.OBJECT_TYPE NOT LIKE '%PARTITION'"
        + " AND r.OBJECT_TYPE NOT LIKE '% BODY'), 'UNDEFINED'), s.DB_LINK FROM SYS.DBA_SYNONYMS s",
        null, "s.OWNER", "s.SYNONYM_NAME",
        "(SELECT o.STATUS FROM SYS.DBA_OBJECTS o WHERE o.OWNER = s.OWNER AND o.OBJECT_NAME = s.SYNONYM_NAME AND o.OBJECT_TYPE = 'SYNONYM')",
        "GENERATE_DDL DISPLAY_CONTENTS SHOW_DEPENDENCIES");
    add("SEQUENCE", "SEQUENCES", SCHEMA + "sequence", null, "SEQUENCE",
        "SCHEMA NAME MIN_VALUE MAX_VALUE INCREMENT LAST_NUMBER", 0, 1,
        "SELECT q.SEQUENCE_OWNER, q.SEQUENCE_NAME, q.MIN_VALUE, q.MAX_VALUE, q.INCREMENT_BY, q.LAST_NUMBER FROM SYS.DBA_SEQUENCES q",
        null, "q.SEQUENCE_OWNER", "q.SEQUENCE_NAME", null, "CREATE_LIKE CREATE_SYNONYM GENERATE_DDL OBJECT_PRIVS SHOW_DEPENDENCIES");
    // The keyword "DATABASE LINK" gives DROP PUBLIC DATABASE LINK when the handler sees the owner
    // PUBLIC.
    add("DATABASE_LINK", "DATABASE_LINKS", SCHEMA + "dbLink", null, "DATABASE LINK",
        "SCHEMA NAME USERNAME HOST CREATED", 0, 1,
        "SELECT l.OWNER, l.DB_LINK, l.USERNAME, l.HOST, l.CREATED FROM SYS.DBA_DB_LINKS l",
        null, "l.OWNER", "l.DB_LINK", null, "GENERATE_DDL SHOW_DEPENDENCIES");
    add("MATERIALIZED_VIEW", "MATERIALIZED_VIEWS", SCHEMA + "mView", null, "MATERIALIZED VIEW",
        "SCHEMA NAME REFRESH_METHOD LAST_REFRESH", 0, 1,
        "SELECT m.OWNER, m.MVIEW_NAME, m.REFRESH_METHOD, m.LAST_REFRESH_DATE FROM SYS.DBA_MVIEWS m",
        null, "m.OWNER", "m.MVIEW_NAME", null,
        "CREATE_LIKE GENERATE_DDL COMPILE MVIEW_REFRESH MVIEW_ANALYZE MVIEW_EXPLAIN EXPLAIN_REWRITE SHOW_DEPENDENCIES");
    // The keyword ends in ON and the name column is the master table, so the handler's generic
    // DROP builds DROP MATERIALIZED VIEW LOG ON "S"."MASTER".
    add("MATERIALIZED_VIEW_LOG", "MATERIALIZED_VIEW_LOGS", SCHEMA + "mViewLog", null, "MATERIALIZED VIEW LOG ON",
        "SCHEMA NAME LOG_TABLE", 0, 1,
        "SELECT g.LOG_OWNER, g.MASTER, g.LOG_TABLE FROM SYS.DBA_MVIEW_LOGS g",
        null, "g.LOG_OWNER", "g.MASTER", null, "GENERATE_DDL");
    // No keyword: the handler destroys a refresh group through DBMS_REFRESH; INTERVAL is quoted in
    // the select list.
    add("REFRESH_GROUP", "REFRESH_GROUPS", SCHEMA + "refGroup", null, null,
        "SCHEMA NAME JOB NEXT_DATE INTERVAL BROKEN", 0, 1,
        "SELECT r.ROWNER, r.RNAME, r.JOB, r.NEXT_DATE, r.\"INTERVAL\", r.BROKEN FROM SYS.DBA_REFRESH r",
        null, "r.ROWNER", "r.RNAME", null, "GENERATE_DDL");
    // Searched as DBA_OBJECTS rows of OBJECT_TYPE 'PACKAGE', with the status taken from o.STATUS.
    objects("PACKAGE", "PACKAGES", "package", "PACKAGE", "PACKAGE", PLSQL_OPS);
    // For COMPILE the handler does not use this keyword but builds ALTER PACKAGE ... COMPILE BODY.
    objects("PACKAGE_BODY", "PACKAGE_BODIES", "packagebody", "PACKAGE BODY", "PACKAGE BODY", PLSQL_OPS);
    objects("PROCEDURE", "PROCEDURES", "procedure", "PROCEDURE", "PROCEDURE", PLSQL_OPS);
    objects("FUNCTION", "FUNCTIONS", "function", "FUNCTION", "FUNCTION", PLSQL_OPS);
    // The third column is the compile status, VALID when the join finds no DBA_OBJECTS row, while
    // ENABLED is DBA_TRIGGERS.STATUS; the status expression repeats the same COALESCE so the
    // status filter sees the shown value.
    add("TRIGGER", "TRIGGERS", SCHEMA + "trigger", EMO + "schema.srctype.trigger.Trigger", "TRIGGER",
        "SCHEMA NAME STATUS ENABLED TABLE_SCHEMA TABLE_NAME EVENT", 0, 1,
        "SELECT t.OWNER, t.TRIGGER_NAME, COALESCE(o.STATUS, 'VALID'), t.STATUS, t.TABLE_OWNER, t.TABLE_NAME, t.TRIGGERING_EVENT"
        + " FROM SYS.DBA_TRIGGERS t LEFT JOIN SYS.DBA_OBJECTS o ON o.OWNER = t.OWNER AND o.OBJECT_NAME = t.TRIGGER_NAME AND o.OBJECT_TYPE = 'TRIGGER'",
        null, "t.OWNER", "t.TRIGGER_NAME", "COALESCE(o.STATUS, 'VALID')", "CREATE_LIKE GENERATE_DDL COMPILE ENABLE DISABLE SHOW_DEPENDENCIES");
    // The id has no space though the dictionary type does: getDescriptor would turn 'JAVA SOURCE'
    // into JAVA_SOURCE, which is not registered, so the handler's resolveType maps it to
    // JAVASOURCE itself.
    objects("JAVASOURCE", "JAVASOURCES", "javaSource", "JAVA SOURCE", "JAVA SOURCE", "GENERATE_DDL COMPILE OBJECT_PRIVS SHOW_DEPENDENCIES");
    // COMPILE on this type becomes ALTER JAVA CLASS ... RESOLVE in the handler rather than a
    // COMPILE.
    objects("JAVACLASS", "JAVACLASSES", "javaClass", "JAVA CLASS", "JAVA CLASS", "GENERATE_DDL COMPILE OBJECT_PRIVS SHOW_DEPENDENCIES");
    // Varrays and nested-table types share TYPE_SELECT and differ only by the fixed condition; the
    // TYPE keyword gives DROP TYPE for both.
    add("ARRAYTYPE", "ARRAYTYPES", SCHEMA + "arraytype", null, "TYPE", "SCHEMA NAME STATUS ELEMENT_TYPE UPPER_BOUND", 0, 1,
        TYPE_SELECT, "c.COLL_TYPE = 'VARYING ARRAY'", "c.OWNER", "c.TYPE_NAME", "o.STATUS", TYPE_OPS);
    add("TABLETYPE", "TABLETYPES", SCHEMA + "tabletype", null, "TYPE", "SCHEMA NAME STATUS ELEMENT_TYPE UPPER_BOUND", 0, 1,
        TYPE_SELECT, "c.COLL_TYPE = 'TABLE'", "c.OWNER", "c.TYPE_NAME", "o.STATUS", TYPE_OPS);
    // TYPECODE 'OBJECT' keeps collection types, listed by the two entries above, out of this list.
    add("OBJECTTYPE", "OBJECTTYPES", SCHEMA + "objecttype", null, "TYPE", "SCHEMA NAME STATUS ATTRIBUTES METHODS", 0, 1,
        "SELECT y.OWNER, y.TYPE_NAME, o.STATUS, y.ATTRIBUTES, y.METHODS FROM SYS.DBA_TYPES y"
        + " LEFT JOIN SYS.DBA_OBJECTS o ON o.OWNER = y.OWNER AND o.OBJECT_NAME = y.TYPE_NAME AND o.OBJECT_TYPE = 'TYPE'",
        "y.TYPECODE = 'OBJECT'", "y.OWNER", "y.TYPE_NAME", "o.STATUS", TYPE_OPS);
    // No keyword: the handler deletes through DBMS_XMLSCHEMA.DELETESCHEMA; names are schema URLs,
    // hence mixedCase, and the empty operation string yields a zero-length array.
    add("XMLSCHEMA", "XMLSCHEMAS", "/console/database/xdb/schema", "oracle.sysman.emo.xdb.schema.XMLSchemaObject", null,
        "SCHEMA NAME LOCAL", 0, 1, "SELECT x.OWNER, x.SCHEMA_URL, x.LOCAL FROM SYS.DBA_XML_SCHEMAS x",
        null, "x.OWNER", "x.SCHEMA_URL", null, "").mixedCase();
    // DBA_DIMENSIONS has only an INVALID flag, so 'Y' is shown as INVALID and anything else, null
    // included, as VALID.
    add("DIMENSION", "DIMENSIONS", SCHEMA + "dimension", null, "DIMENSION", "SCHEMA NAME STATUS", 0, 1,
        "SELECT d.OWNER, d.DIMENSION_NAME, CASE d.INVALID WHEN 'Y' THEN 'INVALID' ELSE 'VALID' END FROM SYS.DBA_DIMENSIONS d",
        null, "d.OWNER", "d.DIMENSION_NAME", "CASE d.INVALID WHEN 'Y' THEN 'INVALID' ELSE 'VALID' END", "GENERATE_DDL SHOW_DEPENDENCIES");
    // The TYPE column turns OBJECT_TYPE into this table's ids: 'JAVA CLASS' to JAVACLASS, 'TYPE'
    // to TABLETYPE, ARRAYTYPE or, with no DBA_COLL_TYPES row, OBJECTTYPE, and any other by spaces
    // to underscores, e.g. 'PACKAGE BODY' to PACKAGE_BODY. The IN list keeps only types that have
    // entries here. With no keyword, the handler resolves each object's own type before building
    // its statement.
    add("ALL_SCHEMA_TYPE", "ALL_SCHEMA_TYPES", SCHEMA + "object", null, null,
        "SCHEMA NAME TYPE STATUS CREATED LAST_MODIFIED", 0, 1,
        "SELECT o.OWNER, o.OBJECT_NAME, CASE o.OBJECT_TYPE WHEN 'JAVA SOURCE' THEN 'JAVASOURCE' WHEN 'JAVA CLASS' THEN 'JAVACLASS'"
        + " WHEN 'TYPE' THEN CASE c.COLL_TYPE WHEN 'TABLE' THEN 'TABLETYPE' WHEN 'VARYING ARRAY' THEN 'ARRAYTYPE' ELSE 'OBJECTTYPE' END"
        + " ELSE REPLACE(o.OBJECT_TYPE, ' ', '_') END, o.STATUS, o.CREATED, o.LAST_DDL_TIME FROM SYS.DBA_OBJECTS o"
        + " LEFT JOIN SYS.DBA_COLL_TYPES c ON c.OWNER = o.OWNER AND c.TYPE_NAME = o.OBJECT_NAME",
        "o.OBJECT_TYPE IN ('TABLE', 'INDEX', 'VIEW', 'SYNONYM', 'SEQUENCE', 'DATABASE LINK', 'MATERIALIZED VIEW', 'PACKAGE',"
        + " 'PACKAGE BODY', 'PROCEDURE', 'FUNCTION', 'TRIGGER', 'JAVA SOURCE', 'JAVA CLASS', 'TYPE', 'DIMENSION')",
        "o.OWNER", "o.OBJECT_NAME", "o.STATUS", "GENERATE_DDL SHOW_DEPENDENCIES");

    // Storage
    add("TABLESPACE", "TABLESPACES", STORAGE + "tablespace", EMO + "storage.tablespace.Tablespace", "TABLESPACE",
        "NAME STATUS SIZE_MB BLOCK_SIZE EXTENT_MANAGEMENT SEGMENT_SPACE_MANAGEMENT LOGGING CONTENTS BIGFILE", -1, 0,
        "SELECT t.TABLESPACE_NAME, t.STATUS, COALESCE((SELECT ROUND(SUM(f.BYTES) / 1048576, 2) FROM SYS.DBA_DATA_FILES f"
        + " WHERE f.TABLESPACE_NAME = t.TABLESPACE_NAME), (SELECT ROUND(SUM(f.BYTES) / 1048576, 2) FROM SYS.DBA_TEMP_FILES f"
        + " WHERE f.TABLESPACE_NAME = t.TABLESPACE_NAME)), t.BLOCK_SIZE, t.EXTENT_MANAGEMENT, t.SEGMENT_SPACE_MANAGEMENT,"
        + " t.LOGGING, t.CONTENTS, t.BIGFILE FROM SYS.DBA_TABLESPACES t",
        null, null, "t.TABLESPACE_NAME", null,
        "ADD_DATAFILE CREATE_LIKE GENERATE_DDL MAKE_READONLY MAKE_WRITABLE PLACE_ONLINE TAKE_OFFLINE SHOW_SEGMENTS REORGANIZE_TBSPC MAKE_LOCAL SHRINK_ADVICE_TS");
    // Like the storage, security and resource entries after it, this has schema column -1 and no
    // schema expression, so the handler quotes the bare name; the inner UNION ALL lists temp files
    // with a fixed 'ONLINE' status, and the DROP is built by the handler as ALTER TABLESPACE ...
    // DROP DATAFILE or TEMPFILE.
    add("DATAFILE", "DATAFILES", STORAGE + "datafile", EMO + "storage.datafile.Datafile", null,
        "NAME TABLESPACE ONLINE_STATUS STATUS SIZE_MB AUTOEXTENSIBLE FILE_ID", -1, 0,
        "SELECT f.FILE_NAME, f.TABLESPACE_NAME, f.ONLINE_STATUS, f.STATUS, f.SIZE_MB, f.AUTOEXTENSIBLE, f.FILE_ID FROM"
        + " (SELECT d.FILE_NAME, d.TABLESPACE_NAME, d.ONLINE_STATUS, d.STATUS, ROUND(d.BYTES / 1048576, 2) SIZE_MB, d.AUTOEXTENSIBLE, d.FILE_ID"
        + " FROM SYS.DBA_DATA_FILES d UNION ALL SELECT t.FILE_NAME, t.TABLESPACE_NAME, 'ONLINE', t.STATUS, ROUND(t.BYTES / 1048576, 2),"
        + " t.AUTOEXTENSIBLE, t.FILE_ID FROM SYS.DBA_TEMP_FILES t) f",
        null, null, "f.FILE_NAME", null, "CREATE_LIKE PLACE_ONLINE TAKE_OFFLINE").mixedCase();
    // Read from V$CONTROLFILE; no operations are offered.
    add("CONTROLFILE", "CONTROLFILES", STORAGE + "controlfile", EMO + "storage.controlfile.Controlfile", null,
        "NAME STATUS", -1, 0, "SELECT c.NAME, c.STATUS FROM V$CONTROLFILE c", null, null, "c.NAME", null, "").mixedCase();
    // GROUP# is cast to text so the name pattern can match it; the handler parses the name back
    // with Integer.parseInt for DROP and CLEAR LOGFILE GROUP.
    add("REDOLOG", "REDOLOGS", STORAGE + "redoLog", EMO + "storage.redoLog.RedoLogBean", null,
        "GROUP MEMBERS STATUS THREAD SIZE_MB ARCHIVED SEQUENCE", -1, 0,
        "SELECT l.GROUP#, l.MEMBERS, l.STATUS, l.THREAD#, ROUND(l.BYTES / 1048576, 2), l.ARCHIVED, l.SEQUENCE# FROM V$LOG l",
        null, null, "CAST(l.GROUP# AS VARCHAR(40))", null,
        "CREATE_LIKE GENERATE_DDL SWITCH_LOGFILE FORCE_CHECKPOINT CLEAR_LOGFILE SIZING_ADVICE");
    // Size in MB is BLOCKS * BLOCK_SIZE / 1048576 to two places: 2048 blocks of 512 bytes gives 1.
    add("ARCHIVELOG", "ARCHIVELOGS", STORAGE + "archivelog", null, null,
        "NAME THREAD SEQUENCE FIRST_TIME SIZE_MB", -1, 0,
        "SELECT a.NAME, a.THREAD#, a.SEQUENCE#, a.FIRST_TIME, ROUND(a.BLOCKS * a.BLOCK_SIZE / 1048576, 2) FROM V$ARCHIVED_LOG a",
        null, null, "a.NAME", null, "").mixedCase();
    // The keyword gives DROP ROLLBACK SEGMENT "NAME" in the handler.
    add("RB_SEGMENT", "RB_SEGMENTS", STORAGE + "rbsegment", null, "ROLLBACK SEGMENT",
        "NAME TABLESPACE STATUS", -1, 0,
        "SELECT r.SEGMENT_NAME, r.TABLESPACE_NAME, r.STATUS FROM SYS.DBA_ROLLBACK_SEGS r",
        null, null, "r.SEGMENT_NAME", null, "CREATE_LIKE PLACE_ONLINE TAKE_OFFLINE SHRINK");
    // The grouped subquery counts the tablespaces of each group, so name patterns are matched
    // against g.GROUP_NAME outside it.
    add("TMPTBSGRP", "TMPTBSGRPS", STORAGE + "tmptbsgrp", EMO + "storage.tmptbsgrp.TmptbsGroup", null,
        "NAME TABLESPACES", -1, 0,
        "SELECT g.GROUP_NAME, g.TABLESPACES FROM (SELECT GROUP_NAME, COUNT(*) TABLESPACES FROM SYS.DBA_TABLESPACE_GROUPS GROUP BY GROUP_NAME) g",
        null, null, "g.GROUP_NAME", null, "CREATE_LIKE GENERATE_DDL");

    // Security
    add("USER", "USERS", SECURITY + "user", EMO + "security.user.User", "USER",
        "NAME ACCOUNT_STATUS EXPIRY_DATE DEFAULT_TABLESPACE TEMPORARY_TABLESPACE PROFILE CREATED", -1, 0,
        "SELECT u.USERNAME, u.ACCOUNT_STATUS, u.EXPIRY_DATE, u.DEFAULT_TABLESPACE, u.TEMPORARY_TABLESPACE, u.PROFILE, u.CREATED FROM SYS.DBA_USERS u",
        null, null, "u.USERNAME", null, "CREATE_LIKE GENERATE_DDL LOCK_USER UNLOCK_USER EXPIREPASSWD");
    // The ROLE keyword gives DROP ROLE "NAME".
    add("ROLE", "ROLES", SECURITY + "role", null, "ROLE", "NAME PASSWORD_REQUIRED", -1, 0,
        "SELECT r.ROLE, r.PASSWORD_REQUIRED FROM SYS.DBA_ROLES r", null, null, "r.ROLE", null, "CREATE_LIKE GENERATE_DDL SHOW_GRANTEES");
    // DISTINCT gives one row per profile name from DBA_PROFILES.
    add("PROFILE", "PROFILES", SECURITY + "profile", null, "PROFILE", "NAME", -1, 0,
        "SELECT p.PROFILE FROM (SELECT DISTINCT PROFILE FROM SYS.DBA_PROFILES) p", null, null, "p.PROFILE", null, "CREATE_LIKE GENERATE_DDL");
    // The keyword is DIRECTORY, not the id, so the DROP reads DROP DIRECTORY "NAME".
    add("DIRECTORY_OBJECT", "DIRECTORY_OBJECTS", SECURITY + "dirobject", EMO + "security.dirobject.DirObject", "DIRECTORY",
        "NAME PATH", -1, 0, "SELECT d.DIRECTORY_NAME, d.DIRECTORY_PATH FROM SYS.DBA_DIRECTORIES d",
        null, null, "d.DIRECTORY_NAME", null, "CREATE_LIKE GENERATE_DDL");

    // Resource manager
    add("RESOURCE_GROUP", "RESOURCE_GROUPS", "/console/database/instance/rsrcgrp", EMO + "instance.rsrcgrp.RsrcgrpBean", null,
        "NAME CPU_METHOD DESCRIPTION", -1, 0,
        "SELECT g.CONSUMER_GROUP, g.CPU_METHOD, g.COMMENTS FROM SYS.DBA_RSRC_CONSUMER_GROUPS g",
        null, null, "g.CONSUMER_GROUP", null, "CREATE_LIKE GENERATE_DDL");
    // No keyword: the handler drops plans and consumer groups inside a DBMS_RESOURCE_MANAGER
    // pending area.
    add("RESOURCE_PLAN", "RESOURCE_PLANS", "/console/database/instance/rsrcplan", null, null,
        "NAME CPU_METHOD DESCRIPTION", -1, 0,
        "SELECT p.PLAN, p.CPU_METHOD, p.COMMENTS FROM SYS.DBA_RSRC_PLANS p",
        null, null, "p.PLAN", null, "CREATE_LIKE GENERATE_DDL ACTIVATE DEACTIVATE");

    // Object sets of the type chooser
    set(1, "TABLE INDEX VIEW SYNONYM SEQUENCE DATABASE_LINK MATERIALIZED_VIEW MATERIALIZED_VIEW_LOG REFRESH_GROUP PACKAGE PACKAGE_BODY"
        + " PROCEDURE FUNCTION TRIGGER JAVASOURCE JAVACLASS ARRAYTYPE OBJECTTYPE TABLETYPE XMLSCHEMA DIMENSION ALL_SCHEMA_TYPE");
    set(3, "RESOURCE_GROUP RESOURCE_PLAN");
    set(4, "RESOURCE_GROUP");
    set(5, "RESOURCE_PLAN");
    set(6, "RB_SEGMENT");
    set(11, "USER");
    set(14, "DIMENSION");
    set(24, "TMPTBSGRP");
    set(25, "DIRECTORY_OBJECT");
    set(34, "TABLESPACE DATAFILE CONTROLFILE REDOLOG ARCHIVELOG RB_SEGMENT TMPTBSGRP");
    set(35, "USER ROLE PROFILE");
  }

  /**
   * The descriptor of type id otype (case and spaces as in the dictionary
   * are accepted, e.g. "database link"); null for unknown ids and for null.
   */
  public static DBObjectDescriptor getDescriptor(String otype)
  {
    // A null id would throw in trim below, so it maps to no descriptor instead.
    if (otype == null)
      return null;
    // " database link " trims to "database link", becomes "database_link" and then
    // "DATABASE_LINK"; toUpperCase follows the default locale.
    return (DBObjectDescriptor) s_descriptors.get(otype.trim().replace(' ', '_').toUpperCase());
  }

  /**
   * The descriptor of otype for the database of connection; every release
   * this console manages uses the same descriptors.
   */
  public static DBObjectDescriptor getDescriptor(String otype, EMConnection connection)
  {
    // The connection is not read, so the result is the same as the one-argument lookup.
    return getDescriptor(otype);
  }

  /** The type ids of object set objectSet, or null for a set the console does not offer. */
  static String[] getObjectTypesId(int objectSet)
  {
    // Numbers not passed to set, such as 2, have no entry and give null.
    return (String[]) s_objectSets.get(Integer.valueOf(objectSet));
  }

  /**
   * Returns the descriptor so alternative and mixedCase can be chained; a second add with the same
   * id would replace the first in the table.
   */
  private static DBObjectDescriptor add(String id, String pluralKey, String url, String className, String keyword,
                                        String columns, int schemaColumn, int nameColumn, String select, String where,
                                        String schemaExpr, String nameExpr, String statusExpr, String operations)
  {
    // The descriptor's constructor also creates its DBObjectCommandHandler, so each type has its
    // own handler.
    DBObjectDescriptor desc = new DBObjectDescriptor(id, pluralKey, url, className, keyword, split(columns), schemaColumn,
                                                     nameColumn, select, where, schemaExpr, nameExpr, statusExpr, split(operations));
    s_descriptors.put(id, desc);
    return desc;
  }

  /** A schema object type searched in DBA_OBJECTS alone. */
  private static void objects(String id, String pluralKey, String dest, String objectType, String keyword, String operations)
  {
    // The object type is written into a literal condition, e.g. "PACKAGE BODY" gives o.OBJECT_TYPE
    // = 'PACKAGE BODY'.
    add(id, pluralKey, SCHEMA + dest, null, keyword, OBJECT_COLUMNS, 0, 1, OBJECT_SELECT,
        "o.OBJECT_TYPE = '" + objectType + "'", "o.OWNER", "o.OBJECT_NAME", "o.STATUS", operations);
  }

  private static void set(int objectSet, String ids)
  {
    s_objectSets.put(Integer.valueOf(objectSet), split(ids));
  }

  private static String[] split(String words)
  {
    // Splits on whitespace, so runs of spaces count as one gap and an empty string gives an empty
    // array.
    StringTokenizer tokens = new StringTokenizer(words);
    String[] result = new String[tokens.countTokens()];
    for (int i = 0; i < result.length; i++)
      result[i] = tokens.nextToken();
    return result;
  }
}
