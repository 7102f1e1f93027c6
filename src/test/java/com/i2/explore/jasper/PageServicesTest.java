/*
 * Drives the example application through ExampleApp's Browser to check the heavier page services.
 * These are Java and Python logic and their error pages, form dispatch into OrderForm, cancelling
 * a running query by a newer request, toggles, counters and the cache, session invalidation and
 * expiry seen by SessionWatcher, server settings and session capture, xdapi configuration, and
 * BuiltinsServlet reading another page's builtins. Each test starts from home() as a new user and
 * moves by link ids, so those ids are part of the contract.
 */
package com.i2.explore.jasper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.i2.explore.jasper.ExampleApp.home;
import static com.i2.explore.jasper.ExampleApp.jasperId;

import com.i2.explore.jasper.ExampleApp.Browser;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The page jobs that run logic, forms, cancels and session services in the example web
 * application.
 */
public class PageServicesTest {

    /** The action of the order form on the browser's page. */
    private static String orderFormAction(Browser b) {
        // (?s) lets .* cross lines; when no FORM matches, replaceAll returns the whole page
        // unchanged.
        return b.page.replaceAll("(?s).*<FORM NAME=orderform ACTION=(\\S+) METHOD=POST>.*", "$1");
    }

    @Test
    public void P8_javaLogicRunsAndAnUnknownMethodReachesTheErrorPage() throws Exception {
        Browser b = home().follow("logiclink");
        // Taken before following java, so the link is at hand for the error request later.
        String missing = b.link("missing");
        b.follow("java");
        // OrderLogic stores qty times 250, so 750 means the link passed qty=3; the default of 1
        // would give 250.
        assertEquals("750", b.text("total"));
        // Requesting a method OrderLogic lacks reaches the error page, which names the missing
        // method.
        b.get(missing);
        assertEquals("User message: Error in Java Logic class", b.text("user"));
        assertEquals("Localized message: demo.OrderLogic.noSuchMethod()", b.text("localized"));
        assertTrue(b.page.contains("<B>com.i2.explore.jasper.api.PageBuiltin$JavaLogicClassException: Error in Java Logic class</B>"));
    }

    @Test
    public void P9_pythonLogicReadsABuiltinAndSetsAValue() throws Exception {
        // The German locale is chosen first, so the Python greeting reads Willkommen.
        Browser b = home().follow("german").follow("logiclink").follow("python");
        assertEquals("Willkommen from Python", b.text("pygreeting"));
    }

    @Test
    public void P11_pythonErrorShowsItsFileAndLine() throws Exception {
        Browser b = home().follow("logiclink").follow("pyerror");
        // The message itself is the failure text, so a mismatch shows what was written.
        assertTrue(b.text("user"), b.text("user").matches("User message: Error in .*Greeter.py, Line 7"));
    }

    @Test
    public void P10_formSubmissionIsDispatchedToTheNamedCallback() throws Exception {
        Browser b = home().follow("modulelink").follow("formlink");
        assertTrue(b.page.contains("<A HREF=\"Javascript:orderform_dispatch1('add', 'tea')\">Add tea</A>"));
        // The generated script copies the notepad text into Hiddennotes0 before it submits.
        assertTrue(b.page.contains("form.Hiddennotes0.value=document.notepad.text.value;"));
        String action = orderFormAction(b);
        // What the generated orderform_dispatch1('add', 'tea') fills in before it submits.
        b.request(action, "Hiddennotes0=no+sugar&param0=tea&numOfParams=1"
                  + "&SUBMITTED_FORM_NAME=orderform&FORM_DISPATCH_METHOD_NAME=add");
        // OrderForm.add took params.elementAt(0), tea, as the item, and the DataModel gave it the
        // note from Hiddennotes0, decoded to 'no sugar'.
        assertEquals("tea", b.text("item"));
        assertEquals("no sugar", b.text("note"));
    }

    @Test
    public void P10_aPublicMethodWithoutADispatchCallIsRefused() throws Exception {
        Browser b = home().follow("modulelink").follow("formlink");
        String action = orderFormAction(b);
        // onInit is public but is refused when posted as the dispatch method; the doubled 'class'
        // is part of the expected text.
        b.request(action, "numOfParams=0&SUBMITTED_FORM_NAME=orderform&FORM_DISPATCH_METHOD_NAME=onInit");
        assertEquals("User message: No such method onInit in class class demo.OrderForm", b.text("user"));
    }

    @Test
    public void P12_newerRequestCancelsTheRunningQuery() throws Exception {
        Browser b = home();
        // Captured from the first page before b moves on.
        final String query = b.link("cancellink");
        String session = b.text("session");
        // The links of a first page carry the HTTP session, so the query runs in the same one.
        final Browser querying = new Browser();
        // Runs on its own thread because the query request does not return until it ends.
        Thread running = new Thread() {
            public void run() {
                try {
                    querying.get(query);
                } catch (Exception e) {
                    // A failure is stored in page, so the later assertion message shows it.
                    querying.page = e.toString();
                }
            }
        };
        long start = System.currentTimeMillis();
        running.start();
        // Gives the query time to start before the newer request is sent.
        Thread.sleep(1000);
        b.get(b.link("self"));
        // Waits at most 15 s; the asserts below require the query to have ended within 15 s of the
        // start.
        running.join(15000);
        assertFalse(running.isAlive());
        assertTrue(System.currentTimeMillis() - start < 15000);
        assertEquals(200, querying.status);
        // The cancelled query still answers 200, but without its Query output; the page text
        // serves as the failure message.
        assertFalse(querying.page, querying.page.contains("Query"));
        assertEquals("demo", b.text("master"));
        // The newer request keeps the same master app and Jasper session.
        assertEquals(session, b.text("session"));
    }

