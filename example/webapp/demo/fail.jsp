<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%
  if (true) {
    throw new com.i2.explore.jasper.api.JasperException("The order could not be saved");
  }
%>
