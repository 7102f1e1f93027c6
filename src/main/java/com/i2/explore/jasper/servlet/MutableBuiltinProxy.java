/*
 * Context-bound front for a MutableBuiltinImpl. Each public operation calls checkForCancel first,
 * then forwards to the shared implementation with the stored context. Typed set overloads box
 * primitives and route through setAttribute, which stores via the overridable setAttributeCode
 * hook. A separate cancel store, created on first use, is read and written without the cancel
 * check.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.MutableBuiltin;

import java.util.Vector;

class MutableBuiltinProxy extends CacheableBuiltinProxy
      implements MutableBuiltin
{
   MutableBuiltinProxy(JasperContext ctx, MutableBuiltinImpl mbImpl)
   {
      super(ctx, mbImpl);
      _mbImpl = mbImpl;
   }

   /**
    * Shares the other proxy's implementation, so both see the same attributes, toggles and
    * counters under different contexts.
    */
   MutableBuiltinProxy(JasperContext ctx, MutableBuiltinProxy proxy)
   {
      this(ctx, proxy.getMutableBuiltinImpl());
   }

   public void set(String name, Object value)
   {
      setAttribute(name, value);
   }

   public void set(String name, boolean value)
   {
      // Booleans are stored as the shared Boolean.TRUE and Boolean.FALSE objects, and ints as new
      // Integer objects.
      setAttribute(name, value?Boolean.TRUE:Boolean.FALSE);
   }

   public void set(String name, int value)
   {
      setAttribute(name, new Integer(value));
   }

   public void set(String name, String value)
   {
      setAttribute(name, value);
   }

   public void setAttribute(String name, Object value)
   {
      checkForCancel();

      setAttributeCode(name, value);
   }

   /**
    * Neither cancel accessor calls checkForCancel, and either one creates the cancel store on
    * first use.
    */
   public Object getCancelAttribute(String name)
   {
      checkCancelMbImpl();
      return _cancelMbImpl.getAttribute(_ctx, name);
   }

   public void setCancelAttribute(String name, Object value)
   {
      checkCancelMbImpl();
      _cancelMbImpl.setAttribute(_ctx, name, value);
   }

   public void clear(String name)
   {
      clearAttribute(name);
   }

   public void clearAttribute(String name)
   {
      checkForCancel();
      _mbImpl.clear(_ctx, name);
   }

   public void createToggle(String toggleName, Vector vect)
   {
      checkForCancel();
      _mbImpl.createToggle(_ctx, toggleName, vect);
   }

   public void createToggle(String toggleName, Object obj1, Object obj2)
   {
      checkForCancel();
      _mbImpl.createToggle(_ctx, toggleName, obj1, obj2);
   }

   public Object toggle(String toggleName)
   {
      checkForCancel();
      return _mbImpl.toggle(_ctx, toggleName);
   }

   public void createCounter(String name, int initialVal)
   {
      checkForCancel();
      _mbImpl.createCounter(_ctx, name, initialVal);
   }

   public int counter(String name)
   {
      checkForCancel();
      return _mbImpl.counter(_ctx, name);
   }

   public void checkParam(String name)
      throws MissingAttrException
   {
      checkForCancel();
      _mbImpl.checkParam(_ctx, name);
   }

   MutableBuiltinImpl getMutableBuiltinImpl()
   {
      return _mbImpl;
   }

   /**
    * Subclasses override this to change how setAttribute stores a value; the cancel check has
    * already run by then.
    */
   protected void setAttributeCode(String name, Object value)
   {
      _mbImpl.setAttribute(_ctx, name, value);
   }

   private void checkCancelMbImpl()
   {
      // The cancel store belongs to this proxy rather than to _mbImpl, so a proxy made by the copy
      // constructor starts without one.
      if (_cancelMbImpl == null)
         _cancelMbImpl = new MutableBuiltinImpl("Cancel", "Cancel");
   }

   protected MutableBuiltinImpl _mbImpl;
   private MutableBuiltinImpl _cancelMbImpl;
}
