<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.Tablespace" %>
<%-- Take Offline of the search page: the offline mode of the tablespace, taken offline at once. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/offlineOptions";
  String[] modes = { "NORMAL", "TEMPORARY", "IMMEDIATE" };
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="offline" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<p><%= h(tb.getString("OFFLINE_MODE")) %></p>
<% for (int i = 0; i < modes.length; i++) { %>
<p><label><input type="radio" name="offlineMode" value="<%= modes[i] %>"<%= modes[i].equals(ts.getOfflineMode()) ? " checked" : "" %>> <%= h(tb.getString("OFFLINE_" + modes[i])) %></label>:
<%= h(tb.getString("OFFLINE_" + modes[i] + "_TEXT")) %></p>
<% } %>
<p><button type="submit" name="event" value="offlineEvent"><%= h(tb.getString("OK")) %></button>
<button type="submit" name="event" value="cancel"><%= h(rb.getString("CANCEL")) %></button></p>
</form>
</body>
</html>
