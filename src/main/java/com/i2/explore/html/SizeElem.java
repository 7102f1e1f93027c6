/*
 * SIZE name/value attribute, built from an int or a string and used by SelectTag.
 */
package com.i2.explore.html;

/** HTML size element. */

public class SizeElem
    extends NameValueElem
{
    public SizeElem(int val)
    {
	super(HTML_NAME, val);
    }

    public SizeElem(String val)
    {
	super(HTML_NAME, val);
    }

    public static final String HTML_NAME = "SIZE";
}
