<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<% i2Page.sendRedirect(i2App.createLinkForRedirect("session.jsp")); %>
