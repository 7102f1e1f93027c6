package com.i2.explore.frog;

import com.i2.explore.html.ClassElem;
import com.i2.explore.html.InputTextElem;
import com.i2.explore.html.MaxLengthElem;
import com.i2.explore.html.NameElem;
import com.i2.explore.html.OnEventElem;
import com.i2.explore.html.SizeElem;

/**
 * Text input field. All constructors except the one taking onChange apply the "inputfield" class.
 */
public class JavaEntryField extends InputTextElem {

    /**
     * Create a Entry Field
     * <P>
     *
     * @param name The  name of this element in a form
     */
    public JavaEntryField (NameElem name) {
        // The initial value is null, so the field starts empty.
        super(name,null);
	setClassElem(new ClassElem("inputfield"));
    };

    /**
     * Create a Entry Field
     * <P>
     *
     * @param name The  name of this element
     * @param initialValue The string that should initially show in this field
     *   when it is displayed in the browser.  Default behavior is blank.
     */
    public JavaEntryField (NameElem name,
                           String initialValue) {
        super(name, initialValue);
	setClassElem(new ClassElem("inputfield"));
    };

    /**
     * Create a Entry Field
     * <P>
     *
     * @param name The  name of this element
     * @param initialValue The string that should initially show in this field
     *   when it is displayed in the browser.  Default behavior is blank.
     * @param size The size of this field when shown in the browser
     * @param maxLength The largest number of characters that may be entered
     *   into this field by the user
     */
    public JavaEntryField (NameElem name,
                           String initialValue,
                           SizeElem size,
                           MaxLengthElem maxLength) {
        super(name, initialValue, size, maxLength);
	setClassElem(new ClassElem("inputfield"));
     };

    /*
     * Create a Entry Field
     * <P>
     *
     * @param name The  name of this element
     * @param initialValue The string that should initially show in this field
     *   when it is displayed in the browser.  Default behavior is blank.
     * @param size The size of this field when shown in the browser
     * @param maxLength The largest number of characters that may be entered
     *   into this field by the user
     * @param onChange Specify the javascript fragment to execute if the user
     *   modifies the contents of this field by changing the value, and then
     *   moving off of the field.
     */

    public JavaEntryField (NameElem name,
                           String initialValue,
                           SizeElem size,
                           MaxLengthElem maxLength,
                           OnEventElem onChange) {
        // No class is applied here, so a field built with an onChange handler has no "inputfield"
        // class until setSmall is called.
        super(name, initialValue, size, maxLength, onChange);
     };

    /**
     * Switch the field between the small and the regular size.
     */
    public void setSmall(boolean isSmall) {
    if (isSmall) {
        // A new ClassElem is created on each call. Switching back and forth is allowed, and the
        // last call wins.
        setClassElem(new ClassElem("smallinputfield"));
    } else {
        setClassElem(new ClassElem("inputfield"));
    }
    }

}
