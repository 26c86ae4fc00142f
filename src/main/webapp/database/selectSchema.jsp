<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.*" %>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  SelectSchemaObject bean = (SelectSchemaObject) request.getAttribute("selectSchemaBean");
  String pageTitle = rb.getString("SELECT_SCHEMA");
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="selectSchema" method="post" action="<%= request.getContextPath() %>/console/database/databaseObjectsSearch">
<input type="hidden" name="pageName" value="/database/selectSchema">
<input type="hidden" name="target" value="<%= h(request.getParameter("target")) %>">
<input type="hidden" name="type" value="<%= h(request.getParameter("type")) %>">
<input type="hidden" name="objectType" value="<%= h(request.getParameter("objectType")) %>">
<input type="hidden" name="source" value="schemaDataSource">
<input type="hidden" name="value" value="">
<p><label><%= h(rb.getString("COL_SCHEMA")) %> <input type="text" name="schemaSearchCriteria" value="<%= h(bean.getSchemaSearchCriteria()) %>"></label>
<button type="submit" name="event" value="changeSchemaSearchCriteria"><%= h(rb.getString("SEARCH")) %></button></p>
<%
  DBObjectsTwoDUIDataSource table = bean.getSchemaDataSource();
  int first = table.getIndexOfFirstVisibleRow();
  int last = Math.min(first + table.getRowsPerPage(), table.getRowCount());
%>
<table border="1">
<tr><th><%= h(rb.getString("SELECT")) %></th><th><%= h(rb.getString("COL_SCHEMA")) %></th></tr>
<% for (int r = first; r < last; r++) { %>
<tr><td><input type="radio" name="lovValue" value="<%= h(table.getDataAt(r, 0)) %>"<%= r == first ? " checked" : "" %>></td><td><%= h(table.getDataAt(r, 0)) %></td></tr>
<% } %>
</table>
<p>
<% if (first > 0) { %><button type="submit" name="event" value="goto" onclick="this.form.value.value='<%= Math.max(1, first + 1 - table.getRowsPerPage()) %>'"><%= h(rb.getString("PREVIOUS")) %></button><% } %>
<% if (last < table.getRowCount()) { %><button type="submit" name="event" value="goto" onclick="this.form.value.value='<%= last + 1 %>'"><%= h(rb.getString("NEXT")) %></button><% } %>
<button type="button" onclick="<%= h(request.getAttribute("selectSchemaDestination")) %>"><%= h(rb.getString("SELECT")) %></button>
</p>
</form>
</body>
</html>
