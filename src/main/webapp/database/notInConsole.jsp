<%-- STAND-IN for the pages of the console's other modules (the pages of tables, indexes, users ..., statistics,
     object privileges, dependencies, reorganize, flashback, audit ...), which are not part of this console:
     it says so, names the object or page asked for and links back to the local cancelURL or backURL, else
     to the search page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  String otype = request.getParameter("otype") != null ? request.getParameter("otype") : request.getParameter("objectType");
  String pageTitle = request.getParameter("pageName");
  if (otype != null && otype.length() > 0)
    pageTitle = otype + (request.getParameter("oname") == null ? ""
      : " " + (request.getParameter("sname") == null ? "" : request.getParameter("sname") + ".") + request.getParameter("oname"));
  else if (pageTitle == null)
    pageTitle = String.valueOf(request.getAttribute("javax.servlet.forward.request_uri") != null
      ? request.getAttribute("javax.servlet.forward.request_uri") : request.getRequestURI());
  String back = request.getParameter("cancelURL") != null ? request.getParameter("cancelURL") : request.getParameter("backURL");
  if (back == null || !back.startsWith("/") || back.startsWith("//") || back.startsWith("/\\"))
    back = request.getContextPath() + "/console/database/databaseObjectsSearch?target="
      + java.net.URLEncoder.encode(String.valueOf(request.getParameter("target")), "UTF-8")
      + "&type=" + java.net.URLEncoder.encode(String.valueOf(request.getParameter("type")), "UTF-8");
%>
<%@ include file="/database/pageHeader.jspf" %>
<p><%= h(rb.getString("NOT_IMPL_YET")) %></p>
<p><a href="<%= h(back) %>"><%= h(rb.getString("RETURN")) %></a></p>
</body>
</html>
