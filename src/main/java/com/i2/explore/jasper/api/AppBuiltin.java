package com.i2.explore.jasper.api;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDException;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * Provides access to application functionality from within a Jasper JSP page.
 */
public interface AppBuiltin extends MutableBuiltin {
    /**
     * Type of this application's root module (either <code>app</code> or
     * <code>module</code>).
     */
    public static class Type {
        /**
         * Attribute type: root module for this application is of type app.
         */
        public static final Type  APP    = new Type("app");
        /**
         * Attribute type: root module for this application is of type module.
         */
        public static final Type  MODULE = new Type("module");

        private String _name;

        /**
         * Private constructor: APP and MODULE are the only instances, so they can be compared with
         * ==.
         */
        private Type(String pName) {
            _name = pName;
        }

        /**
         * Adds a "Type: " prefix, so APP prints as "Type: app". Use getName for the bare value.
         */
        public String toString() {
            return "Type: " + _name;
        }

        /**
         * Bare name, "app" or "module".
         */
        public String getName() {
            return _name;
        }
    }

    /**
     * Get the <code>i2:Jsp/</code> built-in. This built-in is scoped to the
     * application and allows access to JSP runtime system information.
     * @return instance of the <code>i2:Jsp/</code> built-in.
     */
    ReadOnlyBuiltin Jsp();

    /**
     * Get the <code>i2:Logic/</code> built-in. This built-in is scoped to the
     * application and carries various logic-related information to JSP pages.
     * This information typically reflects the states and actions in the
     * in-memory application logic model.
     * @return instance of the <code>i2:Logic/</code> built-in.
     */
    ReadOnlyBuiltin Logic();

    /**
     * Get the <code>i2:Sub/</code> built-in. This built-in is scoped to the
     * application and provides an interface to the <a
     * href="{@docRoot}/com/i2/explore/jasper/api/SubstBuiltin.html">SubstBuiltin</a>
     * interface. That interface is used to manipulate a Jasper page's HTML body
     * output stream.
     * @return instance of the <code>i2:Sub/</code> built-in.
     */
    ReadOnlyBuiltin Sub();

    /**
     * Get the <code>i2:Color/</code> built-in. This built-in is scoped to the
     * application. It contains various color parameters that define both the
     * core Jasper color scheme, and any local program-specific colors that are
     * defined for the current application.
     * @return instance of the <code>i2:Color/</code> built-in.
     */
    ReadOnlyBuiltin Color();

    /**
     * Get the <code>i2:Font/</code> built-in. This built-in is scoped to the
     * application. It contains various font parameters that define both the
     * core Jasper font scheme, and any local program-specific fonts that are
     * defined for the current application.
     * @return instance of the <code>i2:Font/</code> built-in.
     */
    ReadOnlyBuiltin Font();

    /**
     * Get the <code>i2:Image/</code> built-in. This built-in is scoped to the
     * application. It contains the URL of any icon images that were defined in
     * the current application's JspApp.xml config file.
     * @return instance of the <code>i2:Image/</code> built-in.
     */
    ReadOnlyBuiltin Image();

    /**
     * The table built-in. Like the other accessors here, it is exposed read-only.
     */
    ReadOnlyBuiltin Table();

    /**
     * Get a reference to the locale built-in for this application. This built-in
     * contains fields for every localized value that is defined in the locale
     * config files for the current application and its nested modules.
     * @return instance of the <code>i2:Locale/</code> built-in.
     */
    LocaleBuiltin getLocale();

    String getId();

    /**
     * Returns one of the two Type constants, APP or MODULE.
     */
    Type getType();

    AppBuiltin getParent();

    /**
     * Get the path to this application's JSP directory.
     * @return path to this application's JSP directory.
     */
    String getJspPath();

    /**
     * Get the base name used to construct this application's locale config file
     * name.
     * @return base name used to construct this application's locale config file name.
     */
    String getLocaleBase();

    /**
     * Get a link that can be used to retrieve the passed page, using pre-defined application defaults
     * for the application, state, and additional attributes. See also the equivalent version of this
     * method that accepts additional attributes to be added to the link.
     * @param page  page target for the link.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String template(String page);

    /**
     * Get a link that can be used to retrieve the current page, using pre-defined application defaults
     * for the application, state, and additional attributes. This method is equivalent to calling:
     * <code><pre>
     * template(Page.getName());
     * </pre></code>.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String templateSuper();

    /**
     * Get a link that can be used to retrieve the passed page, using pre-defined application defaults
     * for the application, state, and additional attributes.
     * @param page  page target for the link.
     * <p>
     * Note that this method is not appropriate for use in a redirect
     * because it does not escape the link correctly. For redirects, use
     * {@link #createLinkForRedirect}.
     */
    String createLink(String page);

    /**
     * Get a link that can be used to retrieve the current page, using pre-defined application defaults
     * for the application, state, and additional attributes. This method is equivalent to calling:
     * <code><pre>
     * createLink(Page.getName(), args);
     * </pre></code>.
     * @param args  a set of name/value pairs that are added to the link.
     * <p>
     * Note that this method is not appropriate for use in a redirect
     * because it does not escape the link correctly. For redirects, use
     * {@link #createLinkForRedirect}.
     */
    String createLink(String page, Properties args);

    /**
     * Get a link that can be used to retrieve the passed page, using pre-defined application defaults
     * for additional attributes.
     * @param page  page target for the link.
     * @param state A {@link StateBuiltin.Id} that the link will be forced to use.
     * <p>
     * Note that this method is not appropriate for use in a redirect
     * because it does not escape the link correctly. For redirects, use
     * {@link #createLinkForRedirect}.
     */
    String createLink(String page, StateBuiltin.Id state);

