<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.*" %>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  DBObjectsDataSource bean = (DBObjectsDataSource) request.getAttribute("objectSearchBean");
  DBObjectsOperationsChoiceInfo choice = (DBObjectsOperationsChoiceInfo) request.getAttribute("operationsChoiceBean");
  String pageTitle = bean.getPluralDisplayName();
%>
<%@ include file="/database/pageHeader.jspf" %>
<% if (request.getAttribute("operation_successful") != null && request.getAttribute("info") == null) { %><div class="info"><%= h(request.getAttribute("operation_successful")) %></div><% } %>
<% if (request.getAttribute("operation_failed") != null && request.getAttribute("errors") == null) { %><div class="errors"><%= h(request.getAttribute("operation_failed")) %></div><% } %>
<script>
  function callBackLov() { }
  function setValue(form, name, value) { form.elements[name].value = value; }
</script>
<form name="dbObjectsList" method="post" action="<%= request.getContextPath() %>/console/database/databaseObjectsSearch">
<input type="hidden" name="pageName" value="/database/dbObjectsList">
<input type="hidden" name="objectSearchBean" value="1">
<input type="hidden" name="target" value="<%= h(request.getParameter("target")) %>">
<input type="hidden" name="type" value="<%= h(request.getParameter("type")) %>">
<input type="hidden" name="objectType" value="<%= h(bean.getObjectType()) %>">
<input type="hidden" name="otype" value="<%= h(bean.getRealObjectType()) %>">
<input type="hidden" name="xsrfToken" value="<%= h(bean.getXsrfToken()) %>">
<input type="hidden" name="source" value="objectsTwoDUIDataSource">
<input type="hidden" name="value" value="">
<input type="hidden" name="multipleSelection" value="<%= bean.isMultipleSelection() %>">
<% String[] typeIds = bean.getObjectTypesId();
   if (typeIds != null && typeIds.length > 1) { %>
<p><label><%= h(rb.getString("OBJECT_TYPE")) %>
<select name="selectedObjectType">
<% for (int i = 0; i < typeIds.length; i++) { %>
<option value="<%= h(typeIds[i]) %>"<%= typeIds[i].equals(bean.getRealObjectType()) ? " selected" : "" %>><%= h(rb.getString(typeIds[i])) %></option>
<% } %>
</select></label>
<button type="submit" name="event" value="switchObjectType"><%= h(rb.getString("GO")) %></button></p>
<% } %>
<p><label><%= h(rb.getString("COL_SCHEMA")) %> <input type="text" name="schemaName" value="<%= h(bean.getSchemaName()) %>"></label>
<button type="button" onclick="<%= h(request.getAttribute("schemalovdest")) %>"><%= h(rb.getString("SELECT_SCHEMA")) %></button>
<label><%= h(rb.getString("COL_NAME")) %> <input type="text" name="objectName" value="<%= h(bean.getObjectName()) %>"></label>
<label><%= h(rb.getString("COL_STATUS")) %>
<select name="selectedObjectStatus">
<% String[] states = { "", "VALID", "INVALID" };
   for (int i = 0; i < states.length; i++) { %>
<option value="<%= states[i] %>"<%= states[i].equals(bean.getSelectedObjectStatus()) ? " selected" : "" %>><%= h(rb.getString(states[i].length() == 0 ? "ALL_STATUS" : states[i])) %></option>
<% } %>
</select></label>
<% if ("INDEX".equals(bean.getRealObjectType())) { %>
<label><%= h(rb.getString("INDEX_SEARCH_BY")) %>
<select name="indexSearchBy">
<option value="0"<%= bean.getIndexSearchBy() == 0 ? " selected" : "" %>><%= h(rb.getString("INDEX")) %></option>
<option value="1"<%= bean.getIndexSearchBy() == 1 ? " selected" : "" %>><%= h(rb.getString("TABLE")) %></option>
</select></label>
<% } %>
<button type="submit" name="event" value="search"><%= h(rb.getString("SEARCH")) %></button></p>
<%
  DBObjectsTwoDUIDataSource table = bean.getObjectsTwoDUIDataSource();
  if (bean.getShowResults() && table != null)
  {
    int first = table.getIndexOfFirstVisibleRow();
    int last = Math.min(first + table.getRowsPerPage(), bean.getRowCount());
    String[] headers = bean.getColumnHeaders();
%>
<p>
<% if (bean.getCanCreate()) { %><button type="submit" name="event" value="create"><%= h(rb.getString("CREATE")) %></button><% } %>
<% boolean rowChosen = bean.getCanSelect() && !bean.isMultipleSelection() && last > first; %>
<% if (bean.getCanView() && rowChosen) { %><button type="submit" name="event" value="view"><%= h(rb.getString("VIEW")) %></button><% } %>
<% if (bean.getCanEdit() && rowChosen) { %><button type="submit" name="event" value="edit"><%= h(rb.getString("EDIT")) %></button><% } %>
<% if (bean.getCanDelete()) { %><button type="submit" name="event" value="delete"><%= h(rb.getString("DELETE")) %></button><% } %>
<% if ("TABLE".equals(bean.getRealObjectType())) { %><button type="submit" name="event" value="showRecycleBin"><%= h(rb.getString("RECYCLE_BIN")) %></button><% } %>
<% if ("JAVACLASS".equals(bean.getRealObjectType()) || "JAVASOURCE".equals(bean.getRealObjectType())) { %>
<button type="submit" name="event" value="loadjava"><%= h(rb.getString("LOAD_JAVA")) %></button>
<button type="submit" name="event" value="dropjava"><%= h(rb.getString("DROP_JAVA")) %></button>
<% } %>
<% if (bean.getHasOptions() && choice != null) { %>
<select name="optionChoice">
<% String[] ids = choice.getOperationIds(); String[] labels = choice.getOperationLabels();
   for (int i = 0; i < ids.length; i++) { %><option value="<%= h(ids[i]) %>"<%= ids[i].equals(bean.getOptionChoice()) ? " selected" : "" %>><%= h(labels[i]) %></option><% } %>
</select>
<button type="submit" name="event" value="go"><%= h(rb.getString("GO")) %></button>
<% } %>
<button type="submit" name="event" value="switchSelectionMode" onclick="setValue(this.form, 'multipleSelection', '<%= !bean.isMultipleSelection() %>')"><%= h(rb.getString(bean.isMultipleSelection() ? "SINGLE_SELECTION" : "MULTIPLE_SELECTION")) %></button>
</p>
<table border="1">
<tr><% if (bean.getCanSelect()) { %><th><%= h(rb.getString("SELECT")) %></th><% } %>
<% for (int c = 0; c < headers.length; c++) { %>
<th><button type="submit" name="event" value="sort" onclick="setValue(this.form, 'value', '<%= c %>')"><%= h(headers[c]) %></button></th>
<% } %></tr>
<% for (int r = first; r < last; r++) { %>
<tr><% if (bean.getCanSelect()) { %><td>
<% if (bean.isMultipleSelection()) { %>
<input type="checkbox" name="objectsTwoDUIDataSource:selected:<%= r - first %>" value="<%= r - first %>">
<% } else { %>
<input type="radio" name="objectsTwoDUIDataSource:selected" value="<%= r - first %>"<%= r == first ? " checked" : "" %>>
<% } %></td><% } %>
<% for (int c = 0; c < headers.length; c++) {
     if ("SYNONYM".equals(bean.getRealObjectType()) && "REF_NAME".equals(bean.getColumnNames()[c])) {
       String refUrl = request.getContextPath() + "/console/database/databaseObjectsSearch?event=showSynRefObj&otype=SYNONYM&objectType=SYNONYM"
         + "&target=" + java.net.URLEncoder.encode(String.valueOf(request.getParameter("target")), "UTF-8")
         + "&type=" + java.net.URLEncoder.encode(String.valueOf(request.getParameter("type")), "UTF-8")
         + "&sname=" + java.net.URLEncoder.encode(String.valueOf(bean.getDataAt(r, 0)), "UTF-8")
         + "&oname=" + java.net.URLEncoder.encode(String.valueOf(bean.getDataAt(r, 1)), "UTF-8")
         + "&rsname=" + java.net.URLEncoder.encode(String.valueOf(bean.getDataAt(r, c - 1)), "UTF-8")
         + "&roname=" + java.net.URLEncoder.encode(String.valueOf(bean.getDataAt(r, c)), "UTF-8"); %>
<td><a href="<%= h(refUrl) %>"><%= h(bean.getDataAt(r, c)) %></a></td>
<%   } else { %><td><%= h(bean.getDataAt(r, c)) %></td><% }
   } %>
</tr>
<% } %>
</table>
<input type="hidden" name="objectsTwoDUIDataSource:length" value="<%= last - first %>">
<p><%= h(java.text.MessageFormat.format(rb.getString("ROWS_SHOWN"), new Object[] { String.valueOf(last == 0 ? 0 : first + 1), String.valueOf(last), String.valueOf(bean.getRowCount()) })) %>
<% if (first > 0) { %><button type="submit" name="event" value="goto" onclick="setValue(this.form, 'value', '<%= Math.max(1, first + 1 - table.getRowsPerPage()) %>')"><%= h(rb.getString("PREVIOUS")) %></button><% } %>
<% if (last < bean.getRowCount()) { %><button type="submit" name="event" value="goto" onclick="setValue(this.form, 'value', '<%= last + 1 %>')"><%= h(rb.getString("NEXT")) %></button><% } %>
</p>
<% } %>
</form>
</body>
</html>
