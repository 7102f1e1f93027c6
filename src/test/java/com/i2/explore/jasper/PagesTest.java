/*
 * Checks the basic page jobs end to end through ExampleApp's Browser. They cover builtins on the
 * home page, app attributes, templates, links and locale switching, localized texts and encodings,
 * and session tracking through _JASPER links. They also cover expiry redirects, dialog states,
 * modules, include, forward and redirect, error pages and the widget library page. Texts and links
 * are found by element id, so the example pages and these tests change together.
 */
package com.i2.explore.jasper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.i2.explore.jasper.ExampleApp.home;
import static com.i2.explore.jasper.ExampleApp.jasperId;

import com.i2.explore.jasper.ExampleApp.Browser;
import org.junit.Test;

/**
 * The page jobs, run in the example web application as a browser runs them.
 */
public class PagesTest {

    @Test
    public void P1_pageGetsItsBuiltins() throws Exception {
        Browser b = home();
        assertEquals(200, b.status);
        assertEquals("index.jsp", b.text("page"));
        assertEquals("1", b.text("state"));
        assertTrue(b.text("session").matches("\\d+"));
        assertEquals("BrowserType: Netscape4", b.text("browser"));
        assertEquals(ExampleApp.base() + "/demo/", b.text("basehref"));
        // The first page has no previous page, which shows as the string null.
        assertEquals("null", b.text("previous"));
        String session = b.text("session");
        // Adds q=x to the self link's query and posts f=posted, so one request checks the query
        // value, the form value and the previous page.
        b.request(b.link("self").replace("?", "?q=x&"), "f=posted");
        assertEquals(session, b.text("session"));
        assertEquals("index.jsp", b.text("previous"));
        assertEquals("x", b.text("query"));
        assertEquals("posted", b.text("form"));
    }

    @Test
    public void P1_pageInAFolderNamedLikeTheAppsIsNotInTheApp() throws Exception {
        Browser b = home().follow("archivelink");
        assertEquals("old.jsp", b.text("page"));
        assertEquals("demo", b.text("app"));
    }

    @Test
    public void P2_appAttributesTemplatesLinksAndLocaleSwitch() throws Exception {
        Browser b = home();
        assertEquals("demo", b.text("app"));
        assertEquals("Example Company", b.text("owner"));
        assertEquals("Helvetica", b.text("font"));
        assertEquals("/demo/logo.gif", b.text("logo"));
        assertEquals("/demo/index.jsp", b.text("template"));
        assertEquals("/demo/nullPage.jsp", b.text("missing"));
        // Links written inside the app carry '/r/' before the last number, while the one written
        // for outside use does not.
        assertTrue(b.link("sessionlink").matches(".*/demo/session.jsp.*\\?_JASPER=" + b.text("session") + "/r/\\d+"));
        assertTrue(b.text("outside").matches(".*/demo/session.jsp.*\\?_JASPER=" + b.text("session") + "/\\d+"));
        assertEquals("Welcome", b.text("greeting"));
        assertEquals("Fresh every day", b.text("motto"));
        b.follow("german");
        assertEquals("de", b.text("locale"));
        assertEquals("Willkommen", b.text("greeting"));
        // A text that the language does not have stays a reference.
        assertEquals("{i2Locale.Text.motto}", b.text("motto"));
        b.follow("english");
        assertEquals("Welcome", b.text("welcome"));
    }

    @Test
    public void P3_localizedMessagesAndEncodings() throws Exception {
        Browser b = home();
        assertEquals("Go to the next page", b.text("tip"));
        assertEquals("OK", b.text("button"));
        assertEquals("Company logo", b.text("alt"));
        assertEquals("/demo/flag_en.gif", b.text("flag"));
        assertEquals("Goodbye", b.text("farewell"));
        assertTrue(b.page.contains("<title>Home page</title>"));
        assertEquals("caf\u00e9 &lt;b&gt;", b.text("special"));
        assertEquals("caf%e9+&+tea", b.text("urlencoded"));
        assertEquals("caf\u00e9 & tea", b.text("urldecoded"));
    }

    @Test
    public void P4_sessionKeptAcrossRequestsThroughLinks() throws Exception {
        Browser b = home().follow("sessionlink");
        assertEquals("1", b.text("visits"));
        String session = b.text("session");
        b.follow("again");
        assertEquals("2", b.text("visits"));
        assertEquals("[item1, item2]", b.text("basket"));
        assertEquals(session, b.text("session"));
    }

