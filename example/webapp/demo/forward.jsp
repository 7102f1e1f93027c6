<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<% i2Page.forward(i2App.template("part.jsp")); %>
