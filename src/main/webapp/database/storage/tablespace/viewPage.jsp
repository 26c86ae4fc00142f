<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.*, oracle.sysman.emo.adm.storage.tablespace.*, oracle.cabo.ui.data.BundleDataObject" %>
<%-- A tablespace read only: its general values, its datafiles and its storage; Edit leads to the edit pages. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  BundleDataObject units = (BundleDataObject) request.getAttribute("unitsBundle");
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSDatafilesUIDataSource files = ((TSDatafilesUIBean) request.getAttribute("datafilesUIBean")).getDatafilesTable();
  TSExtentMgmt extentMgmt = (TSExtentMgmt) request.getAttribute("extentMgmtBean");
  StorageClauseNLS clause = (StorageClauseNLS) request.getAttribute("storageClauseBean");
  TSStorage storage = (TSStorage) request.getAttribute("tsStorageBean");
  TSStorageUI storageUI = (TSStorageUI) request.getAttribute("tsStorageUIBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/viewPage";
  String yes = tb.getString("YES");
  String no = tb.getString("NO");
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="tablespace" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<table>
<tr><th><%= h(tb.getString("NAME")) %></th><td><%= h(ts.getName()) %></td></tr>
<tr><th><%= h(tb.getString("CONTENTS")) %></th><td><%= h(tb.getString("CONTENTS_" + ts.getContents())) %></td></tr>
<tr><th><%= h(tb.getString("STATUS")) %></th><td><%= h(tb.getString("STATUS_" + ts.getStatus().replace(' ', '_'))) %></td></tr>
<tr><th><%= h(tb.getString("BIGFILE")) %></th><td><%= h(ts.isSingleDatafile() ? yes : no) %></td></tr>
<tr><th><%= h(tb.getString("BLOCK_SIZE")) %></th><td><%= h(ts.getBlockSize()) %></td></tr>
<tr><th><%= h(tb.getString("DEFAULT_PERMANENT")) %></th><td><%= h(ts.isDefaultPermanent() ? yes : no) %></td></tr>
<tr><th><%= h(tb.getString("DEFAULT_TEMP")) %></th><td><%= h(ts.isDefaultTemp() ? yes : no) %></td></tr>
<% if ("UNDO".equals(ts.getContents())) { %>
<tr><th><%= h(tb.getString("UNDO_TABLESPACE")) %></th><td><%= h(ts.isUndoTablespace() ? yes : no) %></td></tr>
<tr><th><%= h(tb.getString("RETENTION_GUARANTEE")) %></th><td><%= h(ts.isRetentionGuarantee() ? yes : no) %></td></tr>
<% } %>
<tr><th><%= h(tb.getString("EXTENT_MANAGEMENT")) %></th><td><%= h(tb.getString(extentMgmt.getExtentManagement())) %></td></tr>
<% if (!storageUI.isShowDefaultStorage()) { %>
<tr><th><%= h(tb.getString("ALLOCATION")) %></th><td><%= h(tb.getString(extentMgmt.getAllocationType())) %><% if ("UNIFORM".equals(extentMgmt.getAllocationType())) { %>, <%= h(extentMgmt.getUniformSize()) %> <%= h(units.getString(extentMgmt.getUniformSizeUnit())) %><% } %></td></tr>
<% } else { %>
<tr><th><%= h(tb.getString("DEFAULT_STORAGE")) %></th><td><%= h(clause.getClause()) %></td></tr>
<% } %>
<% if (storageUI.isShowPermanentOptions()) { %>
<tr><th><%= h(tb.getString("SEGMENT_SPACE")) %></th><td><%= h(tb.getString("SSM_" + extentMgmt.getSegmentSpaceManagement())) %></td></tr>
<tr><th><%= h(tb.getString("LOGGING")) %></th><td><%= h(storage.isLogging() ? yes : no) %></td></tr>
<% } %>
</table>
<h2><%= h(tb.getString("DATAFILES")) %></h2>
<%@ include file="datafilesTable.jspf" %>
<% if (ts.isSysauxTablespace()) {
     TSOccupantsUIDataSource occupants = ((TSOccupantsUIBean) request.getAttribute("occupantsUIBean")).getOccupantsTable();
     boolean selectable = false; %>
<h2><%= h(tb.getString("OCCUPANTS_TAB")) %></h2>
<%@ include file="occupantsTable.jspf" %>
<% } %>
<p><button type="submit" name="event" value="editFromView"><%= h(rb.getString("EDIT")) %></button></p>
</form>
</body>
</html>
