package com.i2.explore.jasper.api;

/**
 * Base class inherited by all logic classes. <code>AppLogic</code> defines a
 * comprehensive set of built-ins that provide logic classes with access to
 * various Java and Python-based services that are commonly needed by program logic.
 *
 * Instances of this class are generated implicitly by the Jasper compiler and
 * refreshed at highly-controlled intervals by the runtime system. Therefore,
 * the restrictions that apply to JSP-scoped built-ins also apply to properties
 * in this class.
 *
 * Note that all properties *must* be named <code>i2xxx</code>, where
 * <code>xxx</code> is the name of a built-in object (e.g.
 * <code>i2Server</code>). This naming rule permits grouping of built-ins into
 * logical categories by choosing appropriate prefixes. All built-ins are
 * assigned to one of these prefixes:
 *
 * <dl>
 * <dd><code>i2xxxManager</code></dt>
 * <dt>Management and administration services that can be called from within a
 * logic class.</dt>
 *
 * <dd><code>i2xxxService</code></dt>
 * <dt>Basic set of app-specific and app-wide services.</dt>
 *
 * <dd><code>i2xxxContext</code></dt>
 * <dt>Context used to access session, application, and page state preserved
 * within the currently-executing JSP program.</dt>
 *
 * </dl>
 */
public abstract class AppLogic
{
  /**
   * Request setup. Typically, this will expose a subset of the request-scoped
   * <a
   * href="{@docRoot}/com/i2/explore/jasper/api/RequestBuiltin.html">
   * RequestBuiltin</a> (see Jasper built-ins doc) to the logic class.
   */
  public RequestBuiltin i2Request = null;
  /**
   * Server setup. Typically, this will be a subset of the server-scoped
   * ServerBuiltin (see Jasper built-ins doc) exposed to the logic class.
   */
  public ServerBuiltin i2Server = null;
  /**
   * Application deployment information for the currently-executing program.
   */
  public AppBuiltin i2App = null;
  /**
   * Locale-specific setup. Typically, this will be a subset of the
   * application-scoped LocaleBuiltin (see Jasper built-ins doc)
   * exposed to the logic class.
   */
  public LocaleBuiltin i2Locale = null;
  /**
   * Session setup for the currently-executing program. Access to this
   * non-locale setup is available from the logic class builtin. Locale
   * setup is available in the page builtin. <code>i2MasterApp</code> is
   * the Jasper application that is currently executing. This will be a different
   * application from <code>i2App</code> if a Jasper module file (.jspmo) is
   * executing as a module.
   */
  public SessionBuiltin i2Session = null;

  /**
   * The Jasper module being executed. If the declared Jasper page is not a module this
   * builtin will return the application module data structure and be the same as the
   * i2App builtin. If the declared Jasper page is a module then i2Module will be a
   * sub module's data structure.
   */
  public AppBuiltin i2Module = null;

  /**
   * Page-specific setup. Typically, this will be a subset of the page-scoped
   * PageBuiltin (see Jasper built-ins doc) exposed to the logic class.
   */
  public PageBuiltin i2Page = null;
  /**
   * State-specific information referenced by the page. Typically, this will be a
   * subset of the state-scoped StateBuiltin (see Jasper built-ins doc)
   * exposed to the logic class.
   */
  public StateBuiltin i2State = null; // State
}
