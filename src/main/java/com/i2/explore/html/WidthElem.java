/*
 * WIDTH attribute whose text is built once in the constructor and sent unchanged each time. The
 * percent type adds '%', so new WidthElem(50) sends WIDTH=50% and new WidthElem(50, PIXEL) sends
 * WIDTH=50.
 */
package com.i2.explore.html;

public class WidthElem extends HtmlElem {

	private int _value;
	private String _fullText;

	public static final boolean PERCENT = true;
	public static final boolean PIXEL = false;

	public static final WidthElem FULL_WIDTH = new WidthElem(100);
	public static final WidthElem HALF_WIDTH = new WidthElem(50);

	public WidthElem (int value, boolean type) {
		super();
		_value = value;
		FastStringBuffer fbuf = new FastStringBuffer(16);
		fbuf.append("WIDTH=");
		fbuf.append(value);
		if (type == PERCENT) {
			fbuf.append("%");
		}
		_fullText = fbuf.toString();
	}

	public WidthElem (int percent) {
		this(percent, PERCENT);
	}

	public void send (Receiver recv) throws Receiver.ReceiverException {
		recv.receive(_fullText);
	}

}
