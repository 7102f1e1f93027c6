/*
 * Builds an HTML form whose links and buttons call generated JavaScript dispatch functions, and on
 * the next request routes the submitted method name to a matching public method of a callback
 * object. Callers first request dispatch strings through acquireAction, acquireOnClickElem or
 * getJavaScriptDispatchMethod. Each such call records the parameter count, the permitted method
 * name and whether the call leaves the page. send, or an earlier freezeFrame, turns that record
 * into hidden fields and one JavaScript function per parameter count, around the controller URL.
 * The handler stores itself in the session under the form name, so dispatch later runs on the same
 * instance with its recorded state.
 */
package com.i2.explore.jasper.util;

import com.i2.explore.html.FastStringBuffer;
import com.i2.explore.html.FormTag;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.InputElem;
import com.i2.explore.html.NameElem;
import com.i2.explore.html.OnClickElem;
import com.i2.explore.html.Receiver;
import com.i2.explore.html.TypeElem;
import com.i2.explore.jasper.api.AppLogic;
import com.i2.explore.jasper.api.JasperException;
import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.util.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Renders as a script block followed by the form tag. Dispatch strings should be requested before
 * the first send or freezeFrame, because hidden fields are added only once and frozen script is
 * reused.
 */
public class FormHandler extends HtmlElem
{
    public static final String MODULE_ID = "id";
    public static final String MODULE_QUERY_ID = "qid";
    /**
     * Appended to the form name to give the JavaScript dispatch function name; a count above zero
     * follows it, e.g. form f with two parameters gives f_dispatch2.
     */
    private static final String JAVASCRIPT_FUNCTION_SUFFIX = "_dispatch";
    /**
     * Prefix of the hidden fields and generated function arguments that carry dispatch parameters:
     * param0, param1 and so on.
     */
    private static final String FORM_DISPATCH_PARAMETER_NAME = "param";
    /**
     * Name of the hidden field holding how many parameters the submitted dispatch carried; the
     * generated function sets it and getSubmitParams reads it.
     */
    private static final String FORM_DISPATCH_NUM_PARAMS = "numOfParams";
    //-------------------------- public ---------------------------------------

    public FormHandler(SessionBuiltin session, String name, String action, FormAction formAction, Object data)
    {
        // Uses the form name as the module name too, which ends up after qid= in the controller
        // URL.
        this(session, name, name, action, formAction, data);
    }

    public FormHandler(SessionBuiltin session, String name, String moduleName, String action, FormAction formAction, Object data)
    {
        _formTag = new FormTag(name, action);
        _formName = name;
        _moduleName = moduleName;
        _formCallback = formAction;
        // The callback must also be an AppLogic, or this cast throws ClassCastException; dispatch
        // re-initialises this view and reads request parameters through it.
        _formCallbackAppLogic = (AppLogic) _formCallback;
        // Public methods, inherited ones included, are fetched once so getDispatchMethod can
        // search them by name without reflecting on every request.
        _formCallbackMethods = formAction.getClass().getMethods();
        _data = data;
        _formTag.setMethod("POST");
        // Count zero is always recorded, so a zero-argument dispatch function is always generated
        // and getMaxNumOfParams returns at least 0 here.
        recordMethod(0);
        // Puts this handler in the session keyed by the form tag's name; dispatch on a later
        // request relies on finding this instance there.
        store(session);
    }

    /**
     * get the form name which is used as the key in the session, so that
     * it can be accessed from the formAction level.
     */
    public String getFormName(){ return _formName; }

    /**
     * Must be set before send, because its value begins the URL written into the script.
     */
    public void setControllerJsp(String controllerJsp)
    {
        _controllerJsp = controllerJsp;
    }

