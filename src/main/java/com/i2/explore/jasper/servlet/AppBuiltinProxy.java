package com.i2.explore.jasper.servlet;

import com.i2.explore.html.BrTag;
import com.i2.explore.html.FastStringBuffer;
import com.i2.explore.html.FormTag;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.HtmlElemList;
import com.i2.explore.html.TextElem;
import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.JasperException;
import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.api.RequestBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;
import com.i2.explore.jasper.util.FormHandler;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * The outside local copy of an AppBuiltin object. It delegates all of its methods
 * to a Core runtime object.
 */
public class AppBuiltinProxy extends MutableBuiltinProxy implements AppBuiltin, JasperDefs {

    /**
     * Constructor.
     *
     * @param ctx  The base context.
     * @param impl The core-side Implementation object.
     */
    public AppBuiltinProxy(JasperContext ctx, AppBuiltinImpl impl) {
        // _ctx comes from the superclass, and initProxies() reads _appImpl. The order super, then
        // assignment, then initProxies must hold. Until setLocale() runs, the base impl and the
        // locale-specific impl are the same object.
        super(ctx, impl);
        _appImpl = impl;
        _baseAppImpl = impl;
        initProxies();
    }

    /**
     * Constructor.
     * <p/>
     * This constructor clones an existing proxy object.
     *
     * @param oCtx    The new context.
     * @param oSvProx An existing outside proxy object to clone.
     */
    AppBuiltinProxy(JasperContext oCtx, AppBuiltinProxy oSvProx) {
        // The locale-specific impl of the source becomes _appImpl, and copyMembers() then replaces
        // _baseAppImpl with the source's locale-independent base. Both steps are needed for a
        // later setLocale() on the copy to start from the right base.
        this(oCtx, oSvProx.getAppBuiltinImpl());
        copyMembers(oSvProx);
    }

    /**
     * This builds new read-only proxies over the current _appImpl. setLocale() calls it again so
     * these builtins follow the new locale. Proxies handed out before that call still wrap the
     * previous impl.
     */
    private void initProxies() {
        _ColorProxy = new ReadOnlyBuiltinProxy(_ctx, _appImpl.Color(_ctx));
        _FontProxy = new ReadOnlyBuiltinProxy(_ctx, _appImpl.Font(_ctx));
        _ImageProxy = new ReadOnlyBuiltinProxy(_ctx, _appImpl.Image(_ctx));
        _TableProxy = new ReadOnlyBuiltinProxy(_ctx, _appImpl.Table(_ctx));
        _JspProxy = new ReadOnlyBuiltinProxy(_ctx, _appImpl.Jsp(_ctx));
        _LogicProxy = new ReadOnlyBuiltinProxy(_ctx, _appImpl.Logic(_ctx));
        _SubProxy = new ReadOnlyBuiltinProxy(_ctx, _appImpl.Sub(_ctx));
    }

    /**
     * Returns a printable identification of this object. For modules, the id
     * is appended.
     *
     * @return A printable id of this object.
     */
    public String toString() {
        // getType() checks for cancellation, so toString() can reach that check too.
        if (getType() == AppBuiltin.Type.MODULE) {
            return super.toString() + ": " + getId();
        }
        return super.toString();
    }

    /**
     * Returns an attribute based on an attribute code.
     *
     * @param key The attribute code for the attribute.
     * @return The value of the attribute, or null if the attribute has
     *         not been set.
     */
    public Object getAttributeCode(String key) {
        return _appImpl.getAttribute(_ctx, key);
    }

    /**
     * Sets an attribute based on an attribute code.
     *
     * @param key The attribute code for the attribute.
     * @param obj The attribute object to set.
     */
    protected void setAttributeCode(String key, Object obj) {
        _appImpl.setAttribute(_ctx, key, obj);
    }

