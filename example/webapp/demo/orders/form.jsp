<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="../error.jsp" %>
<%@ page import="com.i2.explore.jasper.util.*, com.i2.explore.html.*, java.util.Vector" %>
<%
  // A submitted form goes to the callback method it names.
  if (i2Request.Form().getString("SUBMITTED_FORM_NAME") != null) {
    i2Module.dispatch();
  }
  DataModel notes = new DataModel("notes");
  DataObj text = new DataObj(0);
  text.setQueryString("document.notepad.text.value");
  notes.addOutput(text);
  FormHandler form = new FormHandler(i2Session, "orderform", i2Module.getId(), i2App.createLink("form.jsp"), new demo.OrderForm(), notes);
  form.setControllerJsp(i2App.createLink("order.jsp"));
  form.addQueries(notes);
  Vector tea = new Vector();
  tea.addElement("tea");
  String addTea = form.acquireAction("add", tea, false);
  form.getFormTag().addElement(new AnchorTag(addTea, "Add tea"));
%>
<html><body>
<p>Item: <span id="item"><%= i2Module.getString("item", "none") %></span>
 note: <span id="note"><%= i2Module.getString("note", "none") %></span></p>
<form name="notepad"><input name="text" value="no sugar"></form>
<% form.toOut(out); %>
</body></html>
