<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.*, oracle.sysman.emo.adm.storage.tablespace.*" %>
<%-- The Storage tab of a new or existing tablespace: extent management and allocation, segment space management,
     logging, and for a dictionary-managed tablespace its default storage and minimum extent size. What the database
     cannot change on an existing tablespace is shown as text. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSExtentMgmt extentMgmt = (TSExtentMgmt) request.getAttribute("extentMgmtBean");
  TSExtentMgmtUI extentMgmtUI = (TSExtentMgmtUI) request.getAttribute("extentMgmtUIBean");
  StorageClauseNLS clause = (StorageClauseNLS) request.getAttribute("storageClauseBean");
  StorageClauseUINLS clauseUI = (StorageClauseUINLS) request.getAttribute("storageClauseUIBean");
  TSStorage storage = (TSStorage) request.getAttribute("tsStorageBean");
  TSStorageUI storageUI = (TSStorageUI) request.getAttribute("tsStorageUIBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/storagePage";
  boolean creating = ts.isCreating();
  String[] extentTypes = { "LOCAL", "DICTIONARY" };
%>
<%!
  /** A text field for a whole number and a select of its unit. */
  static String sizeFields(String name, String value, String unit, StorageClauseUINLS units)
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
<form name="tablespace" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<p><button type="submit" name="event" value="generalTab"><%= h(tb.getString("GENERAL_TAB")) %></button>
<button type="submit" name="event" value="storageTab" disabled><%= h(tb.getString("STORAGE_TAB")) %></button>
<button type="submit" name="event" value="thresholdsTab"><%= h(tb.getString("THRESHOLDS_TAB")) %></button><% if (!creating && ts.isSysauxTablespace()) { %>
<button type="submit" name="event" value="occupantsTab"><%= h(tb.getString("OCCUPANTS_TAB")) %></button><% } %></p>
<h2><%= h(tb.getString("EXTENT_MANAGEMENT")) %></h2>
<p><% for (int i = 0; i < extentTypes.length; i++) {
     if (creating) { %><label><input type="radio" name="extentMgmtType" value="<%= extentTypes[i] %>"<%= extentTypes[i].equals(extentMgmtUI.getExtentMgmtType()) ? " checked" : "" %>> <%= h(tb.getString(extentTypes[i])) %></label>
<%   } else if (extentTypes[i].equals(extentMgmtUI.getExtentMgmtType())) { %><%= h(tb.getString(extentTypes[i])) %><% }
   }
   if (creating) { %><button type="submit" name="event" value="changeExtentMgmt"><%= h(tb.getString("CHANGE")) %></button><% } %></p>
<% if (!storageUI.isShowDefaultStorage()) { %>
<p><%= h(tb.getString("ALLOCATION")) %>:
<% if (creating) { %>
<label><input type="radio" name="allocationType" value="AUTOALLOCATE"<%= "AUTOALLOCATE".equals(extentMgmt.getAllocationType()) ? " checked" : "" %>> <%= h(tb.getString("AUTOALLOCATE")) %></label>
<label><input type="radio" name="allocationType" value="UNIFORM"<%= "UNIFORM".equals(extentMgmt.getAllocationType()) ? " checked" : "" %>> <%= h(tb.getString("UNIFORM")) %></label>
<label><%= h(tb.getString("UNIFORM_SIZE")) %> <%= sizeFields("uniformSize", extentMgmt.getUniformSize(), extentMgmt.getUniformSizeUnit(), clauseUI) %></label>
<% } else { %><%= h(tb.getString(extentMgmt.getAllocationType())) %><% if ("UNIFORM".equals(extentMgmt.getAllocationType())) { %>, <%= h(extentMgmt.getUniformSize()) %> <%= h(clauseUI.getUnitLabel(extentMgmt.getUniformSizeUnit())) %><% } %>
<% } %></p>
<% if (storageUI.isShowPermanentOptions()) { %>
<p><%= h(tb.getString("SEGMENT_SPACE")) %>:
<% if (creating) { %>
<label><input type="radio" name="segmentSpaceManagement" value="AUTO"<%= "AUTO".equals(extentMgmt.getSegmentSpaceManagement()) ? " checked" : "" %>> <%= h(tb.getString("SSM_AUTO")) %></label>
<label><input type="radio" name="segmentSpaceManagement" value="MANUAL"<%= "MANUAL".equals(extentMgmt.getSegmentSpaceManagement()) ? " checked" : "" %>> <%= h(tb.getString("SSM_MANUAL")) %></label>
<% } else { %><%= h(tb.getString("SSM_" + extentMgmt.getSegmentSpaceManagement())) %><% } %></p>
<% } %>
<% } else { %>
<h2><%= h(tb.getString("DEFAULT_STORAGE")) %></h2>
<table>
<tr><th><%= h(tb.getString("INITIAL_SIZE")) %></th><td><%= sizeFields("initial", clause.getInitial(), clause.getInitialUnit(), clauseUI) %></td></tr>
<tr><th><%= h(tb.getString("NEXT_SIZE")) %></th><td><%= sizeFields("next", clause.getNext(), clause.getNextUnit(), clauseUI) %></td></tr>
<tr><th><%= h(tb.getString("MIN_EXTENTS")) %></th><td><input type="text" size="8" name="minExtents" value="<%= h(clause.getMinExtents()) %>"></td></tr>
<tr><th><%= h(tb.getString("MAX_EXTENTS")) %></th><td><input type="text" size="8" name="maxExtents" value="<%= h(clause.getMaxExtents()) %>"></td></tr>
<tr><th><%= h(tb.getString("PCT_INCREASE")) %></th><td><input type="text" size="8" name="pctIncrease" value="<%= h(clause.getPctIncrease()) %>"></td></tr>
<tr><th><%= h(tb.getString("MIN_EXTENT_SIZE")) %></th><td><%= sizeFields("minExtentSize", "-1".equals(storage.getMinExtentSize()) ? "" : storage.getMinExtentSize(), storage.getMinExtentSizeUnit(), clauseUI) %></td></tr>
</table>
<% } %>
<% if (storageUI.isShowPermanentOptions()) { %>
<p><%= h(tb.getString("LOGGING")) %>:
<label><input type="radio" name="logging" value="true"<%= storage.isLogging() ? " checked" : "" %>> <%= h(tb.getString("LOGGING_YES")) %></label>
<label><input type="radio" name="logging" value="false"<%= storage.isLogging() ? "" : " checked" %>> <%= h(tb.getString("LOGGING_NO")) %></label></p>
<% } %>
<p><button type="submit" name="event" value="showSql"><%= h(tb.getString("SHOW_SQL")) %></button>
<% if (!creating) { %><button type="submit" name="event" value="revert"><%= h(tb.getString("REVERT")) %></button><% } %>
<button type="submit" name="event" value="apply"><%= h(tb.getString("APPLY")) %></button>
<button type="submit" name="event" value="cancel"><%= h(rb.getString("CANCEL")) %></button></p>
</form>
</body>
</html>
