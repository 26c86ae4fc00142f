package oracle.sysman.emo.adm;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * The object-search bean of the search page: the criteria bound from the
 * search form (schema and name patterns, status, index search mode), the
 * type chooser of the current object set, the result rows of the last
 * search with their selection state, and the flags of the list page.
 * <p>
 * A pattern in double quotes matches the name exactly; any other pattern
 * is upper-cased and matched with LIKE, so % matches any text. A search
 * reads at most getMaxRowCount() rows.
 */
public class DBObjectsDataSource
{
  private static Category logger = Category.getInstance(DBObjectsDataSource.class.getName());

  private static final int MAX_ROW_COUNT = 1000;

  private EMConnection m_connection;
  private String m_xsrfToken;
  private HttpServletRequest m_request;
  private Locale m_locale = Locale.getDefault();

  private int m_objectSet = 1;
  private String m_realObjectType;
  private DBObjectDescriptor m_descriptor;

  private String m_schemaName;
  private String m_objectName;
  private String m_selectedObjectStatus;
  private int m_indexSearchBy;
  private boolean m_multipleSelection;
  private String m_optionChoice = "";

  private Vector m_rows = new Vector();
  private Vector m_selectionList = new Vector();
  private boolean m_exceedMaxRowCount;
  private DBObjectsTwoDUIDataSource m_twoDUIDataSource;

  private boolean m_showResults = true;
  private boolean m_canSelect = true;
  private boolean m_canCreate = true;
  private boolean m_canEdit = true;
  private boolean m_canView = true;
  private boolean m_canDelete = true;
  private boolean m_hasOptions = true;

  /**
   * An empty search bean on the schema-object set.
   */
  public DBObjectsDataSource()
  {
  }

  /**
   * Sets the connection the search runs on.
   */
  public void setEMConnection(EMConnection connection)
  {
    m_connection = connection;
  }

  /**
   * Sets the session's anti-forgery token.
   */
  public void setXsrfToken(String token)
  {
    m_xsrfToken = token;
  }

  /**
   * The session's anti-forgery token; the list page posts it as parameter
   * xsrfToken with delete and doDelete.
   */
  public String getXsrfToken()
  {
    return m_xsrfToken;
  }

  /**
   * Sets the current request.
   */
  public void setRequest(HttpServletRequest request)
  {
    m_request = request;
  }

  /**
   * Sets the client locale of labels.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * Sets the current page context; the search needs none of it.
   */
  public void setPageInfo(PageInfo pageInfo)
  {
  }

  /**
   * The object family offered by the type chooser.
   */
  public int getObjectSet()
  {
    return m_objectSet;
  }

  /**
   * Chooses the object family (1 schema objects, 34 storage, 35 security,
   * ...) and resets the list-page flags.
   */
  public void setObjectSet(int objectSet)
  {
    m_objectSet = objectSet;
    m_canSelect = true;
    m_canCreate = true;
    m_canEdit = true;
    m_canView = true;
    m_canDelete = true;
    m_hasOptions = true;
  }

  /**
   * The type ids the chooser offers for the current set; element 0 is the
   * fallback type. Null for a set the console does not offer.
   */
  public String[] getObjectTypesId()
  {
    return DBObjectDescriptors.getObjectTypesId(m_objectSet);
  }

  /**
   * The type the list shows (upper-case id, e.g. TABLE, TABLESPACE).
   */
  public String getObjectType()
  {
    return m_realObjectType;
  }

  /**
   * The type id of the current result set, possibly ALL_SCHEMA_TYPE.
   */
  public String getRealObjectType()
  {
    return m_realObjectType;
  }

  /**
   * Sets the type id (BeanUtils.convertObjType form) and the descriptor of
   * that type.
   */
  public void setRealObjectType(String type)
  {
    changeType(type);
    m_descriptor = DBObjectDescriptors.getDescriptor(type);
  }

  /**
   * The type chosen in the type chooser (form field selectedObjectType);
   * switches the listed type.
   */
  public void setSelectedObjectType(String type)
  {
    changeType(BeanUtils.convertObjType(type));
  }

  /**
   * The descriptor of the current result set; null before a search or
   * onNoSearch().
   */
  public DBObjectDescriptor getDescriptor()
  {
    return m_descriptor;
  }

  /**
   * Sets the descriptor of the current result set.
   */
  public void setDescriptor(DBObjectDescriptor descriptor)
  {
    m_descriptor = descriptor;
  }

  /**
   * The registry's descriptor of the current type (the set's fallback type
   * when the current type is not searchable); not stored.
   */
  public DBObjectDescriptor getDescriptorfromDescriptors()
  {
    return DBObjectDescriptors.getDescriptor(getSearchType());
  }

