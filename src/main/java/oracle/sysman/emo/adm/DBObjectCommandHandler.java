package oracle.sysman.emo.adm;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Runs the commands of the search page and the object pages (DELETE,
 * MULTI_DELETE, COMPILE, ENABLE, ...) on the objects of one type. The
 * objects come from the context: otype, sname and oname for one object,
 * snames and onames (Vectors) for several, plus the options of the type
 * (deleteOption, deleteCascade, dfTablespace, dfType).
 */
public class DBObjectCommandHandler
{
  private static Category logger = Category.getInstance(DBObjectCommandHandler.class.getName());

  /** The database's "success with compilation error": the compile ran. */
  private static final String COMPILE_WARNING = "ORA-24344";

  private DBObjectDescriptor m_descriptor;
  private Locale m_locale = Locale.getDefault();

  DBObjectCommandHandler(DBObjectDescriptor descriptor)
  {
    m_descriptor = descriptor;
  }

  /**
   * Sets the locale of the messages the handler builds.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * Runs command on the objects named by context and returns its result:
   * an Integer for SIZING_ADVICE (0 when there is no advice), null
   * otherwise. Every statement is tried; the failures are reported
   * together afterwards.
   */
  public Object commandIssued(String command, EMConnection connection, AdminObjectContext context)
    throws DBObjectCommandException
  {
    if (connection == null)
      throw new DBObjectCommandException(getMsg("INSTANCE_NOT_REACHABLE"));
    if ("SIZING_ADVICE".equals(command))
      return sizingAdvice(connection);
    Vector commands = buildCommands(command, context, connection);
    StringBuffer failures = new StringBuffer();
    for (int i = 0; i < commands.size(); i++)
    {
      Command sql = (Command) commands.elementAt(i);
      try
      {
        sql.execute(connection);
      }
      catch (SQLException e)
      {
        String message = e.getMessage();
        if ("COMPILE".equals(command) && message != null && message.indexOf(COMPILE_WARNING) >= 0)
          continue;
        logger.error("Command " + command + " failed: " + sql.getDisplay(), e);
        if (failures.length() > 0)
          failures.append('\n');
        failures.append(message);
      }
    }
    if (failures.length() > 0)
      throw new DBObjectCommandException(failures.toString());
    return null;
  }

  /**
   * The statement(s) command would run, without running them: a String
   * for DELETE, a String[] for MULTI_DELETE and the other commands.
   */
  public Object getSqlForDisplay(String command, AdminObjectContext context) throws DBObjectCommandException
  {
    Vector commands = buildCommands(command, context, null);
    String[] sqls = new String[commands.size()];
    for (int i = 0; i < sqls.length; i++)
      sqls[i] = ((Command) commands.elementAt(i)).getDisplay();
    if ("DELETE".equals(command))
      return sqls.length == 0 ? "" : sqls[0];
    return sqls;
  }

  private Vector buildCommands(String command, AdminObjectContext context, EMConnection connection)
    throws DBObjectCommandException
  {
    Vector commands = new Vector();
    if ("SWITCH_LOGFILE".equals(command))
      commands.addElement(new Command("ALTER SYSTEM SWITCH LOGFILE"));
    else if ("FORCE_CHECKPOINT".equals(command))
      commands.addElement(new Command("ALTER SYSTEM CHECKPOINT"));
    else
    {
      DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor((String) context.getContextAttribute("otype"));
      if (desc == null)
        desc = m_descriptor;
      Vector targets = getTargets(context);
      for (int i = 0; i < targets.size(); i++)
      {
        String[] target = (String[]) targets.elementAt(i);
        DBObjectDescriptor objectDesc = desc;
        if ("ALL_SCHEMA_TYPE".equals(desc.getTypeId()))
          objectDesc = resolveType(connection, target[0], target[1]);
        commands.addElement(buildCommand(command, objectDesc, target[0], target[1], context, connection));
      }
    }
    return commands;
  }