    /**
     * Invoke the method of the form callback whose name was submitted
     * with the form.
     */
    public void dispatch(BuiltinGetter jasperService)
            throws JasperException
    {
        // The generated JavaScript writes the chosen method name into the form before submitting.
        String methodName =
                jasperService.getRequest()
                        .Form().getString( FormTag.FORM_DISPATCH_METHOD_NAME );
        // Throws unless a dispatch string for this name was generated on this instance, so only
        // registered names are accepted.
        Method method = getDispatchMethod( methodName );
        // recreate app logic.
        BuiltinGetter.Code.initAppLogic( _formCallbackAppLogic,
                jasperService );
        Object[] args;
        Class[] parameterClasses = method.getParameterTypes();
        int numOfParam = parameterClasses.length;
        // The call shape is chosen by parameter count alone: one parameter receives the
        // constructor's data object; two receive the Vector of submitted string parameters, then
        // the data. Any other count is rejected.
        if( numOfParam == 1 )
        {
            args = new Object[1];
            args[0] = _data;
        }
        else if( numOfParam == 2 )
        {
            args = new Object[2];
            // Reads param0 to paramN-1 from the request, with N taken from the numOfParams hidden
            // field.
            args[0] = getSubmitParams( _formCallbackAppLogic );
            args[1] = _data;
        }
        else
            throw new JasperException("Don't know how to dispatch to method " + methodName
                    + "; it has " + numOfParam + " parameters" );

        try
        {
            // Reflection access failures and exceptions thrown by the callback method itself are
            // both rewrapped as JasperException.
            method.invoke( _formCallback, args );
        }
        catch( IllegalAccessException e )
        {
            throw new JasperException(e, e.getMessage() );
        }
        catch( InvocationTargetException e )
        {
            throw new JasperException(e, e.getMessage() );
        }

    }

    public OnClickElem acquireOnClickElem(String methodName, boolean action)
    {
        // action is passed as the leavingPage flag, so true makes the click post to the controller
        // URL instead of the form's own action.
        return new OnClickElem(acquireAction(methodName, action)) ;
    }

    public String acquireAction(String methodName, Vector params, boolean leavingPage)
            throws JasperException
    {
        // A null list is rejected here, although the shared builder would treat it as zero
        // parameters.
        if (params == null)
            throw new JasperException("The second parameter can not be null");
        FastStringBuffer buf = new FastStringBuffer();
        // The prefix makes the string usable as an href or event value; e.g. form f, method save
        // and params a and b give Javascript:f_dispatch2('save', 'a', 'b').
        buf.append("Javascript:");
        buf.append(getJavaScriptDispatchMethod( methodName, params, leavingPage));
        return buf.toString();
    }

    public String acquireAction(String methodName, boolean leavingPage)
    {
        FastStringBuffer buf = new FastStringBuffer();
        buf.append("Javascript:");
        // The shared empty Vector maps the call to the zero-parameter function, e.g.
        // Javascript:f_dispatch('save').
        buf.append(getJavaScriptDispatchMethod(methodName, EMPTY_VECTOR,leavingPage));
        return buf.toString();
    }

    /**
     * setValidationFunction set the function name that reside in servlet to
     * validate the fields within the forms.
     * If this function is never called, the function would not be plugged in.
     * If the function returns true, then submit the page, otherwise, will
     * stay at the same page.
     */
    public void setValidationFunctionName(String funcName)
    {
        // addValidationLine emits a call to this function with the method name; a false result
        // stops the submit before any parameters are copied.
        _validationFunction = funcName;
    }

    /**
     * Return the JavaScript call to 'dispatch'. 'methodName' is the name
     * of the method in the class being dispatched to, while 'params' are the
     * parameters it needs.
     *   e.g. getJavaScriptDispatchMethod("foo", ["a", "b", "c"], false)
     * will return a string that looks like:
     *   formName_dispatch3('foo', 'a', 'b', 'c')
     */
    public String getJavaScriptDispatchMethod(String methodName,
                                              Vector params, boolean leavingPage)
    {
        return getJavaScriptDispatchMethods( methodName, params, leavingPage, false );
    }

     /**
     * same as above, but escape the quotes that surround the parms.
     */
    public String getJavaScriptDispatchMethodWithEscape(String methodName,
            Vector params, boolean leavingPage)
    {
        // Every quote around the method name and parameters gets a leading backslash, e.g.
        // f_dispatch1(\'save\', \'a\'), so the call can sit inside another single-quoted string.
        return getJavaScriptDispatchMethods( methodName, params, leavingPage, true );
    }

