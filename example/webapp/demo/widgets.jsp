<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="com.i2.explore.html.*, com.i2.explore.frog.*" %>
<html><body>
<h1>HTML built from Java objects</h1>
<%
  BrowserType browser = i2Request.getBrowserType();

  TableTag table = new TableTag(new BorderElem(1));
  TrTag head = new TrTag();
  head.addTh(new ThTag("Item"));
  head.addTh(new ThTag("Price"));
  table.addRow(head);
  table.addRow(new TrTag(new TdTag("Tea"), new TdTag("2.50")));
  table.addRow(new TrTag(new TdTag(new BTag("Coffee")), new TdTag("3.00")));
  table.toOut(out);

  FormTag form = new FormTag("order", i2App.createLink("widgets.jsp"));
  form.setMethod("POST");
  form.addHiddenField(new InputElem(TypeElem.HIDDEN, new NameElem("step"), "1"));
  SelectTag drink = new SelectTag(new NameElem("drink"));
  drink.addOption(new OptionTag("tea", "Tea"));
  drink.addOption(new OptionTag("coffee", "Coffee", true));
  form.addElement(drink);
  form.addElement(new TextAreaElem(new NameElem("note"), ""));
  form.addElement(new InputElem(TypeElem.SUBMIT, new NameElem("go"), "Order"));
  form.toOut(out);
%>
<h1>Widgets</h1>
<%
  JavaButtonbar bar = new JavaButtonbar(browser);
  bar.addButton(new JavaButton(browser, new OnClickElem("alert('saved')"), "Save"));
  JavaButton cancel = new JavaButton(browser, null, "Cancel");
  cancel.setDisabled();
  bar.addButton(cancel);

  JavaTable items = new JavaTable(browser);
  items.setTitle("Tree");
  JavaTr row = new JavaTr(browser);
  row.addColumn(new JavaTreeCell(browser, "1", "Drinks"));
  row.addColumn(new TdTag("2"));
  items.addTr(row);

  JavaTab tab = new JavaTab(browser, new OnClickElem(i2App.createLink("widgets.jsp")), new TextElem("Widgets"));
  tab.setSelected(true);
  JavaTabset tabs = new JavaTabset(browser, new JavaTab[] {tab,
      new JavaTab(browser, new OnClickElem(i2App.createLink("index.jsp")), new TextElem("Home"))});
  HtmlElemList content = new HtmlElemList();
  content.addElem(items);
  content.addElem(bar);
  JavaTabbedContainer tabbed = new JavaTabbedContainer(browser, tabs, content);
  tabbed.toOut(out);

  JavaContainer box = new JavaContainer(browser, "Menu", new JavaPopupMenu(browser, "menu",
      new JavaPopupMenuOption[] {new JavaPopupMenuOption(browser, "Home", i2App.createLink("index.jsp"))}));
  box.setFooter("End of menu");
  box.toOut(out);
%>
</body></html>
