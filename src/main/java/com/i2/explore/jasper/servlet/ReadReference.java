/*
 * Resolves a "{builtin.member.attr}" reference for reading; the builtin proxy is looked up once at
 * construction, failing immediately on an unknown name, and each get optionally descends into the
 * member before reading the attribute.
 */
package com.i2.explore.jasper.servlet;

class ReadReference extends Reference {

  ReadReference (JasperContext ctx, String reference) {
    super(ctx, reference);

    _builtin = BuiltinUtils.getBuiltinNamed(ctx, _builtinName);

    if (_builtin == null) {
      String msg = _builtinName + " is not a valid builtin name";
      throw new IllegalArgumentException(msg);
    }
  }


  Object	get (JasperContext ctx) {

    ReadOnlyBuiltinProxy robProxy = _builtin;
    if (_memberName != null) {
      robProxy = BuiltinUtils.getBuiltinMember(ctx,robProxy,_memberName);
    }

    return robProxy.get(_attrName);
  }



  // DATA MEMBERS


  private ReadOnlyBuiltinProxy          _builtin;
}