    /**
     * Returns HTML debugging information about the builtin.
     *
     * @return A list of HTML elements.
     */
    protected HtmlElem getBuiltinDebugHtml() {
        HtmlElemList lst = new HtmlElemList();
        lst.addElem(new TextElem("Underlying impl: " + _appImpl));
        lst.addElem(BrTag.INSTANCE);
        lst.addElem(new TextElem("App settings:"));
        lst.addElem(BrTag.INSTANCE);
        AppConfig cfg = _appImpl.getConfigs();
        lst.addElem(new TextElem(cfg.toDebugHtml()));
        // _localeName is null until setLocale() has been called, so "null" is shown in that case.
        lst.addElem(new TextElem("&nbsp;&nbsp;Current locale name: " + _localeName));
        lst.addElem(BrTag.INSTANCE);
        return lst;
    }

    // AppBuiltin interface methods

    /**
     * Finds the application directory and resource file that a filesystem path belongs to.
     *
     * @param fullPath The path to be analyzed.
     * @return An AppPath object describing the app directory and resource file that the filesystem path belongs to.
     */
    public AppPath parsePagePath(FullPath fullPath) {
        return _appImpl.parsePagePath(_ctx, fullPath);
    }

    /**
     * Translates an application path into a real path on the filesystem.
     *
     * @param appPath The application path to be converted to a filesystem path.
     * @return A FullPath object describing the actual location on the filesystem
     *         where the aplication directory and resource file is located.
     */
    public FullPath appPathToFullPath(AppPath appPath) {
        return _appImpl.appPathToFullPath(_ctx, appPath);
    }

    /**
     * Find the full filesystem path to a template by searching up the application hierarchy.
     *
     * @param appPath The application-relative path to the template to be found.
     * @return The filesystem path to the template, or null if not found.
     */
    public FullPath findTemplate(AppPath appPath) {
        return _appImpl.findTemplate(_ctx, appPath);
    }

    /**
     * Returns the parent of this application in the hierarchy.
     *
     * @return The parent of this application in the hierearchy.
     *         null is returned if this application has no parent.
     */
    public AppBuiltinProxy getParentAppProxy() {
        // The flag tells apart "parent looked up and absent" from "not looked up yet". Without it,
        // a top-level app would query the impl on every call. The parent proxy is created in this
        // proxy's context.
        if (!_parentProxySet) {
            AppBuiltinImpl parentApp = _appImpl.getParent(_ctx);
            if (parentApp == null) {
                _parentProxy = null;
            } else {
                _parentProxy = new AppBuiltinProxy(_ctx, parentApp);
            }
            _parentProxySet = true;
        }
        return _parentProxy;
    }

    /**
     * Gets the ordered vector of parents, from the top level to this app object.
     *
     * @return A vector of all parents of this application.
     */
    public Vector getHierarchy() {
        // The hierarchy is cached after the first call and ordered from the top-level app down to
        // this one. For root, then A, then B, B's list is [root, A, B]. The parent's list is
        // copied so that appending does not change the parent's cache. Callers receive the cached
        // Vector itself.
        if (_hierarchy == null) {
            AppBuiltinProxy parentProxy = getParentAppProxy();
            if (parentProxy == null) {
                _hierarchy = new Vector();
            } else {
                _hierarchy = new Vector(parentProxy.getHierarchy());
            }
            _hierarchy.addElement(this);
        }
        return _hierarchy;
    }

