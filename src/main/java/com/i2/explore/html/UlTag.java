/*
 * An unordered list, made by passing UL to CommonListTag.
 */
package com.i2.explore.html;

public class UlTag extends CommonListTag {

	public UlTag() {
		super("UL");
	}
}
