/*
 * Holds a tag name and an optional class attribute shared by complex tags, and writes the opening
 * and closing pieces that subclasses wrap around their own attributes and contents.
 */
package com.i2.explore.html;

/**
 * <p/>
 * Base class for all other complex tag subclasses.
 */
public abstract class CommonHtmlTag extends HtmlElem {

    CommonHtmlTag(String tagName, ClassElem classElem) {
        _tagName = tagName;
        setClassElem(classElem);
    }

    public String toString() {
        // Gives a fixed placeholder form, such as <TD>(contents)</TD> for a tag named TD, without
        // the class attribute or children.
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(_tagName).append(">");
        buf.append("(contents)");
        buf.append("</").append(_tagName).append(">");
        return buf.toString();
    }

    public ClassElem getClassElem() {
        return _classElem;
    }

    public void setClassElem(ClassElem classElem) {
        if (isFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _classElem = classElem;
    }

    /**
     * Leaves the tag open with no '>', so callers can append more attributes before closing it.
     */
    protected void sendStart(Receiver receiver) throws Receiver.ReceiverException {
        receiver.receive("<");
        receiver.receive(_tagName);
        if (_classElem != null) {
            receiver.receiveSpace();
            _classElem.send(receiver);
        }
    }

    protected void sendEnd(Receiver receiver) throws Receiver.ReceiverException {
        receiver.receive("</");
        receiver.receive(_tagName);
        receiver.receive(">");
    }

    
    protected ClassElem _classElem;
    protected String _tagName;
}
