package oracle.sysman.emSDK.admObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.sysman.db.rsc.DBObjectMsg;

import org.apache.log4j.Category;

/**
 * Builds object beans by class name (each bean class has a public no-arg
 * constructor and extends BaseAdminObject).
 */
public class AdminObjectFactory
{
  private static Category logger = Category.getInstance(AdminObjectFactory.class.getName());

  /**
   * A new, empty object of class className in create mode.
   */
  public static AdminObject getObjectForCreate(String className) throws AdminObjectException
  {
    BaseAdminObject object = newObject(className);
    object.setCreating(true);
    return object;
  }

  /**
   * An object of class className standing for the existing database object
   * name; it is not loaded yet (the caller initializes it).
   */
  public static AdminObject getExistingObject(String className, String name, AdminObjectContext context, boolean visible)
    throws AdminObjectException
  {
    BaseAdminObject object = newObject(className);
    object.setCreating(false);
    object.setName(name);
    return object;
  }

  /**
   * A new object of class className in create mode holding a copy of the
   * attributes of original.
   */
  public static AdminObject getObjectForCreateLike(String className, AdminObjectContext context, AdminObject original)
    throws AdminObjectException
  {
    BaseAdminObject object = newObject(className);
    object.copyFrom(original);
    object.setCreating(true);
    return object;
  }

  private static BaseAdminObject newObject(String className) throws AdminObjectException
  {
    try
    {
      Object object = Class.forName(className).getDeclaredConstructor().newInstance();
      if (object instanceof BaseAdminObject)
        return (BaseAdminObject) object;
      throw new ClassCastException(className);
    }
    catch (Exception e)
    {
      logger.error("Cannot build object bean " + className, e);
      ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName());
      throw new AdminObjectException(MessageFormat.format(rb.getString("OBJECT_CLASS_NOT_AVAILABLE"), new Object[] { className }));
    }
  }
}
