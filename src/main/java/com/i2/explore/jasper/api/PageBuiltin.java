package com.i2.explore.jasper.api;

import org.python.core.PyException;

/**
 * Provides functionality for the currently executing Jasper page.
 */
public interface PageBuiltin extends MutableBuiltin {
    /**
     * Canonical string by which Jasper programmers can refer to logic modules 
     * from within Jasper JSP expressions and scriptlets. For example, 
     * a JSP page can invoke
     * <code>i2Page.get("_logic.name")</code>. to send any program logic 
     * back to the client. This alias will always resolve to correct module.
     */    
    String CANONICAL_LOGIC_ALIAS = "_logic";        
    
    /**
     * Get the name of the current page.
     * @return the name of the current page.
     */
    String getPageName();

    /**
     * Get the name of the page used to load the current application and state.
     * (i.e. the outer-most JSP in the forwarding chain.)
     * @return name of the page used to load the current application and state.
     */
    String getOutermostPage();

    /**
     * Get the name of the page that *forwarded* to this page. Note that some pages may 
     * be invoked through a <code>jsp:include</code>, and that those pages will return the
     * name of the page that *includes* this page.
     * @return name of the page that *includes* or *forwarded* to this page.
     */
    String getPreviousPage();

    /**
     * Forward to the passed page. <code>forward()</code> is similar to calling
     * <code>&lt;jsp:forward page="&lt;%=pPage%&gt;"/&gt;</code> from a JSP page, but it is
     * much more powerful because the name can be calculated on-the-fly based on dialog conditions. If the
     * JSP was launched by a previous JSP using <code>jsp:include</code>, the parent
     * page will also be bypassed.
     * @param name name of the page to which this page should forward.
     */
    void forward(String name);

    /**
     * Include the JSP page corresponding to the passed name.
     * @param pageName name of the page to include.
     */
    void include(String pageName);

    /**
     * Send a redirect to the passed page. This replaces the current URL with the passed url.
     * <p>
     * <em><b>Note:</b> When the Jasper run-time contains a Redirect static
     * resource, it is better to use that resource to manage your program's
     * overall redirect behavior.</em>
     * @param name name of the page to which this page should redirect.
     */
    void sendRedirect(String name);

    /**
     * <p>
     * <em><b>Note:</b> In most cases, the register() functionality is intended
     * for use by bootstrap code that is loaded upon entry to an application.  Therefore,
     * some JSP error handers only provide access to methods like {@link #redefineLogic(Language, String)}, 
     * which always replace previously-defined logic.</em>
     *
     * <p>
     * Register a class with the current  page, associating the class with the the running Jasper module.</p>
     *
     * This method can be used by an application's loader to register page handlers or to bind custom Java modules
     * into the currently-executing page. Java classes may <em>not</em> be used to request that the page reference
     * another Jasper page.  This can only be done through JSP forwarding or redirection.</p>
     *
     * <p><code><b>register</b></code> needs to be called every time a session or application is loaded or deserialized.</p>
     *
     * <p>WARNING: In most programming situations, <code><b>register</b></code> was intended to be used in an application or session loader
     * to make sure class files are fresh before the application encounters downstream compilation errors. This method should <b>NOT</b> be 
     * used as part of the normal JSP coding process.
     *
     * @param name     The name of the link within the JSP module. This is not necessary the same as <code>markerName</code>.</p>
     * @param language The programming language for this Jasper module.</p>
     * @param markerName The name of a class that serves as an object marker for this Jasper module. Usually Object.class.</p>
     * @throws ClassNotFoundException if <code>name</code> cannot be loaded, or if it is not a module or page module for the current application.
     * @throws ClassCastException if <code>name</code> is not a Jasper module or a Jasper page module.
     */
    void register(String name, Language language, String markerName) throws ClassNotFoundException, ClassCastException;

    /**
     * <p>
     * <em><b>Note:</b> In most cases, the register() functionality is intended
     * for use by bootstrap code that is loaded upon entry to an application.  Therefore,
     * some JSP error handers only provide access to methods like {@link #redefineLogic(Language, String)}, 
     * which always replace previously-defined logic.</em>
     *
     * <p>
     * Register a class with the current page, using the current Jasper page module name as the logical name.</p>
     *
     * @param language    Programming language of this Jasper module.</p>
     * @param markerName  The name of a class that serves as an object marker for this Jasper module. Usually Object.class.</p>
     */
    void register(Language language, String markerName) throws ClassNotFoundException, ClassCastException;

    /**
     * <p>
     * <em><b>Note:</b> In most cases, the redefineLogic() functionality is intended
     * for use by bootstrap code that is loaded upon entry to an application.  Therefore,
     * some JSP error handers only provide access to methods like {@link #redefineLogic(Language, String)}, 
     * which always replace previously-defined logic.</em>
     *
     * <p>
     * Defines a logic class with the current  page, associating the class with the the running Jasper module.</p>
     *
     * This method can be used by an application's loader to register page handlers or to bind custom Java modules
     * into the currently-executing page. Java classes may <em>not</em> be used to request that the page reference
     * another Jasper page.  This can only be done through JSP forwarding or redirection.</p>
     *
     * <p><code><b>logic</b></code> needs to be called every time a session or application is loaded or deserialized.</p>
     *
     * <p>WARNING: In most programming situations, <code><b>register</b></code> was intended to be used in an application or session loader
     * to make sure class files are fresh before the application encounters downstream compilation errors. This method should <b>NOT</b> be 
     * used as part of the normal JSP coding process.
     *
     * @param name     The name of the link within the JSP module. This is not necessary the same as <code>markerName</code>.</p>
     * @param language The programming language for this Jasper module.</p>
     * @param markerName The name of a class that serves as an object marker for this Jasper module. Usually Object.class.</p>
     * @throws ClassNotFoundException if <code>name</code> cannot be loaded, or if it is not a module or page module for the current application.
     * @throws ClassCastException if <code>name</code> is not a Jasper module or a Jasper page module.
     */
    void redefineLogic(String name, Language language, String markerName) throws ClassNotFoundException, ClassCastException;

