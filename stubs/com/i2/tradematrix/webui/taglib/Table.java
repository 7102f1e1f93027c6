/*
 * Stand-in for the web UI tag library, which cannot be had: a table with a title
 * that holds its rows.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class Table extends WidgetTag {

    public void setTitle(String pTitle) { _title = pTitle; }
    public void setWidth(String pWidth) { _width = pWidth; }

    protected void writeStart() throws JspException {
        print("<table class=\"table\"");
        printAttr("id", id);
        printAttr("width", _width);
        print(">");
        if (_title != null) {
            print("<caption>" + _title + "</caption>");
        }
    }

    protected String getEnd() {
        return "</table>";
    }

    private String _title;
    private String _width;
}
