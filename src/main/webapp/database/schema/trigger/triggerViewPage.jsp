<%@ page contentType="text/html; charset=UTF-8" import="java.text.MessageFormat, oracle.sysman.emo.adm.schema.srctype.trigger.*" %>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle trb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle((String) request.getAttribute("TriggerBundle"), request);
  Trigger bean = (Trigger) request.getAttribute("objectBean");
  String pageTitle = MessageFormat.format(rb.getString("VIEW_OBJ_HDR"), new Object[] { rb.getString("TRIGGER"), bean.getSchemaName() + "." + bean.getName() });
  String cancelURL = request.getParameter("cancelURL") != null ? request.getParameter("cancelURL") : (String) request.getAttribute("cancelURL");
  String objectType = bean.getObjectType();
  boolean onTableOrView = !Trigger.SCHEMA.equals(objectType) && !Trigger.DATABASE.equals(objectType);
  String[] timings = { "BEFORE", "AFTER", "INSTEAD_OF" };
  StringBuffer events = new StringBuffer();
  if (onTableOrView)
  {
    String[] dml = { "INSERT", "UPDATE", "DELETE" };
    boolean[] chosen = { bean.isInsert(), bean.isUpdate(), bean.isDelete() };
    for (int i = 0; i < dml.length; i++)
      if (chosen[i])
        events.append(events.length() > 0 ? ", " : "").append(trb.getString(dml[i]));
  }
  else
  {
    FireTriggerEventDataSource table = bean.getFireTriggerEventDS();
    for (int r = 0; r < table.getRowCount(); r++)
      if (Boolean.TRUE.equals(table.getDataAt(r, 1)))
        events.append(events.length() > 0 ? ", " : "").append(table.getDataAt(r, 0));
  }
  StringBuffer columns = new StringBuffer();
  FireTriggerOnUpdColumnDataSource columnTable = bean.getFireTriggerOnUpdColDS();
  for (int r = 0; r < columnTable.getRowCount(); r++)
    if (Boolean.TRUE.equals(columnTable.getDataAt(r, 1)))
      columns.append(columns.length() > 0 ? ", " : "").append(columnTable.getDataAt(r, 0));
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="foo" method="post" action="<%= request.getContextPath() %>/console/database/schema/trigger">
<input type="hidden" name="pageName" value="/database/schema/trigger/triggerViewPage">
<input type="hidden" name="target" value="<%= h(request.getParameter("target")) %>">
<input type="hidden" name="type" value="<%= h(request.getParameter("type")) %>">
<input type="hidden" name="otype" value="<%= h(request.getParameter("otype") != null ? request.getParameter("otype") : "TRIGGER") %>">
<input type="hidden" name="sname" value="<%= h(request.getParameter("sname")) %>">
<input type="hidden" name="oname" value="<%= h(request.getParameter("oname")) %>">
<% if (cancelURL != null) { %><input type="hidden" name="cancelURL" value="<%= h(cancelURL) %>"><% } %>
<table>
<tr><td><%= h(trb.getString("SCHEMA")) %></td><td><%= h(bean.getSchemaName()) %></td></tr>
<tr><td><%= h(trb.getString("NAME")) %></td><td><%= h(bean.getName()) %></td></tr>
<tr><td><%= h(trb.getString("STATUS")) %></td><td><%= h(rb.getString(bean.isValid() ? "VALID" : "INVALID")) %></td></tr>
<tr><td><%= h(trb.getString("ENABLED")) %></td><td><%= bean.isEnable() ? "&#10003;" : "-" %></td></tr>
<tr><td><%= h(trb.getString("TRIGGER_ON")) %></td><td><%= h(trb.getString("ON_" + objectType)) %>
<%= h(onTableOrView ? bean.getOnSchemaAndObject() : Trigger.SCHEMA.equals(objectType) ? bean.getOnSchema() : "") %></td></tr>
<tr><td><%= h(trb.getString("FIRE")) %></td><td><%= h(trb.getString(timings[bean.getBeforeAfterInsteadof()])) %></td></tr>
<tr><td><%= h(trb.getString("EVENTS")) %></td><td><%= h(events) %></td></tr>
<% if (columns.length() > 0) { %><tr><td><%= h(trb.getString("COLUMN")) %></td><td><%= h(columns) %></td></tr><% } %>
<% if (onTableOrView) { %>
<tr><td><%= h(trb.getString("FOR_EACH_ROW")) %></td><td><%= bean.isForEachRow() ? "&#10003;" : "-" %></td></tr>
<tr><td><%= h(trb.getString("REFERENCING_OLD")) %></td><td><%= h(bean.getReferencingOld()) %></td></tr>
<tr><td><%= h(trb.getString("REFERENCING_NEW")) %></td><td><%= h(bean.getReferencingNew()) %></td></tr>
<tr><td><%= h(trb.getString("WHEN")) %></td><td><%= h(bean.getWhenClause()) %></td></tr>
<% } %>
<tr><td><%= h(trb.getString("BODY")) %></td><td><pre><%= h(bean.getBody()) %></pre></td></tr>
</table>
<p>
<button type="submit" name="event" value="editFromView"><%= h(rb.getString("EDIT")) %></button>
<button type="submit" name="event" value="cancel"><%= h(rb.getString("RETURN")) %></button>
</p>
</form>
</body>
</html>
