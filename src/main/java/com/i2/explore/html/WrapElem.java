/*
 * WRAP attribute with OFF, VIRTUAL and PHYSICAL constants. The public constructor also accepts
 * other values.
 */
package com.i2.explore.html;

public class WrapElem extends NameValueElem {

	public static final WrapElem OFF = new WrapElem("OFF");
	public static final WrapElem VIRTUAL = new WrapElem("VIRTUAL");
	public static final WrapElem PHYSICAL = new WrapElem("PHYSICAL");

	public WrapElem(String type) {
		super("WRAP", type);
	}
}