    /**
     * Obtains a proxy for application that uses the directory <CODE>dir</CODE>
     * as its template directory. Computes the associated proxy if necessary.
     *
     * @param fulldir The full server path of the app potentially
     *                associated with this service.
     * @return The application associated with the directory, or null if there is none.
     *         If the            specified directory is for a module, null is also returned.
     */
    public AppBuiltinProxy getAppForFullDir(FullPath fulldir) {
        if (LogFlags.builtin) {
            _ctx.log(this + ".getAppForServerDir(" + fulldir + ")");
        }
        String dir = fulldir.getDir();
        // A lookup of this app's own template directory returns this proxy and also records it in
        // the cache.
        if (dir.equals(_appImpl.getTemplateDirFullPath().getDir())) {
            _appsByPath.put(dir, this);
            return this;
        }
        // The cache holds only non-module apps. Impl results that are null or modules are never
        // stored, so they are looked up again on every call.
        AppBuiltinProxy cached = (AppBuiltinProxy) _appsByPath.get(dir);
        if (cached != null) {
            if (LogFlags.builtin) {
                _ctx.log("  Found in _appsByPath: " + cached.getName());
            }
            return cached;
        } else {
            AppBuiltinImpl impl = _appImpl.getAppForFullDir(_ctx, fulldir);
            if (impl == null) {
                if (LogFlags.builtin) {
                    _ctx.log("  Not found in Impl, returning null");
                }
                return null;
            } else if (impl.getType(_ctx) == AppBuiltin.Type.MODULE) {
                if (LogFlags.builtin) {
                    _ctx.log("  Found a module, returning null");
                }
                return null;
            }
            AppBuiltinProxy proxy = new AppBuiltinProxy(_ctx, impl);
            _appsByPath.put(dir, proxy);
            if (LogFlags.builtin) {
                _ctx.log("  Found in Impl: " + proxy.getName());
            }
            return proxy;
        }
    }

    /**
     * Obtains a proxy for a new module application based on the canonical module
     * found at the given path. The new proxy uses the current locale.
     *
     * @param fullPath  The full server path of the module.
     * @param className The fully qualified Java class name for the module.
     * @return The module associated with the directory.
     */
    public AppBuiltinProxy getModuleForFullDir(FullPath fullPath, String className)
            throws IOException, ConfigFileException {
        AppBuiltinImpl canonImp = _appImpl.getAppForFullDir(_ctx, fullPath);
        if (LogFlags.builtin) {
            _ctx.log("Looking for canonical module with path = " + fullPath);
            _ctx.log("  found: " + canonImp);
        }
        // Every call creates a new module impl and proxy from the canonical one. Nothing is
        // cached, so each caller gets a separate module instance that starts in this proxy's
        // current locale, or in none while this proxy has none set.
        AppBuiltinImpl moduleImpl = new AppBuiltinImpl(_ctx, canonImp, className);
        AppBuiltinProxy module = new AppBuiltinProxy(_ctx, moduleImpl);
        if (_localeName != null)
            module.setLocale(_localeName);
        return module;
    }

    /**
     * Returns the application associated with the subservice with
     * the specified name. If the sub-service has already been
     * created, it is returned. Otherwise, an object for the
     * sub-service is created and returned.
     *
     * @param name The path of the sub-service.
     * @return The proxy for the sub service, or null if there is none.
     */
    public AppBuiltinProxy getSubAppProxy(String name) {
        // Only found sub-apps are cached by name. An unknown name reaches the impl again on each
        // call.
        AppBuiltinProxy proxy = (AppBuiltinProxy) _appsByName.get(name);
        if (proxy == null) {
            AppBuiltinImpl impl = _appImpl.getSubAppImpl(_ctx, name);
            if (impl == null)
                return null;
            proxy = new AppBuiltinProxy(_ctx, impl);
            _appsByName.put(name, proxy);
        }
        return proxy;
    }

