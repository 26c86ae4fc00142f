<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.SegmentExtentsBean" %>
<%-- The extents of one segment, paged and sorted; Return goes back to the segments of the tablespace. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  SegmentExtentsBean list = (SegmentExtentsBean) request.getAttribute("segmentExtentsBean");
  String pageTitle = list.getHeader();
  String formPage = "/database/storage/tablespace/showSegmentExtents";
  String action = (String) request.getAttribute("pageDestination");
  String[] columns = { "EXT_ID", "EXT_FILE", "EXT_BLOCK", "EXT_BLOCKS", "SEG_SIZE" };
  int first = list.getFirstVisibleRow();
  int last = list.getLastVisibleRow();
%>
<%@ include file="/database/pageHeader.jspf" %>
<script>function setValue(form, name, value) { form.elements[name].value = value; }</script>
<form name="segmentExtents" method="post" action="<%= h(action != null ? action : request.getContextPath() + "/console/database/storage/tablespace") %>">
<%@ include file="formFields.jspf" %>
<input type="hidden" name="source" value="extentsList">
<input type="hidden" name="value" value="">
<table border="1">
<tr><%@ include file="sortHeaders.jspf" %></tr>
<% for (int r = first; r < last; r++) { %>
<tr><% for (int c = 0; c < columns.length; c++) { %><td><%= h(list.getDataAt(r, c)) %></td><% } %></tr>
<% } %>
</table>
<%@ include file="pagingButtons.jspf" %>
<p><button type="submit" name="event" value="cancelShowExt"><%= h(tb.getString("RETURN")) %></button></p>
</form>
</body>
</html>
