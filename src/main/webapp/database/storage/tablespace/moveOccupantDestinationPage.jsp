<%@ page contentType="text/html; charset=UTF-8" import="oracle.sysman.emo.adm.storage.tablespace.*" %>
<%-- Move-occupant wizard, step 1: the destination tablespace of the occupant, entered or chosen in the list of
     values, which calls destinationChosen() here once a tablespace was chosen. --%>
<%
  ResourceBundle rb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.DBObjectMsg", request);
  ResourceBundle tb = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle("oracle.sysman.db.rsc.stor.TablespaceMsg", request);
  Tablespace ts = (Tablespace) request.getAttribute("mainEmoBean");
  TSOccupantMoveBean move = (TSOccupantMoveBean) request.getAttribute("occupantMoveBean");
  String pageTitle = ts.getHeader();
  String formPage = "/database/storage/tablespace/moveOccupantDestinationPage";
  // The controller's list-of-values URL has no "?" before its parameters.
  String lov = (String) request.getAttribute("moveOccupantTbspcLov");
  if (lov.indexOf('?') < 0)
    lov = lov.replaceFirst("&", "?");
  lov += "&otype=TABLESPACE&pageName=%2Fdatabase%2Fstorage%2Ftablespace%2FdestTablespaceLOVPage";
%>
<%@ include file="/database/pageHeader.jspf" %>
<script>
/* Shows this page again with the tablespace chosen in the list of values. */
function destinationChosen()
{
  var form = document.forms.moveOccupant;
  var fields = { event: 'lovUpdate', source: 'destinationTablespace' };
  for (var name in fields)
  {
    var input = document.createElement('input');
    input.type = 'hidden';
    input.name = name;
    input.value = fields[name];
    form.appendChild(input);
  }
  form.submit();
}
</script>
<form name="moveOccupant" method="post" action="<%= request.getContextPath() %>/console/database/storage/tablespace">
<%@ include file="moveOccupantFields.jspf" %>
<table>
<tr><th><%= h(tb.getString("OCCUPANT")) %></th><td><%= h(move.getOccupantDescription()) %></td></tr>
<tr><th><%= h(tb.getString("CURRENT_TABLESPACE")) %></th><td><%= h(move.getSourceTablespace()) %></td></tr>
<tr><th><%= h(tb.getString("DESTINATION_TABLESPACE")) %></th><td><input type="text" name="destinationTablespace" value="<%= h(move.getDestinationTablespace()) %>">
<a href="<%= h(lov) %>" onclick="launchLov(this.href, 700, 500); return false;"><%= h(tb.getString("SELECT_TABLESPACE")) %></a></td></tr>
</table>
<p><button type="submit" name="event" value="cancelMoveOccupant"><%= h(rb.getString("CANCEL")) %></button>
<button type="submit" name="event" value="continueMoveOccupant"><%= h(tb.getString("CONTINUE")) %></button></p>
</form>
</body>
</html>
