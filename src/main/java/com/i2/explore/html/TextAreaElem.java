/*
 * Writes a multiline TEXTAREA input as a start tag with an optional name and optional COLS, ROWS,
 * WRAP and READONLY attributes, then the value as raw text, then the closing tag. It builds its
 * start tag itself rather than through sendStart, and a frozen element sends its cached HTML
 * instead.
 */
package com.i2.explore.html;

/** HTML element for multiline text input forms. */

public class TextAreaElem
    extends HtmlElem
{
    public TextAreaElem(NameElem nameElem, String value)
    {
	this(nameElem, value, null, null, null, false);
    }

    public TextAreaElem(NameElem nameElem, String value, WrapElem wrap,
			boolean readonly)
    {
	this(nameElem, value, null, null, wrap, readonly);
    }

    public TextAreaElem(NameElem nameElem, String value,
			ColsElem cols, RowsElem rows)
    {
	this(nameElem, value, cols, rows, null, false);
    }

    /**
     * Shorter constructors pass null for missing attributes and false for readonly.
     */
    public TextAreaElem(NameElem nameElem, String value,
			ColsElem cols, RowsElem rows, WrapElem wrap,
			boolean readonly)
    {
	_name = nameElem;
	_value = value;
	_cols = cols;
	_rows = rows;
	_wrap = wrap;
	_isReadonly = readonly;
    }

    //------------------- PUBLIC METHODS IMPLEMENTING HtmlElem ---------------

    public void send(Receiver r)
	throws Receiver.ReceiverException
    {
	if (isFrozen()) {
	    r.receive(_frozenHtml);
	    return;
	}

	sendPreContent(r);

	// The value is written as given, with no escaping, and a null value leaves the body empty.
	if (_value != null)
	    r.receive(_value);

	sendPostContent(r);
    }

    private void sendPreContent(Receiver r)
	throws Receiver.ReceiverException
    {
	r.receive("<TEXTAREA ");

	r.receiveSpace();

	// A null name is simply omitted.
	if (_name != null)
	    _name.send(r);

	if (_cols != null) {
	    r.receiveSpace();
	    _cols.send(r);
	}
    
	if (_rows != null) {
	    r.receiveSpace();
	    _rows.send(r);
	}
    
	if (_wrap != null) {
	    r.receiveSpace();
	    _wrap.send(r);
	}
    
	// READONLY is written as a bare attribute with no value.
	if (_isReadonly) {
	    r.receiveSpace();
	    r.receive("READONLY");
	}

	r.receive(">");
    }

    private void sendPostContent(Receiver r)
	throws Receiver.ReceiverException
    {
	r.receive("</TEXTAREA>");
    }

    //------------------------ INSTANCE VARIABLES -----------------------------

    private NameElem _name = null;
    private String _value;
    private ColsElem _cols = null;
    private RowsElem _rows = null;
    private WrapElem _wrap = null;
    private boolean _isReadonly = false;
}