    public FormTag getFormTag()
    {
        return _formTag;
    }

    //------------------ public for handling module -------------------------


    public void addQueries(DataModel dataMap)
    {
        // Kept so every generated dispatch function copies each model output's query string into
        // its hidden field before submitting.
        _queryVect.addElement(new QueryObj(dataMap));
        addHiddenFieldsForQueries(dataMap);
    }
    public void setModuleName( String moduleName )
    { _moduleName = moduleName; }


    //--------------------- public for this class     ----------------
    public void freezeFrame( boolean freezeFormTag )
            throws Receiver.ReceiverException
    {
        // Freezing happens once; a repeat call, or one on an element HtmlElem already reports as
        // frozen, changes nothing.
        if( isFrameFrozen() )
            return;

        // Rendering the opening script now also adds the dispatch hidden fields to the form tag.
        // Dispatch strings requested after this are still accepted by dispatch, but the frozen
        // script has no function or fields for new parameter counts.
        HtmlElem.Collector collect = new HtmlElem.Collector( null );
        sendPreUrlJavaScript( collect );
        _frozenPreUrlJavaScript = collect.toString();

        collect = new HtmlElem.Collector( null );
        sendPostUrlJavaScript( collect );
        _frozenPostUrlJavaScript = collect.toString();

        // The form tag is frozen only after the hidden fields above have been added to it.
        if( freezeFormTag )
            _formTag.freezeFrame();

        _isFrameFrozen = true;
    }

    public boolean isFrameFrozen()
    {
        // Combines this class's own flag with HtmlElem's frozen state.
        return _isFrameFrozen || isFrozen();
    }

    //-------------------------- for HtmlElem -------------------------------

    public void send(Receiver output) throws Receiver.ReceiverException
    {
        // Order matters: the opening script ends inside url=', so the controller URL lands in that
        // string literal, and the closing script ends the literal before defining the functions.
        if( isFrameFrozen() )
            output.receive( _frozenPreUrlJavaScript );
        else
            sendPreUrlJavaScript( output );
        sendControllerUrl( output );
        if( isFrameFrozen() )
            output.receive( _frozenPostUrlJavaScript );
        else
            sendPostUrlJavaScript( output );
        // The form tag goes last, so it already holds the hidden fields added while sending the
        // opening script.
        _formTag.send( output );
    }

    //---------------------- private (frame freezing support ) -----------
    private String getJavaScriptDispatchMethods( String methodName,
                                                Vector params,
                                                boolean leavingPage, boolean escapeChar)
    {
        // Besides building the call, records the parameter count (so a matching function and
        // hidden fields get generated), the method name (so dispatch accepts it) and the
        // leaving-page flag.
        int paramCount = 0;
        String singleQuote = "";
        if ( escapeChar )
            singleQuote = "\\";
        // A null list counts as zero parameters; this path is reachable through the public
        // getJavaScriptDispatchMethod variants.
        if (params!=null)
            paramCount = params.size();

        StringBuffer buf = new StringBuffer();
        buf.append( getJavaScriptDispatchMethod( paramCount ) );
        buf.append( "(" + singleQuote + "'" );
        buf.append( methodName );
        for( int i = 0; i < paramCount; i++ )
        {
            // Each parameter closes the previous quoted value and opens its own, so params a and b
            // after save give ('save', 'a', 'b').
            buf.append( singleQuote + "', " + singleQuote + "'" + params.elementAt(i ) );
        }
        buf.append( singleQuote+"')" );

        // record the numOfParams
        recordMethod( paramCount );

        // record the method name so that it can be dispatched to
        if( methodName != null )
            _dispatchableMethods.put( methodName, Boolean.TRUE );

        // if everything run fine , then we need to record it, otherwise, won't
        setLeavingPageFlag( methodName, leavingPage );
        return buf.toString();
    }

