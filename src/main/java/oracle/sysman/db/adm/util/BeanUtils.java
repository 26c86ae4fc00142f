package oracle.sysman.db.adm.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

/**
 * JavaBean helpers: binding request parameters to bean properties, reading
 * a property by name, and the forms of names and type ids.
 */
public class BeanUtils
{
  private static Category logger = Category.getInstance(BeanUtils.class.getName());

  /**
   * The display form of a name from the request or the dictionary: a name
   * in double quotes loses them.
   */
  public static String prepForDisplay(String value)
  {
    if (value != null && value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
      return value.substring(1, value.length() - 1);
    return value;
  }

  /**
   * The object type id of otype: upper case, spaces turned into "_"; null
   * gives "".
   */
  public static String convertObjType(String otype)
  {
    if (otype == null)
      return "";
    return otype.replace(' ', '_').toUpperCase();
  }

  /**
   * Sets each property of bean that a request parameter names, converted to
   * the property's type; a value that does not convert is put into errors
   * under the property name. bean and errors may be null.
   */
  public static void setPropertiesFromRequest(Object bean, HttpServletRequest request, Hashtable errors)
  {
    setPropertiesFromRequest(bean, request, errors, null);
  }

  /**
   * Like setPropertiesFromRequest(bean, request, errors); besides, each
   * property in checkboxNames that the request lacks is set to false (an
   * unchecked box posts nothing). A name of the form
   * &lt;table&gt;:&lt;column&gt;:&lt;row&gt; in checkboxNames is a checkbox
   * cell of a table bean: its value (Boolean) goes to
   * bean.setValueAt(value, first + row, column), row counted from the
   * table's first visible row (getIndexOfFirstVisibleRow()), for the rows
   * below the posted &lt;table&gt;:length.
   */
  public static void setPropertiesFromRequest(Object bean, HttpServletRequest request, Hashtable errors, Vector checkboxNames)
  {
    if (bean == null)
      return;
    if (checkboxNames != null)
      setCellsFromRequest(bean, request, errors, checkboxNames);
    PropertyDescriptor[] props;
    try
    {
      props = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
    }
    catch (IntrospectionException e)
    {
      logger.warn("Cannot bind " + bean.getClass().getName() + ": " + e.getMessage());
      return;
    }
    for (int i = 0; i < props.length; i++)
    {
      Method setter = props[i].getWriteMethod();
      if (setter == null)
        continue;
      String name = props[i].getName();
      String value = request.getParameter(name);
      if (value == null && checkboxNames != null && checkboxNames.contains(name))
        value = "false";
      if (value == null)
        continue;
      try
      {
        setter.invoke(bean, new Object[] { convert(value, props[i].getPropertyType()) });
      }
      catch (NumberFormatException e)
      {
        if (errors != null)
          errors.put(name, value);
      }
      catch (Exception e)
      {
        logger.warn("Cannot set " + name + ": " + e);
        if (errors != null)
          errors.put(name, value);
      }
    }
  }

  /** Binds the checkbox cells among names (see setPropertiesFromRequest). */
  private static void setCellsFromRequest(Object bean, HttpServletRequest request, Hashtable errors, Vector names)
  {
    for (int i = 0; i < names.size(); i++)
    {
      String name = (String) names.elementAt(i);
      String[] parts = name.split(":");
      int column;
      int row;
      try
      {
        if (parts.length != 3)
          continue;
        column = Integer.parseInt(parts[1]);
        row = Integer.parseInt(parts[2]);
        String length = request.getParameter(parts[0] + ":length");
        if (length != null && row >= Integer.parseInt(length.trim()))
          continue;
      }
      catch (NumberFormatException e)
      {
        continue;
      }
      String value = request.getParameter(name);
      try
      {
        int first = ((Integer) bean.getClass().getMethod("getIndexOfFirstVisibleRow").invoke(bean)).intValue();
        bean.getClass().getMethod("setValueAt", new Class[] { Object.class, Integer.TYPE, Integer.TYPE })
            .invoke(bean, new Object[] { convert(value == null ? "false" : value, Boolean.class), Integer.valueOf(first + row), Integer.valueOf(column) });
      }
      catch (Exception e)
      {
        logger.warn("Cannot set " + name + ": " + e);
        if (errors != null)
          errors.put(name, String.valueOf(value));
      }
    }
  }

  private static Object convert(String value, Class type)
  {
    value = type == String.class ? value : value.trim();
    if (type == String.class)
      return value;
    if (type == Integer.TYPE || type == Integer.class)
      return Integer.valueOf(value);
    if (type == Short.TYPE || type == Short.class)
      return Short.valueOf(value);
    if (type == Long.TYPE || type == Long.class)
      return Long.valueOf(value);
    if (type == Double.TYPE || type == Double.class)
      return Double.valueOf(value);
    if (type == Boolean.TYPE || type == Boolean.class)
      return Boolean.valueOf(value.equals("on") || value.equalsIgnoreCase("true"));
    throw new IllegalArgumentException("unsupported type " + type.getName());
  }

  /**
   * The value of the JavaBean property of bean.
   */
  public static Object readBeanProperty(Object bean, String property)
    throws IntrospectionException, InvocationTargetException, IllegalAccessException
  {
    PropertyDescriptor[] props = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
    for (int i = 0; i < props.length; i++)
    {
      if (props[i].getName().equals(property) && props[i].getReadMethod() != null)
        return props[i].getReadMethod().invoke(bean, new Object[0]);
    }
    throw new IntrospectionException("No property " + property + " in " + bean.getClass().getName());
  }
}
