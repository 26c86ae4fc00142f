<%@ page contentType="text/html; charset=UTF-8" %>
<% String thisPage = "/database/schema/trigger/triggerGeneralPage"; %>
<%@ include file="/database/schema/trigger/triggerFormTop.jspf" %>
<table>
<% if (bean.isCreating()) { %>
<tr><td><%= h(trb.getString("SCHEMA")) %></td><td><input type="text" name="schemaName" value="<%= h(bean.getSchemaName()) %>">
<button type="button" onclick="<%= h(request.getAttribute("schemalovdest")) %>"><%= h(rb.getString("SELECT_SCHEMA")) %></button></td></tr>
<tr><td><%= h(trb.getString("NAME")) %></td><td><input type="text" name="name" value="<%= h(bean.getName()) %>"></td></tr>
<tr><td></td><td><label><input type="checkbox" name="replace" value="true"<%= bean.isReplace() ? " checked" : "" %>> <%= h(trb.getString("REPLACE")) %></label></td></tr>
<% } else { %>
<tr><td><%= h(trb.getString("SCHEMA")) %></td><td><%= h(bean.getSchemaName()) %></td></tr>
<tr><td><%= h(trb.getString("NAME")) %></td><td><%= h(bean.getName()) %></td></tr>
<tr><td><%= h(trb.getString("STATUS")) %></td><td><span class="status"><%= h(rb.getString(bean.isValid() ? "VALID" : "INVALID")) %></span>
<button type="submit" name="event" value="compile"><%= h(rb.getString("COMPILE")) %></button>
<% if (!bean.getCompileErrors().isEmpty()) { %><button type="submit" name="event" value="showErrors"><%= h(trb.getString(bean.getShowErrors() ? "HIDE_ERRORS" : "SHOW_ERRORS")) %></button><% } %></td></tr>
<% } %>
<tr><td></td><td><label><input type="checkbox" name="enable" value="true"<%= bean.isEnable() ? " checked" : "" %>> <%= h(trb.getString("ENABLED")) %></label></td></tr>
<tr><td><%= h(trb.getString("BODY")) %></td><td><textarea name="body" rows="12" cols="80"><%= h(bean.getBody()) %></textarea></td></tr>
</table>
<% if (!bean.isCreating() && bean.getShowErrors() && !bean.getCompileErrors().isEmpty()) { %>
<table border="1" class="compileErrors">
<tr><th><%= h(trb.getString("ERROR_LINE")) %></th><th><%= h(trb.getString("ERROR_POSITION")) %></th><th><%= h(trb.getString("ERROR_TEXT")) %></th></tr>
<% for (int i = 0; i < bean.getCompileErrors().size(); i++) {
     String[] error = (String[]) bean.getCompileErrors().elementAt(i); %>
<tr><td><%= h(error[0]) %></td><td><%= h(error[1]) %></td><td><%= h(error[2]) %></td></tr>
<% } %>
</table>
<% } %>
<%@ include file="/database/schema/trigger/triggerFormBottom.jspf" %>