    private String getJavaScriptDispatchMethod()
    {
        return _formTag.getFormName() + JAVASCRIPT_FUNCTION_SUFFIX;
    }

    private void setLeavingPageFlag( String methodName, boolean leavingPage )
    {
        // if everything run fine , then we need to record it, otherwise, won't
        if( leavingPage )
        {
            // Only the keys are used: generateLeavingPage lists them, so a name stays marked once
            // set, even if later requested with false.
            _leavingPageFlag.put(methodName, new Object() );
        }
    }

    private String getJavaScriptDispatchMethod( int numOfParams )
    {
        // Zero keeps the bare name, e.g. f_dispatch; any other count is appended, e.g.
        // f_dispatch3, matching the names generateFunction emits.
        if (numOfParams==0)
            return getJavaScriptDispatchMethod();
        else
            return getJavaScriptDispatchMethod() + numOfParams;
    }

    private void addHiddenFieldsForDispatch()
    {
        // Runs once per instance because the form tag keeps the added elements; the number of
        // fields is fixed at that moment.
        if( _hiddenFieldsForDispatchAdded )
            return;
        else
            _hiddenFieldsForDispatchAdded = true;

        // One hidden field per argument position of the widest recorded function, e.g. counts {0,
        // 2, 3} give param0, param1 and param2.
        int numberOfHiddenFields = getMaxNumOfParams();

        for( int i = 0; i < numberOfHiddenFields; i++ )
        {
            InputElem input = new InputElem( TypeElem.HIDDEN,
                    new NameElem( getParamHiddenFieldName( i ) ), "" );
            _formTag.addElement( input );
        }
        InputElem input = new InputElem( TypeElem.HIDDEN, FORM_DISPATCH_NUM_PARAMS_NAME_ELEM,
                "" );
        _formTag.addElement( input );
    }

    private void store( SessionBuiltin builtin )
    {
        builtin.setAttribute( _formTag.getFormName() ,this );
    }


    private void addHiddenFieldsForQueries(DataModel model)
    {
        // Adds one empty hidden input per model output, named by the model from the output's
        // index.
        Enumeration outputs = model.getOutputs();
        while(outputs.hasMoreElements())
        {
            DataObj data = (DataObj) outputs.nextElement();
            InputElem input = new InputElem(TypeElem.HIDDEN,
                    new NameElem(model.getHiddenFieldName(data.getIndex())), "");
            _formTag.addElement(input);
        }
    }

    private Vector getSubmitParams(AppLogic component)
    {
        Vector params = new Vector();
        // Stops at the first missing paramN, so the Vector can be shorter than the submitted
        // count; the values arrive as strings.
        int numberOfParameters = component.i2Request.Form().getInt(FORM_DISPATCH_NUM_PARAMS);
        for( int i = 0; i < numberOfParameters; i++ )
        {
            String value = (String) component.i2Request.Form()
                    .get( getParamHiddenFieldName( i ) );
            if( value == null )
                break;
            params.addElement( value );
        }
        return params;
    }
    /**
     * 'store' the number of parameters that this method has. This routine
     * only stores numberOfParams (an integer) if it's unique, and not
     * already in the vector.
     */
    protected void recordMethod( int numOfParams)
    {
        // The linear scan keeps _functions free of duplicates and in first-recorded order, which
        // is the order the functions are emitted.
        Integer intNum = new Integer(numOfParams);
        for( int i = 0; i < _functions.size(); i++ )
        {
            Integer num =(Integer) _functions.elementAt ( i );
            if( num.equals(intNum ) )
                return;
        }
        _functions.addElement( intNum );
    }


    /**
     * find the maximum number of different parameters that this method has,
     * and this value will be used as the number of hidden fields.
     */
    private int getMaxNumOfParams()
    {
        // Starting at -1 means an empty list yields -1, and the hidden-field loop then adds
        // nothing.
        int maxParams = -1;
        for( int i = 0; i < _functions.size(); i++ )
        {
            Integer numOfParams =(Integer) _functions.elementAt ( i );
            if( maxParams < numOfParams.intValue() )
                maxParams = numOfParams.intValue();

        }
        return maxParams;
    }

