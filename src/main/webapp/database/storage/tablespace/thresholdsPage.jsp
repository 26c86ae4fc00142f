<%@ page contentType="text/html; charset=UTF-8" import="java.text.MessageFormat, oracle.sysman.emo.adm.storage.tablespace.*" %>
<%-- The Thresholds tab of a new or existing tablespace: for space used and for free space, the database defaults (with
     the buttons that modify them and show the tablespaces over them) and the choice of the tablespace: the defaults,
     thresholds of its own or none. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSThresholds thresholds = (TSThresholds) request.getAttribute("thresholdsBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/thresholdsPage";
  boolean creating = ts.isCreating();
%>
<%!
  /** The section of one metric: its defaults with their two buttons, the three choices and the fields of its own values. */
  static String metric(String name, String mode, String warning, String critical, String dbWarning, String dbCritical,
                       String modifyEvent, String showEvent, String title, ResourceBundle tb)
  {
    String notSet = tb.getString("NOT_SET");
    StringBuffer out = new StringBuffer("<h2>" + h(tb.getString(title)) + "</h2>\n<p>");
    out.append(h(MessageFormat.format(tb.getString("DB_DEFAULT_THRESHOLDS"),
                                      new Object[] { dbWarning.length() == 0 ? notSet : dbWarning, dbCritical.length() == 0 ? notSet : dbCritical })));
    out.append(" <button type=\"submit\" name=\"event\" value=\"" + modifyEvent + "\">" + h(tb.getString("MODIFY_DEFAULTS")) + "</button>");
    out.append(" <button type=\"submit\" name=\"event\" value=\"" + showEvent + "\">" + h(tb.getString("SHOW_PROBLEM_TABLESPACES")) + "</button></p>\n");
    String[] modes = { "DEFAULT", "SPECIFIED", "NONE" };
    for (int i = 0; i < modes.length; i++)
    {
      out.append("<p><label><input type=\"radio\" name=\"" + name + "Mode\" value=\"" + modes[i] + "\"" + (modes[i].equals(mode) ? " checked" : "")
                 + "> " + h(tb.getString("THRESHOLD_" + modes[i])) + "</label>");
      if (modes[i].equals("SPECIFIED"))
        out.append(" <label>" + h(tb.getString("WARNING")) + " <input type=\"text\" size=\"8\" name=\"" + name + "Warning\" value=\"" + h(warning) + "\"></label>"
                   + " <label>" + h(tb.getString("CRITICAL")) + " <input type=\"text\" size=\"8\" name=\"" + name + "Critical\" value=\"" + h(critical) + "\"></label>");
      out.append("</p>\n");
    }
    return out.toString();
  }
%>
<%@ include file="/database/pageHeader.jspf" %>
<form name="tablespace" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="formFields.jspf" %>
<p><button type="submit" name="event" value="generalTab"><%= h(tb.getString("GENERAL_TAB")) %></button>
<button type="submit" name="event" value="storageTab"><%= h(tb.getString("STORAGE_TAB")) %></button>
<button type="submit" name="event" value="thresholdsTab" disabled><%= h(tb.getString("THRESHOLDS_TAB")) %></button></p>
<%= metric("pctUsed", thresholds.getPctUsedMode(), thresholds.getPctUsedWarning(), thresholds.getPctUsedCritical(),
           thresholds.getDbPctUsedWarning(), thresholds.getDbPctUsedCritical(), "modifyDefaultThresholds", "showSpaceUsed", "PCT_USED_THRESHOLDS", tb) %>
<%= metric("bytesFree", thresholds.getBytesFreeMode(), thresholds.getBytesFreeWarning(), thresholds.getBytesFreeCritical(),
           thresholds.getDbBytesFreeWarning(), thresholds.getDbBytesFreeCritical(), "modifyDbFreeSpaceThresholds", "showFreeSpace", "BYTES_FREE_THRESHOLDS", tb) %>
<p><button type="submit" name="event" value="showSql"><%= h(tb.getString("SHOW_SQL")) %></button>
<% if (!creating) { %><button type="submit" name="event" value="revert"><%= h(tb.getString("REVERT")) %></button><% } %>
<button type="submit" name="event" value="apply"><%= h(tb.getString("APPLY")) %></button>
<button type="submit" name="event" value="cancel"><%= h(rb.getString("CANCEL")) %></button></p>
</form>
</body>
</html>
