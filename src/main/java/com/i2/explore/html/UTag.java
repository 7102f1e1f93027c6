/*
 * Wraps text or another element in a U tag through SimpleTag.
 */
package com.i2.explore.html;

public class UTag extends SimpleTag {
	
	public UTag(String text) {
		super(text, "U");
	}

	public UTag(HtmlElem elem) {
		super(elem, "U");
	}
}
