<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Reading the segments of the tablespace (Show Segments of the search page); Cancel goes back to the search page. --%>
<%
  String idParam = "processId2";
  String cancelEvent = "cancelShowSeg";
  String formPage = "/database/storage/tablespace/showSegmentsProcess";
%>
<%@ include file="processPage.jspf" %>