  /**
   * The localised plural name of the listed type.
   */
  public String getPluralDisplayName()
  {
    if (m_descriptor == null)
      return "";
    return getLabel(m_descriptor.getMCWInfo().getDisplayName());
  }

  /**
   * True: entering the list of a type searches at once.
   */
  public boolean getSkipSearch()
  {
    return true;
  }

  /**
   * Sets whether the list page shows the results table.
   */
  public void setShowResults(boolean show)
  {
    m_showResults = show;
  }

  /**
   * Whether the list page shows the results table.
   */
  public boolean getShowResults()
  {
    return m_showResults;
  }

  /**
   * The schema pattern.
   */
  public String getSchemaName()
  {
    return m_schemaName;
  }

  /**
   * Sets the schema pattern (form field schemaName).
   */
  public void setSchemaName(String schemaName)
  {
    m_schemaName = schemaName;
  }

  /**
   * The object-name pattern.
   */
  public String getObjectName()
  {
    return m_objectName;
  }

  /**
   * Sets the object-name pattern (form field objectName).
   */
  public void setObjectName(String objectName)
  {
    m_objectName = objectName;
  }

  /**
   * The status filter: VALID, INVALID, or "" (or null) for all.
   */
  public String getSelectedObjectStatus()
  {
    return m_selectedObjectStatus;
  }

  /**
   * Sets the status filter (form field selectedObjectStatus).
   */
  public void setSelectedObjectStatus(String status)
  {
    m_selectedObjectStatus = status;
  }

  /**
   * For indexes, what the patterns match: 0 the index's schema and name,
   * 1 the schema and name of the indexed table.
   */
  public int getIndexSearchBy()
  {
    return m_indexSearchBy;
  }

  /**
   * Sets the index search mode (form field indexSearchBy).
   */
  public void setIndexSearchBy(int searchBy)
  {
    m_indexSearchBy = searchBy;
  }

  /**
   * True in multiple (checkbox) selection mode, false in single (radio).
   */
  public boolean isMultipleSelection()
  {
    return m_multipleSelection;
  }

  /**
   * Sets the selection mode (form field multipleSelection).
   */
  public void setMultipleSelection(boolean multiple)
  {
    m_multipleSelection = multiple;
  }

  /**
   * The current Go-menu choice.
   */
  public String getOptionChoice()
  {
    return m_optionChoice;
  }

  /**
   * Sets the Go-menu choice (form field optionChoice).
   */
  public void setOptionChoice(String choice)
  {
    m_optionChoice = choice;
  }

  /**
   * Would ask the next populate() to recompute which datafiles can be
   * dropped; the search of datafiles needs no such check, so it keeps
   * nothing.
   */
  public void setCheckForDroppableDatafiles(boolean check)
  {
  }

  /**
   * Checks the criteria: null when valid, else a table with titleText and
   * mainText (a pattern that opens a double quote must close it).
   */
  public Hashtable validate()
  {
    String[] patterns = { m_schemaName, m_objectName };
    for (int i = 0; i < patterns.length; i++)
    {
      String pattern = patterns[i] == null ? "" : patterns[i].trim();
      if (pattern.startsWith("\"") && (pattern.length() < 2 || !pattern.endsWith("\"")))
      {
        Hashtable errors = new Hashtable();
        errors.put("titleText", getLabel("VALIDATION_ERROR"));
        errors.put("mainText", MessageFormat.format(getLabel("INVALID_SEARCH_NAME"), new Object[] { pattern }));
        return errors;
      }
    }
    return null;
  }

  /**
   * Runs the search of the current type (the set's fallback type when the
   * current one is not searchable) with the schema, name and status
   * criteria, keeping at most getMaxRowCount() rows.
   */
  public void populate() throws SQLException
  {
    m_realObjectType = getSearchType();
    m_descriptor = DBObjectDescriptors.getDescriptor(m_realObjectType);
    clearRows();
    if (m_descriptor == null)
      throw new SQLException(MessageFormat.format(getLabel("SEARCH_NOT_AVAILABLE"), new Object[] { String.valueOf(m_realObjectType) }));

    boolean byTable = m_indexSearchBy == 1;
    Vector conditions = new Vector();
    Vector params = new Vector();
    if (m_descriptor.getWhere() != null)
      conditions.addElement(m_descriptor.getWhere());
    addPatternCondition(conditions, params, m_descriptor.getSchemaExpr(byTable), m_schemaName);
    addPatternCondition(conditions, params, m_descriptor.getNameExpr(byTable), m_objectName);
    String status = m_selectedObjectStatus == null ? "" : m_selectedObjectStatus.trim().toUpperCase();
    if (m_descriptor.getStatusExpr() != null && (status.equals("VALID") || status.equals("INVALID")))
    {
      conditions.addElement(m_descriptor.getStatusExpr() + " = ?");
      params.addElement(status);
    }

    StringBuffer sql = new StringBuffer(m_descriptor.getSelect());
    for (int i = 0; i < conditions.size(); i++)
      sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.elementAt(i));
    sql.append(" ORDER BY ");
    if (m_descriptor.getSchemaColumnIndex() != -1)
      sql.append(m_descriptor.getSchemaColumnIndex() + 1).append(", ");
    sql.append(m_descriptor.getNameColumnIndex() + 1);

