/*
 * Holds one locale's builtin data loaded from a configuration. When a parent locale is given its
 * attributes are inherited first, and the given properties are then applied to this object. Six
 * read-only sub-builtins are created per instance and returned by accessors that ignore their
 * context argument. URL encoding and decoding use this locale's JasperLocale when it has one, and
 * otherwise move up the parent chain.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.LocaleBuiltin;

import java.util.Properties;

class LocaleBuiltinImpl extends CacheableBuiltinImpl
{
LocaleBuiltinImpl(JasperContext ctx, String configName, LocaleBuiltinImpl parent, JasperLocale jsLocale, Properties props, FullPath configFile) throws ConfigFileException
	{
	super(configName, JasperDefs.LOCALE_JSP_NAME);
	// Inheritance runs before initAttributes, so the properties are applied on top of whatever was
	// copied from the parent.
	if (parent != null)
		BuiltinUtils.inheritAttributes(ctx, this, parent, (ReadOnlyBuiltinImpl) null);
	BuiltinUtils.initAttributes(ctx, this, props);
	_parent = parent;
	_jsLocale = jsLocale;
        // A null config file is accepted; toString then reports the name as null.
        if( configFile == null )
            _configFileName = null;
        else
            _configFileName = configFile.getPath();
	}

public String toString()
	{ return super.toString() + " from config: " + _configFileName; }

public ReadOnlyBuiltinImpl Alt(JasperContext ctx)
	{ return _Alt; }

public ReadOnlyBuiltinImpl Button(JasperContext ctx)
	{ return _Button; }

public ReadOnlyBuiltinImpl Image(JasperContext ctx)
	{ return _Image; }

public ReadOnlyBuiltinImpl Text(JasperContext ctx)
	{ return _Text; }

public ReadOnlyBuiltinImpl Tip(JasperContext ctx)
	{ return _Tip; }

public ReadOnlyBuiltinImpl Title(JasperContext ctx)
	{ return _Title; }

public String urlEncode(JasperContext ctx, String origStr) throws LocaleBuiltin.LocaleException
	{
	// A locale with no JasperLocale must have a parent, and the chain must end in a locale that
	// has one, or this call fails on a null parent.
	if (_jsLocale == null)
		return _parent.urlEncode(ctx, origStr);
	return _jsLocale.urlEncode(origStr);
	}

public String urlDecode(JasperContext ctx, String origStr) throws LocaleBuiltin.LocaleException
	{
	if (_jsLocale == null)
		return _parent.urlDecode(ctx, origStr);
	return _jsLocale.urlDecode(origStr);
	}

private ReadOnlyBuiltinImpl _Alt = new ReadOnlyBuiltinImpl("Alt", "Alt");
private ReadOnlyBuiltinImpl _Button = new ReadOnlyBuiltinImpl("Button", "Button");
private ReadOnlyBuiltinImpl _Image = new ReadOnlyBuiltinImpl("Image", "Image");
private ReadOnlyBuiltinImpl _Text = new ReadOnlyBuiltinImpl("Text", "Text");
private ReadOnlyBuiltinImpl _Tip = new ReadOnlyBuiltinImpl("Tip", "Tip");
private ReadOnlyBuiltinImpl _Title = new ReadOnlyBuiltinImpl("Title", "Title");
private LocaleBuiltinImpl _parent;
private JasperLocale _jsLocale;
private String _configFileName;
}
