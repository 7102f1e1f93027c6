<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%
  i2Session.addListener(new demo.SessionWatcher());
  int id = i2Session.getId();
  i2Session.invalidate();
%>
<html><body>
<p>Session <span id="ended"><%= id %></span> ended.</p>
<p>Events: <span id="events"><%= demo.SessionWatcher.getEvents() %></span></p>
</body></html>