  /**
   * The statement of command on one object of type desc; connection (null
   * when the statement is only shown) finds the tablespace of a datafile
   * that the context does not name.
   */
  private Command buildCommand(String command, DBObjectDescriptor desc, String sname, String oname, AdminObjectContext context,
                               EMConnection connection)
    throws DBObjectCommandException
  {
    String type = desc.getTypeId();
    String keyword = desc.getKeyword();
    String name = qualify(desc, sname, oname);
    if ("DELETE".equals(command) || "MULTI_DELETE".equals(command))
    {
      if ("TABLE".equals(type))
      {
        String option = (String) context.getContextAttribute("deleteOption");
        if ("1".equals(option))
          return new Command("DELETE FROM " + name);
        if ("2".equals(option))
          return new Command("TRUNCATE TABLE " + name);
        boolean cascade = "true".equals(String.valueOf(context.getContextAttribute("deleteCascade")));
        return new Command("DROP TABLE " + name + (cascade ? " CASCADE CONSTRAINTS" : ""));
      }
      if ("DATAFILE".equals(type))
      {
        String fileType = "TEMPFILE".equals(context.getContextAttribute("dfType")) ? "TEMPFILE" : "DATAFILE";
        String tablespace = (String) context.getContextAttribute("dfTablespace");
        if ((tablespace == null || tablespace.length() == 0) && connection != null)
        {
          String[] file = findFile(connection, oname);
          tablespace = file[0];
          fileType = file[1];
        }
        return new Command("ALTER TABLESPACE " + DBObject.quote(tablespace == null ? "" : tablespace) + " DROP " + fileType + " " + DBObject.quoteLiteral(oname));
      }
      if ("XMLSCHEMA".equals(type))
      {
        String option = (String) context.getContextAttribute("deleteOption");
        return new Command("BEGIN DBMS_XMLSCHEMA.DELETESCHEMA(?, ?); END;", new String[] { oname, option == null ? "1" : option });
      }
      if ("REFRESH_GROUP".equals(type))
        return new Command("BEGIN DBMS_REFRESH.DESTROY(?); END;", new String[] { name });
      if ("RESOURCE_GROUP".equals(type) || "RESOURCE_PLAN".equals(type))
        return new Command("BEGIN DBMS_RESOURCE_MANAGER.CREATE_PENDING_AREA(); DBMS_RESOURCE_MANAGER."
                           + ("RESOURCE_GROUP".equals(type) ? "DELETE_CONSUMER_GROUP" : "DELETE_PLAN")
                           + "(?); DBMS_RESOURCE_MANAGER.SUBMIT_PENDING_AREA(); END;", new String[] { oname });
      if ("REDOLOG".equals(type))
        return new Command("ALTER DATABASE DROP LOGFILE GROUP " + groupNumber(oname));
      if (("SYNONYM".equals(type) || "DATABASE_LINK".equals(type)) && "PUBLIC".equals(sname))
        return new Command("DROP PUBLIC " + keyword + " " + DBObject.quote(oname));
      // A link name may hold periods, so it takes no schema: only the owner drops a private link.
      if ("DATABASE_LINK".equals(type))
        return new Command("DROP DATABASE LINK " + DBObject.quote(oname));
      if ("USER".equals(type))
        return new Command("DROP USER " + DBObject.quote(oname) + " CASCADE");
      if (keyword != null)
        return new Command("DROP " + keyword + " " + name);
    }
    else if ("COMPILE".equals(command))
    {
      if ("PACKAGE_BODY".equals(type))
        return new Command("ALTER PACKAGE " + name + " COMPILE BODY");
      if ("JAVACLASS".equals(type))
        return new Command("ALTER JAVA CLASS " + name + " RESOLVE");
      if (keyword != null)
        return new Command("ALTER " + keyword + " " + name + " COMPILE");
    }
    else if (("ENABLE".equals(command) || "DISABLE".equals(command)) && "TRIGGER".equals(type))
      return new Command("ALTER TRIGGER " + name + " " + command);
    else if ("MAKE_READONLY".equals(command) || "MAKE_WRITABLE".equals(command))
      return new Command("ALTER TABLESPACE " + DBObject.quote(oname) + ("MAKE_READONLY".equals(command) ? " READ ONLY" : " READ WRITE"));
    else if (("PLACE_ONLINE".equals(command) || "TAKE_OFFLINE".equals(command)) && "TABLESPACE".equals(type))
      return new Command("ALTER TABLESPACE " + DBObject.quote(oname) + ("PLACE_ONLINE".equals(command) ? " ONLINE" : " OFFLINE NORMAL"));
    else if ("cascadeDelete".equals(command))
      return new Command("DROP TABLESPACE " + DBObject.quote(oname) + " INCLUDING CONTENTS AND DATAFILES CASCADE CONSTRAINTS");
    else if ("CLEAR_LOGFILE".equals(command))
      return new Command("ALTER DATABASE CLEAR LOGFILE GROUP " + groupNumber(oname));
    // A data-mining task runs as a scheduler job of its name; it is started in the background.
    else if ("DM_TASK_EXECUTE".equals(command))
      return new Command("BEGIN DBMS_SCHEDULER.RUN_JOB(?, FALSE); END;", new String[] { name });
    else if ("DM_TASK_TERMINATE".equals(command))
      return new Command("BEGIN DBMS_SCHEDULER.STOP_JOB(?); END;", new String[] { name });
    throw new DBObjectCommandException(MessageFormat.format(getMsg("COMMAND_NOT_AVAILABLE"),
                                                            new Object[] { getLabel(command), getLabel(type) }));
  }

