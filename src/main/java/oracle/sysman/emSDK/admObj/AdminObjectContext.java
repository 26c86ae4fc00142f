package oracle.sysman.emSDK.admObj;

import java.util.Hashtable;

/**
 * A bag of named values handed to the object factory and to the command
 * handlers.
 */
public class AdminObjectContext
{
  private Hashtable m_attributes = new Hashtable();

  /**
   * An empty context.
   */
  public AdminObjectContext()
  {
  }

  /**
   * Sets the value of name; a null value removes it.
   */
  public void setContextAttribute(String name, Object value)
  {
    if (value == null)
      m_attributes.remove(name);
    else
      m_attributes.put(name, value);
  }

  /**
   * The value of name, or null when it is not set.
   */
  public Object getContextAttribute(String name)
  {
    return m_attributes.get(name);
  }
}
