package oracle.sysman.emo.adm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObject;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.admObj.BaseAdminObject;
import oracle.sysman.util.jdbc.EMConnection;

import org.apache.log4j.Category;

/**
 * Base of every database-object bean. It holds what the controller sets
 * after building the bean (connection, locale, type id, URL prefix,
 * controller URL, anti-forgery token) and two attribute holders: the values
 * last loaded and the current (edited) ones. A subclass keeps its editable
 * state in its attribute holder and implements three hooks:
 * <ul>
 * <li>{@link #loadAttributes(boolean)} reads the object from the data
 * dictionary (or builds the defaults of a new object);</li>
 * <li>{@link #copyAttributes(Object)} makes a deep copy of a holder (revert,
 * create like);</li>
 * <li>{@link #generateSql(Object, Object)} builds the statements that turn
 * the loaded values into the current ones (CREATE when creating, ALTER
 * otherwise).</li>
 * </ul>
 * commit() runs those statements; remove() drops the object. For the hooks
 * subclasses have queryRow/queryRows (dictionary reads with ? parameters),
 * executeSql, quote/quoteLiteral, getQualifiedName and notFound.
 */
public abstract class DBObject extends BaseAdminObject
{
  private static Category logger = Category.getInstance(DBObject.class.getName());

  private EMConnection m_connection;
  private Locale m_locale = Locale.getDefault();
  private String m_dbObjectType;
  private String m_urlPrefix = "";
  private String m_xsrfToken;
  private boolean m_initialized;
  private Object m_loadedAttributes;
  private Object m_currentAttributes;

  /**
   * Hook: reads the object named getName() (in its schema, for schema
   * objects) from the data dictionary and returns a new attribute holder;
   * when isCreating(), returns the defaults of a new object instead. all is
   * true for every attribute (view, show SQL, source of create like), false
   * for those the edit page needs. Throws notFound() when the object does
   * not exist.
   */
  protected abstract Object loadAttributes(boolean all) throws AdminObjectException;

  /**
   * Hook: a deep copy of attributes, a holder returned by loadAttributes.
   */
  protected abstract Object copyAttributes(Object attributes);

  /**
   * Hook: the statements (Strings) that turn loaded into current: the
   * CREATE statements when isCreating() (loaded then holds the defaults),
   * the ALTER statements otherwise; an empty Vector when nothing changed.
   * By default none: a bean whose attributes are not edited generates none.
   */
  protected Vector generateSql(Object loaded, Object current)
  {
    return new Vector();
  }

  /**
   * Sets the connection used to read the dictionary and to commit.
   */
  public void setEMConnection(EMConnection connection)
  {
    m_connection = connection;
  }

  /**
   * The connection set with setEMConnection.
   */
  protected EMConnection getEMConnection()
  {
    return m_connection;
  }

  /**
   * Sets the client locale of messages and formatting.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * The client locale (the default locale until one is set).
   */
  public Locale getLocale()
  {
    return m_locale;
  }

  /**
   * Loads the attributes the edit page needs (the defaults when creating).
   */
  public void initialize() throws AdminObjectException
  {
    load(false);
  }

  /**
   * Loads every attribute of the object.
   */
  public void initializeAll() throws AdminObjectException
  {
    load(true);
  }

  /**
   * True once initialize or initializeAll has loaded the object.
   */
  public boolean isInitialized()
  {
    return m_initialized;
  }

  /**
   * Sets the internal type id, e.g. "TABLE" or "DATABASE_LINK".
   */
  public void setDBObjectType(String type)
  {
    m_dbObjectType = type;
  }

  /**
   * The internal type id; also the DBObjectMsg key of the type's label.
   */
  public String getDBObjectType()
  {
    return m_dbObjectType;
  }

  /**
   * Sets the request's context path, the prefix of the object's links.
   */
  public void setURLPrefix(String contextPath)
  {
    m_urlPrefix = contextPath;
  }

  /**
   * The console URL of path: &lt;context path&gt;/console&lt;path&gt;.
   */
  public String resolveURLPrefix(String path)
  {
    return m_urlPrefix + "/console" + path;
  }

  /**
   * Sets the URL the object's pages post back to; the pages post to their
   * controller's own URL, so nothing keeps it.
   */
  public void setDefaultControllerURL(String url)
  {
  }

  /**
   * Sets the session's anti-forgery token.
   */
  public void setXsrfToken(String token)
  {
    m_xsrfToken = token;
  }

  /**
   * The session's anti-forgery token, posted back by the pages as
   * parameter xsrfToken.
   */
  public String getXsrfToken()
  {
    return m_xsrfToken;
  }

  /**
   * The current attribute holder (the subclass's attributes class).
   */
  public Object getCurrentAttributes()
  {
    return m_currentAttributes;
  }

  /**
   * The statements pending for the edit of an existing object (empty for a
   * new object or when nothing changed).
   */
  public Vector getEditSQLs()
  {
    if (isCreating() || !m_initialized)
      return new Vector();
    return generateSql(m_loadedAttributes, m_currentAttributes);
  }

  /**
   * The statements Apply would run: CREATE for a new object, ALTER for an
   * edited one; empty when nothing changed.
   */
  public Vector getSqlList()
  {
    if (!m_initialized)
      return new Vector();
    return generateSql(m_loadedAttributes, m_currentAttributes);
  }

