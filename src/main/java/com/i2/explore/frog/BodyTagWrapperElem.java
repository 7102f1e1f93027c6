package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.Receiver;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Base for elements rendered through a wrapped JSP body tag. Subclasses supply the tag from
 * createBodyTag and the body from getContents.
 */
abstract class BodyTagWrapperElem extends HtmlElem implements TagToHtml.BodyTagWrapper {

    /**
     * This is the only constructor; every element specifies
     * its BrowserType.
     */
    protected BodyTagWrapperElem(BrowserType targetBrowser) {
        _browserType = targetBrowser;
    }

    /**
     * Implementation of the BodyTagWrapper interface method.
     * Instantiate the wrapped body tag and use it to generate HTML
     * into the JspWriter parameter.
     */
    public void toOut(JspWriter out,
                      BodyTag parentTag,
                      Object user) throws IOException {
        try {
            TagToHtml.useTagForToOut(out, this, parentTag, user);
        } catch (Receiver.ReceiverException ex) {
            // toOut may only throw IOException, so a ReceiverException is rewrapped. Only its
            // toString text is carried over, not the exception itself.
            throw new IOException(ex.toString());
        }
    }

    /**
     * Implementation of the BodyTagWrapper interface method.
     * The BrowserType is set in the constructor.
     */
    public BrowserType getBrowserType() {
        return _browserType;
    }

    /**
     * Override this from the parent class.
     * If there is no JspWriter available, just use the default
     * implementation.  Otherwise use toOut instead of toHtml.
     */
    public void send(Receiver receiver) throws Receiver.ReceiverException {

        JspWriter out = receiver.getOriginalJspWriter();
        Object user = receiver.getContext();

        // With no original JspWriter, the element is rendered to a string and handed to the
        // receiver. Otherwise it writes straight to the writer through toOut.
        if (out == null) {
            receiver.receive(toHtml(user));
        } else {
            try {
                toOut(out, user);
            }
            catch (IOException ex) {
                // Rewrapping keeps send within its declared ReceiverException, passing on only the
                // message text.
                throw new Receiver.ReceiverException(ex.toString());
            }
        }
    }


    /**
     * Override this from the parent class.
     * Call the useTagForToOut static.
     */
    protected void toOutImpl(JspWriter out, Object user)
            throws IOException, Receiver.ReceiverException {
        TagToHtml.useTagForToOut(out, this, user);
    }

    /**
     * Override this from the parent class.
     * Call the useTagForToHtml static.
     */
    protected String toHtmlImpl(Object user)
            throws IOException, Receiver.ReceiverException {
        return TagToHtml.useTagForToHtml(this, user);
    }

    /**
     * Implementation of the BodyTagWrapper interface method.
     * Instantiate the wrapped body tag and use it to generate HTML.
     */
    public String toHtml(BodyTag parentTag, Object user) {

        try {
            /* Using the TagToHtml facility...
             */
            return TagToHtml.useTagForToHtml(this, parentTag, user);
        } catch (IOException ex) {
            // This method declares no checked exceptions, so both failure kinds surface as
            // RuntimeException carrying only the message text.
            throw new RuntimeException(ex.toString());
        } catch (Receiver.ReceiverException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    abstract public HtmlElem getContents();

    abstract public BodyTag createBodyTag(Object user);


    // Members...

    private BrowserType _browserType;

}
