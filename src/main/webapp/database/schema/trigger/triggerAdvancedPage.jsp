<%@ page contentType="text/html; charset=UTF-8" %>
<% String thisPage = "/database/schema/trigger/triggerAdvancedPage"; %>
<%@ include file="/database/schema/trigger/triggerFormTop.jspf" %>
<% if (!Trigger.SCHEMA.equals(bean.getObjectType()) && !Trigger.DATABASE.equals(bean.getObjectType())) {
     String disabled = bean.isForEachRow() ? "" : " disabled"; %>
<p><label><input type="checkbox" name="forEachRow" value="true"<%= bean.isForEachRow() ? " checked" : "" %> onchange="submitEvent(this.form, 'triggerForRow')"> <%= h(trb.getString("FOR_EACH_ROW")) %></label></p>
<table>
<tr><td><%= h(trb.getString("REFERENCING_OLD")) %></td><td><input type="text" name="referencingOld" value="<%= h(bean.getReferencingOld()) %>"<%= disabled %>></td></tr>
<tr><td><%= h(trb.getString("REFERENCING_NEW")) %></td><td><input type="text" name="referencingNew" value="<%= h(bean.getReferencingNew()) %>"<%= disabled %>></td></tr>
<tr><td><%= h(trb.getString("WHEN")) %></td><td><input type="text" name="whenClause" size="60" value="<%= h(bean.getWhenClause()) %>"<%= disabled %>></td></tr>
</table>
<% } else { %>
<p><%= h(trb.getString("FIRES_PER_EVENT")) %></p>
<% } %>
<%@ include file="/database/schema/trigger/triggerFormBottom.jspf" %>