    private String getParamHiddenFieldName( int index )
    {
        return FORM_DISPATCH_PARAMETER_NAME + index;
    }

    /**
     * e.g. controlJsp ctl.jsp?a=1 and name m give ctl.jsp?a=1&qid=m; the & is always added.
     */
    protected String generateControllerJsp(String controlJsp, String name)
    {
        FastStringBuffer buf = new FastStringBuffer(200);

        buf.append( controlJsp );
		buf.append('&');
        buf.append(MODULE_QUERY_ID);
        buf.append('=');
        buf.append(name);
        return buf.toString();
    }

    private class QueryObj
    {
        /**
         * Wraps a model registered through addQueries; setQueryFromOtherForm reads it.
         */
        DataModel _model;
        public QueryObj(DataModel model)
        {
            _model = model;
        }
    }
    /**
     * Return a method in the _formCallback class that matches the
     * specified 'methodName'. Only methods for which a dispatch call was
     * generated by this form are returned. Found methods are cached by name.
     */
    private Method getDispatchMethod( String methodName)
        throws JasperException
    {
        // Only names registered by getJavaScriptDispatchMethods pass, whatever other public
        // methods the callback has.
        if( methodName == null || !_dispatchableMethods.containsKey( methodName ) )
            throw new JasperException("No such method " + methodName
                                        + " in class " + _formCallback.getClass());

        // A cache hit skips the scan; entries are never removed, matching the fixed method array.
        Method m = (Method) _methodCache.get( methodName );
        if( m != null )
            return m;

        // The first public method with a matching name wins. Overloads are not told apart, and
        // getMethods returns methods in no particular order, so dispatch's parameter-count check
        // applies to whichever one is found.
        for (int i=0; i<_formCallbackMethods.length; i++)
        {
            Method candidateMethod = _formCallbackMethods[i];
            if (!methodName.equals(candidateMethod.getName()))
                continue;
            _methodCache.put( methodName, candidateMethod );
            return candidateMethod;
        }
        throw new JasperException("No such method " + methodName
                                        + " in class " + _formCallback.getClass());
    }

    //----------------------- freezing ------------------------------------
    private void sendPreUrlJavaScript(Receiver out)
            throws Receiver.ReceiverException
    {
        // Hidden fields must exist before the form tag is sent or frozen, and this is the first
        // step of both send and freezeFrame.
        addHiddenFieldsForDispatch();
        out.receiveNewline("<SCRIPT LANGUAGE=\"JavaScript\">");
        // A page-level flag: the leaving-page function sets it for flagged method names, and every
        // dispatch function resets it.
        out.receiveNewline(" var leavingPage = false;");
        // Leaves the string literal open; sendControllerUrl writes the URL and
        // sendPostUrlJavaScript closes it.
        out.receive(" var url='");
    }

    protected void sendControllerUrl(Receiver output)
            throws Receiver.ReceiverException
    {
        // The module name becomes the qid value of the controller URL.
        output.receive(generateControllerJsp(_controllerJsp, _moduleName));
    }

    private void sendPostUrlJavaScript(Receiver output)
            throws Receiver.ReceiverException
    {
        // Closes the url literal opened by sendPreUrlJavaScript.
        output.receiveNewline("'");
        generateLeavingPage( output );
        // One function per distinct recorded parameter count, so every count used by a dispatch
        // string has a matching function.
        for( int i = 0; i < _functions.size(); i++ )
        {
            generateFunction( output,(Integer) _functions.elementAt(i) );
        }
        output.receive( Constants.NEWLINE );
        output.receive("</SCRIPT>");
        output.receive( Constants.NEWLINE );
    }



