<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Removing an existing datafile from the tablespace's datafiles table: the warning (dfWarnText); Yes removes the
     row (the file is dropped on apply), No returns to the General tab. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  String pageTitle = rb.getString("CONFIRMATION");
  String formPage = "database/storage/tablespace/deleteDatafileConf";
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="deleteDatafile" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<p><%= h(request.getAttribute("dfWarnText")) %></p>
<p><button type="submit" name="event" value="doDeleteDatafile"><%= h(tb.getString("YES")) %></button>
<button type="submit" name="event" value="generalTab"><%= h(tb.getString("NO")) %></button></p>
</form>
</body>
</html>
