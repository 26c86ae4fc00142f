<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.DBObjectsTwoDUIDataSource, oracle.sysman.db.adm.util.BeanUtils" %>
<%-- List of values of the schemas for a schema object page: the object bean's schemaDataSource, filtered by its
     schemaSearchCriteria; Select writes the chosen schema into the opener's field (selectSchemaDestination). --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  Object bean = request.getAttribute("objectBean");
  DBObjectsTwoDUIDataSource table = (DBObjectsTwoDUIDataSource) BeanUtils.readBeanProperty(bean, "schemaDataSource");
  Object criteria = BeanUtils.readBeanProperty(bean, "schemaSearchCriteria");
  String pageTitle = rb.getString("SELECT_SCHEMA");
  String[] keep = { "target", "type", "otype", "sname", "oname" };
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="lov" method="post" action="<%= h(request.getAttribute("javax.servlet.forward.request_uri")) %>">
<input type="hidden" name="pageName" value="/database/schema/selectSchemaPage">
<% for (int i = 0; i < keep.length; i++) { if (request.getParameter(keep[i]) != null) { %>
<input type="hidden" name="<%= keep[i] %>" value="<%= h(request.getParameter(keep[i])) %>">
<% } } %>
<input type="hidden" name="source" value="schemaDataSource">
<input type="hidden" name="value" value="">
<p><label><%= h(rb.getString("COL_SCHEMA")) %> <input type="text" name="schemaSearchCriteria" value="<%= h(criteria) %>"></label>
<button type="submit" name="event" value="changeSchemaSearchCriteria"><%= h(rb.getString("SEARCH")) %></button></p>
<%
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
