/*
 * STAND-IN for the managed database server: the trigger statements the
 * console issues (CREATE [OR REPLACE] TRIGGER, ALTER TRIGGER ... ENABLE,
 * DISABLE or COMPILE, DROP TRIGGER), carried out on the dictionary tables
 * DBA_TRIGGERS, DBA_TRIGGER_COLS, DBA_OBJECTS, DBA_DEPENDENCIES and
 * DBA_ERRORS.
 */
package standin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules of the trigger statements. A trigger depends on the object it is
 * on and on the tables its body names, so it compiles valid while they
 * exist; a replaced trigger also keeps the dependencies whose names its
 * new body still mentions.
 */
class TriggerRules
{
  /** An identifier, quoted or not. */
  private static final String ID = "(?:\"(?:[^\"]|\"\")+\"|[A-Za-z][A-Za-z0-9_$#]*)";
  private static final String NAME = "(" + ID + ")";
  private static final String TRIGGER = NAME + "\\s*\\.\\s*" + NAME;

  private static final Pattern UPDATE_OF = Pattern.compile("UPDATE\\s+OF\\s+(.+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern COLUMN = Pattern.compile(ID);
  private static final Pattern REFERENCE = Pattern.compile("(OLD|NEW|PARENT)\\s+AS\\s+(" + ID + ")", Pattern.CASE_INSENSITIVE);
  private static final Pattern NAMED = Pattern.compile("\\b(?:(?:INSERT|MERGE)\\s+INTO|FROM|UPDATE|JOIN)\\s+(" + ID + ")(?:\\s*\\.\\s*(" + ID + "))?", Pattern.CASE_INSENSITIVE);

  static final Rule[] RULES =
  {
    // CREATE [OR REPLACE] TRIGGER s.n {BEFORE|AFTER|INSTEAD OF} events ON {o.t | s.SCHEMA | DATABASE}
    //   [REFERENCING ...] [FOR EACH ROW] [WHEN (condition)] body
    new Rule("CREATE\\s+(OR\\s+REPLACE\\s+)?TRIGGER\\s+(" + TRIGGER + "\\s+(BEFORE|AFTER|INSTEAD\\s+OF)\\s+(.+?)\\s+ON\\s+"
             + "(?:" + NAME + "\\s*\\.\\s*SCHEMA|(DATABASE)|" + NAME + "\\s*\\.\\s*" + NAME + ")"
             + "(\\s+REFERENCING(?:\\s+(?:OLD|NEW|PARENT)\\s+AS\\s+" + ID + ")+)?(\\s+FOR\\s+EACH\\s+ROW)?)"
             + "\\s+(?:WHEN\\s*\\((.*?)\\)\\s+)?(\\S.*)")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String owner = name(m.group(3));
        String trigger = name(m.group(4));
        String timing = m.group(5).toUpperCase().replaceAll("\\s+", " ");
        String body = m.group(14);
        String baseType;
        String tableOwner = null;
        String table = null;
        if (m.group(7) != null)
        {
          baseType = "SCHEMA";
          tableOwner = name(m.group(7));
          checkUser(dictionary, tableOwner);
        }
        else if (m.group(8) != null)
          baseType = "DATABASE";
        else
        {
          tableOwner = name(m.group(9));
          table = name(m.group(10));
          baseType = (String) queryValue(dictionary, "SELECT MIN(OBJECT_TYPE) FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ?"
                                         + " AND OBJECT_TYPE IN ('TABLE', 'VIEW')", tableOwner, table);
          if (baseType == null)
            throw refuse("ORA-00942: table or view does not exist");
          if ("INSTEAD OF".equals(timing) && "TABLE".equals(baseType))
            throw refuse("ORA-25002: cannot create INSTEAD OF triggers on tables");
          if (!"INSTEAD OF".equals(timing) && "VIEW".equals(baseType))
            throw refuse("ORA-25001: cannot create this trigger type on views");
        }
        checkUser(dictionary, owner);
        boolean exists = count(dictionary, "SELECT COUNT(*) FROM SYS.DBA_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", owner, trigger) > 0;
        if (exists && m.group(1) == null)
          throw refuse("ORA-04081: trigger '" + trigger + "' already exists");

        // Events: the columns of UPDATE OF go to DBA_TRIGGER_COLS, the rest to TRIGGERING_EVENT.
        StringBuffer events = new StringBuffer();
        Vector columns = new Vector();
        String[] parts = m.group(6).trim().split("\\s+(?i:OR)\\s+");
        for (int i = 0; i < parts.length; i++)
        {
          String event = parts[i].trim();
          Matcher of = UPDATE_OF.matcher(event);
          if (of.matches())
          {
            event = "UPDATE";
            Matcher column = COLUMN.matcher(of.group(1));
            while (column.find())
            {
              String name = name(column.group());
              if (count(dictionary, "SELECT COUNT(*) FROM SYS.DBA_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?",
                        tableOwner, table, name) == 0)
                throw refuse("ORA-00904: \"" + name + "\": invalid identifier");
              columns.addElement(name);
            }
          }
          events.append(i == 0 ? "" : " OR ").append(event.toUpperCase().replaceAll("\\s+", " "));
        }

        String oldName = "OLD";
        String newName = "NEW";
        if (m.group(11) != null)
        {
          Matcher ref = REFERENCE.matcher(m.group(11));
          while (ref.find())
          {
            if (ref.group(1).equalsIgnoreCase("OLD"))
              oldName = name(ref.group(2));
            else if (ref.group(1).equalsIgnoreCase("NEW"))
              newName = name(ref.group(2));
          }
        }
        String type = "INSTEAD OF".equals(timing) ? timing
          : table == null ? timing + " EVENT" : timing + (m.group(12) != null ? " EACH ROW" : " STATEMENT");

        update(dictionary, "DELETE FROM SYS.DBA_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", owner, trigger);
        update(dictionary, "INSERT INTO SYS.DBA_TRIGGERS (OWNER, TRIGGER_NAME, TRIGGER_TYPE, TRIGGERING_EVENT, TABLE_OWNER, BASE_OBJECT_TYPE,"
               + " TABLE_NAME, REFERENCING_NAMES, WHEN_CLAUSE, STATUS, DESCRIPTION, TRIGGER_BODY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'ENABLED', ?, ?)",
               owner, trigger, type, events.toString(), tableOwner, baseType, table,
               "REFERENCING NEW AS " + newName + " OLD AS " + oldName, m.group(13), m.group(2).trim(), body);
        update(dictionary, "DELETE FROM SYS.DBA_TRIGGER_COLS WHERE TRIGGER_OWNER = ? AND TRIGGER_NAME = ?", owner, trigger);
        for (int i = 0; i < columns.size(); i++)
          update(dictionary, "INSERT INTO SYS.DBA_TRIGGER_COLS (TRIGGER_OWNER, TRIGGER_NAME, TABLE_OWNER, TABLE_NAME, COLUMN_NAME, COLUMN_LIST,"
                 + " COLUMN_USAGE) VALUES (?, ?, ?, ?, ?, 'YES', 'NONE')", owner, trigger, tableOwner, table, columns.elementAt(i));
        if (exists)
          update(dictionary, "UPDATE SYS.DBA_OBJECTS SET LAST_DDL_TIME = CURRENT_TIMESTAMP WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = 'TRIGGER'",
                 owner, trigger);
        else
          update(dictionary, "INSERT INTO SYS.DBA_OBJECTS (OWNER, OBJECT_NAME, OBJECT_TYPE, STATUS, CREATED, LAST_DDL_TIME)"
                 + " VALUES (?, ?, 'TRIGGER', 'VALID', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)", owner, trigger);
        replaceDependencies(dictionary, owner, trigger, tableOwner, table, baseType, body);
        compile(dictionary, owner, trigger, "TRIGGER");
        return 0;
      }
    },

