package com.i2.explore.html;

/**
 * <p/>
 * Name of the font <Font face="FACE">
 */
public class FaceElem extends NameValueElem {

	/**
	 * Public so FontTag can match initializer keys against it, ignoring case.
	 */
	public static final String HTML_NAME = "FACE";
	
	public FaceElem(String faceName) {
        super(HTML_NAME, faceName);
    }
}
