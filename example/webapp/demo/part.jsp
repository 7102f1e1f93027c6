<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" %>
<span class="part">part of <%= i2Page.getOutermostPage() %> for <%= i2Request.Param().getString("who", "nobody") %> in session <%= i2Session.getId() %></span>
