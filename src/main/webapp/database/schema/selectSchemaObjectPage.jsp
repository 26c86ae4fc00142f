<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource, oracle.sysman.db.adm.util.BeanUtils" %>
<%-- List of values of the tables or views for a schema object page: searches with the object bean's
     searchSchemaName and searchObjectName and shows its schemaObjectUIDataSource (schema in column 0, name in 1);
     Select writes SCHEMA.OBJECT into the opener's field (selectSchemaObjectDestination, by default onSchemaAndObject
     of the form foo). --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle srb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.schm.SchemaMsg", request);
  Object bean = request.getAttribute("objectBean");
  String pageTitle = srb.getString("SELECT_SCHEMA_OBJECT");
  String[] keep = { "target", "type", "otype", "sname", "oname" };
  Object destination = request.getAttribute("selectSchemaObjectDestination");
  if (destination == null)
    destination = "javascript:lovSelect(window.opener.document.foo.onSchemaAndObject)";
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="lov" method="post" action="<%= h(request.getAttribute("javax.servlet.forward.request_uri")) %>">
<input type="hidden" name="pageName" value="/database/schema/selectSchemaObjectPage">
<% for (int i = 0; i < keep.length; i++) { if (request.getParameter(keep[i]) != null) { %>
<input type="hidden" name="<%= keep[i] %>" value="<%= h(request.getParameter(keep[i])) %>">
<% } } %>
<input type="hidden" name="source" value="schemaObjectUIDataSource">
<input type="hidden" name="value" value="">
<p><label><%= h(rb.getString("COL_SCHEMA")) %> <input type="text" name="searchSchemaName" value="<%= h(BeanUtils.readBeanProperty(bean, "searchSchemaName")) %>"></label>
<label><%= h(rb.getString("COL_NAME")) %> <input type="text" name="searchObjectName" value="<%= h(BeanUtils.readBeanProperty(bean, "searchObjectName")) %>"></label>
<button type="submit" name="event" value="searchSchemaObject"><%= h(rb.getString("SEARCH")) %></button></p>
<%
  if (Boolean.TRUE.equals(BeanUtils.readBeanProperty(bean, "showSearchResults")))
  {
    DBObjectsTwoDUIDataSource table = (DBObjectsTwoDUIDataSource) BeanUtils.readBeanProperty(bean, "schemaObjectUIDataSource");
    int first = table.getIndexOfFirstVisibleRow();
    int last = Math.min(first + table.getRowsPerPage(), table.getRowCount());
%>
<table border="1">
<tr><th><%= h(rb.getString("SELECT")) %></th><th><%= h(rb.getString("COL_SCHEMA")) %></th><th><%= h(rb.getString("COL_NAME")) %></th></tr>
<% for (int r = first; r < last; r++) { %>
<tr><td><input type="radio" name="lovValue" value="<%= h(table.getDataAt(r, 0) + "." + table.getDataAt(r, 1)) %>"<%= r == first ? " checked" : "" %>></td>
<td><%= h(table.getDataAt(r, 0)) %></td><td><%= h(table.getDataAt(r, 1)) %></td></tr>
<% } %>
</table>
<p>
<% if (first > 0) { %><button type="submit" name="event" value="goto" onclick="this.form.value.value='<%= Math.max(1, first + 1 - table.getRowsPerPage()) %>'"><%= h(rb.getString("PREVIOUS")) %></button><% } %>
<% if (last < table.getRowCount()) { %><button type="submit" name="event" value="goto" onclick="this.form.value.value='<%= last + 1 %>'"><%= h(rb.getString("NEXT")) %></button><% } %>
<button type="button" onclick="<%= h(destination) %>"><%= h(rb.getString("SELECT")) %></button>
</p>
<% } %>
</form>
</body>
</html>