    // ALTER TRIGGER s.n ENABLE | DISABLE | COMPILE
    new Rule("ALTER\\s+TRIGGER\\s+" + TRIGGER + "\\s+(ENABLE|DISABLE|COMPILE)")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String owner = name(m.group(1));
        String trigger = name(m.group(2));
        String action = m.group(3).toUpperCase();
        if (count(dictionary, "SELECT COUNT(*) FROM SYS.DBA_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", owner, trigger) == 0)
          throw refuse("ORA-04080: trigger '" + trigger + "' does not exist");
        if (action.equals("COMPILE"))
          compile(dictionary, owner, trigger, "TRIGGER");
        else
          update(dictionary, "UPDATE SYS.DBA_TRIGGERS SET STATUS = ? WHERE OWNER = ? AND TRIGGER_NAME = ?",
                 action.equals("ENABLE") ? "ENABLED" : "DISABLED", owner, trigger);
        return 0;
      }
    },

    // DROP TRIGGER s.n
    new Rule("DROP\\s+TRIGGER\\s+" + TRIGGER)
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        String owner = name(m.group(1));
        String trigger = name(m.group(2));
        if (update(dictionary, "DELETE FROM SYS.DBA_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", owner, trigger) == 0)
          throw refuse("ORA-04080: trigger '" + trigger + "' does not exist");
        update(dictionary, "DELETE FROM SYS.DBA_TRIGGER_COLS WHERE TRIGGER_OWNER = ? AND TRIGGER_NAME = ?", owner, trigger);
        update(dictionary, "DELETE FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = 'TRIGGER'", owner, trigger);
        update(dictionary, "DELETE FROM SYS.DBA_DEPENDENCIES WHERE OWNER = ? AND NAME = ? AND TYPE = 'TRIGGER'", owner, trigger);
        update(dictionary, "DELETE FROM SYS.DBA_ERRORS WHERE OWNER = ? AND NAME = ? AND TYPE = 'TRIGGER'", owner, trigger);
        return 0;
      }
    },
  };

  /** Refuses a user that DBA_USERS does not list. */
  private static void checkUser(Connection dictionary, String user) throws SQLException
  {
    if (count(dictionary, "SELECT COUNT(*) FROM SYS.DBA_USERS WHERE USERNAME = ?", user) == 0)
      throw Rule.refuse("ORA-01918: user '" + user + "' does not exist");
  }

  private static int count(Connection dictionary, String sql, Object... args) throws SQLException
  {
    return ((Number) Rule.queryValue(dictionary, sql, args)).intValue();
  }

  /**
   * The trigger's dependencies: the table or view it is on, those of its
   * former dependencies whose names body mentions, and the tables body
   * names after INSERT INTO, MERGE INTO, FROM, UPDATE or JOIN (in owner's
   * schema unless qualified; else a public synonym of that name).
   */
  private static void replaceDependencies(Connection dictionary, String owner, String trigger, String tableOwner, String table,
                                          String baseType, String body) throws SQLException
  {
    Vector kept = new Vector();
    java.sql.PreparedStatement stmt = dictionary.prepareStatement(
      "SELECT REFERENCED_OWNER, REFERENCED_NAME, REFERENCED_TYPE FROM SYS.DBA_DEPENDENCIES WHERE OWNER = ? AND NAME = ? AND TYPE = 'TRIGGER'");
    try
    {
      stmt.setString(1, owner);
      stmt.setString(2, trigger);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        boolean base = rs.getString(1).equals(tableOwner) && rs.getString(2).equals(table);
        // Former dependencies are kept by a plain text search of the upper-cased body. So a name
        // that shows up only inside a longer word, a string or a comment keeps its row, while the
        // real server rebuilds a trigger's dependencies from the references its compiled body
        // resolves.
        if (!base && body.toUpperCase().indexOf(rs.getString(2)) >= 0)
          kept.addElement(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
      }
    }
    finally
    {
      stmt.close();
    }
    if (table != null)
      kept.addElement(new String[] { tableOwner, table, baseType });
    // Only names after INSERT INTO, MERGE INTO, FROM, UPDATE or JOIN become new dependencies here.
    // Sequences, procedures, functions or packages the body uses get none, unlike on the real
    // server, which records every object the body references.
    Matcher named = NAMED.matcher(body);
    while (named.find())
    {
      String refOwner = named.group(2) == null ? owner : Rule.name(named.group(1));
      String refName = Rule.name(named.group(2) == null ? named.group(1) : named.group(2));
      if (named.group(2) == null && Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ?", owner, refName) == null
          && Rule.queryValue(dictionary, "SELECT 1 FROM SYS.DBA_SYNONYMS WHERE OWNER = 'PUBLIC' AND SYNONYM_NAME = ?", refName) != null)
        refOwner = "PUBLIC";
      boolean known = false;
      for (int i = 0; i < kept.size(); i++)
        known |= refOwner.equals(((String[]) kept.elementAt(i))[0]) && refName.equals(((String[]) kept.elementAt(i))[1]);
      if (!known)
        kept.addElement(new String[] { refOwner, refName, (String) Rule.queryValue(dictionary, "SELECT COALESCE(MIN(OBJECT_TYPE), 'TABLE')"
                        + " FROM SYS.DBA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE IN ('TABLE', 'VIEW', 'SYNONYM')", refOwner, refName) });
    }
    Rule.update(dictionary, "DELETE FROM SYS.DBA_DEPENDENCIES WHERE OWNER = ? AND NAME = ? AND TYPE = 'TRIGGER'", owner, trigger);
    for (int i = 0; i < kept.size(); i++)
    {
      String[] dependency = (String[]) kept.elementAt(i);
      Rule.update(dictionary, "INSERT INTO SYS.DBA_DEPENDENCIES (OWNER, NAME, TYPE, REFERENCED_OWNER, REFERENCED_NAME, REFERENCED_TYPE)"
                  + " VALUES (?, ?, 'TRIGGER', ?, ?, ?)", owner, trigger, dependency[0], dependency[1], dependency[2]);
    }
  }
}
