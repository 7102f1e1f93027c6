/*
 * Holds a button's click action, link target and style flags, and pairs them with a label element
 * so BodyTagWrapperElem can render them as a Button tag. The onclick JavaScript is read from the
 * OnClickElem once, in the constructor, so later changes to that element are not seen. Each call
 * to createBodyTag builds a new Button and sets only the options that are on, while getContents
 * supplies the label that goes inside the tag.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.OnClickElem;
import com.i2.explore.html.TextElem;
import com.i2.tradematrix.webui.taglib.Button;

import javax.servlet.jsp.tagext.BodyTag;

public class JavaButton extends BodyTagWrapperElem {

    // Members...

    private String _target = null;
    private boolean _disabled = false;
    private boolean _emphasized = false;
    /**
     * Regular starts on, and the emphasized and regular setters each clear the other, so exactly
     * one of the two flags is true at any time.
     */
    private boolean _regular = true;
    private boolean _small = false;
    private boolean _noPadding = false;

    private HtmlElem _contents;
    private OnClickElem _onClick;
    /**
     * Copied from _onClick in the constructor; it stays null when no click element is given, and
     * then the button gets no onclick attribute.
     */
    private String _onClickJsAction;

    // Constructors...

    public JavaButton(BrowserType targetBrowser,
                      OnClickElem onClick,
                      String contentsText) {
        // Wraps plain text in a TextElem so both constructors share the same setup.
        this(targetBrowser, onClick, new TextElem(contentsText));
    }

    public JavaButton(BrowserType targetBrowser,
                      OnClickElem onClick,
                      HtmlElem contents) {

        super(targetBrowser);

        _onClick = onClick;
        if (_onClick != null) {
	    _onClickJsAction = _onClick.getJavaScriptAction();
        }
        _contents = contents;

        /* Rough size estimate for the generated HTML...
         */
        setSizeHint(400);

    }

    // Implementation of BodyTagWrapperElem abstracts...

    public BodyTag createBodyTag(Object user) {

        /* Build a button tag and add attributes present...
         */
        Button button = new Button();

        // Flags are passed to the tag only as "yes". Options that are off are left unset on the
        // tag, not set to "no".
        if (_onClickJsAction != null) {
            button.setOnclick(_onClickJsAction);
        }

        if (_target != null) {
            button.setTarget(_target);
        }

        if (_disabled) {
            button.setDisabled("yes");
        }

        if (_emphasized) {
            button.setEmphasized("yes");
        }

        // Because regular defaults to true, a button that never had a style setter called still
        // gets setRegular("yes").
        if (_regular) {
            button.setRegular("yes");
        }

        if (_small) {
            button.setSmall("yes");
        }

        if (_noPadding) {
            button.setNopadding("yes");
        }

        return button;

    }

    public HtmlElem getContents() {
        return _contents;
    }

    /**
     * The optional target is passed on to the button tag.
     */
    public void setTarget(String target) {
        _target = target;
    }

    public String getTarget() {
        return _target;
    }

    /**
     * These setters only turn a flag on. None of disabled, small or no-padding can be cleared once
     * set.
     */
    public void setDisabled() {
        _disabled = true;
    }

    public boolean isDisabled() {
        return _disabled;
    }

    public void setEmphasized() {
        _emphasized = true;
        _regular = false;
    }

    public boolean isEmphasized() {
        return _emphasized;
    }

    public void setRegular() {
        _regular = true;
        _emphasized = false;
    }

    public boolean isRegular() {
        return _regular;
    }

    public void setSmall() {
        _small = true;
    }

    public boolean isSmall() {
        return _small;
    }

    public void setNoPadding() {
        _noPadding = true;
    }

    public boolean isNoPadding() {
        return _noPadding;
    }

}
