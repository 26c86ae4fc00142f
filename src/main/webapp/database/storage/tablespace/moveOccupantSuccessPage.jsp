<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.*, oracle.sysman.emSDK.sch.ScheduleBean" %>
<%-- Move-occupant wizard, end: the job has been submitted; OK returns to the Occupants tab. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSOccupantMoveBean move = (TSOccupantMoveBean) request.getAttribute("occupantMoveBean");
  ScheduleBean schedule = move.getJobScheduleBean();
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/moveOccupantSuccessPage";
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="moveOccupant" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="moveOccupantFields.jspf" %>
<table>
<tr><th><%= h(tb.getString("JOB_NAME")) %></th><td><%= h(move.getJobName()) %></td></tr>
<tr><th><%= h(tb.getString("OCCUPANT")) %></th><td><%= h(move.getOccupantDescription()) %></td></tr>
<tr><th><%= h(tb.getString("DESTINATION_TABLESPACE")) %></th><td><%= h(move.getDestinationTablespace()) %></td></tr>
<tr><th><%= h(tb.getString("START")) %></th><td><%= h("later".equals(schedule.getStartMode()) ? schedule.getStartDate() : tb.getString("START_NOW")) %></td></tr>
</table>
<p><button type="submit" name="event" value="occupantsTab"><%= h(tb.getString("OK")) %></button></p>
</form>
</body>
</html>
