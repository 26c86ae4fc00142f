<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.Tablespace" %>
<%-- Move-occupant wizard, end: the job could not be submitted (the error box says why); OK returns to the Occupants
     tab. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/moveOccupantFailurePage";
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="moveOccupant" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="moveOccupantFields.jspf" %>
<p><button type="submit" name="event" value="occupantsTab"><%= h(tb.getString("OK")) %></button></p>
</form>
</body>
</html>
