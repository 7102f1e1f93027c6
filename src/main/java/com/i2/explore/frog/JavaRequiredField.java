package com.i2.explore.frog;

import com.i2.explore.html.ColorElem;
import com.i2.explore.html.FontTag;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.Receiver;
import com.i2.explore.html.TextElem;

/**
 * Surround an html element with a required field decorator
 */

public class JavaRequiredField extends HtmlElem {

    /* Members
     */

    private FontTag _fontTag;
    private HtmlElem _elem;
    
    /**
     * Create and initialize a new JavaRequiredField object.
     * <P>
     *
     * @param elem  The element possessing the required field
     */

    public JavaRequiredField(HtmlElem elem) {
    // The required-field marker is a red asterisk sent after the element.
    _fontTag = new FontTag(null,null,new ColorElem("ff0000"),new TextElem("*")) ;
    _elem = elem;
    }

    /**
     * Method that causes this element to send up some HTML
     *
     */
    public void send (Receiver receiver) throws Receiver.ReceiverException {
        // When frozen, only the stored HTML is sent. The element and the marker are not rendered
        // again.
        if (isFrozen()) {
            receiver.receive(_frozenHtml);
        } else {
            if (_elem != null) {
                _elem.send(receiver);
            }
            // The separating non-breaking space is always sent, even when the element is null.
            receiver.receive("&nbsp;");
            if (_fontTag != null) {
                _fontTag.send(receiver);
            }
        }
    }

}
