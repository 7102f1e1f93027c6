package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ExceptionBuiltin;
import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.jasper.util.ExceptionUtils;
import com.i2.explore.util.AspectException;
import com.i2.explore.util.LocalizedMessage;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.Stack;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyFrame;
import org.python.core.PyJavaInstance;
import org.python.core.PyTraceback;

/**
 * Proxy implementation of exception builtin object passed into error handling template.
 * Exposes the exception that caused the entry, and provides some methods that allow a
 * developer to describe an appropriate error message to the user.
 * 
 * @see com.i2.explore.jasper.api.ExceptionBuiltin
 */
public class ExceptionBuiltinProxy implements ExceptionBuiltin {
    // This is a proxy for the builtin.

    /**
     * Constructor is passed the context and the exception that caused the error.
     * 
     * @param ctx context of the servlet
     * @param e the exception that caused the error
     */
    public ExceptionBuiltinProxy(JasperContext ctx, Throwable e) {
        _ctx = ctx;
        _exception = e;
    }

    public String getUserErrorMessage() {
        // After checkException, a Python error has been replaced by a message that carries the
        // template file and line.
        checkException();
        return _exception.getMessage();
    }

    public String getLocalizedErrorMessage() {
        checkException();
        // The locale is fixed to US whatever the user's locale is.
        return ExceptionUtils.getLocalizedMessage(_exception, Locale.US);
    }

    public void printStackTrace(PrintWriter writer) {
        // Convert Python exceptions first, then print as HTML.
        checkException();
        ExceptionUtils.printStackTraceToHtml(_exception, writer);
    }

    public void printFullStackTrace(PrintWriter writer) {
        // The full Java stack trace.
        writer.println(_exception.getClass().getName() + ": " + _exception.getMessage());
        _exception.printStackTrace(writer);
    }
    
    /**
     * The template file and line where a script error arose.
     */
    abstract class ScriptLocation {
        public String getFile() {
            return _fileName;
        }
        
        public int getLine() {
            return _lineNo;
        }
        
        public abstract void printStackTrace(PrintWriter writer);

        protected String _fileName;
        protected int _lineNo;
    }

    class PythonScriptLocation extends ScriptLocation {
        PythonScriptLocation(PyException pyex, String templateName) {
            _pythonEx = pyex;
            _templateName = templateName;
            PyTraceback tb = pyex.traceback;
            // With no frame, only the line number is known, and with no traceback not even that
            // (0). The template name stands in as the file, and a single location line is printed.
            if (tb == null || tb.tb_frame == null) {
                _callTrace = false;
                _fileName = templateName;
                _lineNo = (tb == null) ? 0 : tb.tb_lineno;
            }
            else {
                _callTrace = true;
                Stack tbstack = reverseTraceback(tb);
                // The innermost traceback entry sits on top of the stack, so the reported file and
                // line are where the error was raised.
                tb = (PyTraceback) tbstack.pop();
                _fileName = getFileFromFrame(tb.tb_frame, templateName);
                _lineNo = tb.tb_lineno;
            }
        }
    
        public void printStackTrace(PrintWriter writer) {
            if (_callTrace) {
                // Entries are popped innermost first, so the printout runs from the failing call
                // outward.
                Stack tbstack = reverseTraceback(_pythonEx.traceback);
                while (!tbstack.empty()) {
                    PyTraceback tb = (PyTraceback) tbstack.pop();
                    PyFrame frame = tb.tb_frame;
                    String functionname = getFunctionFromFrame(frame);
                    if (functionname == null) {
                        writer.println("at Python template" + " (" + getFileFromFrame(frame, _templateName) + ":" + frame.f_lineno + ")");
                    }
                    else {
                        writer.println("at Python template " + functionname + " ("+ getFileFromFrame(frame, _templateName) + ":" + frame.f_lineno + ")");
                    }
                }
            }
            else {
                writer.println("Python template (" + _fileName + ":" + _lineNo + ")");
            }
        }
        
