/*
 * Stand-in for the web UI tag library, which cannot be had: a popup menu that lists
 * its options.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class PopupMenu extends WidgetTag {

    public void setName(String pName) { _name = pName; }

    protected void writeStart() throws JspException {
        print("<div class=\"popupmenu\"");
        printAttr("id", _name);
        print(">");
    }

    protected String getEnd() {
        return "</div>";
    }

    private String _name;
}
