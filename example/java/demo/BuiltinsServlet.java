/*
 * Writes the Jasper builtins found for the requesting user's HTTP session as an HTML page of
 * paragraphs with fixed ids, which the tests locate by id. Every lookup passes the same
 * HttpSession to JasperCoreAccess. Only the session lookup is checked for null, so once it is
 * present the app, locale, page, request and server builtins are used unchecked. States and
 * modules are each flattened into one line.
 */
package demo;

import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.jasper.servlet.JasperCoreAccess;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A plain servlet of the example that shows the builtins of the user's latest Jasper session.
 */
public class BuiltinsServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // getSession() creates an HTTP session when the request carries none, so every lookup
        // below has a session to work with.
        HttpSession http = request.getSession();
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        SessionBuiltin session = JasperCoreAccess.getSessionBuiltin(http);
        if (session == null) {
            out.println("<p id=\"session\">none</p>");
            return;
        }
        out.println("<p id=\"session\">" + session.getId() + "</p>");
        out.println("<p id=\"app\">" + JasperCoreAccess.getAppBuiltin(http).getName() + "</p>");
        out.println("<p id=\"locale\">" + JasperCoreAccess.getLocaleBuiltin(http).getName() + "</p>");
        out.println("<p id=\"page\">" + JasperCoreAccess.getPageBuiltin(http).getPageName() + "</p>");
        // Reads step from the query string held by the request builtin, not from this servlet's
        // own request.
        out.println("<p id=\"request\">" + JasperCoreAccess.getRequestBuiltin(http).QueryString().getString("step") + "</p>");
        out.println("<p id=\"server\">" + JasperCoreAccess.getServerBuiltin(http).getTempDir() + "</p>");
        StringBuffer states = new StringBuffer();
        // Each id is cast to Integer, so getStateIds must yield Integers. Each state appends '
        // id=step', with 'none' when the state has no step, and trim removes the first space: one
        // state 1 whose step is one gives '1=one'.
        for (Enumeration e = JasperCoreAccess.getStateIds(http); e.hasMoreElements();) {
            Object id = e.nextElement();
            states.append(" ").append(id).append("=")
                  .append(JasperCoreAccess.getState(http, ((Integer) id).intValue()).getString("step", "none"));
        }
        out.println("<p id=\"states\">" + states.toString().trim() + "</p>");
        StringBuffer modules = new StringBuffer();
        // Same pattern, keyed by module name: a module named 1 whose item is tea gives '1=tea'.
        for (Enumeration e = JasperCoreAccess.getModuleNames(http); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            AppBuiltin module = JasperCoreAccess.getModule(http, name);
            modules.append(" ").append(name).append("=").append(module.getString("item", "none"));
        }
        out.println("<p id=\"modules\">" + modules.toString().trim() + "</p>");
    }
}