     /**
     * <pre>
     *  HELPER: the 'leavingPage' function marks the flag leavingPage(false, true)
     *  with particular value if it needs to obtain the data from another page.
     * </pre>
     */
     private void generateLeavingPage(Receiver output)
                        throws Receiver.ReceiverException
     {
         output.receive( Constants.NEWLINE );
         // The emitted function compares its argument with each method name flagged as leaving the
         // page, and sets leavingPage to true on a match.
         output.receive( "function " + _formTag.getFormName() + "_leavingPage(methodName)" );
         output.receive( Constants.NEWLINE );
         output.receive( "{" );
         output.receive( Constants.NEWLINE );

        Enumeration enm = _leavingPageFlag.keys();
        FastStringBuffer buf = new FastStringBuffer(_leavingPageFlag.size()*30+300);
        Vector v = new Vector();
        while ( enm.hasMoreElements() )
        {
            // Hashtable key order is unspecified, so array positions may differ between renders;
            // only membership matters.
            String id = (String) enm.nextElement();
            v.addElement( id );
        }
        buf.append( "var allNames = new Array(" + v.size() + ");" + Constants.NEWLINE );

        for (int i=0; i<v.size(); i++ )
        {
          String name = (String) v.elementAt( i );
          buf.append( "allNames[" + i + "] = '" + name + "';" + Constants.NEWLINE );
        }

        buf.append( "for ( i = 0; i < " + v.size() + "; i ++ ) " + Constants.NEWLINE );
        buf.append( "{" + Constants.NEWLINE );
        buf.append( "\tif ( allNames[i] == methodName )" + Constants.NEWLINE );
        buf.append( "\t{" + Constants.NEWLINE );
        buf.append( "\t\tleavingPage = true; " + Constants.NEWLINE );
        buf.append( "\t\treturn;" + Constants.NEWLINE );
        buf.append( "\t}" + Constants.NEWLINE );
        buf.append( "}" + Constants.NEWLINE );
        output.receive( buf.toString() );

        output.receive( Constants.NEWLINE );
        output.receive( "}" );
        output.receive( Constants.NEWLINE );
     }

    /**
     * Create the JavaScript 'submit' function for dispatch methods taking
     * iNumOfParam parameters. It fills the dispatch hidden fields, runs the
     * validation function if one is set, adjusts the form action when
     * leaving the page and submits the form.
     */
     private void generateFunction( Receiver output, Integer iNumOfParam )
                        throws Receiver.ReceiverException
     {
        // e.g. count 2 on form f emits function f_dispatch2(methodName, param0, param1), whose
        // argument names equal the hidden field names.
        output.receive( "function " + getJavaScriptDispatchMethod(  iNumOfParam.intValue() ) );
        output.receive( "(methodName"  );
        for( int i = 0; i < iNumOfParam.intValue(); i++ )
        {
	        output.receive( ", "+getParamHiddenFieldName(i) );
        }
        output.receive( ")" );
        output.receive( Constants.NEWLINE );
        output.receive( "{" );
        output.receive( Constants.NEWLINE );
	    output.receive( "var form = this.document." + _formTag.getFormName()+";");
        output.receive( Constants.NEWLINE );
	    output.receive( "form.FORM_DISPATCH_METHOD_NAME" );
	    output.receive( ".value = methodName;" );
        output.receive( Constants.NEWLINE );
        output.receive( Constants.NEWLINE );
	    // Tells the server how many param fields to read; see getSubmitParams.
	    output.receive( "form." + FORM_DISPATCH_NUM_PARAMS );
	    output.receive( ".value = "+iNumOfParam+";" );
        output.receive( Constants.NEWLINE );
        output.receive( "form.SUBMITTED_FORM_NAME" );
        output.receive( ".value = " );
        output.receive( "\""+_formTag.getFormName()+"\";" );
        output.receive( Constants.NEWLINE );

        // Steps run in this order: query fields, validation, parameter copy, action switch,
        // submit. A false validation result returns before the parameters are copied or the form
        // is submitted.
        setQueryFromOtherForm( output );
        addValidationLine( output );
        setParamsToHiddenFields( output, iNumOfParam );
        adjustFormAction( output );
        // Resets the flag set by the leaving-page check before submitting.
        output.receive( "leavingPage = false;" );
        output.receive( Constants.NEWLINE );
        output.receive( "form.submit();" );
        output.receive( Constants.NEWLINE );
        output.receive( "}" );
    }

