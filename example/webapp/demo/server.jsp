<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="com.i2.explore.jasper.servlet.*" %>
<%
  String action = i2Request.QueryString().getString("action", "");
  if (action.equals("reload")) {
    // Reloading reads every app's config again; the page then locates its own app on them.
    i2Server.reloadConfigs();
    i2Session.locateAppForLocale("/WEB-INF/demo.properties", i2Locale.getName(), false);
  } else if (action.equals("capture")) {
    i2Server.enableSessionCapture(i2Session.getId());
  } else if (action.equals("release")) {
    i2Server.disableSessionCapture(i2Session.getId());
  }
  i2Server.disableLog();
  i2Server.log("not written: logging is off");
  i2Server.enableLog();
  i2Server.log("server page shown for session " + i2Session.getId());
  java.io.PrintWriter logWriter = new com.i2.explore.jasper.util.JasperLogPrintWriter(i2Server);
  logWriter.print("settings shown for session " + i2Session.getId());
  logWriter.flush();
  java.io.File xdapi = ((ServerBuiltinProxy) i2Server).openFile(new ServerPath("WEB-INF/xdapi.cfg"));
%>
<html><body>
<table>
<tr><td>Base href</td><td id="basehref"><%= i2Server.getBaseHref() %></td></tr>
<tr><td>WAR URL prefix</td><td id="warprefix"><%= i2Server.getWarUrlPrefix() %></td></tr>
<tr><td>Temp dir</td><td id="tempdir"><%= i2Server.getTempDir() %></td></tr>
<tr><td>Server root</td><td id="root"><%= i2Server.getServerRoot() %></td></tr>
<tr><td>Opened file exists</td><td id="openfile"><%= xdapi.exists() %></td></tr>
<tr><td>Log flags</td><td id="logflags">link=<%= LogFlags.link %> servlet=<%= LogFlags.servlet %></td></tr>
<tr><td>Session valid</td><td id="valid"><%= i2Server.isSessionValid(i2Session.getId()) %></td></tr>
<tr><td>Other session valid</td><td id="othervalid"><%= i2Server.isSessionValid(-5) %></td></tr>
<tr><td>App</td><td id="app"><%= i2App.getName() %></td></tr>
</table>
<ul>
<li><a id="reload" href="<%= i2App.createLink("server.jsp", new java.util.Properties() {{ put("action", "reload"); }}) %>">Reload the configs</a></li>
<li><a id="capture" href="<%= i2App.createLink("server.jsp", new java.util.Properties() {{ put("action", "capture"); }}) %>">Capture this session</a></li>
<li><a id="release" href="<%= i2App.createLink("server.jsp", new java.util.Properties() {{ put("action", "release"); }}) %>">Release this session</a></li>
</ul>
</body></html>
