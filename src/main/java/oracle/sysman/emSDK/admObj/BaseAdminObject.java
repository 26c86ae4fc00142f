package oracle.sysman.emSDK.admObj;

/**
 * Shared base of the object beans: holds the object's name and whether the
 * object is new (create) or existing (edit, view). The factory sets both;
 * subclasses supply commit, revert, remove and the copy made for create
 * like.
 */
public abstract class BaseAdminObject implements AdminObject
{
  private String m_name = "";
  private boolean m_creating;

  /**
   * True for a new object, false for an existing one.
   */
  public boolean isCreating()
  {
    return m_creating;
  }

  /**
   * Marks the object as new (true) or existing (false).
   */
  protected void setCreating(boolean creating)
  {
    m_creating = creating;
  }

  /**
   * The object's name.
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Sets the object's name.
   */
  public void setName(String name)
  {
    m_name = name;
  }

  /**
   * Hook of AdminObjectFactory.getObjectForCreateLike: takes over a copy of
   * the attributes of original, an object of the same class.
   */
  protected abstract void copyFrom(AdminObject original) throws AdminObjectException;
}
