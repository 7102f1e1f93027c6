<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="com.i2.explore.jasper.api.PageBuiltin, java.util.Properties" %>
<%
  i2Page.register("order", PageBuiltin.Language.JAVA, "demo.OrderLogic");
  i2Page.register("greeter", PageBuiltin.Language.PYTHON, "Greeter");
  String run = i2Request.QueryString().getString("run", "");
  if (run.equals("java")) {
    i2Page.logic("order", "total");
  } else if (run.equals("python")) {
    i2Page.logic("greeter", "greet");
  } else if (run.equals("missing")) {
    i2Page.logic("order", "noSuchMethod");
  } else if (run.equals("pyerror")) {
    i2Page.logic("greeter", "fail");
  }
  String[] runs = {"java", "python", "missing", "pyerror"};
%>
<html><body>
<p>Total: <span id="total"><%= i2State.getString("total", "none") %></span></p>
<p>Greeting: <span id="pygreeting"><%= i2State.getString("greeting", "none") %></span></p>
<ul>
<% for (int i = 0; i < runs.length; i++) {
     Properties args = new Properties();
     args.put("run", runs[i]);
     args.put("qty", "3"); %>
<li><a id="<%= runs[i] %>" href="<%= i2App.createLink("logic.jsp", args) %>">Run <%= runs[i] %></a></li>
<% } %>
<li><a href="<%= i2App.createLink("index.jsp") %>">Home</a></li>
</ul>
</body></html>
