<%@ page extends="com.i2.explore.jasper.defaultimp.ExceptionJsp" isErrorPage="true" %>
<html><body>
<h1>Error</h1>
<p id="user">User message: <%= i2Exception.getUserErrorMessage() %></p>
<p id="localized">Localized message: <%= i2Exception.getLocalizedErrorMessage() %></p>
<pre id="trace"><% java.io.PrintWriter pw = new java.io.PrintWriter(out); i2Exception.printStackTrace(pw); pw.flush(); %></pre>
</body></html>
