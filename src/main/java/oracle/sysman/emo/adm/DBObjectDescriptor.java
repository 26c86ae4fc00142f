package oracle.sysman.emo.adm;

/**
 * Registry entry of one object type (see DBObjectDescriptors): the bean
 * class and controller URL of the type, its command handler, the layout of
 * its search-result list and the dictionary query that searches it.
 */
public class DBObjectDescriptor
{
  private String m_typeId;
  private MCWInfo m_mcwInfo;
  private String m_url;
  private String m_className;
  private String m_keyword;
  private int m_schemaColumn;
  private int m_nameColumn;
  private String m_select;
  private String m_where;
  private String m_schemaExpr;
  private String m_nameExpr;
  private String m_statusExpr;
  private String m_altSchemaExpr;
  private String m_altNameExpr;
  private boolean m_mixedCase;
  private String[] m_operations;
  private DBObjectCommandHandler m_handler;

  DBObjectDescriptor(String typeId, String pluralKey, String url, String className, String keyword,
                     String[] columns, int schemaColumn, int nameColumn, String select, String where,
                     String schemaExpr, String nameExpr, String statusExpr, String[] operations)
  {
    m_typeId = typeId;
    m_mcwInfo = new MCWInfo(pluralKey, columns);
    m_url = url;
    m_className = className;
    m_keyword = keyword;
    m_schemaColumn = schemaColumn;
    m_nameColumn = nameColumn;
    m_select = select;
    m_where = where;
    m_schemaExpr = schemaExpr;
    m_nameExpr = nameExpr;
    m_statusExpr = statusExpr;
    m_operations = operations;
    m_handler = new DBObjectCommandHandler(this);
  }

  /**
   * Fully qualified class name of the type's object bean; null when the
   * console has no bean for the type.
   */
  public String getEMOClassName()
  {
    return m_className;
  }

  /**
   * Path of the type's controller, starting with "/console/".
   */
  public String getUrl()
  {
    return m_url;
  }

  /**
   * The handler that runs commands (DELETE, COMPILE, ...) on objects of the
   * type.
   */
  public DBObjectCommandHandler getCommandHandler()
  {
    return m_handler;
  }

  /**
   * The search-list layout (plural name key, column names).
   */
  public MCWInfo getMCWInfo()
  {
    return m_mcwInfo;
  }

  /**
   * Search-result column holding the owner, or -1.
   */
  public int getSchemaColumnIndex()
  {
    return m_schemaColumn;
  }

  /**
   * Search-result column holding the object name, or -1.
   */
  public int getNameColumnIndex()
  {
    return m_nameColumn;
  }

  /** The type id, e.g. "DATABASE_LINK". */
  String getTypeId()
  {
    return m_typeId;
  }

  /** The type's SQL keyword, e.g. "DATABASE LINK"; null when not droppable. */
  String getKeyword()
  {
    return m_keyword;
  }

  /** SELECT ... FROM ... of the search. */
  String getSelect()
  {
    return m_select;
  }

  /** Fixed condition of the search, or null. */
  String getWhere()
  {
    return m_where;
  }

  /** Expression the schema pattern is matched against (indexSearchBy selects the alternative). */
  String getSchemaExpr(boolean alternative)
  {
    return alternative && m_altSchemaExpr != null ? m_altSchemaExpr : m_schemaExpr;
  }

  /** Expression the name pattern is matched against (indexSearchBy selects the alternative). */
  String getNameExpr(boolean alternative)
  {
    return alternative && m_altNameExpr != null ? m_altNameExpr : m_nameExpr;
  }

  /** Expression holding VALID/INVALID, or null when the type has no status. */
  String getStatusExpr()
  {
    return m_statusExpr;
  }

  /** True when names are mixed case (file names, URLs): patterns then match case-insensitively. */
  boolean isMixedCase()
  {
    return m_mixedCase;
  }

  /** Values of the operations offered for the type. */
  String[] getOperations()
  {
    return m_operations;
  }

  /** Sets the columns a search by table (indexSearchBy 1) matches. */
  DBObjectDescriptor alternative(String schemaExpr, String nameExpr)
  {
    m_altSchemaExpr = schemaExpr;
    m_altNameExpr = nameExpr;
    return this;
  }

  /** Marks the type's names as mixed case. */
  DBObjectDescriptor mixedCase()
  {
    m_mixedCase = true;
    return this;
  }
}