    /**
     * Sets the locale for the application.
     *
     * @param locale The locale name.
     */
    public void setLocale(String locale) throws IOException, ConfigFileException {
        // The comparison ignores case, so "en_US" and "EN_us" count as the same locale and cause
        // no reload.
        if (locale.equalsIgnoreCase(_localeName)) {
            // Locale name is already correct
            return;
        }
        // The locale is resolved from the base impl, never from the current locale-specific one,
        // so repeated switches do not layer one locale on another. Nothing in this object changes
        // before the impl and its proxy have been built.
        LocaleBuiltinImpl localeImpl = _baseAppImpl.getLocale(_ctx, locale);
        LocaleBuiltinProxy localeProxy = new LocaleBuiltinProxy(_ctx, localeImpl);
        // Set the locale in _ctx if necessary.
        if (_ctx.getAppProxy() == this) {
            _ctx.setLocaleProxy(localeProxy);
        }
        _currLocale = localeProxy;
        _localeName = locale;
        _appImpl = _baseAppImpl.getAppImplForLocale(_ctx, localeProxy);
        // _cbImpl and _mbImpl must point at the same impl as _appImpl after a locale switch.
        _cbImpl = _appImpl;
        _mbImpl = _appImpl;
        initProxies();
        // Set the session builtin's master locale and application.
        SessionBuiltinProxy sess = _ctx.getSessionProxy();
        sess.setMasterApp(this);
        sess.setLocaleName(locale);
    }

    /**
     * Gets the currently active locale object for this application.
     *
     * @return The currently active locale object.
     */
    public LocaleBuiltinProxy getCurrentLocale() {
        return _currLocale;
    }

    /**
     * Returns the path to the application's template directory.
     *
     * @return The path to the application's template directory.
     */
    public com.i2.explore.jasper.servlet.FullPath getTemplateDirFullPath() {
        return _appImpl.getTemplateDirFullPath();
    }

    /**
     * Returns the builtin for colors.
     *
     * @return The builtin for colors.
     */
    public ReadOnlyBuiltin Color() {
        return _ColorProxy;
    }

    /**
     * Returns the builtin for fonts.
     *
     * @return The builtin for fonts.
     */
    public ReadOnlyBuiltin Font() {
        return _FontProxy;
    }

    /**
     * Returns the builtin for images.
     *
     * @return The builtin for images.
     */
    public ReadOnlyBuiltin Image() {
        return _ImageProxy;
    }

    /**
     * Returns the builtin for HTML tables.
     *
     * @return The builtin for HTML tables.
     */
    public ReadOnlyBuiltin Table() {
        return _TableProxy;
    }

    /**
     * Returns the builtin for HTML fragments.
     *
     * @return The builtin for HTML fragemnts.
     */
    public ReadOnlyBuiltin Jsp() {
        return _JspProxy;
    }

    /**
     * Returns the builtin for logic.
     *
     * @return The builtin for logic.
     */
    public ReadOnlyBuiltin Logic() {
        return _LogicProxy;
    }

    /**
     * Returns the builtin for sub-apps.
     *
     * @return The builtin for sub-apps.
     */
    public ReadOnlyBuiltin Sub() {
        return _SubProxy;
    }

    // AppBuiltin interface methods

    /**
     * Gets the currently active locale object for this application.
     *
     * @return The currently active locale object.
     */
    public LocaleBuiltin getLocale() {
        // Unlike getCurrentLocale(), this checks for cancellation first. It returns null until a
        // locale has been set.
        checkForCancel();
        return _currLocale;
    }

    /**
     * Returns the unique id for the application.
     *
     * @return The unique id for the application.
     */
    public String getId() {
        checkForCancel();
        return _appImpl.getId(_ctx);
    }

    /**
     * Returns the type of the application object.
     *
     * @return The type of the application object.
     */
    public AppBuiltin.Type getType() {
        checkForCancel();
        return _appImpl.getType(_ctx);
    }

    /**
     * Returns the AppBuiltin representing the parent application.
     *
     * @return The parent application, or null if there is no parent application.
     */
    public AppBuiltin getParent() {
        checkForCancel();
        return getParentAppProxy();
    }

    /**
     * Returns the path to the application's Jsp directory.
     *
     * @return The path to the application's Jsp directory.
     */
    public String getJspPath() {
        checkForCancel();
        return _appImpl.getJspFullPath(_ctx).getPath();
    }

    /**
     * Returns the base name of the application's locale files.
     *
     * @return The base name of the application's locale files.
     */
    public String getLocaleBase() {
        checkForCancel();
        return _appImpl.getLocaleBase(_ctx);
    }

