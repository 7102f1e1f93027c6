/*
 * Collects JavaButton elements, in the order they are added, into a list that forms the body of a
 * Buttonbar tag. It also keeps a size hint equal to the sum of the buttons' own hints. Adding a
 * button raises that total and deleting one lowers it, and createBodyTag maps the padding and
 * alignment settings onto the tag.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.tradematrix.webui.taglib.Buttonbar;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * A Frog implementation of the Button bar tag
 */

public class JavaButtonbar extends BodyTagWrapperElem {

    // Members...

    private boolean _noPadding = false;
    /**
     * Defaults to "left". Setting it to null leaves aligncontents unset on the tag.
     */
    private String _alignment = "left";
    private TagHtmlElemList _buttonList = new TagHtmlElemList();

    // Constructors...

    public JavaButtonbar(BrowserType targetBrowser) {
        super(targetBrowser);
    }

    /**
     * For example, three buttons with the default hint of 400 give this bar a hint of 1200.
     */
    public JavaButtonbar(BrowserType targetBrowser, JavaButton[] javaButtons) {
        super(targetBrowser);
        int numberOfButtons = javaButtons.length;
	int arrayCounter;

	int approxSize = 0;
        for(arrayCounter = 0; arrayCounter < numberOfButtons; arrayCounter++) {
            _buttonList.addElem(javaButtons[arrayCounter]);
	    approxSize += javaButtons[arrayCounter].getSizeHint();
	}
        setSizeHint (approxSize);
    }

    public void addButton(JavaButton javaButton) {
        _buttonList.addElem(javaButton);
        setSizeHint (getSizeHint() + javaButton.getSizeHint());
    }

    public void deleteButton(JavaButton javaButton) {
        _buttonList.deleteElem(javaButton);
        // The subtraction is skipped when the button's hint is larger than the total, so the hint
        // never goes negative.
        if (javaButton.getSizeHint() <= getSizeHint()) {
            setSizeHint (getSizeHint() - javaButton.getSizeHint());
        }
    }

    public void setNoPadding() {
        _noPadding = true;
    }

    public boolean isNoPadding() {
        return _noPadding;
    }

    public void setAlignment (String alignment) {
        _alignment = alignment;
    }

    public String getAlignment() {
        return _alignment;
    }

    // Implementation of BodyTagWrapperElem abstracts...

    public BodyTag createBodyTag(Object user) {

        /* Build a buttonbar tag and add attributes present...
         */
        Buttonbar bar = new Buttonbar();

        if (_noPadding) {
            bar.setNopadding("yes");
        }

        if (_alignment != null) {
            bar.setAligncontents (_alignment);
        }

        return bar;

    }

    public HtmlElem getContents() {
        return _buttonList;
    }


}
