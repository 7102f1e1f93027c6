/*
 * Exposes a ReadOnlyBuiltinImpl to page code by binding it to a JasperContext that is passed on
 * every impl call. Several proxies may share one impl, but each gets its own id from a static
 * counter, and equality compares only that id. Each attribute read goes first through
 * checkForCancel, which marks the session's cancel as complete and throws CancelException when the
 * context was cancelled. It then goes through the overridable getAttributeCode, and the typed
 * getters convert the raw value. The debug methods render the builtin's virtual attributes, as
 * listed by BuiltinUtils, as text or as an HTML table, nesting Debuggable values inline or linking
 * to them by anchor.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.html.AnchorTag;
import com.i2.explore.html.BTag;
import com.i2.explore.html.BorderElem;
import com.i2.explore.html.BrTag;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.HtmlElemList;
import com.i2.explore.html.TableTag;
import com.i2.explore.html.TdTag;
import com.i2.explore.html.TextElem;
import com.i2.explore.html.ThTag;
import com.i2.explore.html.TrTag;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.util.DrillDebuggable;
import com.i2.explore.util.Constants;
import com.i2.explore.util.Debuggable;

import java.util.Enumeration;
import java.util.Stack;

/**
 * Proxy that exposes a ReadOnlyBuiltinImpl bound to a JasperContext.
 */




