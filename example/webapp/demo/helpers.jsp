<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="com.i2.explore.jasper.api.*" %>
<%
  if (i2Request.QueryString().getString("clear") != null) {
    i2App.removeFromCache("report");
  }
  // Toggles and counters are made once per session.
  if (i2Session.get("helpersMade") == null) {
    i2Session.createToggle("light", "on", "off");
    i2Session.createCounter("ticket", 100);
    i2Session.set("helpersMade", true);
  }
  Object report = i2App.getFromCache("report", new CacheGenerator() {
      public Object generate(CacheableBuiltin cache, Object key) {
        return "report " + key + " made at " + System.nanoTime();
      }
    }, "sales");
  java.util.Properties clear = new java.util.Properties();
  clear.put("clear", "yes");
  String missing;
  try {
    i2Session.checkParam("customer");
    missing = "no";
  } catch (MutableBuiltin.MissingAttrException e) {
    missing = e.getMessage();
  }
%>
<html><body>
<p>Light <span id="light"><%= i2Session.toggle("light") %></span>
 ticket <span id="ticket"><%= i2Session.counter("ticket") %></span></p>
<p>Cached <span id="report"><%= report %></span></p>
<p>Missing <span id="missing"><%= missing %></span></p>
<p><a id="again" href="<%= i2App.createLink("helpers.jsp") %>">Again</a>
<a id="clear" href="<%= i2App.createLink("helpers.jsp", clear) %>">Clear the cache</a></p>
</body></html>
