/*
 * Stand-in for the web UI tag library, which cannot be had: a bar that holds its
 * buttons in a row.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class Buttonbar extends WidgetTag {

    public void setNopadding(String pFlag) { _nopadding = isYes(pFlag); }
    public void setAligncontents(String pAlign) { _align = pAlign; }

    protected void writeStart() throws JspException {
        print("<div class=\"buttonbar" + (_nopadding ? " nopadding" : "") + "\"");
        printAttr("align", _align);
        print(">");
    }

    protected String getEnd() {
        return "</div>";
    }

    private boolean _nopadding;
    private String _align;
}