    /**
     * Finds the full filesystem path to a template by searching up the application hierarchy.
     *
     * @param relPath The application-relative path to the template to be found.
     * @return The filesystem path to the template. If not found, the path of "nullPage.jsp" is
     *         returned, unless the server is configured to throw in that case.
     */
    public String template(String relPath) {
        checkForCancel();
        FullPath fp = findTemplate(new AppPath(relPath));
        // The nullPage.jsp fallback is resolved directly in this app through appPathToFullPath().
        // Unlike relPath, it is not searched for up the hierarchy.
        if (fp == null) {
            if (_ctx.getServerProxy().isThrowOnNoTemplate()) {
                throw new JasperRuntimeException("Cannot find template " + relPath);
            } else {
                fp = appPathToFullPath(new AppPath(NULL_TEMPLATE_NAME));
            }
        }
        return fp.getPath();
    }

    /**
     * Return the location of the appropriate parent template.
     *
     * @return The location of the appropriate parent (super) template..
     */
    public String templateSuper() {
        checkForCancel();
        com.i2.explore.jasper.servlet.AppBuiltinProxy superApp =
                (com.i2.explore.jasper.servlet.AppBuiltinProxy) getParentProxy();
        if (superApp == null) {
            throw new JasperRuntimeException("No parent application.");
        }
        // The search starts at the parent, using the current JSP file's app-relative path. This
        // lets a template that overrides an ancestor's version reach the version it overrides. A
        // top-level app has no super template and always throws.
        FullPath fp = superApp.findTemplate(new AppPath(_ctx.getJspFile()));
        if (fp == null) {
            throw new JasperRuntimeException("Cannot find super template ");
        }
        String p = fp.getPath();
        if (LogFlags.builtin) {
            _ctx.log("templateSuper() returning: " + p);
        }
        return p;
    }

    /**
     * Create a link suitable for use in generating HTML that contains a relative URL
     * to the template.
     *
     * @param relPath The application-relative path to the template to be found.
     * @return The link.
     */
    public String createLink(String relPath) {
        return createLink(relPath, null, EMPTY_PROPERTIES);
    }

    /**
     * Create a link with the properties, suitable for use in generating HTML that contains a relative URL
     * to the template.
     *
     * @param relPath    The application-relative path to the template to be found.
     * @param properties The list of properties to be set.
     * @return The link.
     */
    public String createLink(String relPath, Properties properties) {
        return createLink(relPath, null, properties);
    }

    /**
     * Create a link with the value of the stateId for a specified relative page, suitable for use in generating HTML
     * that contains a relative URL to the template.
     *
     * @param relPath The application-relative path to the template to be found.
     * @param stateId The state id.
     * @return The link.
     */
    public String createLink(String relPath, StateBuiltin.Id stateId) {
        return createLink(relPath, stateId, EMPTY_PROPERTIES);
    }


    /**
     * Create a link with the properties, suitable for use in generating HTML that contains a relative URL
     * to the template. If <code>stateId</code> is not null, the _JASPER_ST is also given as a parameter
     * in the URL.
     *
     * @param relPath    The application-relative path to the template to be found.
     * @param stateId    The state id.
     * @param properties The list of properties to be set.
     * @return The link.
     */
    public String createLink(String relPath, StateBuiltin.Id stateId, Properties properties) {
        return createLinkCode(relPath, stateId, properties, false, true);
    }

    /**
     * Create a link for redirect, suitable for use in generating HTML that contains a relative URL
     * to the template.
     *
     * @param relPath The application-relative path to the template to be found.
     * @return The link.
     */
    public String createLinkForRedirect(String relPath) {
        return createLinkForRedirect(relPath, null, EMPTY_PROPERTIES);
    }

