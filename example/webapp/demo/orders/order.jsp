<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="../error.jsp" %>
<%@ page import="java.util.Properties" %>
<%
  Properties tea = new Properties();
  tea.put("item", "tea");
  Properties reopen = new Properties();
  reopen.put("qid", "1");
  Properties drop = new Properties();
  drop.put("drop", "yes");
  // i2Module belongs to the module opened with qid; its values live until it is invalidated.
  if (i2Request.QueryString().getString("drop") != null) {
    i2Session.invalidateModule();
  }
  String item = i2Request.QueryString().getString("item");
  if (item != null && i2Module != null) {
    i2Module.set("item", item);
  }
%>
<html><body>
<h1><%= i2Module == null ? "No module" : i2Module.getString("heading") %></h1>
<p>Module <span id="moduleid"><%= i2Module == null ? "none" : i2Module.getId() %></span>
 named <span id="modulename"><%= i2Module == null ? "none" : i2Module.getName() %></span>
 holds item <span id="item"><%= i2Module == null ? "none" : i2Module.getString("item", "none") %></span></p>
<p>Session module 1: <span id="sessionmodule"><%= i2Session.getModule("1") == null ? "none" : i2Session.getModule("1").getString("item", "none") %></span></p>
<ul>
<li><a id="setitem" href="<%= i2App.createLink("order.jsp", tea) %>">Order tea</a></li>
<li><a id="reopen" href="<%= i2App.createLink("order.jsp", reopen) %>">Open module 1 again</a></li>
<li><a id="formlink" href="<%= i2App.createLink("form.jsp") %>">Order form</a></li>
<li><a id="drop" href="<%= i2App.createLink("order.jsp", drop) %>">Invalidate the module</a></li>
</ul>
</body></html>
