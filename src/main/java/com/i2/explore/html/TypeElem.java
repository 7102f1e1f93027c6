/*
 * TYPE attribute values for form inputs, with constants for the usual kinds. The public
 * constructor accepts any other value, which NameValueElem sends under the name TYPE.
 */
package com.i2.explore.html;

public class TypeElem extends NameValueElem {

	public static final TypeElem CHECKBOX = new TypeElem("CHECKBOX");
	public static final TypeElem HIDDEN = new TypeElem("HIDDEN");
	public static final TypeElem RADIO = new TypeElem("RADIO");
	public static final TypeElem TEXT = new TypeElem("TEXT");
	public static final TypeElem BUTTON = new TypeElem("BUTTON");
	public static final TypeElem SUBMIT = new TypeElem("SUBMIT");
	public static final TypeElem RESET = new TypeElem("RESET");
	public static final TypeElem PASSWORD = new TypeElem("PASSWORD");
	public static final TypeElem FILE = new TypeElem("FILE");

	public TypeElem(String type) {
		super("TYPE", type);
	}
}
