/*
 * Splits a braced, dot-separated reference into builtin, optional member and attribute names for
 * subclasses. Two parts, such as "{page.title}", leave the member null, while three or more use
 * the first three.
 */
package com.i2.explore.jasper.servlet;

import java.util.Vector;

abstract class Reference {

  Reference (JasperContext ctx, String reference) {
    Vector nameComps = parseReference(ctx,reference);

    if (nameComps.size() == 1) {
      String msg = reference + " must have member name";
      throw new IllegalArgumentException(msg);
    }

    _builtinName = (String) nameComps.elementAt(0);

    if (nameComps.size() == 2) {
      _memberName = null;
      _attrName   = (String) nameComps.elementAt(1);
    }
    else {
      _memberName = (String) nameComps.elementAt(1);
      _attrName   = (String) nameComps.elementAt(2);
    }
  }




  // INTERNALS


  private Vector	parseReference (JasperContext ctx, String refString) {
    // Splits on every dot, so "{a.b.c.d}" yields four parts, of which the constructor ignores the
    // fourth; "{a..b}" yields an empty middle part.
    if ((refString.charAt(0) != '{') ||
	(refString.charAt(refString.length()-1) != '}')) {
      String msg = refString + " must be enclosed by { }";
      throw new IllegalArgumentException(msg);
    }

    String compStr = refString.substring(1, refString.length()-1);
    int cur = -1;
    int nxt = -1;
    Vector outVec = new Vector();

    while ((nxt = compStr.indexOf('.', cur+1)) != -1) {
      String subStr = compStr.substring(cur+1,nxt);
      outVec.addElement(subStr);
      cur = nxt;
    }

    // add last subString.

    String subStr = compStr.substring(cur+1);
    outVec.addElement(subStr);

    return outVec;
  }


  // DATA MEMBERS


  protected String		_builtinName;
  protected String		_memberName;
  protected String		_attrName;
}