    @Test
    public void P13_togglesCountersAndTheCache() throws Exception {
        Browser b = home().follow("helperslink");
        assertEquals("on", b.text("light"));
        assertEquals("100", b.text("ticket"));
        // A missing session value is reported as text instead of failing the page.
        assertEquals("i2Session.customer missing.", b.text("missing"));
        String report = b.text("report");
        b.follow("again");
        assertEquals("off", b.text("light"));
        assertEquals("101", b.text("ticket"));
        // A second visit shows the same report, so it came from the cache; after clear it must
        // differ.
        assertEquals(report, b.text("report"));
        b.follow("clear");
        assertFalse(report.equals(b.text("report")));
    }

    @Test
    public void P14_invalidatedSessionTellsItsListenerAndItsLinksExpire() throws Exception {
        Browser b = home();
        // Kept so it can be requested after logout.
        String old = b.link("self");
        b.follow("logoutlink");
        // SessionWatcher's invalidation line names the ended session and the demo master app.
        assertTrue(b.text("events").contains("invalidated " + b.text("ended") + " of demo"));
        b.get(old);
        // A link of the invalidated session redirects to expired.jsp.
        assertEquals(302, b.status);
        assertTrue(b.location.contains("/demo/expired.jsp"));
    }

    @Test
    public void P14_endingTheHttpSessionExpiresTheJasperSession() throws Exception {
        Browser b = home().follow("endhttplink");
        // Ending the HTTP session records an expired line for the Jasper session.
        assertTrue(b.text("events").contains("expired " + b.text("ended")));
    }

    @Test
    public void P15_serverSettingsLogFlagsReloadAndCapture() throws Exception {
        Browser b = home().follow("serverlink");
        assertEquals(ExampleApp.base() + "/demo/", b.text("basehref"));
        assertEquals(ExampleApp.base(), b.text("warprefix"));
        // 'target' is the temp dir of the server settings; BuiltinsServlet shows the same value in
        // P17.
        assertEquals("target", b.text("tempdir"));
        assertEquals(ExampleApp.root().getPath(), b.text("root"));
        assertEquals("true", b.text("openfile"));
        assertEquals("link=true servlet=false", b.text("logflags"));
        // The Jasper session id from the reload link identifies this session's lines in the shared
        // log.
        String session = jasperId(b.link("reload"));
        assertTrue(ExampleApp.log().contains("server page shown for session " + session));
        assertTrue(ExampleApp.log().contains("settings shown for session " + session));
        // The log must hold no 'not written' line.
        assertFalse(ExampleApp.log().contains("not written"));
        assertEquals("true", b.text("valid"));
        assertEquals("false", b.text("othervalid"));
        b.follow("reload");
        assertEquals(200, b.status);
        assertEquals("demo", b.text("app"));

        // Another browser may take the session over only while it is captured.
        String link = b.link("release");
        // A new Browser has no cookie. Before capture its request on the session's link fails with
        // 500; after capture it takes the session over and sees it valid.
        Browser other = new Browser();
        other.get(link);
        assertEquals(500, other.status);
        b.follow("capture");
        other = new Browser();
        other.get(link);
        assertEquals(200, other.status);
        assertEquals("true", other.text("valid"));
    }

    @Test
    public void P16_xdapiSettingsAreReadAndWrittenBack() throws Exception {
        Browser b = home().follow("xdapilink");
        assertTrue(b.page.matches("(?s).*<li class=\"entry\">orders: jdbc:orders</li>\\s*<li class=\"entry\">stock: jdbc:stock</li>.*"));
        assertEquals("orders", b.text("conn"));
        File written = new File(ExampleApp.root(), "WEB-INF/xdapi.cfg");
        // Emptied first, so the file's content after write comes only from the page.
        written.delete();
        written.createNewFile();
        // The written file is read back with \r removed, so the comparison holds with any line
        // separator.
        b.follow("write");
        assertEquals("[orders]\nurl=jdbc:orders\n[stock]\nurl=jdbc:stock\n",
                     new String(Files.readAllBytes(written.toPath()), "ISO-8859-1").replace("\r", ""));
    }

    @Test
    public void P17_anotherServletReadsTheUsersBuiltins() throws Exception {
        // Sets item tea in module 1, then opens states.jsp in the same Jasper session by reusing
        // that link's query.
        Browser b = home().follow("modulelink").follow("setitem");
        b.get(b.link("setitem").replaceAll("/orders/order.jsp", "/states.jsp"));
        // setstep stores step=one in state 1 and makes states.jsp the last page.
        b.follow("setstep");
        String session = jasperId(b.link("setstep"));
        // The servlet receives the same cookie, so it reads this user's builtins.
        b.open("/builtins");
        assertEquals(session, b.text("session"));
        assertEquals("demo", b.text("app"));
        assertEquals("en", b.text("locale"));
        assertEquals("/states.jsp", b.text("page"));
        assertEquals("one", b.text("request"));
        assertEquals("target", b.text("server"));
        assertEquals("1=one", b.text("states"));
        assertEquals("1=tea", b.text("modules"));
    }
}