    /**
     * <p>
     * <em><b>Note:</b> In most cases, the redefineLogic() functionality is intended
     * for use by bootstrap code that is loaded upon entry to an application.  Therefore,
     * some JSP error handers only provide access to methods like {@link #redefineLogic(Language, String)}, 
     * which always replace previously-defined logic.</em>
     *
     * <p>
     * Defines a logic class with the current  page, associating the class with the the running Jasper module.</p>
     *
     * This method can be used by an application's loader to register page handlers or to bind custom Java modules
     * into the currently-executing page. Java classes may <em>not</em> be used to request that the page reference
     * another Jasper page.  This can only be done through JSP forwarding or redirection.</p>
     *
     * <p><code><b>logic</b></code> needs to be called every time a session or application is loaded or deserialized.</p>
     *
     * <p>WARNING: In most programming situations, <code><b>redefineLogic</b></code> was intended to be used in an application or session loader
     * to make sure class files are fresh before the application encounters downstream compilation errors. This method should <b>NOT</b> be 
     * used as part of the normal JSP coding process.
     *
     * @param language The programming language for this Jasper module.</p>
     * @param markerName The name of a class that serves as an object marker for this Jasper module. Usually Object.class.</p>
     * @throws ClassNotFoundException if <code>name</code> cannot be loaded, or if it is not a module or page module for the current application.
     * @throws ClassCastException if <code>name</code> is not a Jasper module or a Jasper page module.
     */
    void redefineLogic(Language language, String markerName) throws ClassNotFoundException, ClassCastException;


    /**
     * <p>
     * <em><b>Note:</b> In most cases, the logic() functionality is intended
     * for use by bootstrap code that is loaded upon entry to an application. 
     * This method should <b>NOT</b> be used as part of the normal JSP coding process</p>
     *
     * <p>
     * Run the specified logic module.</p>
     *
     * This method can be used by an application's loader to pass control to another class. Calls to
     * <code><b>logic</b></code> behave in a similar manner to static invocations of Java's {@link java.lang.Runnable#run} method.</p>
     *
     * <p>WARNING: This method <em>does not</em> need to be called as part of the normal JSP forwarding process. Use <code>forward</code> to forward from within 
     * <code>Java</code> logic.
     *
     * @param logicModule  The name of the logic module that should be run.</p>
     * @throws PyException if <code>name</code> cannot be loaded
     */
    void logic(String logicModule) throws PyException, JavaLogicClassException;

    /**
     * <p>
     * <em><b>Note:</b> In most cases, the logic() functionality is intended
     * for use by bootstrap code that is loaded upon entry to an application.
     * This method should <b>NOT</b> be used as part of the normal JSP coding process</p>
     * <p>
     * Run the specified logic module.
     * This method can be used by an application's loader to pass control to code.
     * Calls to <code>logic</code> behave like static invocations of
     * {@link java.lang.Runnable#run}.
     * </p>
     *
     * @param logicModule The name of the logic module that should be run.
     *                    This cannot be a routine in the same logic file.
     * @param logicInline Inline code.
     * @throws PyException                if <code>name</code> cannot be loaded
     * @throws JavaLogicClassException    if the named Java class cannot be found. 
     */
    void logic(String logicModule, String logicInline) throws PyException, JavaLogicClassException;

    /**
     * <p>
     * <em><b>Note:</b> In most cases, the handleFunctoid() method is intended to be called by
     * other features like {@link #logic}.</p>
     *
     * @param functoid The functoid to invoke.
     * @throws JavaLogicClassException    if the named Java class cannot be found.
     */
    void handleFunctoid(Functoid functoid) throws JavaLogicClassException;


    /**
     * Thrown by logic if it cannot instantiate the Java class with the
     * specified name, or when invoking a Java class produces an
     * exception.
     */
    class JavaLogicClassException extends JasperException {
        /**
         * Holds the same cause passed to super, so getOriginalException returns it directly.
         */
        private Throwable _origEx;

        /**
         * The message is always "Error in Java Logic class". The detail lives only in the cause.
         */
        public JavaLogicClassException(Throwable cause) {
            super(cause, "Error in Java Logic class");
            _origEx = cause;
        }

        public Throwable getOriginalException() {
            return _origEx;
        }
    }

    /**
     * Implementation language of logic methods.
     */
    class Language {
        /**
         * The constructor is private, so these two are the only Language instances and can be
         * compared by identity.
         */
        public static Language JAVA = new Language("Java");
        public static Language PYTHON = new Language("Python");

        private String _name;

        private Language(String name) {
            _name = name;
        }

        /**
         * Bare name, "Java" or "Python", with no prefix.
         */
        public String toString() {
            return _name;
        }
    }


}
