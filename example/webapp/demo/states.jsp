<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="com.i2.explore.jasper.api.StateBuiltin, java.util.Properties" %>
<%
  // Each dialog state keeps its own values; a new state starts empty.
  Properties one = new Properties();
  one.put("step", "one");
  Properties two = new Properties();
  two.put("step", "two");
  String step = i2Request.QueryString().getString("step");
  if (step != null) {
    i2State.set("step", step);
  }
%>
<html><body>
<p>State <span id="stateid"><%= i2State.getId() %></span>
 holds step <span id="step"><%= i2State.getString("step", "none") %></span></p>
<ul>
<li><a id="setstep" href="<%= i2App.createLink("states.jsp", one) %>">Set step one</a></li>
<li><a id="newstate" href="<%= i2App.createLink("states.jsp", StateBuiltin.Id.NEW, two) %>">New state with step two</a></li>
<li><a id="popstate" href="<%= i2App.createLink("states.jsp", StateBuiltin.Id.POP) %>">Back to the previous state</a></li>
<li><a id="resetstates" href="<%= i2App.createLink("states.jsp", StateBuiltin.Id.RESET) %>">Reset the states</a></li>
<li><a href="<%= i2App.createLink("index.jsp") %>">Home</a></li>
</ul>
</body></html>
