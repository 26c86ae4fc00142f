<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.Tablespace" %>
<%-- Applying makes the tablespace the instance's undo tablespace in place of another: the question (confirmMsg).
     Yes applies again with confirmed=yes, posting the General tab's checkboxes as they stand; No returns to that tab. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  String pageTitle = rb.getString("CONFIRMATION");
  String formPage = "/database/storage/tablespace/generalPage";
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="undoAssign" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<input type="hidden" name="confirmed" value="yes">
<input type="hidden" name="undoTablespace" value="<%= ts.isUndoTablespace() %>">
<% if (ts.isSingleDatafile()) { %><input type="hidden" name="singleDatafile" value="true"><% } %>
<% if (ts.isDefaultPermanent()) { %><input type="hidden" name="defaultPermanent" value="true"><% } %>
<% if (ts.isDefaultTemp()) { %><input type="hidden" name="defaultTemp" value="true"><% } %>
<% if (ts.isRetentionGuarantee()) { %><input type="hidden" name="undo_guarantee" value="true"><% } %>
<p><%= h(request.getAttribute("confirmMsg")) %></p>
<p><button type="submit" name="event" value="apply"><%= h(tb.getString("YES")) %></button>
<a href="<%= h(oracle.sysman.db.util.ParamUtil.appendParams(request.getContextPath() + "/console/database/storage/tablespace?event=generalTab&otype=TABLESPACE", "target,type,oname", request)) %>"><%= h(tb.getString("NO")) %></a></p>
</form>
</body>
</html>
