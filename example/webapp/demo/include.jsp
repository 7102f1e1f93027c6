<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<html><body>
<h1>Include</h1>
<div id="included"><jsp:include page="part.jsp" flush="true"><jsp:param name="who" value="jsp:param"/></jsp:include></div>
<div id="pageinclude"><% out.flush(); i2Page.include(i2App.template("part.jsp")); %></div>
<ul>
<li><a id="forwardlink" href="<%= i2App.createLink("forward.jsp") %>">Forward</a></li>
<li><a id="redirectlink" href="<%= i2App.createLink("redirect.jsp") %>">Redirect</a></li>
<li><a href="<%= i2App.createLink("index.jsp") %>">Home</a></li>
</ul>
</body></html>
