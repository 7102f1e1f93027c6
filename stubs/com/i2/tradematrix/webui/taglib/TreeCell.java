/*
 * Stand-in for the web UI tag library, which cannot be had: a table cell of a tree,
 * indented by its depth.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class TreeCell extends WidgetTag {

    public void setDepth(String pDepth) { _depth = pDepth; }

    protected void writeStart() throws JspException {
        print("<td class=\"treecell\" style=\"padding-left:" + (16 * Integer.parseInt(_depth)) + "px\">");
    }

    protected String getEnd() {
        return "</td>";
    }

    private String _depth;
}
