<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Confirmation of the delete of tables: drop, delete the rows or truncate, and cascade constraints. --%>
<% boolean withOptions = true; %>
<%@ include file="/database/deleteConfirmation.jspf" %>