  /**
   * Runs getSqlList() on the connection, statement by statement; the object
   * then counts as existing with the current values as loaded ones.
   */
  public void commit() throws AdminObjectException
  {
    Vector sqls = getSqlList();
    for (int i = 0; i < sqls.size(); i++)
    {
      String sql = (String) sqls.elementAt(i);
      if (sql != null && sql.length() > 0)
        executeSql(sql);
    }
    m_loadedAttributes = copyAttributes(m_currentAttributes);
    setCreating(false);
  }

  /**
   * Goes back to the values last loaded (or committed).
   */
  public void revert()
  {
    if (m_initialized)
      m_currentAttributes = copyAttributes(m_loadedAttributes);
  }

  /**
   * Drops the object: DROP &lt;type&gt; &lt;qualified name&gt;.
   */
  public void remove() throws AdminObjectException
  {
    executeSql("DROP " + m_dbObjectType.replace('_', ' ') + " " + getQualifiedName());
  }

  /**
   * The text of key in bundle DBObjectMsg in the bean's locale.
   */
  public String getDBObjectMsg(String key)
  {
    return ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale).getString(key);
  }

  /**
   * Takes over a copy of the name and attributes of original (create like).
   */
  protected void copyFrom(AdminObject original) throws AdminObjectException
  {
    DBObject source = (DBObject) original;
    setName(source.getName());
    m_dbObjectType = source.m_dbObjectType;
    m_currentAttributes = copyAttributes(source.m_currentAttributes);
    m_loadedAttributes = copyAttributes(source.m_currentAttributes);
    m_initialized = source.m_initialized;
  }

  /**
   * The object's name as SQL: the quoted name.
   */
  protected String getQualifiedName()
  {
    return quote(getName());
  }

  /**
   * identifier in double quotes, a quote inside doubled.
   */
  protected static String quote(String identifier)
  {
    return "\"" + identifier.replace("\"", "\"\"") + "\"";
  }

  /**
   * value as an SQL string literal: in single quotes, a quote inside
   * doubled.
   */
  protected static String quoteLiteral(String value)
  {
    return "'" + value.replace("'", "''") + "'";
  }

  /**
   * The rows of query sql run with the given parameters, each a String[]
   * of its column values.
   */
  protected Vector queryRows(String sql, String[] params) throws AdminObjectException
  {
    Vector rows = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = m_connection.prepareStatement(sql);
      for (int i = 0; i < params.length; i++)
        stmt.setString(i + 1, params[i]);
      rs = stmt.executeQuery();
      int columns = rs.getMetaData().getColumnCount();
      while (rs.next())
      {
        String[] row = new String[columns];
        for (int i = 0; i < columns; i++)
          row[i] = rs.getString(i + 1);
        rows.addElement(row);
      }
      return rows;
    }
    catch (SQLException e)
    {
      logger.error("Query failed: " + sql, e);
      throw new AdminObjectException(e.getMessage());
    }
    finally
    {
      close(rs, stmt);
    }
  }

  /**
   * The first row of query sql run with the given parameters, as a table of
   * column name to value (null columns are left out); null when there is no
   * row.
   */
  protected Hashtable queryRow(String sql, String[] params) throws AdminObjectException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = m_connection.prepareStatement(sql);
      for (int i = 0; i < params.length; i++)
        stmt.setString(i + 1, params[i]);
      rs = stmt.executeQuery();
      if (!rs.next())
        return null;
      Hashtable row = new Hashtable();
      int columns = rs.getMetaData().getColumnCount();
      for (int i = 1; i <= columns; i++)
      {
        String value = rs.getString(i);
        if (value != null)
          row.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), value);
      }
      return row;
    }
    catch (SQLException e)
    {
      logger.error("Query failed: " + sql, e);
      throw new AdminObjectException(e.getMessage());
    }
    finally
    {
      close(rs, stmt);
    }
  }

  /**
   * Runs statement sql on the connection; a database failure becomes an
   * AdminObjectException with the database's message.
   */
  protected void executeSql(String sql) throws AdminObjectException
  {
    Statement stmt = null;
    try
    {
      logger.debug("Executing: " + sql);
      stmt = m_connection.createStatement();
      stmt.execute(sql);
    }
    catch (SQLException e)
    {
      logger.error("Statement failed: " + sql, e);
      throw new AdminObjectException(e.getMessage());
    }
    finally
    {
      close(null, stmt);
    }
  }

  /**
   * The exception for an object that is not in the database: "&lt;type
   * label&gt; &lt;name&gt; was not found".
   */
  protected AdminObjectException notFound()
  {
    String label = m_dbObjectType == null ? getName() : getDBObjectMsg(m_dbObjectType);
    return new AdminObjectException(MessageFormat.format(getDBObjectMsg("OBJECT_NOT_FOUND"), new Object[] { label, getQualifiedName() }));
  }

  private void load(boolean all) throws AdminObjectException
  {
    m_currentAttributes = loadAttributes(all);
    m_loadedAttributes = copyAttributes(m_currentAttributes);
    m_initialized = true;
  }

  private static void close(ResultSet rs, Statement stmt)
  {
    try
    {
      if (rs != null)
        rs.close();
      if (stmt != null)
        stmt.close();
    }
    catch (SQLException e)
    {
      logger.warn("Close failed", e);
    }
  }
}
