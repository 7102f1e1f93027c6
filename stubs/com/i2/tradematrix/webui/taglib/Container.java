/*
 * Stand-in for the web UI tag library, which cannot be had: a box with a title or a
 * ready header, its body, and a footer or a ready footer.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class Container extends WidgetTag {

    public void setTitle(String pTitle) { _title = pTitle; }
    public void setFooter(String pFooter) { _footer = pFooter; }
    public void setCollapsable(String pFlag) { _collapsable = isYes(pFlag); }
    public void setWidth(String pWidth) { _width = pWidth; }
    public void setComplexHeader(String pHtml) { _complexHeader = pHtml; }
    public void setComplexFooter(String pHtml) { _complexFooter = pHtml; }

    protected void writeStart() throws JspException {
        print("<table class=\"container" + (_collapsable ? " collapsable" : "") + "\"");
        printAttr("id", id);
        printAttr("width", _width);
        print("><tr><th>" + (_complexHeader != null ? _complexHeader : _title) + "</th></tr><tr><td>");
    }

    protected String getEnd() {
        String footer = (_complexFooter != null) ? _complexFooter : _footer;
        return "</td></tr>" + (footer != null ? "<tr><td class=\"footer\">" + footer + "</td></tr>" : "")
            + "</table>";
    }

    private String _title;
    private String _footer;
    private boolean _collapsable;
    private String _width;
    private String _complexHeader;
    private String _complexFooter;
}
