<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.*" %>
<%-- The database default thresholds of space used or of free space (as chosen on the Thresholds tab); OK writes them,
     Cancel keeps the old ones. Both return to the Thresholds tab. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  TSThresholds thresholds = (TSThresholds) request.getAttribute("thresholdsBean");
  boolean bytesFree = thresholds.isModifyDbFreeSpace();
  String pageTitle = tb.getString(bytesFree ? "MOD_DEF_FREE_SPACE_THRESHOLDS" : "MOD_DEF_SPACE_USED_THRESHOLDS");
  String formPage = "/database/storage/tablespace/thresholdsDefaultsPage";
  String name = bytesFree ? "dbBytesFree" : "dbPctUsed";
  String labels = bytesFree ? "BYTES_FREE_" : "PCT_USED_";
  String warning = bytesFree ? thresholds.getDbBytesFreeWarning() : thresholds.getDbPctUsedWarning();
  String critical = bytesFree ? thresholds.getDbBytesFreeCritical() : thresholds.getDbPctUsedCritical();
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="tablespace" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<p><%= h(tb.getString("DEFAULTS_TEXT")) %></p>
<table>
<tr><th><%= h(tb.getString(labels + "WARNING")) %></th><td><input type="text" size="10" name="<%= name %>Warning" value="<%= h(warning) %>"></td></tr>
<tr><th><%= h(tb.getString(labels + "CRITICAL")) %></th><td><input type="text" size="10" name="<%= name %>Critical" value="<%= h(critical) %>"></td></tr>
</table>
<p><button type="submit" name="event" value="defaultThresholdsOK"><%= h(tb.getString("OK")) %></button>
<button type="submit" name="event" value="defaultThresholdsCancel"><%= h(rb.getString("CANCEL")) %></button></p>
</form>
</body>
</html>
