<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.schema.srctype.trigger.TriggerTableDataSource" %>
<%!
  /**
   * The current page of a checkbox table (widget): label and checkbox (posted as widget:1:row and widget:length)
   * per row, with the paging buttons (goto with source widget).
   */
  static String checkboxTable(TriggerTableDataSource table, String widget, String header, ResourceBundle rb)
  {
    int first = table.getIndexOfFirstVisibleRow();
    int last = Math.min(first + table.getRowsPerPage(), table.getRowCount());
    StringBuffer out = new StringBuffer("<table border=\"1\"><tr><th>" + h(rb.getString("SELECT")) + "</th><th>" + h(header) + "</th></tr>\n");
    for (int r = first; r < last; r++)
      out.append("<tr><td><input type=\"checkbox\" name=\"" + widget + ":1:" + (r - first) + "\" value=\"true\""
                 + (Boolean.TRUE.equals(table.getDataAt(r, 1)) ? " checked" : "") + "></td><td>" + h(table.getDataAt(r, 0)) + "</td></tr>\n");
    out.append("</table>\n<input type=\"hidden\" name=\"" + widget + ":length\" value=\"" + (last - first) + "\">\n");
    if (first > 0)
      out.append(pageButton(widget, Math.max(1, first + 1 - table.getRowsPerPage()), rb.getString("PREVIOUS")));
    if (last < table.getRowCount())
      out.append(pageButton(widget, last + 1, rb.getString("NEXT")));
    return out.toString();
  }

  /** A button that shows the page of widget starting at row (1-based). */
  static String pageButton(String widget, int row, String label)
  {
    return "<button type=\"submit\" name=\"event\" value=\"goto\" onclick=\"setValue(this.form, 'source', '" + widget
      + "'); setValue(this.form, 'value', '" + row + "')\">" + h(label) + "</button>\n";
  }
%>
<% String thisPage = "/database/schema/trigger/triggerEventPage"; %>
<%@ include file="/database/schema/trigger/triggerFormTop.jspf" %>
<%
  String objectType = bean.getObjectType();
  boolean onTableOrView = !Trigger.SCHEMA.equals(objectType) && !Trigger.DATABASE.equals(objectType);
  String[] types = { "TABLE", Trigger.VIEW, Trigger.SCHEMA, Trigger.DATABASE };
%>
<p><label><%= h(trb.getString("TRIGGER_ON")) %>
<select name="objectType" onchange="submitEvent(this.form, 'changeType')">
<% for (int i = 0; i < types.length; i++) { %>
<option value="<%= types[i] %>"<%= types[i].equals(objectType) ? " selected" : "" %>><%= h(trb.getString("ON_" + types[i])) %></option>
<% } %>
</select></label></p>
<% if (onTableOrView) { %>
<p><label><%= h(trb.getString("ON_OBJECT")) %> <input type="text" name="onSchemaAndObject" value="<%= h(bean.getOnSchemaAndObject()) %>"></label>
<button type="button" onclick="<%= h(request.getAttribute("schemaandobjlovdest")) %>"><%= h(rb.getString("SELECT")) %></button></p>
<% } else if (Trigger.SCHEMA.equals(objectType)) { %>
<p><label><%= h(trb.getString("ON_SCHEMA")) %> <input type="text" name="onSchema" value="<%= h(bean.getOnSchema()) %>"></label>
<button type="button" onclick="<%= h(request.getAttribute("onschemalovdest")) %>"><%= h(rb.getString("SELECT_SCHEMA")) %></button></p>
<% } %>
<p><%= h(trb.getString("FIRE")) %>
<% String[] timings = { "BEFORE", "AFTER", "INSTEAD_OF" };
   for (short t = 0; t < timings.length; t++) {
     if ((t == 2) == Trigger.VIEW.equals(objectType)) { %>
<label><input type="radio" name="beforeAfterInsteadof" value="<%= t %>"<%= bean.getBeforeAfterInsteadof() == t ? " checked" : "" %><%= onTableOrView ? "" : " onchange=\"submitEvent(this.form, 'changeBeforeAfterInsteadof')\"" %>> <%= h(trb.getString(timings[t])) %></label>
<%   }
   } %></p>
<p><%= h(trb.getString("EVENTS")) %></p>
<% if (onTableOrView) { %>
<p><label><input type="checkbox" name="insert" value="true"<%= bean.isInsert() ? " checked" : "" %>> <%= h(trb.getString("INSERT")) %></label>
<label><input type="checkbox" name="update" value="true"<%= bean.isUpdate() ? " checked" : "" %> onchange="submitEvent(this.form, 'changeUpdate')"> <%= h(trb.getString("UPDATE")) %></label>
<label><input type="checkbox" name="delete" value="true"<%= bean.isDelete() ? " checked" : "" %>> <%= h(trb.getString("DELETE")) %></label></p>
<%   if (bean.isUpdate() && bean.getFireTriggerOnUpdColumnUI().getRowCount() > 0) { %>
<p><%= h(trb.getString("UPDATE_OF")) %></p>
<%= checkboxTable(bean.getFireTriggerOnUpdColumnUI(), "fireTriggerOnUpdColumnUI", trb.getString("COLUMN"), rb) %>
<%   } %>
<% } else { %>
<%= checkboxTable(bean.getFireTriggerEventUI(), "fireTriggerEventUI", trb.getString("EVENTS"), rb) %>
<% } %>
<%@ include file="/database/schema/trigger/triggerFormBottom.jspf" %>