    /**
     * Create a link for redirect with the properties, suitable for use in generating HTML that contains a relative URL
     * to the template.
     *
     * @param relPath    The application-relative path to the template to be found.
     * @param properties The list of properties to be set.
     * @return The link.
     */
    public String createLinkForRedirect(String relPath, Properties properties) {
        return createLinkForRedirect(relPath, null, properties);
    }

    /**
     * Create a link for redirect with the value of the stateId for a specified relative page, suitable for use in
     * generating HTML that contains a relative URL to the template.
     *
     * @param relPath The application-relative path to the template to be found.
     * @param stateId The state id.
     * @return The link.
     */
    public String createLinkForRedirect(String relPath, StateBuiltin.Id stateId) {
        return createLinkForRedirect(relPath, stateId, EMPTY_PROPERTIES);
    }

    /**
     * Create a link for redirect with the properties, suitable for use in generating HTML that contains a relative URL
     * to the template. If <code>stateId</code> is not null, the _JASPER_ST is also given as a parameter
     * in the URL.
     *
     * @param relPath    The application-relative path to the template to be found.
     * @param stateId    The state id.
     * @param properties The list of properties to be set.
     * @return The link.
     */
    public String createLinkForRedirect(String relPath, StateBuiltin.Id stateId, Properties properties) {
        return createLinkCode(relPath, stateId, properties, true, true);
    }

    /**
     * Create a link to go to an application outside the current application suite, suitable for use
     * in generating HTML that contains a relative URL to the template.
     *
     * @param fullPath The full URL to the template to be found, assuming the application suite does not change.
     * @return The link.
     */
    public String createOutsideLink(String fullPath) {
        return createLinkCode(fullPath, null, EMPTY_PROPERTIES, false, false);
    }

    /**
     * Create a link to go to an application outside the current application suite, suitable for use
     * in generating HTML that contains a relative URL to the template.
     *
     * @param fullPath   The full URL to the template to be found, assuming the application suite does
     *                   not change.
     * @param properties The list of properties to be set.
     * @return The link.
     */
    public String createOutsideLink(String fullPath, Properties properties) {
        return createLinkCode(fullPath, null, properties, false, false);
    }

    /**
     * Create a link for redirect to go to an application outside the current application suite, suitable for use
     * in generating HTML that contains a relative URL to the template.
     *
     * @param fullPath The full URL to the template to be found, assuming the application suite does not change.
     * @return The link.
     */
    public String createOutsideLinkForRedirect(String fullPath) {
        return createLinkCode(fullPath, null, EMPTY_PROPERTIES, true, false);
    }

    /**
     * Create a link for redirect to go to an application outside the current application suite, suitable for use
     * in generating HTML that contains a relative URL to the template.
     *
     * @param fullPath   The full URL to the template to be found, assuming the application suite does
     *                   not change.
     * @param properties The list of properties to be set.
     * @return The link.
     */
    public String createOutsideLinkForRedirect(String fullPath, Properties properties) {
        return createLinkCode(fullPath, null, properties, true, false);
    }


    /**
     * Returns the XD configuration information.
     *
     * @return A list of global variable configuration defintions.
     */
    public XDConfigEntry[] getXDConfigs() {
        checkForCancel();
        return _appImpl.getXDConfigs(_ctx);
    }

    /**
     * Writes the global variable configuration to the configuration file.
     *
     * @param v The list of configuration entries.
     */
    public void writeXDConfigs(Vector v)
            throws IOException, ConfigFileException, XDException {
        checkForCancel();
        _appImpl.writeXDConfigs(_ctx, v);
    }

