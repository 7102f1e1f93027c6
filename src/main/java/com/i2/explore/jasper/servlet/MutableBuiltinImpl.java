/*
 * Attribute store that adds named toggles and counters, each kept in its own hashtable per
 * instance. set and clear pass through to the inherited internalSet and internalClear. checkParam
 * fails when getAttribute yields null. Toggles cycle through a fixed list of values and counters
 * hand out rising integers. reset runs the inherited reset and then empties both tables.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.MutableBuiltin;

import java.util.Hashtable;
import java.util.Vector;

class MutableBuiltinImpl extends CacheableBuiltinImpl
{
   MutableBuiltinImpl(String formName, String beanName)
   {
      super(formName, beanName);
   }

   public void set(JasperContext ctx, String name, Object value)
   {
      setAttribute(ctx, name, value);
   }

   public void setAttribute(JasperContext ctx, String name, Object value)
   {
      internalSet(ctx, name, value);
   }

   public void clear(JasperContext ctx, String name)
   {
      clearAttribute(ctx, name);
   }

   public void clearAttribute(JasperContext ctx, String name)
   {
      internalClear(ctx, name);
   }

   public void createToggle(JasperContext ctx, String toggleName,
                            Vector vect)
   {
      Toggle toggle = new Toggle(toggleName, vect);

      // A toggle created under an existing name replaces the old one and starts again at index 0.
      _toggleHt.put(toggle._name, toggle);
   }

   public void createToggle(JasperContext ctx, String toggleName, Object obj1, Object obj2)
   {
      Vector vect = new Vector();

      vect.addElement(obj1);
      vect.addElement(obj2);
      createToggle(ctx, toggleName, vect);
   }

   public Object toggle(JasperContext ctx, String name)
   {
      Toggle toggle = (Toggle)_toggleHt.get(name);

      if (toggle == null)
         throw new IllegalArgumentException(name + " is not a valid toggle");

      // Returns the current value, then advances and wraps, so values [a, b] give a, b, a, b. An
      // empty vector makes elementAt(0) throw here. _toggleSize is fixed at creation, but _values
      // is the caller's own vector.
      Object val = toggle._values.elementAt(toggle._currIdx);

      ++toggle._currIdx;
      if (toggle._currIdx == toggle._toggleSize)
         toggle._currIdx = 0;

      return val;
   }

   public void createCounter(JasperContext ctx, String name, int initialVal)
   {
      Counter counter = new Counter(name, initialVal);

      _counterHt.put(counter._name, counter);
   }

   public int counter(JasperContext ctx, String name)
   {
      Counter counter = (Counter)_counterHt.get(name);

      if (counter == null)
         throw new IllegalArgumentException(name + " is not a valid counter");

      // Post-increment: a counter created with 5 returns 5, then 6, then 7. Past Integer.MAX_VALUE
      // the int wraps to negative.
      int retval = counter._nextVal;

      ++counter._nextVal;

      return retval;
   }

   public void checkParam(JasperContext ctx, String name)
         throws MutableBuiltin.MissingAttrException
   {
      // A null from getAttribute counts as missing, so an attribute explicitly set to null fails
      // this check too.
      if (getAttribute(ctx, name) == null)
      {
         throw new MutableBuiltin.MissingAttrException(getJspName(ctx), name);
      }
   }

   void reset()
   {
      super.reset();
      _toggleHt.clear();
      _counterHt.clear();
   }

   /**
    * Keyed by name. Hashtable throws NullPointerException on a null key, so a null toggle or
    * counter name fails on put or get.
    */
   private Hashtable _toggleHt = new Hashtable();
   private Hashtable _counterHt = new Hashtable();

   private static class Counter
   {
      String _name;
      int _nextVal;

      Counter(String name, int c)
      {
         _name = name;
         _nextVal = c;
      }
   }

   private static class Toggle
   {
      String _name;
      Vector _values;
      int _toggleSize;
      int _currIdx = 0;


      Toggle(String name, Vector vect)
      {
         _name = name;
         _values = vect;
         _toggleSize = vect.size();
      }
   }
}