    @Test
    public void P4_linkToAnEndedSessionRedirectsToTheExpirationPage() throws Exception {
        Browser b = home();
        // Points the link at session 987654 instead of the user's own session.
        String link = b.link("sessionlink").replaceAll("_JASPER=\\d+", "_JASPER=987654");
        b.get(link);
        assertEquals(302, b.status);
        // The redirect carries the old id as _OLD_JASPER_SESSION_ID, which expired.jsp then shows.
        assertTrue(b.location, b.location.matches(".*/demo/expired.jsp.*_OLD_JASPER_SESSION_ID=987654"));
        b.get(b.location);
        assertEquals("987654", b.text("oldsession"));
    }

    @Test
    public void P5_dialogStatesNewPopAndReset() throws Exception {
        // newstate opens state 2, where step is two. popstate returns to state 1 with step one
        // kept, and resetstates leaves only state 1, with no step.
        Browser b = home().follow("stateslink").follow("setstep");
        assertEquals("1", b.text("stateid"));
        assertEquals("one", b.text("step"));
        b.follow("newstate");
        assertEquals("2", b.text("stateid"));
        assertEquals("two", b.text("step"));
        b.follow("popstate");
        assertEquals("1", b.text("stateid"));
        assertEquals("one", b.text("step"));
        b.follow("newstate").follow("resetstates");
        assertEquals("1", b.text("stateid"));
        assertEquals("none", b.text("step"));
    }

    @Test
    public void P6_moduleOpenedWithQidKeepsItsValuesUntilInvalidated() throws Exception {
        // Module orders gets id 1. drop invalidates it, and reopening gives id 1 again with the
        // item cleared.
        Browser b = home().follow("modulelink");
        assertEquals("1", b.text("moduleid"));
        assertEquals("orders", b.text("modulename"));
        b.follow("setitem");
        assertEquals("tea", b.text("item"));
        assertEquals("tea", b.text("sessionmodule"));
        b.follow("drop");
        assertEquals("none", b.text("moduleid"));
        b.follow("reopen");
        assertEquals("1", b.text("moduleid"));
        assertEquals("none", b.text("item"));
    }

    /**
     * Bounded by 30 s, so a hang fails the test instead of stalling the run.
     */
    @Test(timeout = 30000)
    public void P6_aModuleThatCannotBeFoundFailsThePageButNotTheSession() throws Exception {
        Browser b = home();
        String self = b.link("self");
        // Asks the archive page for module qid 9, which cannot be found. That page fails with 500,
        // but the self link still gets 200.
        b.get(b.link("archivelink") + "&qid=9");
        assertEquals(500, b.status);
        b.get(self);
        assertEquals(200, b.status);
    }

    @Test
    public void P7_includeForwardAndRedirect() throws Exception {
        Browser b = home().follow("includelink");
        // Every part the include and forward pages write must name the same session id, taken from
        // the forward link.
        String session = jasperId(b.link("forwardlink"));
        assertTrue(b.page, b.page.contains("part of include.jsp for jsp:param in session " + session));
        assertTrue(b.page.contains("part of include.jsp for nobody in session " + session));
        String redirect = b.link("redirectlink");
        b.follow("forwardlink");
        assertTrue(b.page, b.page.contains("part of forward.jsp for nobody in session " + session));
        b.get(redirect);
        assertEquals(302, b.status);
        // Following the redirect by hand keeps the same session.
        b.get(b.location);
        assertEquals(session, b.text("session"));
    }

    @Test
    public void P11_errorPageShowsTheException() throws Exception {
        // Both the user message and the localized message are the exception's own text.
        Browser b = home().follow("faillink");
        assertEquals("User message: The order could not be saved", b.text("user"));
        assertEquals("Localized message: The order could not be saved", b.text("localized"));
        assertTrue(b.page.contains("<B>com.i2.explore.jasper.api.JasperException: The order could not be saved</B>"));
    }

    @Test
    public void libraryExamplePageRendersHtmlAndWidgets() throws Exception {
        // Spot-checks markup from both libraries on one JSP: plain html tags in uppercase and frog
        // widgets in lowercase with classes.
        Browser b = home().follow("widgetslink");
        assertTrue(b.page.contains("<TD><B>Coffee</B></TD>"));
        assertTrue(b.page.contains("<OPTION value=\"coffee\" SELECTED>Coffee</OPTION>"));
        assertTrue(b.page.contains("<td class=\"treecell\" style=\"padding-left:16px\">Drinks</td>"));
        assertTrue(b.page.contains("<button type=\"button\" class=\"button regular\" disabled>Cancel</button>"));
    }
}