    /**
     * Dispatches a submitted form to the FormHandler stored in the session under the
     * submitted form name.
     * <p/>
     * This method can only be called on a module.
     *
     * @throws JasperException if this is not a module or no form handler is found.
     */
    public void dispatch() throws JasperException {
        // Form dispatch and listener registration are module-only. Calling them on a plain app
        // throws before the request or session is touched.
        if (getType() != AppBuiltin.Type.MODULE) {
            throw new JasperException("Not allowed to call dispatch() on an app.");
        }
        RequestBuiltin req = _ctx.getRequestProxy();
        ReadOnlyBuiltin sess = _ctx.getSessionProxy();
        // The submitted form name doubles as the session key under which the handler was stored. A
        // missing form field and a missing handler raise the same exception; only the log tells
        // them apart.
        String handlerClass = req.Form().getString(FormTag.SUBMITTED_FORM_NAME);
        FormHandler formhandler = (FormHandler) sess.get(handlerClass);

        if (formhandler == null) {
            if (LogFlags.builtin) {
                if (handlerClass == null) {
                    _ctx.log("The request object has no submitted form name. ");
                } else {
                    _ctx.log("The session object has no form handler object related to form " + handlerClass);
                }
            }
            throw new JasperException("No FormHandler '" + handlerClass + "' in session");
        } else {
            if (LogFlags.builtin) {
                _ctx.log("Found the stored formhandler object associated ");
            }
            formhandler.dispatch(_ctx.getBuiltinGetter());
        }
    }

    /**
     * Sets the object which listenes for module events. Only allowed on modules.
     *
     * @param listener the module listener object which listen to the jasper
     *                 module events.
     */
    public void setListener(ModuleListener listener) throws JasperException {
        if (getType() != AppBuiltin.Type.MODULE)
            throw new JasperException("Not allowed to call setListener() on an app.");
        _appImpl.setListener(_ctx, listener);
    }

    /**
     * Gets the parent proxy for this proxy.
     *
     * @return The parent proxy.
     */
    protected ReadOnlyBuiltinProxy getParentProxy() {
        // This routes the superclass's parent lookups through the application hierarchy, including
        // its cached parent proxy.
        return getParentAppProxy();
    }

    /**
     * The copy is rebuilt in the new context. The parent proxy and the locale proxy are wrapped
     * again for _ctx rather than shared. Calling getParentAppProxy() on the source resolves and
     * caches the source's parent first, so the copied _parentProxySet is always true.
     */
    private void copyMembers(AppBuiltinProxy oSvProx) {
        _baseAppImpl = oSvProx.getBaseAppImpl();
        if (oSvProx.getParentAppProxy() == null) {
            _parentProxy = null;
        } else {
            _parentProxy = new AppBuiltinProxy(_ctx, oSvProx.getParentAppProxy());
        }
        _parentProxySet = oSvProx.isParentProxySet();
        // The locale proxy is copied only if the source has one; otherwise _currLocale stays null.
        // _localeName is not copied, so the first setLocale() on the copy never takes the early
        // return.
        if (oSvProx.getCurrentLocale() != null) {
            _currLocale = new LocaleBuiltinProxy(_ctx, oSvProx.getCurrentLocale());
        }
    }

    /**
     * Gets the underlying AppBuiltinImpl object. This is an internal method
     * that is used during cloning operations.
     *
     * @return The AppBuiltinImpl object.
     */
    AppBuiltinImpl getAppBuiltinImpl() {
        return _appImpl;
    }

    /**
     * Gets the base AppBuiltinImpl object, independent of the current locale.
     * This is an internal method that is used during cloning operations.
     *
     * @return The AppBuiltinImpl object.
     */
    AppBuiltinImpl getBaseAppImpl() {
        return _baseAppImpl;
    }

    /**
     * Returns true if the parent application proxy has been set.
     *
     * @return true if the parent application proxy has been set.
     */
    boolean isParentProxySet() {
        return _parentProxySet;
    }

