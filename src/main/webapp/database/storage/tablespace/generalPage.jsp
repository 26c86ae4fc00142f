<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.*, oracle.cabo.ui.data.BundleDataObject" %>
<%-- The General tab of a new or existing tablespace: name, type, extent management, status, the default and undo
     choices and the datafiles table. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  BundleDataObject units = (BundleDataObject) request.getAttribute("unitsBundle");
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSDatafilesUIDataSource files = ((TSDatafilesUIBean) request.getAttribute("datafilesUIBean")).getDatafilesTable();
  TSExtentMgmtUI extentMgmt = (TSExtentMgmtUI) request.getAttribute("extentMgmtUIBean");
  TablespaceUI ui = (TablespaceUI) request.getAttribute("generalPageUIBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/generalPage";
  boolean creating = ts.isCreating();
  String[] contents = { "PERMANENT", "TEMPORARY", "UNDO" };
  String[] extentTypes = { "LOCAL", "DICTIONARY" };
  String[] modes = { "NORMAL", "TEMPORARY", "IMMEDIATE" };
  String[] statuses = ui.getStatusChoices();
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="tablespace" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<p><button type="submit" name="event" value="generalTab" disabled><%= h(tb.getString("GENERAL_TAB")) %></button>
<button type="submit" name="event" value="storageTab"><%= h(tb.getString("STORAGE_TAB")) %></button>
<button type="submit" name="event" value="thresholdsTab"><%= h(tb.getString("THRESHOLDS_TAB")) %></button><% if (!creating && ts.isSysauxTablespace()) { %>
<button type="submit" name="event" value="occupantsTab"><%= h(tb.getString("OCCUPANTS_TAB")) %></button><% } %></p>
<table>
<tr><th><%= h(tb.getString("NAME")) %></th><td>
<% if (creating) { %><input type="text" name="name" value="<%= h(ts.getName()) %>"><% } else { %><%= h(ts.getName()) %><% } %></td></tr>
<tr><th><%= h(tb.getString("CONTENTS")) %></th><td>
<% for (int i = 0; i < contents.length; i++) {
     if (creating) { %><label><input type="radio" name="contents" value="<%= contents[i] %>"<%= contents[i].equals(ts.getContents()) ? " checked" : "" %>> <%= h(tb.getString("CONTENTS_" + contents[i])) %></label>
<%   } else if (contents[i].equals(ts.getContents())) { %><%= h(tb.getString("CONTENTS_" + contents[i])) %><% }
   } %></td></tr>
<tr><th><%= h(tb.getString("EXTENT_MANAGEMENT")) %></th><td>
<% for (int i = 0; i < extentTypes.length; i++) {
     if (creating) { %><label><input type="radio" name="extentMgmtType" value="<%= extentTypes[i] %>"<%= extentTypes[i].equals(extentMgmt.getExtentMgmtType()) ? " checked" : "" %>> <%= h(tb.getString(extentTypes[i])) %></label>
<%   } else if (extentTypes[i].equals(extentMgmt.getExtentMgmtType())) { %><%= h(tb.getString(extentTypes[i])) %><% }
   } %></td></tr>
<tr><th><%= h(tb.getString("STATUS")) %></th><td>
<% for (int i = 0; i < statuses.length; i++) { %><label><input type="radio" name="status" value="<%= statuses[i] %>"<%= statuses[i].equals(ts.getStatus()) ? " checked" : "" %>> <%= h(tb.getString("STATUS_" + statuses[i].replace(' ', '_'))) %></label>
<% } %><label><%= h(tb.getString("OFFLINE_MODE")) %> <select name="offlineMode">
<% for (int i = 0; i < modes.length; i++) { %><option value="<%= modes[i] %>"<%= modes[i].equals(ts.getOfflineMode()) ? " selected" : "" %>><%= h(tb.getString("OFFLINE_" + modes[i])) %></option>
<% } %></select></label></td></tr>
</table>
<% if (creating) { %>
<p><label><input type="checkbox" name="singleDatafile" value="true"<%= ts.isSingleDatafile() ? " checked" : "" %>> <%= h(tb.getString("BIGFILE")) %></label></p>
<% } %>
<% if (creating || "PERMANENT".equals(ts.getContents())) { %>
<p><label><input type="checkbox" name="defaultPermanent" value="true"<%= ts.isDefaultPermanent() ? " checked" : "" %>> <%= h(tb.getString("DEFAULT_PERMANENT")) %></label></p>
<% } %>
<% if (creating || "TEMPORARY".equals(ts.getContents())) { %>
<p><label><input type="checkbox" name="defaultTemp" value="true"<%= ts.isDefaultTemp() ? " checked" : "" %>> <%= h(tb.getString("DEFAULT_TEMP")) %></label></p>
<% } %>
<% if (creating || "UNDO".equals(ts.getContents())) { %>
<p><%= h(tb.getString("UNDO_TABLESPACE")) %>:
<label><input type="radio" name="undoTablespace" value="true"<%= ts.isUndoTablespace() ? " checked" : "" %>> <%= h(tb.getString("YES")) %></label>
<label><input type="radio" name="undoTablespace" value="false"<%= ts.isUndoTablespace() ? "" : " checked" %>> <%= h(tb.getString("NO")) %></label></p>
<p><label><input type="checkbox" name="undo_guarantee" value="true"<%= ts.isRetentionGuarantee() ? " checked" : "" %>> <%= h(tb.getString("RETENTION_GUARANTEE")) %></label></p>
<% } %>
<h2><%= h(tb.getString("DATAFILES")) %></h2>
<p><button type="submit" name="event" value="addDatafile"><%= h(tb.getString("ADD")) %></button>
<button type="submit" name="event" value="editDatafile"><%= h(rb.getString("EDIT")) %></button>
<button type="submit" name="event" value="deleteDatafile"><%= h(tb.getString("REMOVE")) %></button></p>
<%@ include file="datafilesTable.jspf" %>
<p><button type="submit" name="event" value="showSql"><%= h(tb.getString("SHOW_SQL")) %></button>
<% if (!creating) { %><button type="submit" name="event" value="revert"><%= h(tb.getString("REVERT")) %></button><% } %>
<button type="submit" name="event" value="apply"><%= h(tb.getString("APPLY")) %></button>
<button type="submit" name="event" value="cancel"><%= h(rb.getString("CANCEL")) %></button></p>
</form>
</body>
</html>
