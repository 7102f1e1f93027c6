/*
 * Stand-in for the web UI tag library, which cannot be had: a table row that holds
 * its cells.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class Row extends WidgetTag {

    public void setHeader(String pFlag) { _header = isYes(pFlag); }

    protected void writeStart() throws JspException {
        print(_header ? "<tr class=\"header\"" : "<tr");
        printAttr("id", id);
        print(">");
    }

    protected String getEnd() {
        return "</tr>";
    }

    private boolean _header;
}
