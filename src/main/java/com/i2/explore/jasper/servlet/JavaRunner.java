/*
 * Runs application logic written as a Java class whose name is given at construction. The class is
 * loaded and instantiated only on the first verifyLogicObject call, after which the new object's
 * builtins are wired from the context; invalidateLogicObject clears the flag so the next verify
 * loads and creates it again. verifyLogicObject must precede updateState and runLanguageMethod,
 * since the class and object fields stay null until then. Named public no-argument methods are
 * invoked by reflection, with reflection failures wrapped in JavaLogicClassException and a
 * CancelException thrown by the logic passed through unwrapped.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.AppLogic;
import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;
import com.i2.explore.jasper.util.BuiltinGetter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaRunner extends LogicRunner
{
JavaRunner(JasperContext ctx, String className)
	{
	super(ctx, className);
	}

public String toString()
	{ return "Java logic: " + _className; }

void verifyLogicObject() throws PageBuiltin.JavaLogicClassException
	{
	if (! _isInit)
		{
		initLogicObject(_ctx);
		_isInit = true;
		}
	}

void invalidateLogicObject()
	{ _isInit = false; }

void setBuiltins(JasperContext ctx)
	{
	// Replacing the stored context means later log calls from this runner go to the context passed
	// here.
	_ctx = ctx;
	BuiltinGetter.Code.initAppLogic(_logicObj, ctx.getBuiltinGetter());
	}

/**
 * Writes the state builtin straight into the logic object's field, so the next invoked method sees
 * it.
 */
void updateState(StateBuiltin stateBuiltin)
	{ _logicObj.i2State = stateBuiltin; }

void runLanguageMethod(String methName) throws PageBuiltin.JavaLogicClassException
	{
	Method meth = getNoArgMethod(_logicCls, methName);
	runLogicMethod(_logicObj, meth);
	}

private void initLogicObject(JasperContext ctx) throws PageBuiltin.JavaLogicClassException
	{
	_logicCls = getJavaClass(_className);
	_logicObj = createLogicClass(_logicCls);
	setBuiltins(ctx);
	}

private Class getJavaClass(String className) throws PageBuiltin.JavaLogicClassException
	{
	try
		{
		// Class.forName with one argument uses the class loader that loaded this class.
		return Class.forName(className);
		}
	catch (ClassNotFoundException e)
		{
		throw new PageBuiltin.JavaLogicClassException(e);
		}
	}

private AppLogic createLogicClass(Class cls) throws PageBuiltin.JavaLogicClassException
	{
	try
		{
		// Needs an accessible no-argument constructor; a class that is not an AppLogic fails the
		// cast with an unwrapped ClassCastException.
		return (AppLogic) cls.newInstance();
		}
	catch (IllegalAccessException e)
		{
		throw new PageBuiltin.JavaLogicClassException(e);
		}
	catch (InstantiationException e)
		{
		throw new PageBuiltin.JavaLogicClassException(e);
		}
	}

private Method getNoArgMethod(Class cls, String methName) throws PageBuiltin.JavaLogicClassException
	{
	Method meth = null;
	try
		{
		// getMethod finds only public methods, including inherited ones, that take no parameters.
		meth = cls.getMethod(methName, EMPTY_CLASS_ARRAY);
		}
	catch (NoSuchMethodException e)
		{
		throw new PageBuiltin.JavaLogicClassException(e);
		}
	return meth;
	}

private void runLogicMethod(Object logicObj, Method meth) throws PageBuiltin.JavaLogicClassException
	{
	try
		{
		meth.invoke(logicObj, EMPTY_OBJECT_ARRAY);
		}
	catch (IllegalAccessException e)
		{
		throw new PageBuiltin.JavaLogicClassException(e);
		}
	catch (InvocationTargetException e)
		{
		Throwable origEx = e.getTargetException();
		// Cancellation is rethrown as itself rather than wrapped, so callers can tell it apart
		// from a logic failure; its stack trace is reset to this point.
		if (origEx instanceof CancelException)
			{
			if (LogFlags.logic || LogFlags.servlet)
				_ctx.log("Java logic cancelled:", origEx);
			throw (CancelException) origEx.fillInStackTrace();
			}
		// The original exception is logged only when the logic flag is on, but it is always kept
		// as the cause of the wrapper.
		logOrigEx(origEx);
		throw new PageBuiltin.JavaLogicClassException(origEx);
		}
	}

private void logOrigEx(Throwable origEx)
	{
	if (LogFlags.logic)
		_ctx.log("Original exception from Java logic:", origEx);
	}

private static final Class[] EMPTY_CLASS_ARRAY = new Class[0];
private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
private boolean _isInit = false;
private Class _logicCls;
private AppLogic _logicObj;
}
