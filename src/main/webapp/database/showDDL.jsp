<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.db.adm.util.BeanUtils" %>
<%-- The statements that create the object of mainEmoBean (its DDL property, a Vector of Strings), with a link back
     to backURL. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  String pageTitle = rb.getString("GENERATE_DDL");
  Vector ddl = (Vector) BeanUtils.readBeanProperty(request.getAttribute("mainEmoBean"), "DDL");
  String backURL = (String) request.getAttribute("backURL");
%>
<%@ include file="/database/pageHeader.jspf" %>
<pre class="ddl"><% for (int i = 0; i < ddl.size(); i++) { %><%= h(ddl.elementAt(i)) %>

<% } %></pre>
<% if (backURL != null && backURL.startsWith("/") && !backURL.startsWith("//")) { %>
<p><a href="<%= h(backURL) %>"><%= h(rb.getString("RETURN")) %></a></p>
<% } %>
</body>
</html>
