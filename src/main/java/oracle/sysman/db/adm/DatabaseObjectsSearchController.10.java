/*
 * Drives the database-object search pages: it reads the object type from the request, puts the
 * search bean into one numbered object set, and marks which actions (view, edit, delete and so on)
 * the page may offer. setupSearchBean picks the object set and copies the real object type into
 * both the search bean and the operations-choice bean, then setObjectSpecificSearchOption removes
 * actions. onSearchEvent resets, rebuilds and caches that bean before any search runs. The request
 * attributes "objectType" and "otype" link the steps, and getCachedKey reads them back to build a
 * per-type cache key. The remaining helpers query the data dictionary and build localized result
 * messages for compile and enable/disable actions.
 */
package oracle.sysman.db.adm;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import oracle.sysman.db.adm.util.BeanUtils;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.emSDK.admObj.AdminObjectContext;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emo.adm.DBObjectCommandException;
import oracle.sysman.emo.adm.DBObjectsDataSource;
import oracle.sysman.emo.adm.DBObjectsOperationsChoiceInfo;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class DatabaseObjectsSearchController extends DBController
{
  /**
   * Uses the "sname" and "oname" request parameters in the query from getSynRefObjSQL and takes
   * the first column of the first row as the type. Only a result of "TYPE" triggers a second
   * lookup, which uses "rsname" and "roname" instead. A missing connection, or any SQLException,
   * returns whatever type had been found so far, so null is possible.
   */
  private String getSynonymRefObjectType(PageInfo pageInfo, Hashtable errors)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    EMConnection conn = getEMConnection(pageInfo);
    PreparedStatement stmt = null;
    ResultSet result = null;
    String otype = null;
    String oname = request.getParameter("oname");
    String sname = request.getParameter("sname");
    try
    {
      if (conn == null) {
        throw new SQLException();
      }
      stmt = conn.prepareStatement(getSynRefObjSQL(conn));
      stmt.setString(1, sname);
      stmt.setString(2, oname);
      result = stmt.executeQuery();
      if (result.next())
        otype = result.getString(1);
      // Collection types are split further: a "VARYING ARRAY" row gives ARRAYTYPE and a "TABLE"
      // row gives TABLETYPE. No row gives OBJECTTYPE, and any other coll_type value leaves the
      // result as "TYPE".
      if ((otype != null) && (otype.equalsIgnoreCase("TYPE")))
      {
        // The first statement is closed here because stmt and result are reassigned just below,
        // and the finally block only closes the second pair.
        JDBCUtil.close(stmt, result);
        sname = request.getParameter("rsname");
        oname = request.getParameter("roname");

        stmt = conn.prepareStatement("SELECT coll_type from sys.dba_coll_types WHERE owner=? and type_name=?");

        stmt.setString(1, sname);
        stmt.setString(2, oname);
        result = stmt.executeQuery();
        if (result.next())
        {
          String value = result.getString(1);
          if (value.equalsIgnoreCase("VARYING ARRAY"))
          {
            otype = "ARRAYTYPE";
          }
          else
          if (value.equalsIgnoreCase("TABLE"))
          {
            otype = "TABLETYPE";
          }
        }
        else {
          otype = "OBJECTTYPE";
        }
      }
    }
    catch (SQLException e)
    {
      return otype;
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return otype;
  }

  public String getCachedKey(PageInfo pageInfo, String key)
  {
    StringBuffer newkey = new StringBuffer(key);
    HttpServletRequest request = pageInfo.getServletRequest();

    String otype = request.getParameter("otype");
    if (otype != null) {
      if (otype.equalsIgnoreCase("schema"))
      {
        // The request attribute is read first because setupSearchBean and isSchemaObject can set
        // it during the same request, and it then takes priority over the parameter.
        String objectType = (String)request.getAttribute("objectType");
        if (objectType == null)
          objectType = request.getParameter("objectType");
        if (objectType != null)
          newkey = newkey.append("@@").append(otype.toUpperCase()).append("@@").append(objectType.toUpperCase());
      }
      else
      {
        String objectType = request.getParameter("selectedObjectType");
        if (objectType != null)
          newkey = newkey.append("@@").append(objectType.toUpperCase());
        else {
          newkey = newkey.append("@@").append(otype.toUpperCase());
        }
      }
    }
    return newkey.toString();
  }

  /**
   * Wraps the one-argument check and, on a match, records the type in the request as a schema
   * object, which is the form getCachedKey expects.
   */
  private boolean isSchemaObject(PageInfo pageInfo, String otype)
  {
    boolean isSchemaObj = isSchemaObject(otype);
    if (isSchemaObj) {
      pageInfo.getServletRequest().setAttribute("objectType", otype);
      pageInfo.getServletRequest().setAttribute("otype", "schema");
    }

    return isSchemaObj;
  }

  /**
   * Matches one of seven fixed storage type names, ignoring case. A null or blank type is never a
   * storage object.
   */
  private boolean isStorageObject(String otype)
  {
    boolean isStorageObj = false;
    if ((otype != null) && (otype.trim().length() > 0)) {
      if (("CONTROLFILE".equalsIgnoreCase(otype)) || ("TABLESPACE".equalsIgnoreCase(otype)) || ("DATAFILE".equalsIgnoreCase(otype)) || ("RB_SEGMENT".equalsIgnoreCase(otype)) || ("REDOLOG".equalsIgnoreCase(otype)) || ("ARCHIVELOG".equalsIgnoreCase(otype)) || ("TMPTBSGRP".equalsIgnoreCase(otype)))
      {
        isStorageObj = true;
      }
    }

    return isStorageObj;
  }

  /**
   * Only USER, ROLE and PROFILE match, ignoring case. A null or blank type gives false.
   */
  private boolean isSecurityObject(String otype)
  {
    boolean isSecurityObj = false;
    if ((otype != null) && (otype.trim().length() > 0)) {
      if (("USER".equalsIgnoreCase(otype)) || ("ROLE".equalsIgnoreCase(otype)) || ("PROFILE".equalsIgnoreCase(otype)))
      {
        isSecurityObj = true;
      }
    }
    return isSecurityObj;
  }

  /**
   * Runs after the object set is chosen and only removes actions. For object set 34, a DATAFILE
   * loses delete when the connection is older than 10.2.0, and an ARCHIVELOG loses every action
   * and option. For object set 1, an XMLSCHEMA loses edit.
   */
  public void setObjectSpecificSearchOption(PageInfo pageInfo)
  {
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    if (searchBean != null) {
      String otype = searchBean.getObjectType();
      int objectSet = searchBean.getObjectSet();
      if (objectSet == 34)
      {
        if ((otype.equals("DATAFILE")) && (!getEMConnection(pageInfo).isVersionEqualOrHigher("10.2.0")))
        {
          searchBean.setCanDelete(false);
        } else if (otype.equals("ARCHIVELOG"))
        {
          searchBean.setCanSelect(false);
          searchBean.setCanCreate(false);
          searchBean.setCanEdit(false);
          searchBean.setCanView(false);
          searchBean.setCanDelete(false);
          searchBean.setHasOptions(false);
        }
      } else if ((1 == objectSet) && 
        (otype.equals("XMLSCHEMA")))
        searchBean.setCanEdit(false);
    }
  }

  /**
   * Returns the empty string unless the bean is a DBObjectsDataSource with both an object-types id
   * and a descriptor. Only then can the plural display name be read.
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    Object object = getBean(pageInfo);
    String header = "";

    if ((object != null) && ((object instanceof DBObjectsDataSource))) {
      DBObjectsDataSource searchBean = (DBObjectsDataSource)object;
      if ((searchBean.getObjectTypesId() != null) && (searchBean.getDescriptor() != null))
      {
        header = ((DBObjectsDataSource)object).getPluralDisplayName();
      }
    }
    return header;
  }

  /**
   * Looks up the status of each compiled object in sys.dba_objects, matching owner, name and the
   * context's single otype. The onames vector must hold at least as many entries as snames.
   * Invalid objects are gathered as "owner.name, " pairs, so two failures give "A.X, B.Y, " before
   * the trailing separator is cut. An empty list picks the success message, and a non-empty list
   * fills the second argument of the error message.
   */
  private String getObjectCompileStatusMsg(PageInfo pageInfo, AdminObjectContext context)
    throws DBObjectCommandException, SQLException
  {
    String msg = "";
    Vector snames = (Vector)context.getContextAttribute("snames");
    Vector onames = (Vector)context.getContextAttribute("onames");
    if ((snames == null) || (onames == null))
      return "";
    PreparedStatement stmt = null;
    ResultSet result = null;
    EMConnection conn = getEMConnection(pageInfo);
    String sname = null; String oname = null; String otype = null; String invalidObjects = null;
    MessageFormat msgFmt = null;
    ResourceBundle rb = null;
    otype = (String)context.getContextAttribute("otype");
    invalidObjects = "";

    int size = snames.size();
    try
    {
      for (int i = 0; i < size; i++) {
        sname = (String)snames.elementAt(i);
        oname = (String)onames.elementAt(i);
        String status = "";

        if (conn == null) {
          throw new SQLException();
        }
        // release the statement of the previous object before preparing the next one
        JDBCUtil.close(stmt, result);
        stmt = conn.prepareStatement("select status from sys.dba_objects where owner=? and object_name=? and object_type=?");
        stmt.setString(1, sname);
        stmt.setString(2, oname);
        stmt.setString(3, otype);
        result = stmt.executeQuery();
        if (result.next())
        {
          status = result.getString(1);
          if (status.equalsIgnoreCase("INVALID"))
          {
            invalidObjects = invalidObjects.toString() + BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname);
            invalidObjects = invalidObjects.toString() + ", ";
          }
        }
      }
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }

    rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), pageInfo.getServletRequest());
    DBObjectsDataSource ds = (DBObjectsDataSource)getBean(pageInfo);
    // The descriptor's display name is used as a bundle key, so it gives the localized type name
    // used as the first argument of the message.
    String id = ds.getDescriptor().getMCWInfo().getDisplayName();

    if (invalidObjects.trim().length() == 0)
    {
      Object[] args = { rb.getString(id) };
      msgFmt = new MessageFormat(rb.getString("OBJECTS_SUC_COMPILED"));
      msg = msgFmt.format(args);
    }
    else
    {
      // drop the trailing ", "
      invalidObjects = invalidObjects.substring(0, invalidObjects.length() - 2);
      Object[] args = { rb.getString(id), invalidObjects };

      msgFmt = new MessageFormat(rb.getString("OBJECTS_COMPILED_WITH_ERROR"));
      msg = msgFmt.format(args);
    }

    return msg;
  }

  /**
   * Any optionChoice other than exactly "ENABLE", including a missing one, produces a "disabled"
   * message. When the context has both a single sname and an oname, one object is reported.
   * Otherwise the snames/onames vectors are listed, and missing vectors give "".
   */
  private String getObjectEnableDisableSucMsg(PageInfo pageInfo, AdminObjectContext context)
    throws DBObjectCommandException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String opId = request.getParameter("optionChoice");
    ResourceBundle rb = null;
    MessageFormat msgFmt = null;
    rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), request);
    String sname = (String)context.getContextAttribute("sname");
    String oname = (String)context.getContextAttribute("oname");
    String otype = (String)context.getContextAttribute("otype");
    if (opId == null)
      opId = "";
    DBObjectsDataSource ds = (DBObjectsDataSource)getBean(pageInfo);
    String id = ds.getDescriptor().getMCWInfo().getDisplayName();
    boolean bEnable = opId.equals("ENABLE");

    if ((oname == null) || (sname == null))
    {
      Vector snames = (Vector)context.getContextAttribute("snames");
      Vector onames = (Vector)context.getContextAttribute("onames");
      if ((snames == null) || (onames == null)) {
        return "";
      }

      String objects = "";
      int size = snames.size();
      // The separator is skipped after the last entry, so ["A","B"] with ["X","Y"] gives "A.X,
      // B.Y", with no trimming needed.
      for (int i = 0; i < size; i++) {
        sname = (String)snames.elementAt(i);
        oname = (String)onames.elementAt(i);
        objects = objects + BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname);
        if (i != size - 1)
          objects = objects + ", ";
      }
      Object[] args = { rb.getString(id), objects };
      msgFmt = bEnable ? 
        new MessageFormat(rb.getString("OBJECTS_SUC_ENABLED")) : 
        new MessageFormat(rb.getString("OBJECTS_SUC_DISABLED"));

      return msgFmt.format(args);
    }

    Object[] args = { rb.getString(id), BeanUtils.prepForDisplay(sname) + "." + BeanUtils.prepForDisplay(oname) };

    msgFmt = bEnable ? 
      new MessageFormat(rb.getString("OBJECT_SUC_ENABLED")) : 
      new MessageFormat(rb.getString("OBJECT_SUC_DISABLED"));

    return msgFmt.format(args);
  }

  /**
   * Returns null only when there is no otype parameter. Otherwise the branch order decides the
   * object set. Schema types come first, then storage types (34), then security types (35), then
   * the fixed names. Most non-schema sets reset the object name to the "%" wildcard. "analytic"
   * does not, and an unmatched otype leaves the bean as getBean returned it.
   */
  private DBObjectsDataSource setupSearchBean(PageInfo pageInfo)
  {
    DBObjectsDataSource searchBean = null;
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");
    String selectedOType = request.getParameter("selectedObjectType");
    if (otype == null) {
      return null;
    }
    // The attribute is set before getBean is called and before the schema check, so the selected
    // type is already visible to later reads of "objectType" in this request.
    if (selectedOType != null)
      request.setAttribute("objectType", selectedOType);
    searchBean = (DBObjectsDataSource)getBean(pageInfo);

    // When otype is literally "schema", the short-circuit skips isSchemaObject, so the request
    // attributes keep whatever values they already had.
    if ((otype.equalsIgnoreCase("schema")) || (isSchemaObject(pageInfo, otype)))
    {
      searchBean.setEMConnection(getEMConnection(pageInfo));
      searchBean.setObjectSet(1);
      setObjectType(pageInfo);
      setSchemaNameForRepMode(pageInfo, searchBean);
    }
    else
    {
      if (isStorageObject(otype)) {
        searchBean.setObjectSet(34);
        setObjectType(pageInfo);
        searchBean.setObjectName("%");
      }
      else if (isSecurityObject(otype)) {
        searchBean.setObjectSet(35);
        setObjectType(pageInfo);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("rsrcdir")) {
        searchBean.setObjectSet(3);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("RESOURCE_GROUP")) {
        searchBean.setObjectSet(4);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("RESOURCE_PLAN")) {
        searchBean.setObjectSet(5);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("RAC_RESOURCE_PLAN"))
      {
        searchBean.setObjectSet(23);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("RB_SEGMENT")) {
        searchBean.setObjectSet(6);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("user")) {
        searchBean.setObjectSet(11);
        searchBean.setObjectName("%");
      }
      else if (otype.equalsIgnoreCase("DIRECTORY_OBJECT")) {
        searchBean.setObjectSet(25);
        searchBean.setObjectName("%");
        // Directory objects also lose view, delete and options unless the connection was made as
        // sysdba.
        handleDirObjectSysdbaCheck(searchBean, pageInfo);
      }
      else if (otype.equalsIgnoreCase("tmptbsgrp")) {
        searchBean.setObjectSet(24);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("analytic")) {
        searchBean.setObjectSet(14);
      } else if (otype.equalsIgnoreCase("dmMFS")) {
        searchBean.setObjectSet(15);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmPDS")) {
        searchBean.setObjectSet(16);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmMAO")) {
        searchBean.setObjectSet(17);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmTask")) {
        searchBean.setObjectSet(18);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmModel")) {
        searchBean.setObjectSet(19);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("dmResult")) {
        searchBean.setObjectSet(20);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XMLTABLE")) {
        searchBean.setObjectSet(30);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XMLVIEW")) {
        searchBean.setObjectSet(31);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XMLCOLUMN")) {
        searchBean.setObjectSet(32);
        searchBean.setObjectName("%");
      } else if (otype.equalsIgnoreCase("XDBACL")) {
        searchBean.setObjectSet(33);
        searchBean.setObjectName("%");
      }
    }
    setObjectSpecificSearchOption(pageInfo);
    return searchBean;
  }

  private void handleDirObjectSysdbaCheck(DBObjectsDataSource searchBean, PageInfo pageInfo)
  {
    String role = getEMConnection(pageInfo).getConnectingRole();
    // The comparison is exact and case-sensitive, and a null role is treated like any role other
    // than sysdba.
    if ((role == null) || (!role.equals("sysdba"))) {
      searchBean.setCanDelete(false);
      searchBean.setCanView(false);
      searchBean.setHasOptions(false);
    }
  }

  /**
   * Prefers the "selectedObjectType" parameter and falls back to getRealOType. The converted value
   * goes to both the search bean and the operations-choice bean so they stay in step.
   */
  private void setObjectType(PageInfo pageInfo)
  {
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);
    DBObjectsOperationsChoiceInfo choiceBean = getOperationsChoiceBean(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();

    String realOType = request.getParameter("selectedObjectType");
    if (realOType == null)
      realOType = getRealOType(pageInfo);

    searchBean.setRealObjectType(BeanUtils.convertObjType(realOType));
    choiceBean.setRealObjectType(BeanUtils.convertObjType(realOType));
  }

  /**
   * With an otype parameter, the bean is reset, rebuilt and cached under "objectSearchBean". The
   * search runs only when the rebuilt bean reports skipSearch, and otherwise null is returned.
   * Without otype, the search runs against the bean already there.
   */
  private String onSearchEvent(PageInfo pageInfo)
    throws ServletException, IOException
  {
    String newPage = null;
    HttpServletRequest request = pageInfo.getServletRequest();
    String otype = request.getParameter("otype");
    DBObjectsDataSource searchBean = (DBObjectsDataSource)getBean(pageInfo);

    if (otype != null)
    {
      resetBean(pageInfo);
      searchBean = setupSearchBean(pageInfo);
      setCachedObject(pageInfo, "objectSearchBean", searchBean);

      boolean skipSearch = searchBean.getSkipSearch();
      if (skipSearch) {
        // Both beans are placed in the request before handleSearch so the page can render them in
        // this same request.
        request.setAttribute("objectSearchBean", searchBean);
        request.setAttribute("operationsChoiceBean", getOperationsChoiceBean(pageInfo));
        newPage = handleSearch(pageInfo);
      }
    }
    else
    {
      newPage = handleSearch(pageInfo);
    }
    return newPage;
  }

  /**
   * Holds one set of search inputs as plain public fields. It is an inner (non-static) class, so
   * creating one needs an enclosing controller instance.
   */
  class DBObjectSearchCriteria
  {
    public String m_sname = "";
    public String m_oname = "";
    public String m_status = "";
    public int m_indexSearchBy = 1;

    /**
     * The shorter constructors default the status to "" and the index search mode to 1.
     */
    public DBObjectSearchCriteria(String sname, String oname)
    {
      this(sname, oname, "", 1);
    }

    public DBObjectSearchCriteria(String sname, String oname, String status)
    {
      this(sname, oname, status, 1);
    }

    public DBObjectSearchCriteria(String sname, String oname, String status, int indexSearchBy)
    {
      this.m_sname = sname;
      this.m_oname = oname;
      this.m_status = status;
      this.m_indexSearchBy = indexSearchBy;
    }
  }
}
