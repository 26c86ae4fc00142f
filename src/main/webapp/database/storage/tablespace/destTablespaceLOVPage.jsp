<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.*" %>
<%-- List of values of the move-occupant wizard: the permanent, online tablespaces whose names begin with the search
     text, a page at a time. Select makes the chosen one the destination; the page then tells the wizard's window
     (destinationChosen) and closes. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  TSSelectTbspcBean lov = (TSSelectTbspcBean) request.getAttribute("tsTbspcLOVBean");
  TSSelectTbspcUIDS table = lov.getTablespaceLovDataSource();
  TSOccupantMoveBean move = (TSOccupantMoveBean) request.getAttribute("occupantMoveBean");
  String pageTitle = tb.getString("SELECT_TABLESPACE");
  String formPage = "/database/storage/tablespace/destTablespaceLOVPage";
  int first = table.getIndexOfFirstVisibleRow();
  int last = Math.min(first + table.getRowsPerPage(), table.getRowCount());
%>
<%@ include file="/database/pageHeader.jspf" %>
<% if ("lovSelect".equals(request.getParameter("event"))) { %>
<p><%= h(java.text.MessageFormat.format(tb.getString("DESTINATION_CHOSEN"), new Object[] { move.getDestinationTablespace() })) %></p>
<script>
if (window.opener && window.opener.destinationChosen)
{
  window.opener.destinationChosen();
  window.close();
}
</script>
<% } else { %>
<form name="lovSearch" method="post" action="<%= h(lov.getDestination()) %>">
<%@ include file="moveOccupantFields.jspf" %>
<p><label><%= h(tb.getString("NAME")) %> <input type="text" name="searchText" value="<%= h(lov.getTablespaceSearchCriteria()) %>"></label>
<button type="submit" name="event" value="lovFilter"><%= h(rb.getString("SEARCH")) %></button></p>
</form>
<form name="lov" method="post" action="<%= h(lov.getDestination()) %>">
<%@ include file="moveOccupantFields.jspf" %>
<table border="1">
<tr><th><%= h(rb.getString("SELECT")) %></th><th><%= h(tb.getString("NAME")) %></th></tr>
<% for (int r = first; r < last; r++) { %>
<tr><td><input type="radio" name="tablespaceLovDataSource:selected" value="<%= r - first %>"<%= r == first ? " checked" : "" %>></td><td><%= h(table.getDataAt(r, 0)) %></td></tr>
<% } %>
</table>
<% if (last > first) { %><p><button type="submit" name="event" value="lovSelect"><%= h(rb.getString("SELECT")) %></button></p><% } %>
</form>
<%   if (first > 0) { %>
<form name="lovPrevious" method="post" action="<%= h(lov.getDestination()) %>">
<%@ include file="moveOccupantFields.jspf" %>
<input type="hidden" name="source" value="tablespaceLovDataSource">
<input type="hidden" name="value" value="<%= Math.max(1, first + 1 - table.getRowsPerPage()) %>">
<button type="submit" name="event" value="goto"><%= h(rb.getString("PREVIOUS")) %></button>
</form>
<%   }
     if (last < table.getRowCount()) { %>
<form name="lovNext" method="post" action="<%= h(lov.getDestination()) %>">
<%@ include file="moveOccupantFields.jspf" %>
<input type="hidden" name="source" value="tablespaceLovDataSource">
<input type="hidden" name="value" value="<%= last + 1 %>">
<button type="submit" name="event" value="goto"><%= h(rb.getString("NEXT")) %></button>
</form>
<%   }
   } %>
</body>
</html>
