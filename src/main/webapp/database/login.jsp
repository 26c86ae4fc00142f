<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.LoginBean" %>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  String pageTitle = rb.getString("LOGIN_TITLE");
  LoginBean loginBean = (LoginBean) request.getAttribute("loginBean");
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="login" method="post" action="<%= request.getContextPath() %>/console/database/login">
<input type="hidden" name="target" value="<%= h(request.getParameter("target")) %>">
<input type="hidden" name="type" value="<%= h(request.getParameter("type")) %>">
<p><%= h(rb.getString("LOGIN_TARGET")) %> <%= h(request.getParameter("target")) %></p>
<p><label><%= h(rb.getString("LOGIN_USER_NAME")) %> <input type="text" name="userName" value="<%= h(loginBean.getUserName()) %>"></label></p>
<p><label><%= h(rb.getString("LOGIN_PASSWORD")) %> <input type="password" name="password"></label></p>
<p><label><%= h(rb.getString("LOGIN_CONNECT_AS")) %>
<select name="role">
<% String[] roles = { "normal", "sysdba", "sysoper" };
   for (int i = 0; i < roles.length; i++) { %>
<option value="<%= roles[i] %>"<%= roles[i].equals(loginBean.getRole()) ? " selected" : "" %>><%= h(rb.getString("LOGIN_ROLE_" + roles[i].toUpperCase())) %></option>
<% } %>
</select></label></p>
<button type="submit" name="event" value="login"><%= h(rb.getString("LOGIN_BUTTON")) %></button>
<button type="submit" name="event" value="cancel"><%= h(rb.getString("CANCEL")) %></button>
</form>
</body>
</html>
