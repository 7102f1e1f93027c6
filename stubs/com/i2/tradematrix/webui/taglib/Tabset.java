/*
 * Stand-in for the web UI tag library, which cannot be had: a strip of tabs.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class Tabset extends WidgetTag {

    public void setOnclick(String pOnclick) { _onclick = pOnclick; }
    public void setAltText(String pText) { _altText = pText; }
    public void setTabwidth(String pWidth) { _tabwidth = pWidth; }
    public void setType(String pType) { _type = pType; }
    public void setField(String pField) { _field = pField; }
    public void setDirection(String pDirection) { _direction = pDirection; }

    /** The width of each of its tabs. */
    String getTabwidth() { return _tabwidth; }

    /** Whether its tabs stand one under the other. */
    boolean isVertical() { return "vertical".equalsIgnoreCase(_direction); }

    protected void writeStart() throws JspException {
        print("<table class=\"tabset " + _type + " " + _field + "\"");
        printAttr("id", id);
        printAttr("title", _altText);
        printAttr("onclick", _onclick);
        print(isVertical() ? ">" : "><tr>");
    }

    protected String getEnd() {
        return isVertical() ? "</table>" : "</tr></table>";
    }

    private String _onclick;
    private String _altText;
    private String _tabwidth;
    private String _type;
    private String _field;
    private String _direction;
}