public class ReadOnlyBuiltinProxy implements ReadOnlyBuiltin,
                                             Debuggable, DrillDebuggable {

  /**
   * Takes the impl by reference, so attribute changes made through any proxy on the same impl are
   * visible through all of them.
   */
  ReadOnlyBuiltinProxy (JasperContext ctx, ReadOnlyBuiltinImpl robImpl) {
    _robImpl = robImpl;
    _ctx = ctx;

    // assign our internal id, used for proxy equality.
    synchronized (_nextInternalIdLock) {
      // The shared lock makes concurrent constructions take distinct ids.
      _internalId = _nextInternalId++;
    }
  }

  /**
   * Shares the other proxy's impl but gets a new id, so the two proxies are not equal.
   */
  ReadOnlyBuiltinProxy (JasperContext ctx, ReadOnlyBuiltinProxy robProxy) {
    this (ctx,robProxy.getReadOnlyBuiltinImpl());
  }


  // DEBUGGING
  public String	    toString () {
    return getName() + "#" + getProxyId();
  }

  public boolean 	  equals (Object o) {
    if (o == null)
      { return false; }

    ReadOnlyBuiltinProxy rhsObj = null;
    try {
      // A non-proxy argument raises ClassCastException here, which is caught, logged to standard
      // output and answered with false.
      rhsObj = (ReadOnlyBuiltinProxy)o;
    }
    catch (Exception ex) {
      System.out.println("rhsObj:" + o);
      System.out.println("rhsObj1 Class:" + o.getClass());
      System.out.println("rhsObj2 Class:" + o.getClass().getName());

      return false;
    }

    // Identity is per proxy, not per impl: two proxies wrapping the same impl compare unequal.
    return getProxyId() == rhsObj.getProxyId();
  }

  /**
   * Subclasses that live inside another builtin return it here so setContext can propagate upward.
   */
  protected ReadOnlyBuiltinProxy getParentProxy () {
    return null;
  }


  // DrillDebuggable IMPLEMENTATION

  protected HtmlElem getDebugHtml (String anchorPrefix) {
    HtmlElemList list = new HtmlElemList();

    // builtin name
    list.addElem(new BTag(getJspName()));
    list.addElem(BrTag.INSTANCE);

    // name of builtin
    String nameTxt = "&nbsp;&nbsp;Name: " + getName();
    list.addElem(new TextElem(nameTxt));
    list.addElem(BrTag.INSTANCE);

    // any subclass-specific debug html, if provided
    HtmlElem builtinElem = getBuiltinDebugHtml();
    // Subclasses add their own section between the name and the attribute table by overriding
    // getBuiltinDebugHtml.
    if (builtinElem != null)
      { list.addElem(builtinElem); }


    // debug attributes
    list.addElem(getDebugAttrs(anchorPrefix));

    return list;
  }

  protected HtmlElem getBuiltinDebugHtml () {
    return null;
  }


  /**
   * Walks the virtual attribute names, so members exposed only through BuiltinUtils are listed as
   * well.
   */
  public String toDebugString () {
    StringBuffer buf = new StringBuffer();

    buf.append(getJspName());	buf.append(Constants.NEWLINE);
    buf.append("  Name: ");	buf.append(getName());
                                                        buf.append(Constants.NEWLINE);
    buf.append("  Proxy id: "); buf.append(getProxyId());
                                                        buf.append(Constants.NEWLINE);
    buf.append("  Attributes:");buf.append(Constants.NEWLINE);

    Enumeration nameEnum = BuiltinUtils.virtualAttributeNames(_ctx, this);
    while ( nameEnum.hasMoreElements() ) {
      String attrName = (String) nameEnum.nextElement();

      Object val = BuiltinUtils.getVirtualAttribute(_ctx, this,attrName);

      buf.append("    ");
      buf.append(attrName);
      buf.append(" = ");
      // Nested proxies are expanded recursively into the same text, indented under the attribute.
      if (val instanceof ReadOnlyBuiltinProxy)
        buf.append(((ReadOnlyBuiltinProxy) val).toDebugString());
      else
        buf.append(val);
      buf.append(Constants.NEWLINE);



    }


    return buf.toString();
  }


  public String	       toDebugHtml () {
    HtmlElem html = getDebugHtml(null);

    return html.toHtml();
  }

  /**
   * With no attribute the whole builtin is rendered, and its Debuggable values become links formed
   * from the prefix plus the attribute name. A later call naming that attribute renders just its
   * value.
   */
  public String toDebugHtml (String attrName,
			     String absoluteAnchorHrefPrefix) {
    if (attrName == null)
      {
	HtmlElem html = getDebugHtml(absoluteAnchorHrefPrefix);
	return html.toHtml();
      }

    Object val = BuiltinUtils.getVirtualAttribute(_ctx, this,attrName);

    if (val instanceof Debuggable) {
      return ((Debuggable)val).toDebugHtml();
    }
    else {
      return (val==null ? "(null)" : val.toString());
    }
  }






  // Implementation of ReadOnlyBuiltin EXPORTED ACCESSOR METHODS


  public String                 getName ()
  { return _robImpl.getName(_ctx); }

  public String getJspName ()
  { return _robImpl.getJspName(_ctx); }

  // get is an alias for getAttribute.
  public Object                 get (String attrName)
  { return getAttribute(attrName); }

  /**
   * Each typed getter below calls this, so every read can end in CancelException.
   */
  public Object                 getAttribute (String attrName)
  {
    checkForCancel();
    return getAttributeCode(attrName);
  }


  /**
   * Strings match case-insensitively: "TRUE" gives true, while "yes" throws ClassCastException; a
   * missing attribute throws IllegalArgumentException.
   */
  public boolean                getBoolean (String attrName) {
    Object obj = getAttribute(attrName);

    if (obj == null)
      { throw new IllegalArgumentException(attrName + " is null");  }

    if (obj instanceof Boolean)
      return ((Boolean)obj).booleanValue();
    else if (obj instanceof String) {
      String objStr = (String) obj;
      objStr = objStr.toLowerCase();
      if (objStr.equals(Boolean.TRUE.toString()))
	return true;
      else if (objStr.equals(Boolean.FALSE.toString()))
	return false;
      else
	throw new ClassCastException("Non-boolean String");
    }
    else
      { throw new ClassCastException(obj.getClass().getName());	}
  }


  /**
   * The default applies only when the attribute is absent; a present non-boolean value still
   * throws.
   */
  public boolean 		   getBoolean (String attrName,
					       boolean defaultValue) {
    if (getAttribute(attrName) == null)
      return defaultValue;

    return getBoolean(attrName);
  }


  /**
   * Numbers are truncated by intValue, so 3.9 gives 3; strings are parsed, so "12" gives 12 and
   * "abc" throws NumberFormatException.
   */
  public int                    getInt (String attrName) {
    Object obj = getAttribute(attrName);

    if (obj == null)
      { throw new IllegalArgumentException(attrName + " is null");  }

    if (obj instanceof Number)
      return(((Number)obj).intValue());
    else if (obj instanceof String)
      return Integer.parseInt((String)obj);
    else
      throw new ClassCastException(obj.getClass().getName());
  }


  public int getInt (String attrName, int defaultValue) {
    if (getAttribute(attrName) == null)
      return defaultValue;
    else
      return getInt(attrName);
  }



  /**
   * Unlike getInt and getBoolean, a missing attribute yields null rather than an exception.
   */
  public String                 getString (String attrName) {
    Object obj = getAttribute(attrName);
    if (obj == null)
      { return null; }
    else
      { return obj.toString(); }
  }


  public String                 getString (String attrName,String defaultValue)
  {
    if (getAttribute(attrName) == null)
      return defaultValue;

    return getString(attrName);
  }


  public Enumeration            attributeNames (){
    checkForCancel();
    return _robImpl.attributeNames(_ctx);
  }


  public JasperContext		   getContext ()
  { return _ctx; }

  /**
   * Walks up the parent chain so an enclosing builtin uses the same context as this one.
   */
  public void			   setContext (JasperContext ctx) {
    _ctx = ctx;

    ReadOnlyBuiltinProxy parentProxy = getParentProxy();
    if (parentProxy != null)
      parentProxy.setContext(ctx);
  }


  /**
   * In the impl a null value removes the attribute rather than storing null.
   */
  public void                   internalSet (String attrname, Object newValue) {
    _robImpl.internalSet(_ctx,attrname,newValue);
  }

  public void                   internalClear (String attrName)
  { _robImpl.internalClear(_ctx, attrName); }


  int		getProxyId ()
  { return _internalId; }


  ReadOnlyBuiltinImpl	   getReadOnlyBuiltinImpl ()
  { return _robImpl; }


  // SUBCLASS UTILS




  static int getProxyCreatedCount () {
    // Ids start at zero and increase by one, so this equals the number of proxies created since
    // the class was loaded.
    return _nextInternalId;
  }


  protected TableTag	getDebugAttrs (String anchorPrefix) {
    TableTag tableTag = new TableTag(BorderElem.ONE);

    tableTag.addRow(getDebugAttrHeaderRow());

    Enumeration nameEnum = BuiltinUtils.virtualAttributeNames(_ctx, this);
    while ( nameEnum.hasMoreElements() ) {
      TrTag rowTag  = new TrTag();

      String attrName = (String) nameEnum.nextElement();

      // check, strip any leading $ from the name;

      String displayName = attrName;

      // The virtual prefix is only hidden for display; the full name is still used for the value
      // lookup and the anchor.
      if (attrName.startsWith(BuiltinUtils.VIRTUAL_MEMBER_PREFIX)) {
	displayName = attrName.substring(BuiltinUtils.VIRTUAL_MEMBER_PREFIX.length());
      }

      TdTag nameTag = new TdTag(displayName);

      // get value, make TdTag for it
      Object  val = BuiltinUtils.getVirtualAttribute(_ctx, this,attrName);

      TdTag valTag = null;

      boolean isDebuggable  = (val instanceof Debuggable);

      if (isDebuggable) {
	// Without a prefix the nested value's HTML is inlined; with one, a "Value" link named
	// prefix+attrName is emitted instead.
	if (anchorPrefix == null) {
	  String html = ((Debuggable)val).toDebugHtml();
	  valTag = new TdTag(html);
	}
	else {
	  // anchor back
	  AnchorTag anchTag = new AnchorTag(anchorPrefix + attrName,"Value");
	  valTag = new TdTag(anchTag);
	}
  }
      else {
	valTag = new TdTag((val==null ? "(null)" : val.toString()));
      }

      // set up TrTag
      rowTag.addTd(nameTag);
      rowTag.addTd(valTag);

      // add to Debug table
      tableTag.addRow(rowTag);
    }

    return tableTag;
  }



  protected TrTag getDebugAttrHeaderRow () {
    TrTag     tr = new TrTag();

    tr.addTh(new ThTag("Attribute"));
    tr.addTh(new ThTag("Value"));

    return tr;
  }





  /**
   * Subclasses override this to supply computed attributes while keeping the cancel check in
   * getAttribute.
   */
  protected Object	   getAttributeCode (String attrName)
  { return _robImpl.getAttribute(_ctx, attrName); }


  protected void		checkForCancel () throws CancelException {
    if (wasCancelledCode()) {
      // The session is told the cancel was honoured before the exception unwinds the page logic.
      _ctx.getSessionProxy().setCancelComplete();

      throw new CancelException();
      }
  }



  public boolean		wasCancelledCode() {
    return _ctx.wasCancelled();
  }



  // INTERNAL DATA MEMBERS


  protected 	JasperContext	  _ctx;
  protected 	ReadOnlyBuiltinImpl _robImpl;

  protected 	Stack	 _ctxStack = new Stack();


  private int           _internalId;
  private static int     _nextInternalId = 0;
  private static Object _nextInternalIdLock = new Object();

}
