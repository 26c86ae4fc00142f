package oracle.sysman.emo.adm;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The operations menu of an object type (the Go menu of the search page,
 * the Operations menu of an object page): the operation values the
 * controllers dispatch on and their labels from DBObjectMsg. On the search
 * page in multiple selection mode only the operations that work on several
 * rows are offered.
 */
public class DBObjectsOperationsChoiceInfo
{
  /** Operations the search controller runs on several selected rows. */
  private static final String MULTI_ROW_OPERATIONS = " COMPILE ENABLE DISABLE PLACE_ONLINE TAKE_OFFLINE SHRINK ";

  private DBObjectDescriptor m_descriptor;
  private Locale m_locale;
  private Object m_mainBean;

  /**
   * The operations of type otype (descriptor is its registry entry);
   * mainBean is the object bean of an object page or the search bean of
   * the search page.
   */
  public DBObjectsOperationsChoiceInfo(PageInfo pageInfo, String otype, DBObjectDescriptor descriptor, Locale locale,
                                       EMConnection connection, Object mainBean)
  {
    m_descriptor = descriptor != null ? descriptor : DBObjectDescriptors.getDescriptor(otype);
    m_locale = locale;
    m_mainBean = mainBean;
  }

  /**
   * Rebinds to the current bean.
   */
  public void setMainObjectBean(Object mainBean)
  {
    m_mainBean = mainBean;
  }

  /**
   * Sets the client locale of the labels.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * Switches to the descriptor of the type being searched.
   */
  public void setDescriptor(DBObjectDescriptor descriptor)
  {
    m_descriptor = descriptor;
  }

  /**
   * Switches to type id type.
   */
  public void setRealObjectType(String type)
  {
    m_descriptor = DBObjectDescriptors.getDescriptor(type);
  }

  /**
   * The operation values offered (the optionChoice / selectedOperationChoice
   * values the pages post).
   */
  public String[] getOperationIds()
  {
    if (m_descriptor == null)
      return new String[0];
    String[] all = m_descriptor.getOperations();
    boolean multiple = m_mainBean instanceof DBObjectsDataSource && ((DBObjectsDataSource) m_mainBean).isMultipleSelection();
    Vector ids = new Vector();
    for (int i = 0; i < all.length; i++)
    {
      if (!multiple || MULTI_ROW_OPERATIONS.indexOf(" " + all[i] + " ") >= 0)
        ids.addElement(all[i]);
    }
    String[] result = new String[ids.size()];
    ids.copyInto(result);
    return result;
  }

  /**
   * The labels of getOperationIds(), in the same order.
   */
  public String[] getOperationLabels()
  {
    String[] ids = getOperationIds();
    String[] labels = new String[ids.length];
    ResourceBundle rb = ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale == null ? Locale.getDefault() : m_locale);
    for (int i = 0; i < ids.length; i++)
    {
      try
      {
        labels[i] = rb.getString(ids[i]);
      }
      catch (MissingResourceException e)
      {
        labels[i] = ids[i];
      }
    }
    return labels;
  }
}
