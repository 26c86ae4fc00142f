package oracle.sysman.emo.adm.schema;

import oracle.sysman.emo.adm.DBObject;

/**
 * A database object owned by a schema; its SQL name is "schema"."name".
 */
public abstract class SchemaObject extends DBObject
{
  private String m_schemaName;

  /**
   * Sets the owner.
   */
  public void setSchemaName(String schemaName)
  {
    m_schemaName = schemaName;
  }

  /**
   * The owner.
   */
  public String getSchemaName()
  {
    return m_schemaName;
  }

  /**
   * The object's name as SQL: "schema"."name".
   */
  protected String getQualifiedName()
  {
    return quote(m_schemaName) + "." + quote(getName());
  }
}