    logger.debug("Search: " + sql);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = m_connection.prepareStatement(sql.toString());
      stmt.setMaxRows(MAX_ROW_COUNT + 1);
      for (int i = 0; i < params.size(); i++)
        stmt.setString(i + 1, (String) params.elementAt(i));
      rs = stmt.executeQuery();
      int columns = m_descriptor.getMCWInfo().getColumnNames().length;
      while (rs.next())
      {
        if (m_rows.size() == MAX_ROW_COUNT)
        {
          m_exceedMaxRowCount = true;
          break;
        }
        String[] row = new String[columns];
        for (int i = 0; i < columns; i++)
          row[i] = getCell(rs, i + 1);
        m_rows.addElement(row);
        m_selectionList.addElement(new DBObjectMultiSelItem());
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * Prepares an empty result of the current type without querying.
   */
  public void onNoSearch()
  {
    m_realObjectType = getSearchType();
    m_descriptor = DBObjectDescriptors.getDescriptor(m_realObjectType);
    clearRows();
  }

  /**
   * The cell at row (absolute) and column of the last search: a String, or
   * null for SQL NULL and for a row or column outside the result.
   */
  public Object getDataAt(int row, int column)
  {
    if (row < 0 || row >= m_rows.size())
      return null;
    String[] cells = (String[]) m_rows.elementAt(row);
    return column < 0 || column >= cells.length ? null : cells[column];
  }

  /**
   * The number of rows of the last search.
   */
  public int getRowCount()
  {
    return m_rows.size();
  }

  /**
   * The column names of the listed type.
   */
  public String[] getColumnNames()
  {
    return m_descriptor == null ? new String[0] : m_descriptor.getMCWInfo().getColumnNames();
  }

  /**
   * The localised column headers of the listed type (DBObjectMsg keys
   * COL_&lt;column name&gt;).
   */
  public String[] getColumnHeaders()
  {
    String[] names = getColumnNames();
    String[] headers = new String[names.length];
    for (int i = 0; i < names.length; i++)
      headers[i] = getLabel("COL_" + names[i]);
    return headers;
  }

  /**
   * The most rows a search keeps.
   */
  public int getMaxRowCount()
  {
    return MAX_ROW_COUNT;
  }

  /**
   * True when the last search found more rows than getMaxRowCount().
   */
  public boolean isExceedMaxRowCount()
  {
    return m_exceedMaxRowCount;
  }

  /**
   * One DBObjectMultiSelItem per result row, by absolute row.
   */
  public Vector getObjectsSelectionList()
  {
    return m_selectionList;
  }

  /**
   * The results-table data source of this bean (paging and sorting).
   */
  public DBObjectsTwoDUIDataSource getObjectsTwoDUIDataSource()
  {
    if (m_twoDUIDataSource == null)
      new DBObjectsTwoDUIDataSource(this);
    return m_twoDUIDataSource;
  }

  /**
   * List-page flag: rows can be selected.
   */
  public boolean getCanSelect()
  {
    return m_canSelect;
  }

  /**
   * Sets whether rows can be selected.
   */
  public void setCanSelect(boolean value)
  {
    m_canSelect = value;
  }

  /**
   * List-page flag: Create button.
   */
  public boolean getCanCreate()
  {
    return m_canCreate;
  }

  /**
   * Sets whether the Create button is shown.
   */
  public void setCanCreate(boolean value)
  {
    m_canCreate = value;
  }

  /**
   * List-page flag: Edit button.
   */
  public boolean getCanEdit()
  {
    return m_canEdit;
  }

  /**
   * Sets whether the Edit button is shown.
   */
  public void setCanEdit(boolean value)
  {
    m_canEdit = value;
  }

  /**
   * List-page flag: View button.
   */
  public boolean getCanView()
  {
    return m_canView;
  }

  /**
   * Sets whether the View button is shown.
   */
  public void setCanView(boolean value)
  {
    m_canView = value;
  }

  /**
   * List-page flag: Delete button.
   */
  public boolean getCanDelete()
  {
    return m_canDelete;
  }

  /**
   * Sets whether the Delete button is shown.
   */
  public void setCanDelete(boolean value)
  {
    m_canDelete = value;
  }

  /**
   * List-page flag: Go (actions) menu.
   */
  public boolean getHasOptions()
  {
    return m_hasOptions;
  }

  /**
   * Sets whether the Go menu is shown.
   */
  public void setHasOptions(boolean value)
  {
    m_hasOptions = value;
  }

  /**
   * True when the database has Java installed and enabled.
   */
  public static boolean isEnabledJAVA(EMConnection connection)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection.prepareStatement("SELECT VALUE FROM V$OPTION WHERE PARAMETER = ?");
      stmt.setString(1, "Java");
      rs = stmt.executeQuery();
      return rs.next() && "TRUE".equals(rs.getString(1));
    }
    catch (SQLException e)
    {
      logger.warn("Cannot read the Java option: " + e.getMessage());
      return false;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** Registers the results-table data source wrapping this bean. */
  void setObjectsTwoDUIDataSource(DBObjectsTwoDUIDataSource dataSource)
  {
    m_twoDUIDataSource = dataSource;
  }

  /**
   * Sorts the rows (and their selection state) on column; numbers compare
   * as numbers, NULL comes last.
   */
  void sortRows(final int column, final boolean ascending)
  {
    Integer[] order = new Integer[m_rows.size()];
    for (int i = 0; i < order.length; i++)
      order[i] = Integer.valueOf(i);
    Arrays.sort(order, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        String x = (String) getDataAt(((Integer) a).intValue(), column);
        String y = (String) getDataAt(((Integer) b).intValue(), column);
        if (x == null || y == null)
          return x == y ? 0 : (x == null ? 1 : -1);
        int result;
        try
        {
          result = new BigDecimal(x).compareTo(new BigDecimal(y));
        }
        catch (NumberFormatException e)
        {
          result = x.compareTo(y);
        }
        return ascending ? result : -result;
      }
    });
    Vector rows = new Vector();
    Vector selection = new Vector();
    for (int i = 0; i < order.length; i++)
    {
      rows.addElement(m_rows.elementAt(order[i].intValue()));
      selection.addElement(m_selectionList.elementAt(order[i].intValue()));
    }
    m_rows = rows;
    m_selectionList = selection;
  }

  /** The cell of column as a String: numbers in plain notation, null for SQL NULL. */
  private static String getCell(ResultSet rs, int column) throws SQLException
  {
    Object value = rs.getObject(column);
    if (value instanceof BigDecimal)
      return ((BigDecimal) value).stripTrailingZeros().toPlainString();
    return value == null ? null : rs.getString(column);
  }

  /** The type to search: the current one when searchable, else the set's fallback type. */
  private String getSearchType()
  {
    if (DBObjectDescriptors.getDescriptor(m_realObjectType) != null)
      return m_realObjectType;
    String[] ids = getObjectTypesId();
    return ids == null ? m_realObjectType : ids[0];
  }

  private void changeType(String type)
  {
    if (type != null && !type.equals(m_realObjectType))
      clearRows();
    m_realObjectType = type;
  }

  private void clearRows()
  {
    m_rows = new Vector();
    m_selectionList = new Vector();
    m_exceedMaxRowCount = false;
  }

  /**
   * Adds "expr = ?" for a quoted pattern, "expr LIKE ?" for another one
   * (upper-cased); nothing for an empty pattern or %.
   */
  private void addPatternCondition(Vector conditions, Vector params, String expr, String pattern)
  {
    if (expr == null || pattern == null || pattern.trim().length() == 0)
      return;
    pattern = pattern.trim();
    if (pattern.length() > 1 && pattern.startsWith("\"") && pattern.endsWith("\""))
    {
      conditions.addElement(expr + " = ?");
      params.addElement(pattern.substring(1, pattern.length() - 1).replaceAll("\"\"", "\""));
      return;
    }
    pattern = pattern.toUpperCase(Locale.ENGLISH);
    if (pattern.equals("%"))
      return;
    conditions.addElement((m_descriptor.isMixedCase() ? "UPPER(" + expr + ")" : expr) + " LIKE ?");
    params.addElement(pattern);
  }

  /** The text of key in DBObjectMsg, or key itself when the bundle lacks it. */
  private String getLabel(String key)
  {
    try
    {
      return ResourceBundle.getBundle(DBObjectMsg.class.getName(), m_locale).getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }
}
