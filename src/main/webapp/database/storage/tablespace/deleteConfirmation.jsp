<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.Tablespace" %>
<%-- Delete of a tablespace from the search page: the question (msgTable) and whether its contents and datafiles go too.
     With the box checked the tablespace controller drops them (cascadeDeleteDatafiles); without it the page posts to
     deleteURL, the search page's delete, with the session's token. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("defaultBean");
  Hashtable msgTable = (Hashtable) request.getAttribute("msgTable");
  String pageTitle = (String) msgTable.get("titleText");
  String formPage = "/database/storage/tablespace/deleteConfirmation";
  String backURL = (String) request.getAttribute("backURL");
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="deleteTablespace" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace"
      onsubmit="if (!this.cascadeDelete.checked) { this.action = this.deleteURL.value; this.event.disabled = true; }">
<%@ include file="formFields.jspf" %>
<input type="hidden" name="event" value="cascadeDeleteDatafiles">
<input type="hidden" name="deleteURL" value="<%= h(request.getAttribute("deleteURL")) %>">
<input type="hidden" name="xsrfToken" value="<%= h(session.getAttribute("xsrfToken")) %>">
<p><%= h(msgTable.get("msgText")) %></p>
<p><label><input type="checkbox" name="cascadeDelete" value="true"<%= ts.isCascadeDelete() ? " checked" : "" %>> <%= h(tb.getString("CASCADE_DELETE")) %></label></p>
<p><button type="submit"><%= h(tb.getString("OK")) %></button>
<% if (backURL != null && backURL.startsWith("/") && !backURL.startsWith("//")) { %><a href="<%= h(backURL) %>"><%= h(rb.getString("CANCEL")) %></a><% } %></p>
</form>
</body>
</html>
