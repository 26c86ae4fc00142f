<%@ page contentType="text/html; charset=UTF-8" %>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  String pageTitle = rb.getString("SESSION_TIMEOUT_TITLE");
%>
<%@ include file="/database/pageHeader.jspf" %>
<p><%= h(rb.getString("SESSION_TIMEOUT_TEXT")) %></p>
<% if (request.getAttribute("mainError") != null) { %><div class="errors"><%= h(request.getAttribute("mainError")) %></div><% } %>
</body>
</html>
