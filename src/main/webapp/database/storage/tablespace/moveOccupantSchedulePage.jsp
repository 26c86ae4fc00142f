<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.*, oracle.sysman.emSDK.sch.ScheduleBean, oracle.sysman.emSDK.creds.DBComboCredsBean" %>
<%-- Move-occupant wizard, step 2: the job's name, when it starts (immediately or at a later time, in the date format
     shown) and the database and host credentials it runs with. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSOccupantMoveBean move = (TSOccupantMoveBean) request.getAttribute("occupantMoveBean");
  ScheduleBean schedule = (ScheduleBean) request.getAttribute("scheduleBean");
  DBComboCredsBean creds = (DBComboCredsBean) request.getAttribute("credsBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/moveOccupantSchedulePage";
  boolean later = "later".equals(schedule.getStartMode());
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="moveOccupant" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="moveOccupantFields.jspf" %>
<table>
<tr><th><%= h(tb.getString("OCCUPANT")) %></th><td><%= h(move.getOccupantDescription()) %></td></tr>
<tr><th><%= h(tb.getString("CURRENT_TABLESPACE")) %></th><td><%= h(move.getSourceTablespace()) %></td></tr>
<tr><th><%= h(tb.getString("DESTINATION_TABLESPACE")) %></th><td><%= h(move.getDestinationTablespace()) %></td></tr>
<tr><th><%= h(tb.getString("JOB_NAME")) %></th><td><input type="text" name="jobName" value="<%= h(move.getJobName()) %>"></td></tr>
</table>
<h2><%= h(tb.getString("START")) %></h2>
<p><label><input type="radio" name="startMode" value="now"<%= later ? "" : " checked" %>> <%= h(tb.getString("START_NOW")) %></label></p>
<p><label><input type="radio" name="startMode" value="later"<%= later ? " checked" : "" %>> <%= h(tb.getString("START_LATER")) %></label>
<label><%= h(tb.getString("START_TIME")) %> <input type="text" name="startDate" value="<%= h(schedule.getStartDate()) %>"></label>
(<%= h(java.text.MessageFormat.format(tb.getString("DATE_EXAMPLE"), new Object[] { schedule.getDateExample() })) %>)</p>
<h2><%= h(tb.getString("DB_CREDENTIALS")) %></h2>
<p><label><%= h(tb.getString("USER_NAME")) %> <input type="text" name="dbUserName" value="<%= h(creds.getDbUserName()) %>"></label>
<label><%= h(tb.getString("PASSWORD")) %> <input type="password" name="dbPassword" value="<%= h(creds.getDbPassword()) %>"></label></p>
<h2><%= h(tb.getString("HOST_CREDENTIALS")) %></h2>
<p><label><%= h(tb.getString("USER_NAME")) %> <input type="text" name="hostUserName" value="<%= h(creds.getHostUserName()) %>"></label>
<label><%= h(tb.getString("PASSWORD")) %> <input type="password" name="hostPassword" value="<%= h(creds.getHostPassword()) %>"></label></p>
<p><a href="<%= h(request.getAttribute("cancelURL")) %>"><%= h(rb.getString("CANCEL")) %></a>
<button type="submit" name="event" value="backMoveOccupant"><%= h(tb.getString("BACK")) %></button>
<button type="submit" name="event" value="submitMoveOccupant"><%= h(tb.getString("SUBMIT")) %></button></p>
</form>
</body>
</html>
