<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<html><body><p id="nullpage">This page does not exist.</p>
<a href="<%= i2App.createLink("index.jsp") %>">Home</a></body></html>
