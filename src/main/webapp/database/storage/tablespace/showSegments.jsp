<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.ShowSegmentsBean" %>
<%-- The contents of a tablespace: its segments with their filters, paging and sort (a segment's name opens its
     extents), and the extent map, offered only when the console's licence check allows it (licenseExtentMap). --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  ShowSegmentsBean list = (ShowSegmentsBean) request.getAttribute("showSegmentsBean");
  boolean licensed = "true".equals(request.getAttribute("licenseExtentMap"));
  boolean map = licensed && list.getShowExtentMap() && list.getExtentMapInited();
  String pageTitle = list.getHeader();
  String formPage = "/database/storage/tablespace/showSegments";
  String[] columns = { "SEG_NAME", "SEG_TYPE", "SEG_SIZE", "SEG_EXTENTS", "SEG_FILE", "SEG_BLOCK" };
  int first = list.getFirstVisibleRow();
  int last = list.getLastVisibleRow();
%>
<%@ include file="/database/pageHeader.jspf" %>
<script>function setValue(form, name, value) { form.elements[name].value = value; }</script>
<style>.map td { padding: 0; } .map button { width: 12px; height: 12px; padding: 0; border: 1px solid #999; }
.s0 { background: #ccc; } .s1 { background: #fff; } .s2 { background: #36c; } .s3 { background: #fc0; }</style>
<form name="showSegments" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<input type="hidden" name="source" value="segmentsList">
<input type="hidden" name="value" value="">
<p><%= h(tb.getString("EXTENT_MANAGEMENT")) %>: <%= h(tb.getString(list.getIsDict() ? "DICTIONARY" : "LOCAL")) %></p>
<p><label><%= h(tb.getString("NAME")) %> <input type="text" name="nameFilter" value="<%= h(list.getNameFilter()) %>"></label>
<label><%= h(tb.getString("SEG_TYPE")) %>
<select name="typeFilter"><option value=""><%= h(tb.getString("ALL_TYPES")) %></option>
<% for (int i = 0; i < list.getSegmentTypes().size(); i++) { Object type = list.getSegmentTypes().elementAt(i); %>
<option value="<%= h(type) %>"<%= type.equals(list.getTypeFilter()) ? " selected" : "" %>><%= h(type) %></option>
<% } %></select></label>
<label><%= h(tb.getString("MIN_SIZE_KB")) %> <input type="text" name="sizeFilter" value="<%= h(list.getSizeFilter()) %>"></label>
<label><%= h(tb.getString("MIN_EXTENT_COUNT")) %> <input type="text" name="extentsFilter" value="<%= h(list.getExtentsFilter()) %>"></label>
<button type="submit" name="event" value="searchSegments"><%= h(rb.getString("SEARCH")) %></button></p>
<% if (list.getRowCount() == 0) { %>
<p><%= h(tb.getString("TS_NO_SEGMENTS")) %></p>
<% } else { %>
<table border="1">
<tr><% if (map) { %><th><%= h(tb.getString("HIGHLIGHT")) %></th><% } %><%@ include file="sortHeaders.jspf" %></tr>
<% for (int r = first; r < last; r++) { %>
<tr><% if (map) { %><td><button type="submit" name="event" value="hlseg<%= r %>"><%= h(tb.getString("HIGHLIGHT")) %></button></td><% } %>
<td><button type="submit" name="event" value="showext<%= r %>"><%= h(list.getDataAt(r, 0)) %></button></td>
<% for (int c = 1; c < columns.length; c++) { %><td><%= h(list.getDataAt(r, c)) %></td><% } %></tr>
<% } %>
</table>
<%@ include file="pagingButtons.jspf" %>
<% } %>
<h2><%= h(tb.getString("EXTENT_MAP")) %></h2>
<% if (!licensed) { %>
<p><%= h(tb.getString("TS_MAP_NOT_LICENSED")) %></p>
<% } else if (!map) { %>
<p><button type="submit" name="event" value="show" onclick="setValue(this.form, 'source', 'extentMapHideShow')"><%= h(tb.getString("SHOW_EXTENT_MAP")) %></button></p>
<% } else { %>
<p><label><%= h(tb.getString("ZOOM")) %> <select name="zoomLevel">
<% for (int z = 1; z <= 5; z++) { %><option<%= z == list.getZoom() ? " selected" : "" %>><%= z %></option><% } %>
</select></label> <button type="submit" name="event" value="zoomMap"><%= h(rb.getString("GO")) %></button>
<button type="submit" name="event" value="hide" onclick="setValue(this.form, 'source', 'extentMapHideShow')"><%= h(tb.getString("HIDE_EXTENT_MAP")) %></button></p>
<p><% String[] legend = { "TS_MAP_NOTHING", "TS_MAP_FREE", "TS_MAP_USED", "TS_MAP_HIGHLIGHTED" };
      for (int s = 0; s < legend.length; s++) { %><span class="map"><button type="button" class="s<%= s %>"></button></span> <%= h(tb.getString(legend[s])) %> <% } %></p>
<% for (int f = 0; f < list.getMapFileCount(); f++) {
     int[] cells = list.getMapCells(f); %>
<h3><%= h(list.getMapFileName(f)) %></h3>
<table class="map" cellspacing="0"><tr>
<% for (int c = 0; c < cells.length; c++) { %><%= c > 0 && c % 64 == 0 ? "</tr><tr>" : "" %><td><button type="submit" name="event" value="ts<%= f %>_<%= c %>" class="s<%= cells[c] %>"></button></td><% } %>
</tr></table>
<% } %>
<% } %>
<p><button type="submit" name="event" value="cancelShowContents"><%= h(tb.getString("RETURN")) %></button></p>
</form>
</body>
</html>
