<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="com.i2.explore.xdapi.*, java.util.Vector" %>
<%
  // The XDAPI settings of the app, read from its xdapi file and written back on request.
  XDConfigEntry[] entries = i2App.getXDConfigs();
  if (i2Request.QueryString().getString("write") != null) {
    Vector all = new Vector();
    for (int i = 0; i < entries.length; i++) {
      all.addElement(entries[i]);
    }
    i2App.writeXDConfigs(all);
  }
  i2Session.setDbLabel(entries[0].getLabel());
  i2Session.setXDConn(new XDConnection(i2Session.getDbLabel()));
%>
<html><body>
<ul>
<% for (int i = 0; i < entries.length; i++) { %>
<li class="entry"><%= entries[i].getLabel() %>: <%= entries[i].getSettings().getProperty("url") %></li>
<% } %>
</ul>
<p>Connection: <span id="conn"><%= i2Session.getXDConn().getLabel() %></span></p>
<p><a id="write" href="<%= i2App.createLink("xdapi.jsp", new java.util.Properties() {{ put("write", "yes"); }}) %>">Write them back</a></p>
</body></html>
