<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%
  // Ending the HTTP session expires the Jasper sessions bound to it.
  i2Session.addListener(new demo.SessionWatcher());
  int id = i2Session.getId();
  session.invalidate();
%>
<html><body>
<p>HTTP session of <span id="ended"><%= id %></span> ended.</p>
<p>Events: <span id="events"><%= demo.SessionWatcher.getEvents() %></span></p>
</body></html>
