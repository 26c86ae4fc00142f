<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.Tablespace, oracle.sysman.emo.adm.storage.datafile.Datafile" %>
<%-- The datafile editor (dbfBeanfromTbs): a row of the tablespace's datafiles table, or a file the search page's
     Add Datafile adds at once. A new file gets its name (or its disk group), every file its size and autoextend. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  Datafile df = (Datafile) request.getAttribute("dbfBeanfromTbs");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/inlineDatafilePage";
  boolean fromSearch = df.isAddDatafileFromTablespaceSearch();
  Vector diskGroups = df.getDiskGroups();
%>
<%!
  /** A text field for a whole number and a select of its unit. */
  static String sizeFields(String name, String value, String unit, Datafile units)
  {
    StringBuffer out = new StringBuffer("<input type=\"text\" size=\"8\" name=\"" + name + "\" value=\"" + h(value) + "\"> <select name=\"" + name + "Unit\">");
    String[] choices = units.getUnits();
    for (int i = 0; i < choices.length; i++)
      out.append("<option value=\"").append(choices[i]).append('"').append(choices[i].equals(unit) ? " selected" : "").append('>')
         .append(h(units.getUnitLabel(choices[i]))).append("</option>");
    return out.append("</select>").toString();
  }
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="datafile" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<table>
<tr><th><%= h(rb.getString("TABLESPACE")) %></th><td><%= h(df.getTablespace()) %></td></tr>
<% if (df.isCreating() && (df.isOsmType() || !diskGroups.isEmpty())) { %>
<tr><th><%= h(tb.getString("STORAGE_TYPE")) %></th><td>
<label><input type="radio" name="storageType" value="FILESYSTEM"<%= df.isOsmType() ? "" : " checked" %>> <%= h(tb.getString("FILE_SYSTEM")) %></label>
<label><input type="radio" name="storageType" value="OSM"<%= df.isOsmType() ? " checked" : "" %>> <%= h(tb.getString("DISK_GROUP_STORAGE")) %></label>
<button type="submit" name="event" value="changeType"><%= h(tb.getString("CHANGE")) %></button></td></tr>
<% } %>
<% if (df.isOsmType()) { %>
<tr><th><%= h(tb.getString("DISK_GROUP")) %></th><td><% if (df.isCreating()) { %><select name="diskGroup">
<% for (int i = 0; i < diskGroups.size(); i++) { %><option<%= diskGroups.elementAt(i).equals(df.getDiskGroup()) ? " selected" : "" %>><%= h(diskGroups.elementAt(i)) %></option><% } %>
</select> <button type="submit" name="event" value="reselectDiskGroup"><%= h(tb.getString("CHANGE")) %></button><% } else { %><%= h(df.getDiskGroup()) %><% } %></td></tr>
<% if (df.isCreating()) { %>
<tr><th><%= h(tb.getString("TEMPLATE")) %></th><td><select name="template"><option value=""></option>
<% for (int i = 0; i < df.getTemplates().size(); i++) { %><option<%= df.getTemplates().elementAt(i).equals(df.getTemplate()) ? " selected" : "" %>><%= h(df.getTemplates().elementAt(i)) %></option><% } %>
</select></td></tr>
<tr><th><%= h(tb.getString("ALIAS_PATH")) %></th><td><input type="text" name="aliasPath" value="<%= h(df.getAliasPath()) %>"></td></tr>
<tr><th><%= h(tb.getString("ALIAS_NAME")) %></th><td><input type="text" name="aliasName" value="<%= h(df.getAliasName()) %>"></td></tr>
<% } %>
<% } else { %>
<tr><th><%= h(tb.getString("FILE_NAME")) %></th><td><% if (df.isCreating()) { %><input type="text" size="60" name="name" value="<%= h(df.getName()) %>"><% } else { %><%= h(df.getName()) %><% } %></td></tr>
<% } %>
<% if (!df.isCreating()) { %>
<tr><th><%= h(tb.getString("STATUS")) %></th><td><%= h(df.getDatafileStatus()) %></td></tr>
<% } %>
<tr><th><%= h(tb.getString("FILE_SIZE")) %></th><td><%= sizeFields("size", df.getSize(), df.getSizeUnit(), df) %>
<% if (df.isCreating()) { %><label><input type="checkbox" name="datafileReuse" value="true"<%= df.isDatafileReuse() ? " checked" : "" %>> <%= h(tb.getString("REUSE")) %></label><% } %></td></tr>
</table>
<p><label><input type="checkbox" name="datafileAutoExtend" value="true"<%= df.isDatafileAutoExtend() ? " checked" : "" %>> <%= h(tb.getString("AUTOEXTEND_ON")) %></label></p>
<table>
<tr><th><%= h(tb.getString("INCREMENT")) %></th><td><%= sizeFields("increment", df.getIncrement(), df.getIncrementUnit(), df) %></td></tr>
<tr><th><%= h(tb.getString("MAXIMUM_SIZE")) %></th><td>
<label><input type="radio" name="unlimited" value="true"<%= df.isUnlimited() ? " checked" : "" %>> <%= h(tb.getString("UNLIMITED")) %></label>
<label><input type="radio" name="unlimited" value="false"<%= df.isUnlimited() ? "" : " checked" %>> <%= sizeFields("maxSize", df.getMaxSize(), df.getMaxSizeUnit(), df) %></label></td></tr>
</table>
<p><% if (fromSearch) { %><button type="submit" name="event" value="showSql"><%= h(tb.getString("SHOW_SQL")) %></button><% } %>
<button type="submit" name="event" value="applyEditDatafile"><%= h(tb.getString(fromSearch ? "OK" : "CONTINUE")) %></button>
<button type="submit" name="event" value="cancelEditDatafile"><%= h(rb.getString("CANCEL")) %></button></p>
</form>
</body>
</html>
