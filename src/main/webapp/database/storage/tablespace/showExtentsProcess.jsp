<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Building the extent map of the tablespace; Cancel goes back to the segments without the map. --%>
<%
  String idParam = "processId";
  String cancelEvent = "cancelExtentMap";
  String formPage = "/database/storage/tablespace/showExtentsProcess";
%>
<%@ include file="processPage.jspf" %>
