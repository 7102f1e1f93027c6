<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="../demo/error.jsp" %>
<%-- A page outside the app's folder, in one whose name begins with the app's. --%>
<html><body>
<p>Page: <span id="page"><%= i2Page.getPageName() %></span></p>
<p>Application: <span id="app"><%= i2App.getName() %></span></p>
<p><a id="home" href="<%= i2App.createLink("index.jsp") %>">Home</a></p>
</body></html>