    /**
     * Get a link that can be used to retrieve the passed page, using pre-defined application defaults.
     * @param page  page target for the link.
     * @param state A {@link StateBuiltin.Id} that the link will be forced to use.
     * @param args  a set of name/value pairs that are added to the link.
     * <p>
     * Note that this method is not appropriate for use in a redirect
     * because it does not escape the link correctly. For redirects, use
     * {@link #createLinkForRedirect}.
     */
    String createLink(String page, StateBuiltin.Id state, Properties args);

    /**
     * Return a link made by {@link #createLink} that has been encoded
     * for a redirect.  This link can be used in
     * {@link RedirectBuiltin#redirectTo RedirectBuiltin.redirectTo};
     * for {@link RedirectBuiltin#redirectToTarget RedirectBuiltin.redirectToTarget} you
     * should just pass in the destination URL.
     * @param page  page target for the link.
     * @return link string appropriate for use in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createLinkForRedirect(String page);

    /**
     * Return a link made by {@link #createLink} that has been encoded
     * for a redirect.  This link can be used in
     * {@link RedirectBuiltin#redirectTo RedirectBuiltin.redirectTo};
     * for {@link RedirectBuiltin#redirectToTarget RedirectBuiltin.redirectToTarget} you
     * should just pass in the destination URL.
     * @param page  page target for the link.
     * @param args  a set of name/value pairs that are added to the link.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createLinkForRedirect(String page, Properties args);

    /**
     * Return a link made by {@link #createLink} that has been encoded
     * for a redirect.  This link can be used in
     * {@link RedirectBuiltin#redirectTo RedirectBuiltin.redirectTo};
     * for {@link RedirectBuiltin#redirectToTarget RedirectBuiltin.redirectToTarget} you
     * should just pass in the destination URL.
     * @param page  page target for the link.
     * @param state A {@link StateBuiltin.Id} that the link will be forced to use.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createLinkForRedirect(String page, StateBuiltin.Id state);

    /**
     * Return a link made by {@link #createLink} that has been encoded
     * for a redirect.  This link can be used in
     * {@link RedirectBuiltin#redirectTo RedirectBuiltin.redirectTo};
     * for {@link RedirectBuiltin#redirectToTarget RedirectBuiltin.redirectToTarget} you
     * should just pass in the destination URL.
     * @param page  page target for the link.
     * @param state A {@link StateBuiltin.Id} that the link will be forced to use.
     * @param args  a set of name/value pairs that are added to the link.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createLinkForRedirect(String page, StateBuiltin.Id state, Properties args);

    /**
     * Return a link to a page outside the current session.
     * @param url  target URL for this page.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createOutsideLink(String url);

    /**
     * Return a link to a page outside the current session. After invoking this method,
     * the name/value pairs in <code>args</code> will be attached to the link.
     * @param url  target URL for this page.
     * @param args  a set of name/value pairs that are added to the link.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createOutsideLink(String url, Properties args);

    /**
     * Return a link to a page outside the current session. After invoking this method,
     * the user will stay within the current state (i.e. page forwarding will not change the state).
     * Note that the WAR URL will be embedded in the returned link. To strip off the WAR URL
     * prefix (e.g. when using MapRedirectBuiltin), call getString("WarUrlPrefix") on the
     * ServerBuiltin and pass the remainder of the link to MapRedirectBuiltin.redirectToTarget.
     * @param url  target URL for this page.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createOutsideLinkForRedirect(String url);

    /**
     * Return a link to a page outside the current session. After invoking this method,
     * the name/value pairs in <code>args</code> will be attached to the link.
     * Note that the WAR URL will be embedded in the returned link. To strip off the WAR URL
     * prefix (e.g. when using MapRedirectBuiltin), call getString("WarUrlPrefix") on the
     * ServerBuiltin and pass the remainder of the link to MapRedirectBuiltin.redirectToTarget.
     * @param url  target URL for this page.
     * @param args  a set of name/value pairs that are added to the link.
     * @return link string appropriate for use in an <code>href</code> or in a <a
     * href="{@docRoot}/com/i2/explore/jasper/api/RedirectBuiltin.html">RedirectBuiltin</a>.
     */
    String createOutsideLinkForRedirect(String url, Properties args);


    /**
     * Get the list of XD configs specified in the application's JspApp.xml file.
     * These XD configs are used to initialize the set of logical XD connections and
     * physical XD index databases that are available to this application.
     * @return list of XD configs for the application.
     */
    XDConfigEntry[] getXDConfigs();

    /**
     * Write a set of XD configs to the application's JspApp.xml file. Doing so
     * allows the logical XD connections and/or physical XD index databases in
     * the configuration refresh with the latest changes. See {@link XDConfigEntry}.
     * @param pXDConfigs  set of XD configs to write to JspApp.xml file.
     * @throws Exception will be thrown if repository issues occur, or if the
     * format of the XD configs is incorrect.
     */
    void writeXDConfigs(Vector pXDConfigs) throws IOException, ConfigFileException, XDException;

    /**
     * Dispatch a request to this application. This causes the application
     * to synchronize its state with the state stored in session and load/forward to
     * the appropriate page.
     * @throws JasperException
     */
    void dispatch() throws JasperException;

    /**
     * Set the ModuleListener to be notified when a module is invalidated
     * @param pListener listener to watch for module invalidation
     * @throws JasperException
     */
    void setListener(ModuleListener pListener) throws JasperException;

    /**
     * Invalidate listener is notified when a logic or page module is
     * invalidated. When enabled, this is done when a python page is
     * evaluated.
     */
    public static interface ModuleListener {
      /**
       * Takes no arguments, so a listener cannot tell from this call which module was invalidated.
       */
      void invalidated();
    }
}
