/*
 * Runs a page-logic class written in Python inside a Jython PythonInterpreter that is created
 * lazily on the first verifyLogicObject. Setup binds the context's request, server, app, locale,
 * session and page proxies plus the context itself as interpreter globals. It then runs a
 * generated one-line script that imports and reloads the module from the configured python
 * directory, instantiates the class as the global "logic" and copies those globals onto it.
 * Finally it attaches the state proxy and caches the instance for runLanguageMethod.
 * invalidateLogicObject only clears the flag, so the next verify builds a fresh interpreter.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.StateBuiltin;

import org.python.core.PyException;
import org.python.core.PyInstance;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

class PythonRunner extends LogicRunner {

  /**
   * Name of the Python global that holds the logic instance; scripts are built by string
   * concatenation with it, so it must stay a valid Python identifier.
   */
  private static final String LOGIC_OBJECT_NAME = "logic";

  PythonRunner(JasperContext ctx, String clsName) {
    super(ctx, clsName);
  }


  public String toString() {
    return "Python logic: " + _className;
  }



  // LANGUAGE DEPENDENT LOGIC RUNNER METHODS USED BY LOGICRUNNER CLASS


  void              verifyLogicObject ()
  throws PyException {
    // Once initialised, the same interpreter and logic instance are reused until
    // invalidateLogicObject clears the flag.
    if (! _interpInit) {
      initInterp(_className);
    }
  }


  void              invalidateLogicObject ()
  { _interpInit = false; }


  void              setBuiltins (JasperContext ctx) {
    _ctx = ctx;

    // These rebind only the interpreter globals; the logic object's own i2Request and similar
    // attributes were copied from them once by the setup script and are not reassigned here.
    _interp.set("i2RequestGlobal", ctx.getRequestProxy());
    _interp.set("i2ServerGlobal",  ctx.getServerProxy());
    _interp.set("i2AppGlobal",     ctx.getAppProxy());
    _interp.set("i2LocaleGlobal",  ctx.getLocaleProxy());
    _interp.set("i2SessionGlobal", ctx.getSessionProxy());
    _interp.set("i2PageGlobal",    ctx.getPageProxy());
    _interp.set("i2DefsGlobal",    ctx);
  }



  void              updateState (StateBuiltin stateBuiltin) {
    _interp.set("i2StateGlobal", stateBuiltin);
    // Runs after the setup script on first init, because it assigns onto the "logic" object, which
    // must already exist.
    execScript(LOGIC_OBJECT_NAME + ".i2State = i2StateGlobal");
  }



  void              runLanguageMethod (String meth)
  throws PyException {
    _logicObj.invoke(meth);
  }




  void reload () throws PyException {
    if (! _interpInit)
      { return; }

    // Re-imports the module on the existing interpreter; the cached _logicObj and its attributes
    // are left as they are.
    execScript(getReloadCode(_className));
  }



  // LANGUAGE DEPENDENT INTERNALS


  private void     execScript (String script)
  throws PyException {
    if (LogFlags.logic) {
      _ctx.log("Executing Python script:");
      _ctx.log("-----");
      _ctx.log(script);
      _ctx.log("-----");
    }
    _interp.exec(script);
  }



  private void     initInterp (String clsName) {
    // Create interpreter, bind the builtins and instantiate the logic object
    _interp = new PythonInterpreter();

    // Globals must be bound before the setup script runs, since that script reads i2RequestGlobal
    // and the rest.
    setBuiltins(_ctx);

    execScript(getSetupCode(clsName));
    updateState(_ctx.getStateProxy());

    _logicObj = getLogicObject();
    _interpInit = true;
  }


  private String getSetupCode (String clsName) {
    StringBuffer buf = new StringBuffer();

    // RELOAD LOGIC CLASS AND PLACE IT INTO SCOPE
    buf.append(getReloadCode(clsName));

    // INSTANTIATE LOGIC CLASS AND SET INTERNAL LOGIC POINTERS TO BUILT INS
    buf.append(LOGIC_OBJECT_NAME + " = " + clsName + "();");
    // Statements are joined with semicolons on one line, so each must be a simple statement; for
    // class Foo this yields "logic = Foo();  logic.i2Request = i2RequestGlobal;..." after the
    // import code.
    buf.append("  " + LOGIC_OBJECT_NAME + ".i2Request = i2RequestGlobal;");
    buf.append("  " + LOGIC_OBJECT_NAME + ".i2Server  = i2ServerGlobal;");
    buf.append("  " + LOGIC_OBJECT_NAME + ".i2App     = i2AppGlobal;");
    buf.append("  " + LOGIC_OBJECT_NAME + ".i2Locale  = i2LocaleGlobal;");
    buf.append("  " + LOGIC_OBJECT_NAME + ".i2Session = i2SessionGlobal;");
    buf.append("  " + LOGIC_OBJECT_NAME + ".i2Page    = i2PageGlobal;");
    buf.append("  " + LOGIC_OBJECT_NAME + ".i2Defs    = i2DefsGlobal;");

    return buf.toString();
  }



  private String getReloadCode (String clsName) {
    String pydir = _ctx.getServerProxy().getPythonDir();
    if (pydir == null) {
      String msg = "Cannot use Python when python directory" +
	" not set in server config.";
      throw new JasperRuntimeException(msg);
    }

    StringBuffer buf = new StringBuffer();

    // ADD DIRECTORY TO PYTHON PATH, with its backslashes and quotes escaped for the string literal
    String importpath = "import sys; sys.path.append(\"" + pydir.replace("\\", "\\\\").replace("\"", "\\\"") + "\");";
    buf.append(importpath);

    // IMPORT LOGIC CLASS
    String importexpr = "import " + clsName + ";";
    buf.append(importexpr);

    // RELOAD LOGIC CLASS
    String reloadexpr = "reload(" + clsName + ");";
    buf.append(reloadexpr);

    // PLACE "NEW" RELOADED CLASS NAME INTO SCOPE
    String globalsexpr = "from " + clsName + " import " + clsName + ";";
    buf.append(globalsexpr);

    return buf.toString();
  }



  private PyInstance getLogicObject () {
    PyObject po = _interp.get(LOGIC_OBJECT_NAME);

    // Anything that is not a PyInstance, including a missing name, is rejected rather than cached.
    if ((po == null) || (! (po instanceof PyInstance)))
      {
	String msg = "Impossible: Could not get PyInstance for " + LOGIC_OBJECT_NAME;
	throw new JasperRuntimeException(msg);
      }

    return (PyInstance)po;
  }



  // DATA MEMBERS


  private PythonInterpreter        _interp       = null;
  /**
   * Guards lazy setup; _logicObj is only meaningful while this is true.
   */
  private boolean                  _interpInit   = false;

  private PyInstance               _logicObj;
}
