/*
 * STAND-IN for the managed database server: the move procedures of the
 * SYSAUX occupants (V$SYSAUX_OCCUPANTS.MOVE_PROCEDURE), which the
 * move-occupant job of the tablespace pages calls, carried out on the
 * dictionary tables.
 */
package standin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;

/**
 * Rules of the calls the move-occupant job runs on the database.
 */
class OccupantRules
{
  /** An identifier in double quotes. */
  private static final String QID = "(\"(?:[^\"]|\"\")+\")";

  static final Rule[] RULES =
  {
    // BEGIN ["schema".]["package".]"procedure"(?); END: the occupant whose move procedure it is moves to the
    // tablespace bound to ?. Its tables and indexes (those of its schema whose names begin with its name)
    // then live there, and it uses no space in SYSAUX any more.
    new Rule("BEGIN\\s+(?:" + QID + "\\s*\\.\\s*)?(?:" + QID + "\\s*\\.\\s*)?" + QID + "\\s*\\(\\s*(?:\\?|:1)\\s*\\)\\s*;\\s*END")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary) throws SQLException
      {
        StringBuffer procedure = new StringBuffer();
        for (int i = 1; i <= 3; i++)
        {
          if (m.group(i) != null)
            procedure.append(procedure.length() == 0 ? "" : ".").append(name(m.group(i)));
        }
        Object occupant = queryValue(dictionary, "SELECT OCCUPANT_NAME FROM SYS.V$SYSAUX_OCCUPANTS WHERE MOVE_PROCEDURE = ?",
                                     procedure.toString());
        if (occupant == null)
          throw refuse("PLS-00201: identifier '" + procedure + "' must be declared");
        String schema = (String) queryValue(dictionary, "SELECT SCHEMA_NAME FROM SYS.V$SYSAUX_OCCUPANTS WHERE OCCUPANT_NAME = ?", occupant);
        String destination = params[0] == null ? null : params[0].toString();
        if (queryValue(dictionary, "SELECT 1 FROM SYS.DBA_TABLESPACES WHERE TABLESPACE_NAME = ?", destination) == null)
          throw refuse("ORA-00959: tablespace '" + destination + "' does not exist");
        update(dictionary, "UPDATE SYS.DBA_TABLES SET TABLESPACE_NAME = ? WHERE OWNER = ? AND SUBSTR(TABLE_NAME, 1, LENGTH(?)) = ?",
               destination, schema, occupant, occupant);
        update(dictionary, "UPDATE SYS.DBA_INDEXES SET TABLESPACE_NAME = ? WHERE OWNER = ? AND SUBSTR(INDEX_NAME, 1, LENGTH(?)) = ?",
               destination, schema, occupant, occupant);
        if (!destination.equals("SYSAUX"))
          update(dictionary, "UPDATE SYS.V$SYSAUX_OCCUPANTS SET SPACE_USAGE_KBYTES = 0 WHERE OCCUPANT_NAME = ?", occupant);
        return 0;
      }
    },
  };
}
