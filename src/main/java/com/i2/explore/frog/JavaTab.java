package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.OnClickElem;
import com.i2.tradematrix.webui.taglib.Tab;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * A java class which wraps the tab tag
 */
public class JavaTab extends BodyTagWrapperElem {

    /* members */

    private HtmlElem _contents;
    private String _alttext = null;
    private String _name = null;
    private String _target = null;
    private boolean _selected = false;
    private OnClickElem _onClick;

    /**
     * Create and initialize a new instance
     * of this class.
     * <P>
     *
     */
    public JavaTab(BrowserType targetBrowser, OnClickElem onClick,
                   HtmlElem contents) {
        super(targetBrowser);
	_onClick = onClick;
        _contents = contents;

    }


    /**
     * get and set methods for various parameters of a tab
     *
     */
    public void setAlttext(String alttext) {
	_alttext = alttext;
    }

    public String getAlttext() {
	return _alttext;
    }

    public void setName(String name) {
	_name = name;
    }

    public String getName() {
	return _name;
    }

    public void setTarget(String target) {
	_target = target;
    }

    public String getTarget() {
	return _target;
    }

    public void setSelected(boolean trueOrFalse) {
	_selected = trueOrFalse;
    }

    public boolean isSelected() {
	return _selected;
    }

    // Implementation of some abstract methods in BodyTagWrapperElem

    public BodyTag createBodyTag(Object user) {
	Tab tab = new Tab();
	// the tab tag wants only the url part, so take the text
	// between the first two quotes of the onclick="..." fragment

	if (_onClick != null) {
	    // Takes the text between the first and second double quote of the rendered onclick
	    // fragment. For example, onclick="go('x')" yields go('x'). With fewer than two quotes,
	    // lastQuote is -1 and substring throws StringIndexOutOfBoundsException. A double quote
	    // inside the action cuts it short.
	    String onClickHack = _onClick.toHtml(user);
	    int firstQuote = onClickHack.indexOf('"');
	    int lastQuote = onClickHack.indexOf('"', firstQuote + 1);
	    onClickHack = onClickHack.substring(
		firstQuote + 1,
		lastQuote);
	    tab.setOnclick(onClickHack);
	}
	if (_alttext != null) { tab.setAlttext(_alttext); }
	if (_name != null) { tab.setName(_name); }
	if (_target != null) { tab.setTarget(_target); }
	// Selected is passed as "yes" only when true.
	if (_selected) { tab.setSelected("yes"); }

	return tab;
    }

    public HtmlElem getContents() {
        return _contents;
    }

}