  /** The objects of the context: {sname, oname} pairs from onames/snames, or the single sname/oname. */
  private static Vector getTargets(AdminObjectContext context)
  {
    Vector targets = new Vector();
    Vector onames = (Vector) context.getContextAttribute("onames");
    if (onames != null)
    {
      Vector snames = (Vector) context.getContextAttribute("snames");
      for (int i = 0; i < onames.size(); i++)
      {
        String sname = snames != null && i < snames.size() ? (String) snames.elementAt(i) : null;
        targets.addElement(new String[] { clean(sname), clean((String) onames.elementAt(i)) });
      }
    }
    else if (context.getContextAttribute("oname") != null)
      targets.addElement(new String[] { clean((String) context.getContextAttribute("sname")),
                                        clean((String) context.getContextAttribute("oname")) });
    return targets;
  }

  /** The type of the object sname.oname of a mixed (ALL_SCHEMA_TYPE) list, read from DBA_OBJECTS. */
  private DBObjectDescriptor resolveType(EMConnection connection, String sname, String oname) throws DBObjectCommandException
  {
    if (connection == null)
      throw new DBObjectCommandException(getMsg("INSTANCE_NOT_REACHABLE"));
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String type = null;
    try
    {
      stmt = connection.prepareStatement("SELECT o.OBJECT_TYPE FROM SYS.DBA_OBJECTS o WHERE o.OWNER = ? AND o.OBJECT_NAME = ?"
                                         + " ORDER BY CASE WHEN o.OBJECT_TYPE LIKE '% BODY' THEN 1 ELSE 0 END, o.OBJECT_TYPE");
      stmt.setString(1, sname);
      stmt.setString(2, oname);
      rs = stmt.executeQuery();
      if (rs.next())
        type = rs.getString(1);
    }
    catch (SQLException e)
    {
      throw new DBObjectCommandException(e.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    if ("JAVA SOURCE".equals(type))
      type = "JAVASOURCE";
    else if ("JAVA CLASS".equals(type))
      type = "JAVACLASS";
    else if ("TYPE".equals(type))
      type = "OBJECTTYPE";
    DBObjectDescriptor desc = DBObjectDescriptors.getDescriptor(type);
    if (desc == null)
      throw new DBObjectCommandException(MessageFormat.format(getMsg("OBJECT_NOT_FOUND"), new Object[] { getLabel("ALL_SCHEMA_TYPE"), sname + "." + oname }));
    return desc;
  }

  /** The tablespace and kind (DATAFILE or TEMPFILE) of the file named name. */
  private String[] findFile(EMConnection connection, String name) throws DBObjectCommandException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT f.TABLESPACE_NAME, 'DATAFILE' FROM SYS.DBA_DATA_FILES f WHERE f.FILE_NAME = ?"
                                         + " UNION ALL SELECT t.TABLESPACE_NAME, 'TEMPFILE' FROM SYS.DBA_TEMP_FILES t WHERE t.FILE_NAME = ?");
      stmt.setString(1, name);
      stmt.setString(2, name);
      rs = stmt.executeQuery();
      if (!rs.next())
        throw new DBObjectCommandException(MessageFormat.format(getMsg("OBJECT_NOT_FOUND"), new Object[] { getLabel("DATAFILE"), name }));
      return new String[] { rs.getString(1), rs.getString(2) };
    }
    catch (SQLException e)
    {
      throw new DBObjectCommandException(e.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** The suggested redo log size of the instance (V$INSTANCE_RECOVERY), 0 when there is none. */
  private Integer sizingAdvice(EMConnection connection) throws DBObjectCommandException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT OPTIMAL_LOGFILE_SIZE FROM V$INSTANCE_RECOVERY");
      rs = stmt.executeQuery();
      return Integer.valueOf(rs.next() ? rs.getInt(1) : 0);
    }
    catch (SQLException e)
    {
      throw new DBObjectCommandException(e.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** "s"."o" when the type is owned by a schema and sname is given, else "o". */
  private static String qualify(DBObjectDescriptor desc, String sname, String oname)
  {
    if (desc.getSchemaColumnIndex() != -1 && sname != null && sname.length() > 0)
      return DBObject.quote(sname) + "." + DBObject.quote(oname);
    return DBObject.quote(oname);
  }

  /** A redo log group number; anything else is refused. */
  private String groupNumber(String oname) throws DBObjectCommandException
  {
    try
    {
      return String.valueOf(Integer.parseInt(oname.trim()));
    }
    catch (RuntimeException e)
    {
      throw new DBObjectCommandException(MessageFormat.format(getMsg("OBJECT_NOT_FOUND"), new Object[] { getLabel("REDOLOG"), oname }));
    }
  }

  private static String clean(String name)
  {
    return BeanUtils.prepForDisplay(name);
  }

  private String getMsg(String key)
  {
    return ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale).getString(key);
  }

  /** The DBObjectMsg label of a type id or command, or the id itself. */
  private String getLabel(String key)
  {
    try
    {
      return getMsg(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  /**
   * One statement of a command: SQL text, with its values as ? parameters
   * where the statement takes parameters (PL/SQL calls).
   */
  private static class Command
  {
    private String m_sql;
    private String[] m_params;

    Command(String sql)
    {
      this(sql, new String[0]);
    }

    Command(String sql, String[] params)
    {
      m_sql = sql;
      m_params = params;
    }

    void execute(EMConnection connection) throws SQLException
    {
      logger.debug("Executing: " + m_sql);
      if (m_params.length == 0)
      {
        Statement stmt = connection.createStatement();
        try
        {
          stmt.execute(m_sql);
        }
        finally
        {
          JDBCUtil.close(stmt);
        }
        return;
      }
      CallableStatement stmt = connection.prepareCall(m_sql);
      try
      {
        for (int i = 0; i < m_params.length; i++)
          stmt.setString(i + 1, m_params[i]);
        stmt.execute();
      }
      finally
      {
        JDBCUtil.close(stmt);
      }
    }

    /** The statement with its values written in as literals. */
    String getDisplay()
    {
      StringBuffer buf = new StringBuffer();
      int param = 0;
      for (int i = 0; i < m_sql.length(); i++)
      {
        char c = m_sql.charAt(i);
        if (c == '?' && param < m_params.length)
          buf.append(DBObject.quoteLiteral(m_params[param++]));
        else
          buf.append(c);
      }
      return buf.toString();
    }
  }
}
