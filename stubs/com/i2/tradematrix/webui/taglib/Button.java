/*
 * Stand-in for the web UI tag library, which cannot be had: a button that holds its
 * label as its body.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class Button extends WidgetTag {

    public void setOnclick(String pOnclick) { _onclick = pOnclick; }
    public void setTarget(String pTarget) { _target = pTarget; }
    public void setDisabled(String pFlag) { _disabled = isYes(pFlag); }
    public void setEmphasized(String pFlag) { _emphasized = isYes(pFlag); }
    public void setRegular(String pFlag) { _emphasized = !isYes(pFlag); }
    public void setSmall(String pFlag) { _small = isYes(pFlag); }
    public void setNopadding(String pFlag) { _nopadding = isYes(pFlag); }

    protected void writeStart() throws JspException {
        print("<button type=\"button\" class=\"button " + (_emphasized ? "emphasized" : "regular")
              + (_small ? " small" : "") + (_nopadding ? " nopadding" : "") + "\"");
        printAttr("onclick", _onclick);
        printAttr("formtarget", _target);
        print(_disabled ? " disabled>" : ">");
    }

    protected String getEnd() {
        return "</button>";
    }

    private String _onclick;
    private String _target;
    private boolean _disabled;
    private boolean _emphasized;
    private boolean _small;
    private boolean _nopadding;
}
