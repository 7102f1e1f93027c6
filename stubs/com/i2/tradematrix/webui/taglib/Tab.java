/*
 * Stand-in for the web UI tag library, which cannot be had: one tab of a tab strip,
 * a link to its url with its label as the body.
 */
package com.i2.tradematrix.webui.taglib;

import javax.servlet.jsp.JspException;

public class Tab extends WidgetTag {

    public void setOnclick(String pUrl) { _url = pUrl; }
    public void setAlttext(String pText) { _alttext = pText; }
    public void setName(String pName) { _name = pName; }
    public void setTarget(String pTarget) { _target = pTarget; }
    public void setSelected(String pFlag) { _selected = isYes(pFlag); }

    protected void writeStart() throws JspException {
        Tabset tabset = (Tabset) findAncestorWithClass(this, Tabset.class);
        _vertical = (tabset != null) && tabset.isVertical();
        print((_vertical ? "<tr>" : "") + "<td class=\"tab" + (_selected ? " selected" : "") + "\"");
        printAttr("width", (tabset != null) ? tabset.getTabwidth() : null);
        printAttr("title", _alttext);
        print("><a");
        printAttr("name", _name);
        printAttr("href", _url);
        printAttr("target", _target);
        print(">");
    }

    protected String getEnd() {
        return "</a></td>" + (_vertical ? "</tr>" : "");
    }

    private String _url;
    private String _alttext;
    private String _name;
    private String _target;
    private boolean _selected;
    private boolean _vertical;
}
