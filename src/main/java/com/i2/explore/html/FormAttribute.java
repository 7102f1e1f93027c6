/*
 * Names the attributes a FORM start tag can carry and builds one name and value attribute from any
 * such name.
 */
package com.i2.explore.html;

/**
 * Represents a single attribute for a <FORM> element.
 */
public class FormAttribute extends NameValueElem {
    public static final String ACTION         = "ACTION";
    public static final String NAME           = "NAME";
    public static final String METHOD         = "METHOD";
    public static final String ACCEPT         = "ACCEPT";
    public static final String ENCTYPE        = "ENCTYPE";
    public static final String TARGET         = "TARGET";	
    public static final String ACCEPT_CHARSET = "ACCEPT-CHARSET";

    /**
     * The two event handler names are kept in mixed case, unlike the other names.
     */
    public static final String ONSUBMIT       = "OnSubmit";
    public static final String ONRESET        = "OnReset";

    
    public static final String FORM = "FORM";

    public FormAttribute(String form_attribute_name, String attributeValue) {
        super(form_attribute_name, attributeValue);
    }
}
