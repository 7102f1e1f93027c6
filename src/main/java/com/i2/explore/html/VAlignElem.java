/*
 * VALIGN attribute limited to top, middle and bottom, because the constructor is private.
 */
package com.i2.explore.html;

public class VAlignElem extends NameValueElem {

	public static final VAlignElem TOP = new VAlignElem("top");
	public static final VAlignElem MIDDLE = new VAlignElem("middle");
	public static final VAlignElem BOTTOM = new VAlignElem("bottom");

	private VAlignElem (String pos) {
		super("VALIGN", pos);
	}
}
