/*
 * STAND-IN for the managed database server: the statements the object
 * search page issues (drop, compile, enable/disable, read only, log
 * switch ...), carried out on the dictionary tables.
 */
package standin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;

/**
 * Rules of the statements of the search page and its operations menu.
 */
class ObjectRules
{
  static final Rule[] RULES =
  {
    // ALTER SYSTEM CHECKPOINT: writes the dirty buffers; nothing the dictionary shows changes.
    new Rule("ALTER\\s+SYSTEM\\s+CHECKPOINT")
    {
      protected int execute(Matcher m, Object[] params, Connection dictionary)
      {
        return 0;
      }
    },
  };
}
