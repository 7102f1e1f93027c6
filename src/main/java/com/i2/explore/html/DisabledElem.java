package com.i2.explore.html;

/**
 * Attribute to mark a control as disabled.
 */
public class DisabledElem extends SimpleElem {

    public DisabledElem() {
        super("DISABLED");
    }

    /**
     * Shared instance. The attribute has only a name, so one object serves every control.
     */
    public static final DisabledElem INSTANCE = new DisabledElem();
}
