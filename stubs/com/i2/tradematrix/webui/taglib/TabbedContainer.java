/*
 * Stand-in for the web UI tag library, which cannot be had: the frame around a tab
 * strip and the content of the selected tab.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class TabbedContainer extends WidgetTag {

    public void setCollapsable(String pFlag) { _collapsable = isYes(pFlag); }
    public void setComplexHeader(String pHtml) { _complexHeader = pHtml; }
    public void setComplexFooter(String pHtml) { _complexFooter = pHtml; }

    protected void writeStart() throws JspException {
        print("<div class=\"tabbedcontainer" + (_collapsable ? " collapsable" : "") + "\">");
        if (_complexHeader != null) {
            print(_complexHeader);
        }
    }

    protected String getEnd() {
        return (_complexFooter != null ? _complexFooter : "") + "</div>";
    }

    private boolean _collapsable;
    private String _complexHeader;
    private String _complexFooter;
}
