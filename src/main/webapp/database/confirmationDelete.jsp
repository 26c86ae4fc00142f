<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Confirmation of the delete of objects without delete options. --%>
<% boolean withOptions = false; %>
<%@ include file="/database/deleteConfirmation.jspf" %>
