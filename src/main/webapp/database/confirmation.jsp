<%@ page contentType="text/html; charset=UTF-8" %>
<%-- A question before an operation of the search page (Place Online of tablespaces): msgTable {titleText, msgText};
     OK posts to deleteURL, Cancel returns to backURL. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  Hashtable msgTable = (Hashtable) request.getAttribute("msgTable");
  String pageTitle = (String) msgTable.get("titleText");
  String deleteURL = (String) request.getAttribute("deleteURL");
  String backURL = (String) request.getAttribute("backURL");
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="confirmation" method="post" action="<%= h(deleteURL) %>">
<p><%= h(msgTable.get("msgText")) %></p>
<p><button type="submit"><%= h(oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request).getString("OK")) %></button>
<% if (backURL != null && backURL.startsWith("/") && !backURL.startsWith("//")) { %><a href="<%= h(backURL) %>"><%= h(rb.getString("CANCEL")) %></a><% } %></p>
</form>
</body>
</html>
