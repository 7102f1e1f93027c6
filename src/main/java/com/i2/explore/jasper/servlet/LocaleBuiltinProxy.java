/*
 * Binds a LocaleBuiltinImpl to one context for use by pages. The constructor wraps each of the six
 * read-only sub-builtins in its own proxy once, so the accessors return the same proxy objects on
 * every call. Encoding and decoding first call checkForCancel and then pass to the impl with this
 * proxy's context.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.util.ExceptionUtils;

public class LocaleBuiltinProxy extends CacheableBuiltinProxy implements LocaleBuiltin
{

public LocaleBuiltinProxy(JasperContext ctx, LocaleBuiltinImpl impl)
	{
	super(ctx, impl);
	_localeImpl = impl;
	// The impl's accessors ignore their context argument, so using the inherited _ctx here rather
	// than ctx has no effect on which sub-builtin is returned.
	_AltProxy = new ReadOnlyBuiltinProxy(ctx, _localeImpl.Alt(_ctx));
	_ButtonProxy = new ReadOnlyBuiltinProxy(ctx, _localeImpl.Button(_ctx));
	_ImageProxy = new ReadOnlyBuiltinProxy(ctx, _localeImpl.Image(_ctx));
	_TextProxy = new ReadOnlyBuiltinProxy(ctx, _localeImpl.Text(_ctx));
	_TipProxy = new ReadOnlyBuiltinProxy(ctx, _localeImpl.Tip(_ctx));
	_TitleProxy = new ReadOnlyBuiltinProxy(ctx, _localeImpl.Title(_ctx));
	}

/**
 * Rebinds the same impl to a new context, building fresh sub-builtin proxies for it.
 */
LocaleBuiltinProxy(JasperContext ctx, LocaleBuiltinProxy copyMe)
	{ this(ctx, copyMe.getImpl()); }

public ReadOnlyBuiltin Alt()
	{ return _AltProxy; }

public ReadOnlyBuiltin Button()
	{ return _ButtonProxy; }

public ReadOnlyBuiltin Image()
	{ return _ImageProxy; }

public ReadOnlyBuiltin Text()
	{ return _TextProxy; }

public ReadOnlyBuiltin Tip()
	{ return _TipProxy; }

public ReadOnlyBuiltin Title()
	{ return _TitleProxy; }

public String urlEncode(String origStr) throws LocaleException
	{
	// Checking for cancellation before delegating lets a cancelled request stop at its next locale
	// call.
	checkForCancel();
	return _localeImpl.urlEncode(_ctx, origStr);
	}

public String urlDecode(String origStr) throws LocaleException
	{
	checkForCancel();
	return _localeImpl.urlDecode(_ctx, origStr);
	}

public String specialCharEncode( String s )
	{
	checkForCancel();
	// Does not depend on this locale; every locale gives the same result for the same string.
	return ExceptionUtils.specialCharEncode( s );
	}

LocaleBuiltinImpl getImpl()
	{ return _localeImpl; }

private ReadOnlyBuiltinProxy _AltProxy = null;
private ReadOnlyBuiltinProxy _ButtonProxy = null;
private ReadOnlyBuiltinProxy _ImageProxy = null;
private ReadOnlyBuiltinProxy _TextProxy = null;
private ReadOnlyBuiltinProxy _TipProxy = null;
private ReadOnlyBuiltinProxy _TitleProxy = null;
private LocaleBuiltinImpl _localeImpl;
}
