/*
 * Starts the example web application once, on first use, in an embedded Jetty with JSP support on
 * a free loopback port. It keeps the base URL, the context and a copy of the servlet log for every
 * test. Browser is a minimal HTTP client for one simulated user: it keeps one cookie, never
 * follows redirects, and stores the status, Location and body of the last response, from which
 * tests pull links and texts by element id. root() and log() are only meaningful after base() has
 * run, which home() and open() ensure.
 */
package com.i2.explore.jasper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.StdErrLog;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The example web application in an embedded Jetty on a free loopback port, started once for
 * all tests, and a browser that follows its links.
 */
final class ExampleApp {

    /**
     * Null until the first base() call completes. It is set last, after the server and root folder
     * are ready, so a non-null value means setup finished.
     */
    private static String _base;
    private static WebAppContext _context;
    /**
     * Collects the application's servlet log for the whole run and is never reset, so tests look
     * for their lines with contains.
     */
    private static final ByteArrayOutputStream _log = new ByteArrayOutputStream();

    /**
     * synchronized so tests running together start a single server. If setup throws, _base stays
     * null and the next call runs setup again.
     */
    static synchronized String base() throws Exception {
        if (_base == null) {
            // Port 0 lets the system choose a free port, which is read back from the connector
            // below.
            Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
            final WebAppContext context = new WebAppContext("example/webapp", "/");
            // Classes are looked up in the test's class loader before the webapp's, so classes on
            // the test classpath are the same ones the pages use.
            context.setParentLoaderPriority(true);
            // Jasper reads its InstanceManager from this context attribute.
            context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
            // A managed bean that runs the Jasper JSP initializer on the servlet context when the
            // context starts, so the example's JSP pages can compile and run.
            context.addBean(new AbstractLifeCycle() {
                protected void doStart() throws Exception {
                    new JettyJasperInitializer().onStartup(null, context.getServletContext());
                }
            }, true);
            server.setHandler(context);
            server.start();
            // The servlet log of the application is kept for the tests to read.
            ((StdErrLog) Log.getLogger(ContextHandler.class.getName() + ".ROOT"))
                .setStdErrStream(new PrintStream(_log, true));
            // Files the pages write go to a folder of the test's own.
            File root = Files.createTempDirectory("jasper-root").toFile();
            // Creating WEB-INF and copying xdapi.cfg into the temp folder gives the pages a root
            // with their configuration, kept apart from example/webapp.
            new File(root, "WEB-INF").mkdir();
            Files.copy(new File("example/webapp/WEB-INF/xdapi.cfg").toPath(), new File(root, "WEB-INF/xdapi.cfg").toPath());
            // root() reads the folder back from this parameter.
            context.setInitParameter("com.i2.explore.jasper.root", root.getPath());
            _context = context;
            _base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return _base;
    }

    /** What the application wrote to the servlet log so far. */
    static String log() {
        return _log.toString();
    }

    /** The folder that the server setting root points at. */
    static File root() throws Exception {
        // Makes sure setup has run, so the init parameter exists.
        base();
        return new File(_context.getInitParameter("com.i2.explore.jasper.root"));
    }

    /** A new user's first page, the example's home page. */
    static Browser home() throws Exception {
        return new Browser().open("/demo/index.jsp");
    }

    /** The Jasper session id that a link carries in its _JASPER value. */
    static String jasperId(String link) {
        // Keeps the digits after _JASPER=: '...?_JASPER=42/r/7' gives '42'. A link without _JASPER
        // comes back whole.
        return link.replaceAll(".*_JASPER=(\\d+).*", "$1");
    }

    /** One user: keeps the HTTP session cookie and the last page. */
    static final class Browser {
        /**
         * Only the name=value part of the Set-Cookie last received, sent back on every request;
         * null until the server sets one.
         */
        private String _cookie;
        /**
         * page, status and location describe the last response and are overwritten by each
         * request.
         */
        String page;
        int status;
        String location;

        Browser open(String path) throws Exception {
            return get(base() + path);
        }

        Browser get(String url) throws IOException {
            return request(url, null);
        }

        /** Follows the link of the anchor with this id on the last page. */
        Browser follow(String id) throws IOException {
            return get(link(id));
        }

        /**
         * Sends a GET, or a POST when form is non-null, and records the response; it returns this
         * so calls can chain.
         */
        Browser request(String url, String form) throws IOException {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so tests see the 302 and read location themselves.
            con.setInstanceFollowRedirects(false);
            if (_cookie != null) {
                con.setRequestProperty("Cookie", _cookie);
            }
            if (form != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                // The form body must already be URL-encoded, and it is sent as ISO-8859-1 bytes.
                out.write(form.getBytes("ISO-8859-1"));
                out.close();
            }
            status = con.getResponseCode();
            location = con.getHeaderField("Location");
            String setCookie = con.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Drops attributes such as Path and keeps the cookie's name=value.
                _cookie = setCookie.split(";")[0];
            }
            // Error statuses are read through the error stream, which can be null; the loop checks
            // for that.
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Stops as soon as read returns -1 or 0.
            for (int n; in != null && (n = in.read(chunk)) > 0;) {
                buf.write(chunk, 0, n);
            }
            String type = con.getContentType();
            // Decodes with the charset named in Content-Type, e.g. 'text/html; charset=UTF-8'
            // gives UTF-8, and otherwise with ISO-8859-1.
            page = buf.toString(type != null && type.contains("charset=") ? type.replaceAll(".*charset=", "") : "ISO-8859-1");
            return this;
        }

        String link(String id) {
            // Needs id and href adjacent, with id first, as the example pages write them.
            return find("id=\"" + id + "\" href=\"([^\"]*)\"");
        }

        /** The text of the element with this id. */
        String text(String id) {
            // Captures text up to the next '<', so nested markup inside the element cuts the text
            // short.
            return find("id=\"" + id + "\"[^>]*>([^<]*)<");
        }

        private String find(String regex) {
            Matcher m = Pattern.compile(regex).matcher(page);
            // A missing element fails the test with the pattern and the whole page in the message.
            if (!m.find()) {
                throw new AssertionError("no match for " + regex + " in:\n" + page);
            }
            // Trimmed, so whitespace around the text in the page never matters.
            return m.group(1).trim();
        }
    }
}