    private void setQueryFromOtherForm(Receiver output) throws Receiver.ReceiverException
    {

        for(int indx = 0; indx < _queryVect.size(); indx++)
        {
            QueryObj query = (QueryObj)_queryVect.elementAt(indx);
            Enumeration outputs = query._model.getOutputs();
            while(outputs.hasMoreElements())
            {
                DataObj data = (DataObj) outputs.nextElement();
                // Writes the query string as a JavaScript expression into a field named Hidden
                // plus model name plus output index, e.g. model q and index 2 give form.Hiddenq2.
                output.receive("form." + "Hidden" + query._model.getName() + data.getIndex()+ ".value=" + data.getQueryString() + ";");
                output.receive(Constants.NEWLINE);
            }
        }
    }

    private void addValidationLine(Receiver output) throws Receiver.ReceiverException
    {
        if( _validationFunction != null )
        {
            // The validator receives the method name and cancels submission by returning false.
            output.receive("if (!"+_validationFunction+"(methodName)) return(false);" );
        }
    }

    protected void setParamsToHiddenFields( Receiver res, Integer iNumOfParam )
                        throws Receiver.ReceiverException
    {
            for( int i = 0; i < iNumOfParam.intValue(); i++ )
            {
                // Copies each function argument into the hidden field of the same name, e.g.
                // form.param0.value = param0;.
                res.receive( "form."+getParamHiddenFieldName(i) );
                res.receive( ".value = "+getParamHiddenFieldName(i)+";" );
                res.receive( Constants.NEWLINE  );
            }
    }
    private void adjustFormAction( Receiver res ) throws Receiver.ReceiverException
    {
        res.receive( Constants.NEWLINE );
        // Calls the generated leaving-page check; on a match the form posts to the controller URL
        // held in url instead of its own action.
        res.receive( _formTag.getFormName() + "_leavingPage(methodName);" );
        res.receive( Constants.NEWLINE );
        res.receive( "if ( leavingPage ){" );
        res.receive( Constants.NEWLINE );
        res.receive( "form.action=url;" );
        res.receive( Constants.NEWLINE );
        res.receive( "}" );
        res.receive( Constants.NEWLINE );
    }

    //----------------------- static variables ----------------------------
    private final static NameElem FORM_DISPATCH_NUM_PARAMS_NAME_ELEM = new NameElem(
            FORM_DISPATCH_NUM_PARAMS );
    /**
     * Shared and never modified here; used for zero-parameter actions.
     */
    private static final Vector EMPTY_VECTOR = new Vector();


    //----------------------- instance variables --------------------------
    private FormTag _formTag;
    private String _formName;
    private String _moduleName;
    private FormAction _formCallback;
    private AppLogic _formCallbackAppLogic;
    private Object _data;
    /**
     * Registered query models, in addQueries order.
     */
    private Vector _queryVect = new Vector();
    private String _validationFunction = null;
    /**
     * Distinct parameter counts recorded so far; always includes 0, recorded by the constructor.
     */
    private Vector _functions = new Vector();
    /**
     * Keys are method names whose dispatch leaves the page; the values are unused markers.
     */
    private Hashtable _leavingPageFlag = new Hashtable();
    private String _controllerJsp;
    /**
     * Guards addHiddenFieldsForDispatch so the fields are added to the form tag only once.
     */
    private boolean _hiddenFieldsForDispatchAdded = false;
    private boolean _isFrameFrozen = false;
    /**
     * Hold the rendered script parts after freezeFrame; send uses them instead of rendering again.
     */
    private String _frozenPreUrlJavaScript;
    private String _frozenPostUrlJavaScript;
    private Method[] _formCallbackMethods;  // cache for getDispatchMethod
    private Hashtable _methodCache = new Hashtable();  // cache for getDispatchMethod
    /**
     * Values are unused; getDispatchMethod only checks membership.
     */
    private Hashtable _dispatchableMethods = new Hashtable();  // method names with generated dispatch calls
}
