<%@ page extends="com.i2.explore.jasper.defaultimp.JasperJsp" errorPage="error.jsp" %>
<%@ page import="java.util.Properties" %>
<%
  // A new Jasper session has no application until a page locates one.
  if (i2App == null) {
    i2Session.locateAppForLocale("/WEB-INF/demo.properties", "en");
  }
  String lang = i2Request.QueryString().getString("lang");
  if (lang != null) {
    i2Session.setLocale(lang);
  }
  Properties toGerman = new Properties();
  toGerman.put("lang", "de");
  Properties toEnglish = new Properties();
  toEnglish.put("lang", "en");
  Properties module = new Properties();
  module.put("qid", "1");
  Properties query = new Properties();
  query.put("q", "a b&c");
%>
<html><head><title><%= i2Locale.Title().getString("home") %></title></head>
<body bgcolor="<%= i2App.Color().getString("background") %>">
<h1 id="greeting"><%= i2App.getString("greeting") %></h1>
<p id="motto"><%= i2App.getString("motto") %></p>
<table border="<%= i2App.Table().getString("border") %>">
<tr><td>Application</td><td id="app"><%= i2App.getName() %></td></tr>
<tr><td>Owner</td><td id="owner"><%= i2App.getString("owner") %></td></tr>
<tr><td>Font</td><td id="font"><%= i2App.Font().getString("body") %></td></tr>
<tr><td>Logo</td><td id="logo"><%= i2App.Image().getString("logo") %></td></tr>
<tr><td>Template</td><td id="template"><%= i2App.template("index.jsp") %></td></tr>
<tr><td>Missing template</td><td id="missing"><%= i2App.template("missing.jsp") %></td></tr>
<tr><td>Outside link</td><td id="outside"><%= i2App.createOutsideLink("session.jsp") %></td></tr>
<tr><td>Locale</td><td id="locale"><%= i2Locale.getName() %></td></tr>
<tr><td>Welcome</td><td id="welcome"><%= i2Locale.Text().getString("welcome") %></td></tr>
<tr><td>Tip</td><td id="tip"><%= i2Locale.Tip().getString("next") %></td></tr>
<tr><td>Button</td><td id="button"><%= i2Locale.Button().getString("ok") %></td></tr>
<tr><td>Alt</td><td id="alt"><%= i2Locale.Alt().getString("logo") %></td></tr>
<tr><td>Flag</td><td id="flag"><%= i2Locale.Image().getString("flag") %></td></tr>
<tr><td>Farewell</td><td id="farewell"><%= i2Locale.getString("farewell") %></td></tr>
<tr><td>Special chars</td><td id="special"><%= i2Locale.specialCharEncode("caf\u00e9 <b>") %></td></tr>
<tr><td>URL encoded</td><td id="urlencoded"><%= i2Locale.urlEncode("caf\u00e9 & tea") %></td></tr>
<tr><td>URL decoded</td><td id="urldecoded"><%= i2Locale.urlDecode(i2Locale.urlEncode("caf\u00e9 & tea")) %></td></tr>
<tr><td>Query value</td><td id="query"><%= i2Request.QueryString().getString("q", "") %></td></tr>
<tr><td>Form value</td><td id="form"><%= i2Request.Form().getString("f", "") %></td></tr>
<tr><td>Browser</td><td id="browser"><%= i2Request.getBrowserType() %></td></tr>
<tr><td>Base href</td><td id="basehref"><%= i2Server.getBaseHref() %></td></tr>
<tr><td>Session</td><td id="session"><%= i2Session.getId() %></td></tr>
<tr><td>Page</td><td id="page"><%= i2Page.getPageName() %></td></tr>
<tr><td>Previous page</td><td id="previous"><%= i2Page.getPreviousPage() %></td></tr>
<tr><td>State</td><td id="state"><%= i2State.getId() %></td></tr>
<tr><td>Master app</td><td id="master"><%= i2Session.getMasterApp().getName() %></td></tr>
<tr><td>Module</td><td id="module"><%= i2Module %></td></tr>
</table>
<ul>
<li><a id="self" href="<%= i2App.createLink("index.jsp") %>">This page again</a></li>
<li><a id="german" href="<%= i2App.createLink("index.jsp", toGerman) %>">Deutsch</a></li>
<li><a id="english" href="<%= i2App.createLink("index.jsp", toEnglish) %>">English</a></li>
<li><a id="sessionlink" href="<%= i2App.createLink("session.jsp") %>">Session data</a></li>
<li><a id="stateslink" href="<%= i2App.createLink("states.jsp") %>">Dialog states</a></li>
<li><a id="modulelink" href="<%= i2App.createLink("orders/order.jsp", module) %>">Orders module</a></li>
<li><a id="includelink" href="<%= i2App.createLink("include.jsp") %>">Include, forward and redirect</a></li>
<li><a id="faillink" href="<%= i2App.createLink("fail.jsp") %>">An error page</a></li>
<li><a id="logiclink" href="<%= i2App.createLink("logic.jsp") %>">Java and Python logic</a></li>
<li><a id="cancellink" href="<%= i2App.createLink("cancel.jsp") %>">A long query that the next request cancels</a></li>
<li><a id="helperslink" href="<%= i2App.createLink("helpers.jsp") %>">Toggles, counters and the cache</a></li>
<li><a id="serverlink" href="<%= i2App.createLink("server.jsp") %>">Server settings</a></li>
<li><a id="xdapilink" href="<%= i2App.createLink("xdapi.jsp") %>">XDAPI settings</a></li>
<li><a id="builtinslink" href="<%= i2Server.getBaseHref() %>../builtins">Builtins seen by another servlet</a></li>
<li><a id="logoutlink" href="<%= i2App.createLink("logout.jsp") %>">Log out</a></li>
<li><a id="endhttplink" href="<%= i2App.createLink("endhttp.jsp") %>">End the HTTP session</a></li>
<li><a id="widgetslink" href="<%= i2App.createLink("widgets.jsp") %>">HTML and widgets</a></li>
<li><a id="archivelink" href="<%= i2App.createLink("../demo-archive/old.jsp") %>">A page outside the app's folder</a></li>
</ul>
<form method="post" action="<%= i2App.createLink("index.jsp", query) %>">
<input name="f" value="posted"><input type="submit" value="<%= i2Locale.Button().getString("ok") %>">
</form>
</body></html>