        private String getFileFromFrame(PyFrame frame, String templatename) {
            String fileName = frame.f_code.co_filename;
            // Code compiled from a string reports an empty name or "<string>". The template name
            // is used instead.
            if (fileName == null || fileName.length()==0 || fileName.equals("<string>")) {
                fileName = templatename;
            }
            return fileName;
        }
        
        private String getFunctionFromFrame(PyFrame frame) {
            String functionname = frame.f_code.co_name;
            // A name of "?" marks code outside any function; such frames print without a function
            // name.
            if (functionname.equals("?")) {
                // No function
                return null;
            }
            return functionname;
        }
        
        private Stack reverseTraceback(PyTraceback tb) {
            // Reverse this so we print the correct order
            Stack tbstack = new Stack();
            while (true) {
                tbstack.push(tb);
                // The walk stops at Py.None or at a link that points back to itself, which would
                // otherwise loop forever.
                if (tb.tb_next == Py.None || tb.tb_next == tb) {
                    break;
                }
                tb = (PyTraceback) tb.tb_next;
            }
            return tbstack;
        }
    
        private PyException _pythonEx;
        private boolean _callTrace;
        private String _templateName;
    }

    /**
     * Replaces the stored exception, so later calls see the converted form.
     */
    private void checkException() {
        // We have to do a bit more work here for Python exceptions.  Java inside Python becomes a PyException,
        // and we don't know whether we have a user error or a system error.
        // Logic errors arrive wrapped by PageBuiltinProxy.handleFunctoid; a Python one is unwrapped.
        if (_exception instanceof PageBuiltin.JavaLogicClassException
                && ((PageBuiltin.JavaLogicClassException) _exception).getOriginalException() instanceof PyException) {
            _exception = ((PageBuiltin.JavaLogicClassException) _exception).getOriginalException();
        }
        if (_exception instanceof PyException) {
            PyException pyex = (PyException)_exception;
            // Kept as "(unknown)" when any link in the traceback, frame, code or file name chain
            // is missing.
            String templatename = "(unknown)";
            if (pyex.traceback != null && pyex.traceback.tb_frame != null) {
                if (pyex.traceback.tb_frame.f_code != null) {
                    if (pyex.traceback.tb_frame.f_code.co_filename != null) {
                        templatename = pyex.traceback.tb_frame.f_code.co_filename;
                    }
                }
            }
            _exception = handlePythonException(templatename, pyex);
        }
    }
    
    private PythonException handlePythonException(String templatename, PyException pyex) {
        // Work out the template file and line of the error
        ScriptLocation loc = new PythonScriptLocation(pyex, templatename);
        String msg = null;
        Locale locale = Locale.US;
        // A Java exception raised through Python is unwrapped first. An AspectException supplies
        // its own localized text, and other Throwables go through LocalizedMessage. Anything else
        // leaves msg null, giving a message like "Error in page, Line 12:null".
        if (pyex.value instanceof PyJavaInstance) {
            PyJavaInstance pyInst = (PyJavaInstance) pyex.value;
            // Strip the Python stuff off and get to what we really are
            Object pureEx = pyInst.__tojava__(Object.class);
            if (pureEx instanceof AspectException) {
                AspectException aspectEx = (AspectException) pureEx;
                msg = aspectEx.getLocalizedMessage(locale);
            }
            else if (pureEx instanceof Throwable) {
                msg = LocalizedMessage.getLocalizedError((Throwable)pureEx, locale);
            }
            return new ExceptionBuiltin.PythonException(
                    pyex, "Error in " + loc.getFile() + ", Line " + loc.getLine() + ":" + msg);
        }
        // No target
        pyex.value.toString();
        // Without a Java payload, the message gives only file and line.
        return new ExceptionBuiltin.PythonException(
                pyex, "Error in " + loc.getFile() + ", Line " + loc.getLine());
    }
    
    private JasperContext _ctx = null;
    private Throwable _exception = null;
}
