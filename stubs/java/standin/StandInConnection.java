/*
 * STAND-IN for the managed database server: wraps a connection to the H2
 * database so that statements of a form some Rule knows are carried out by
 * that rule instead of H2; every other call goes to H2.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;

/**
 * Builds the proxies of a connection and of its statements.
 */
class StandInConnection
{
  private final Connection m_conn;
  private final Connection m_dictionary;
  private final Rule[] m_rules;

  private StandInConnection(Connection conn, Connection dictionary, Rule[] rules)
  {
    m_conn = conn;
    m_dictionary = dictionary;
    m_rules = rules;
  }

  /**
   * conn, with the statements rules know carried out on dictionary.
   */
  static Connection wrap(Connection conn, Connection dictionary, Rule[] rules)
  {
    final StandInConnection standIn = new StandInConnection(conn, dictionary, rules);
    return (Connection) proxy(Connection.class, new InvocationHandler()
    {
      public Object invoke(Object p, Method method, Object[] args) throws Throwable
      {
        String name = method.getName();
        if ((name.equals("prepareStatement") || name.equals("prepareCall")) && args.length == 1)
        {
          Class type = name.equals("prepareCall") ? CallableStatement.class : PreparedStatement.class;
          Object ruled = standIn.ruledStatement(type, (String) args[0]);
          if (ruled != null)
            return ruled;
        }
        Object result = call(standIn.m_conn, method, args);
        if (name.equals("createStatement"))
          return standIn.plainStatement((Statement) result);
        return result;
      }
    });
  }

  /**
   * A statement whose execute(sql) goes to a rule when one knows sql.
   */
  private Statement plainStatement(final Statement stmt)
  {
    return (Statement) proxy(Statement.class, new InvocationHandler()
    {
      public Object invoke(Object p, Method method, Object[] args) throws Throwable
      {
        String name = method.getName();
        if (name.startsWith("execute") && !name.equals("executeQuery") && !name.equals("executeBatch")
            && args != null && args.length >= 1 && args[0] instanceof String)
        {
          Integer count = run((String) args[0], new Object[0]);
          if (count != null)
            return name.equals("execute") ? (Object) Boolean.FALSE
              : name.equals("executeLargeUpdate") ? (Object) Long.valueOf(count.longValue()) : (Object) count;
        }
        return call(stmt, method, args);
      }
    });
  }

  /**
   * A prepared statement or call of a form some rule knows, or null: it
   * keeps the bound values and runs the rule on execute.
   */
  private Object ruledStatement(Class type, final String sql)
  {
    if (find(sql) == null)
      return null;
    final Object[] params = new Object[markers(sql)];
    return proxy(type, new InvocationHandler()
    {
      private int m_count = -1;

      public Object invoke(Object p, Method method, Object[] args) throws Throwable
      {
        String name = method.getName();
        if (name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer)
        {
          params[((Integer) args[0]).intValue() - 1] = args[1];
          return null;
        }
        if (name.equals("execute") || name.equals("executeUpdate"))
        {
          m_count = run(sql, params).intValue();
          return name.equals("execute") ? (Object) Boolean.FALSE : (Object) Integer.valueOf(m_count);
        }
        if (name.equals("getUpdateCount"))
          return Integer.valueOf(m_count);
        if (name.startsWith("get") && args != null && args.length == 1 && args[0] instanceof Integer)
          return convert(params[((Integer) args[0]).intValue() - 1], method.getReturnType());
        if (name.equals("close") || name.equals("registerOutParameter") || name.equals("clearParameters")
            || name.equals("setQueryTimeout") || name.equals("setMaxRows") || name.equals("setEscapeProcessing"))
          return null;
        if (name.equals("wasNull"))
          return Boolean.FALSE;
        if (name.equals("isClosed"))
          return Boolean.FALSE;
        throw new SQLException("The stand-in database does not support " + name + " on: " + sql);
      }
    });
  }

  /**
   * The number of bind markers of sql: ? or :n (as in
   * "BEGIN P(:1, :2); END;").
   */
  private static int markers(String sql)
  {
    Matcher m = java.util.regex.Pattern.compile("\\?|:\\d+").matcher(sql);
    int count = 0;
    while (m.find())
      count++;
    return count;
  }

  private static Object convert(Object value, Class type)
  {
    if (type == Integer.TYPE)
      return Integer.valueOf(value == null ? 0 : ((Number) value).intValue());
    if (type == Long.TYPE)
      return Long.valueOf(value == null ? 0 : ((Number) value).longValue());
    if (type == Boolean.TYPE)
      return Boolean.valueOf(value != null && ((Boolean) value).booleanValue());
    if (type == String.class)
      return value == null ? null : value.toString();
    return value;
  }

  private Rule find(String sql)
  {
    for (int i = 0; i < m_rules.length; i++)
    {
      if (m_rules[i].match(sql) != null)
        return m_rules[i];
    }
    return null;
  }

  /**
   * Runs sql through the rule that knows it; null when none does.
   */
  private Integer run(String sql, Object[] params) throws SQLException
  {
    Rule rule = find(sql);
    if (rule == null)
      return null;
    synchronized (m_dictionary)
    {
      return Integer.valueOf(rule.execute(rule.match(sql), params, m_dictionary));
    }
  }

  private static Object proxy(Class type, InvocationHandler handler)
  {
    return Proxy.newProxyInstance(StandInConnection.class.getClassLoader(), new Class[] { type }, handler);
  }

  private static Object call(Object target, Method method, Object[] args) throws Throwable
  {
    try
    {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e)
    {
      throw e.getTargetException();
    }
  }
}
