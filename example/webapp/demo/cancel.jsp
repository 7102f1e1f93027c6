<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="com.i2.explore.jasper.util.CancelXDItemSet, com.i2.explore.xdapi.*" %>
<%
  // A long query that a newer request on this Jasper session cancels.
  XDItemSet items = new XDItemSet();
  i2Session.pushCancel(new CancelXDItemSet(items));
  String result = "finished";
  try {
    items.runQuery(i2Request.QueryString().getInt("millis", 20000));
  } catch (XDException e) {
    result = e.getMessage();
  }
  if (i2Session.wasCancelled()) {
    return;
  }
  i2Session.popCancel();
%>
<html><body><p>Query <span id="query"><%= result %></span></p></body></html>
