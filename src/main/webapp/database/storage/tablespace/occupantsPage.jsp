<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.*" %>
<%-- The Occupants tab of SYSAUX: the components that keep their data in it. Moving the selected one to another
     tablespace starts the move-occupant wizard. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSOccupantsUIDataSource occupants = ((TSOccupantsUIBean) request.getAttribute("occupantsUIBean")).getOccupantsTable();
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/occupantsPage";
  boolean selectable = true;
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="tablespace" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<p><button type="submit" name="event" value="generalTab"><%= h(tb.getString("GENERAL_TAB")) %></button>
<button type="submit" name="event" value="storageTab"><%= h(tb.getString("STORAGE_TAB")) %></button>
<button type="submit" name="event" value="thresholdsTab"><%= h(tb.getString("THRESHOLDS_TAB")) %></button>
<button type="submit" name="event" value="occupantsTab" disabled><%= h(tb.getString("OCCUPANTS_TAB")) %></button></p>
<p><button type="submit" name="event" value="moveOccupant"><%= h(tb.getString("MOVE_OCCUPANT")) %></button></p>
<%@ include file="occupantsTable.jspf" %>
<p><button type="submit" name="event" value="cancel"><%= h(rb.getString("CANCEL")) %></button></p>
</form>
</body>
</html>
