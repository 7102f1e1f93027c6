package com.i2.explore.jasper.servlet;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base implementation for ReadOnlyBuiltin objects.
 * Attributes are kept in a Hashtable.
 */

class ReadOnlyBuiltinImpl {

  ReadOnlyBuiltinImpl (String builtinName, String jspName) {
    _name    = builtinName;
    _jspName = jspName;

    // In order to use this ID to test for builtin object identity --
    // in the drilldown code, where we can't keep the actual object or
    // otherwise use object identity, e.g. because the object has timed out --
    // the ID better be unique and not reused.
    //
    // To ensure uniqueness, increment an internal counter.

    synchronized (ReadOnlyBuiltinImpl.class) {
      // All constructors share one monitor, so ids are never handed out twice.
      _id = _idGen++;
    }
  }


  // DEBUG

  public String toString ()
  { return  _jspName + " impl #" + _id + ": " + _name; }


  // INTERFACE ACCESSOR METHODS

  public String                 getName (JasperContext ctx)
  { return _name; }

  public String getJspName (JasperContext ctx)
  { return _jspName; }

  public Object                 getAttribute (JasperContext ctx, String name)
  { return _attrHt.get(name); }


  public Enumeration            attributeNames (JasperContext ctx)
  { return _attrHt.keys(); }


  /**
   * A null value removes the entry instead of storing it. A stored attribute is therefore never
   * null, and a null from getAttribute means absent. A null name makes Hashtable throw
   * NullPointerException.
   */
  void                       internalSet (JasperContext ctx, String name,
					  Object obj) {
    if (obj == null) {
      _attrHt.remove(name);
    }
    else
      { _attrHt.put(name,obj); }
  }

  void		       internalClear (JasperContext ctx, String name)
  { internalSet(ctx, name, null); }


  void                       reset () {
    _attrHt.clear();
  }



  // INTERNALS



  protected void		   logMethod (JasperContext ctx,
					      String methName,
					      String methArgs) {
    ctx.log(_jspName + "#" + _id + "." +
	    methName + "(" + methArgs + ")");
  }


  // INTERNAL DATA MEMBERS


  protected String              _name;
  protected String		   _jspName;
  protected Hashtable           _attrHt = new Hashtable();
  protected int                    _id;
  /**
   * Shared by all instances and changed only under the class lock.
   */
  private static int               _idGen = 0;

}
