<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%
  // Session data lives as long as the Jasper session, across requests.
  Integer visits = (Integer) i2Session.get("visits");
  visits = new Integer(visits == null ? 1 : visits.intValue() + 1);
  i2Session.set("visits", visits);
  // A reference names a builtin and one of its values, here in the page's dialog state.
  if (i2Session.getWithReference("{i2State.basket}") == null) {
    i2Session.setWithReference("{i2State.basket}", new java.util.Vector());
  }
  java.util.Vector basket = (java.util.Vector) i2Session.getWithReference("{i2State.basket}");
  basket.addElement("item" + visits);
%>
<html><body>
<p>Visits: <span id="visits"><%= visits %></span></p>
<p>Basket: <span id="basket"><%= basket %></span></p>
<p>Session: <span id="session"><%= i2Session.getId() %></span></p>
<p><a id="again" href="<%= i2App.createLink("session.jsp") %>">Visit again</a>
 <a href="<%= i2App.createLink("index.jsp") %>">Home</a></p>
</body></html>