    private String createLinkCode(String relPath, StateBuiltin.Id stateId, Properties properties,
                                  boolean redirect, boolean internal) {
        checkForCancel();
        int nComma = properties.size();

        // Size the buffer from an estimate of the link length.
        FastStringBuffer sb = new FastStringBuffer(200 + nComma * 20);
        sb.append(_ctx.getRequestProxy().getLinkPrefix());
        // template() never returns null. A template that is not found either throws or falls back
        // to nullPage.jsp, so a link is always built.
        String path = template(relPath);
        // The session-id parameter is always written, so this pre-increment reserves its slot and
        // leaves the count at least one. The '?' is therefore always appended. For example, 2
        // properties and a state id give 2, then 3, then 4 here.
        if (path.charAt(0) != '/') {
            sb.append('/');
        }
        sb.append(path);
        if (stateId != null) {
            ++nComma;
        }
        if (++nComma > 0) {
            sb.append('?');
        }
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = properties.getProperty(key);
            sb.append(URLEncoder.encode(key));
            sb.append('=');
            sb.append(URLEncoder.encode(value));
            // Each property uses one slot of the count. A '&' follows only while slots remain for
            // later properties, the state id or the session id.
            --nComma;
            if (nComma > 0) {
                sb.append('&');
            }
        }
        if (stateId != null) {
            sb.append(STATE_QS);
            sb.append('=');
            sb.append(stateId.getId());
            --nComma;
            if (nComma > 0) {
                sb.append('&');
            }
        }

        // Append the session ID.
        sb.append(SESSION_ID_QS);
        sb.append('=');
        sb.append(_ctx.getSessionProxy().getId());

        // The "/r" and timestamp suffixes go directly after the session id with no separator
        // parameter. The value of _JASPER is therefore, for example, "<session id>/r/<millis>"
        // rather than the bare id.
        if (internal)  //  if this is generated from within the application, adding /r to mark it
        {
            sb.append(JASPER_QS_SEPARATOR);
            sb.append(JASPER_QS_REQUIRED);   // r for from internal reference
        }
        if (_addTimestamp) {
            sb.append(JASPER_QS_SEPARATOR);
            // The millisecond timestamp makes every generated link distinct, even when two links
            // point to the same page with the same parameters.
            sb.append(System.currentTimeMillis());  //  makes each generated link unique
        }
        // This releases the session-id slot. On every path the count ends at zero here, so no
        // trailing '&' is written. In the example of 2 properties plus a state id, the count drops
        // 4 to 2 across the properties, to 1 after _JASPER_ST, and to 0 here.
        --nComma;
        if (nComma > 0) {
            sb.append('&');
        }

        String ans = sb.toString();
        // Encode the URL.
        HttpServletResponse res = _ctx.getServletResponse();
        String encAns;
        // The servlet API keeps separate encoders for redirect targets and for links in page
        // content. The container may rewrite either one, for example to add its own session id.
        if (redirect) {
            encAns = res.encodeRedirectURL(ans);
        } else {
            encAns = res.encodeURL(ans);
        }
        return encAns;
    }

    /**
     * Invalidates the module in the underlying AppBuiltinImpl.
     * <p/>
     * An internal method.
     */
    void invalidateModule() {
        _appImpl.invalidateModule(_ctx);
    }

    ////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////
    private static final Properties EMPTY_PROPERTIES = new Properties();

    /**
     * This is the locale-independent impl. _appImpl is the impl for the current locale, and the
     * two are the same object until setLocale() runs.
     */
    private AppBuiltinImpl _baseAppImpl;
    private AppBuiltinImpl _appImpl;
    private AppBuiltinProxy _parentProxy;
    private boolean _parentProxySet = false;
    private LocaleBuiltinProxy _currLocale;
    private String _localeName;
    private Vector _hierarchy;
    // Application proxies keyed by template directory
    private Hashtable _appsByPath = new Hashtable();
    /**
     * This holds sub-app proxies keyed by the name passed to getSubAppProxy(). Misses are not
     * stored.
     */
    private Hashtable _appsByName = new Hashtable();
    private ReadOnlyBuiltinProxy _ColorProxy = null,
            _FontProxy = null,
            _ImageProxy = null,
            _TableProxy = null,
            _JspProxy = null,
            _LogicProxy = null,
            _SubProxy = null;
    private boolean _addTimestamp = true;

}
