/*
 * Stand-in for the web UI tag library, which cannot be had: one option of a popup
 * menu, a link with its text.
 */
package com.i2.tradematrix.webui.taglib;

import java.io.IOException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PopupMenuOption extends TagSupport {

    public void setText(String pText) { _text = pText; }
    public void setUrl(String pUrl) { _url = pUrl; }

    public int doStartTag() throws JspException {
        try {
            pageContext.getOut().print("<div class=\"option\"><a href=\"" + _url + "\">" + _text + "</a></div>");
        } catch (IOException e) {
            throw new JspException(e.toString());
        }
        return SKIP_BODY;
    }

    private String _text;
    private String _url;
}
