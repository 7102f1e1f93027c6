<%@ page extends="com.i2.explore.jasper.defaultimp.JasperSpecialJsp" %>
<html><body>
<h1>Your session has expired</h1>
<p>Session <span id="oldsession"><%= i2Request.QueryString().getString("_OLD_JASPER_SESSION_ID") %></span> no longer exists.</p>
<p><a href="index.jsp">Start again</a></p>
</body></html>
