/*
 * Stand-in for the web UI tag library, which cannot be had: the base of its
 * body tags.  frog runs only doStartTag and doEndTag, so a tag writes its
 * start markup and its body in doStartTag and its end markup in doEndTag.
 */
package com.i2.tradematrix.webui.taglib;

import java.io.IOException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

abstract class WidgetTag extends BodyTagSupport {

    public int doStartTag() throws JspException {
        try {
            writeStart();
            bodyContent.writeOut(getPreviousOut());
        } catch (IOException e) {
            throw new JspException(e.toString());
        }
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        print(getEnd());
        return EVAL_PAGE;
    }

    /** Writes the markup in front of the body. */
    protected abstract void writeStart() throws JspException;

    /** The markup behind the body. */
    protected abstract String getEnd();

    protected void print(String pText) throws JspException {
        try {
            pageContext.getOut().print(pText);
        } catch (IOException e) {
            throw new JspException(e.toString());
        }
    }

    /** Writes the attribute, or nothing when its value is null. */
    protected void printAttr(String pName, String pValue) throws JspException {
        if (pValue != null) {
            print(" " + pName + "=\"" + pValue + "\"");
        }
    }

    static boolean isYes(String pFlag) {
        return "yes".equalsIgnoreCase(pFlag);
    }
}
