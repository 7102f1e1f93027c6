/*
 * Abstract base that runs named methods on a logic object tied to a JasperContext; subclasses
 * check the object, bind state and make the call. runMethod sets the order: check the object, pass
 * the context's state proxy on only if it changed, then run the method.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;

import org.python.core.PyException;

public abstract class LogicRunner
{
   LogicRunner(JasperContext ctx, String className)
   {
      _ctx = ctx;
      _className = className;
   }

   abstract void verifyLogicObject()
         throws PyException, PageBuiltin.JavaLogicClassException;

   abstract void invalidateLogicObject();

   abstract void setBuiltins(JasperContext ctx);

   abstract void updateState(StateBuiltin state);

   abstract void runLanguageMethod(String methodName)
         throws PyException, PageBuiltin.JavaLogicClassException;

   void setCtx(JasperContext ctx)
   {
      _ctx = ctx;
   }

   String getLogicClassName()
   {
      return _className;
   }

   void runMethod(String methodName)
         throws PyException, PageBuiltin.JavaLogicClassException
   {
      verifyLogicObject();
      // Compares by identity, so updateState runs only when the context holds a different proxy
      // object than the one last passed, even if its contents match.
      if (_mostRecentState != _ctx.getStateProxy())
      {
         updateState(_ctx.getStateProxy());
         _mostRecentState = _ctx.getStateProxy();
      }
      runLanguageMethod(methodName);
   }

   protected JasperContext _ctx;
   private StateBuiltinProxy _mostRecentState = null;
   protected String _className;
}
