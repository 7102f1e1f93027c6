package com.i2.explore.frog;

import com.i2.explore.html.ClassElem;
import com.i2.explore.html.MultipleElem;
import com.i2.explore.html.NameElem;
import com.i2.explore.html.OnEventElem;
import com.i2.explore.html.SelectTag;
import com.i2.explore.html.SizeElem;

/**
 * A class to create pulldowns with an appropriate class applied.
 */

public class JavaDropDownList extends SelectTag {

    /**
     * These class elements are shared by every instance, so switching size swaps the reference
     * rather than building a new element.
     */
    private static final ClassElem PULLDOWN_CLASS_ELEM =
	    new ClassElem("pulldown");

    private static final ClassElem SMALL_PULLDOWN_CLASS_ELEM =
	    new ClassElem("smallpulldown");

    /**
     * Create the dropdown with just a name
     */
    public JavaDropDownList(NameElem name) {
    super(name);
    // Each constructor applies the regular pulldown class after the superclass is built. setSmall
    // may replace it later.
    setClassElem(PULLDOWN_CLASS_ELEM);
    }

    /**
     * Create the dropdown with a name and a default
     */
    public JavaDropDownList(NameElem name, String defaultValue) {
    super(name,defaultValue);
    setClassElem(PULLDOWN_CLASS_ELEM);
    }

    /**
     * Create the dropdown with a name and an onchange handler
     */
    public JavaDropDownList(NameElem name, OnEventElem onChange) {
    super(name,onChange);
    setClassElem(PULLDOWN_CLASS_ELEM);
    }

    /**
     * Create the dropdown with a name, an onchange handler, a size
     * and a multiple selection setting
     */
    public JavaDropDownList(NameElem name,
	    OnEventElem onChange,
	    SizeElem sizeElem,
	    MultipleElem multipleElem) {
    super(name,onChange,sizeElem,multipleElem);
    setClassElem(PULLDOWN_CLASS_ELEM);
    }

    /**
     * Switch the pulldown between the small and the regular size.
     */
    public void setSmall(boolean isSmall) {
    // Unlike the one-way flags elsewhere, setSmall(false) restores the regular class.
    if (isSmall) {
        setClassElem(SMALL_PULLDOWN_CLASS_ELEM);
    } else {
        setClassElem(PULLDOWN_CLASS_ELEM);
    }
    }
}
