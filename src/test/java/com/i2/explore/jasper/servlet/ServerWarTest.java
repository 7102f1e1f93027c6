/*
 * Checks the settings ServerWar reads from its web application's context params. A missing
 * expiration template and an unknown log flag must each raise ConfigFileException with a message
 * that names the fault. Both tests start from one complete param set and change a single entry of
 * it.
 */
package com.i2.explore.jasper.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.i2.explore.jasper.api.ConfigFileException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Hashtable;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import org.junit.Test;

/**
 * The server settings read from the web application's context params.
 */
public class ServerWarTest {

    private static final String PREFIX = "com.i2.explore.jasper.";

    /**
     * Holds every param the settings need, all under PREFIX. The first load in
     * missingExpirationTemplateIsReportedByName shows that this set is accepted.
     */
    private static Hashtable complete() {
        Hashtable params = new Hashtable();
        params.put(PREFIX + "approot", "/WEB-INF/demo.properties");
        params.put(PREFIX + "localeDir", "/WEB-INF/locale");
        params.put(PREFIX + "defaultLocale", "en");
        params.put(PREFIX + "tempDir", "target");
        params.put(PREFIX + "baseHref", "/demo");
        params.put(PREFIX + "expireTemplate", "/demo/expired.jsp");
        return params;
    }

    /** The settings of a web application with these context params. */
    private static void load(final Hashtable params) throws Exception {
        // The context proxy answers only getInitParameterNames and getInitParameter, both from
        // params. Every other method gives null.
        final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(
            ServerWarTest.class.getClassLoader(), new Class[] {ServletContext.class}, (proxy, method, args) ->
                method.getName().equals("getInitParameterNames") ? Collections.enumeration(params.keySet())
                : method.getName().equals("getInitParameter") ? params.get(args[0]) : null);
        ServletConfig config = (ServletConfig) Proxy.newProxyInstance(
            ServerWarTest.class.getClassLoader(), new Class[] {ServletConfig.class}, (proxy, method, args) ->
                method.getName().equals("getServletContext") ? servletContext : null);
        // Only whether the constructor throws counts here; its first and last arguments are null.
        new ServerWar(null, config, null);
    }

    @Test
    public void missingExpirationTemplateIsReportedByName() throws Exception {
        Hashtable params = complete();
        // Loading the complete set first proves that the failure below comes only from the removed
        // param.
        load(params);
        params.remove(PREFIX + "expireTemplate");
        try {
            load(params);
            fail("settings without an expiration template were taken");
        } catch (ConfigFileException e) {
            assertEquals("Missing expiration template in web.xml", e.getMessage());
        }
    }

    @Test
    public void unknownLogFlagIsRefused() throws Exception {
        Hashtable params = complete();
        // The assertion needs only bogus to be named in the message, whatever is made of link.
        params.put(PREFIX + "log", "link bogus");
        try {
            load(params);
            fail("an unknown log flag was taken");
        } catch (ConfigFileException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("bogus is not a valid debug flag"));
        }
    }
}
