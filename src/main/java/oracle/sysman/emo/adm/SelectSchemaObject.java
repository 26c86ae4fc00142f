package oracle.sysman.emo.adm;

import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * The schema list of values of the search page (page /database/selectSchema):
 * the database's users (DBA_USERS) whose names match the schema search
 * criteria, as a paged table (property schemaDataSource).
 */
public class SelectSchemaObject extends DBObject
{
  private static Category logger = Category.getInstance(SelectSchemaObject.class.getName());

  private String m_destination;
  private String m_schemaSearchCriteria;
  private DBObjectsDataSource m_schemas;

  /**
   * An empty list; built by AdminObjectFactory.getObjectForCreate.
   */
  public SelectSchemaObject()
  {
  }

  /**
   * Sets where the list's form posts back.
   */
  public void setDestination(String url)
  {
    m_destination = url;
  }

  /**
   * Where the list's form posts back.
   */
  public String getDestination()
  {
    return m_destination;
  }

  /**
   * The schema-name filter: a pattern as on the search page, or null for
   * every schema.
   */
  public String getSchemaSearchCriteria()
  {
    return m_schemaSearchCriteria;
  }

  /**
   * Sets the schema-name filter (form field schemaSearchCriteria).
   */
  public void setSchemaSearchCriteria(String criteria)
  {
    m_schemaSearchCriteria = criteria;
  }

  /**
   * Drops the schema list so that the next getSchemaDataSource() reads it
   * again.
   */
  public void resetSchemaDataSource()
  {
    m_schemas = null;
  }

  /**
   * The schemas matching the criteria as a paged table; the schema name is
   * column 0.
   */
  public DBObjectsTwoDUIDataSource getSchemaDataSource()
  {
    if (m_schemas == null)
    {
      m_schemas = new DBObjectsDataSource();
      m_schemas.setEMConnection(getEMConnection());
      m_schemas.setLocale(getLocale());
      m_schemas.setObjectSet(11);
      m_schemas.setRealObjectType("USER");
      m_schemas.setObjectName(m_schemaSearchCriteria);
      try
      {
        m_schemas.populate();
      }
      catch (SQLException e)
      {
        logger.error("Cannot read the schemas", e);
      }
    }
    return m_schemas.getObjectsTwoDUIDataSource();
  }

  /** The list has no attributes to load. */
  protected Object loadAttributes(boolean all)
  {
    return null;
  }

  /** The list has no attributes to copy. */
  protected Object copyAttributes(Object attributes)
  {
    return null;
  }
}
