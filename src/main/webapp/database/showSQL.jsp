<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.DBObject" %>
<%-- The statements an operation would run: sqlList (the delete of the search page), or those of the object bean
     mainEmoBean (Apply of an object page); the link returns to backURL. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  String pageTitle = rb.getString("SHOW_SQL");
  Vector sqls = (Vector) request.getAttribute("sqlList");
  if (sqls == null && request.getAttribute("mainEmoBean") instanceof DBObject)
    sqls = ((DBObject) request.getAttribute("mainEmoBean")).getSqlList();
%>
<%@ include file="/database/pageHeader.jspf" %>
<% for (int i = 0; sqls != null && i < sqls.size(); i++) { %>
<pre class="sql"><%= h(sqls.elementAt(i)) %></pre>
<% } %>
<p><a href="<%= h(request.getAttribute("backURL")) %>"><%= h(rb.getString("OK")) %></a></p>
</body>
</html>
