/*
 * Builds a FORM element: a start tag with name, action and other optional attributes, then hidden
 * fields, body elements, and a tail that always adds two hidden inputs before the end tag. send
 * writes header, body and tail in that order, with a newline after each hidden field and body
 * element. freezeFrame caches the rendered header and tail. After that, the attribute setters and
 * addHiddenField throw because both feed the cached header. addElement stays allowed until a full
 * freeze, since body elements are rendered on every send.
 */
package com.i2.explore.html;

import com.i2.explore.util.Constants;

import java.util.Vector;

/**
 * <p/>
 * <FORM> begin...</FORM> end HTML tag. This class packages up a <FORM ...>
 * start tag along with a collection of arbitrary HtmlElems, followed by an
 * </FORM> end tag.
 * <p/>
 * When frozen, the frame HTML will be precompiled for fast HTML generation.
 */
public class FormTag extends CommonHtmlTag {

    public FormTag(String formName, String actionUrl) {
        // Only action and name are set here; every other attribute starts null and is left out of
        // the header until its setter runs.
        super("FORM", null);

        _action = new FormAttribute(FormAttribute.ACTION, actionUrl);
        _name = new FormAttribute(FormAttribute.NAME, formName);
        _accept = null;
        _enctype = null;
        _method = null;
        _target = null;

        _elementVec = new Vector();

        // The plain name string is kept beside the attribute so getFormName can return it
        // directly.
        _strName = formName;
    }

    public FormAttribute getName() {
        return _name;
    }

    /**
     * @return Form Name as a String
     */
    public String getFormName() {
        return _strName;
    }

    public void setName(String name) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        // Both the attribute and the plain string are replaced, so getName and getFormName stay in
        // step.
        _name = new FormAttribute(FormAttribute.NAME, name);
        _strName = name;
    }

    public FormAttribute getAccept() {
        return _accept;
    }

    public void setAccept(String acceptValue) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _accept = new FormAttribute(FormAttribute.ACCEPT, acceptValue);
    }

    public FormAttribute getAcceptCharSet() {
        return _acceptCharSet;
    }

    public void setAcceptCharSet(String acceptValue) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _acceptCharSet = new FormAttribute(FormAttribute.ACCEPT_CHARSET, acceptValue);
    }

    public FormAttribute getEncType() {
        return _enctype;
    }

    public void setEncType(String enctypeValue) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _enctype = new FormAttribute(FormAttribute.ENCTYPE, enctypeValue);
    }

    public FormAttribute getMethod() {
        return _method;
    }

    public void setMethod(String methodString) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _method = new FormAttribute(FormAttribute.METHOD, methodString);
    }

    public FormAttribute getTarget() {
        return _target;
    }

    public void setTarget(String targetString) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _target = new FormAttribute(FormAttribute.TARGET, targetString);
    }

    public FormAttribute getOnSubmit() {
    	return _onSubmit;
    }
    
    public void setOnSubmit(String on_submit) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _onSubmit = new FormAttribute(FormAttribute.ONSUBMIT, on_submit);
    }

    public FormAttribute getOnReset() {
    	return _onReset;
    }
    
    public void setOnReset(String on_reset) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _onReset = new FormAttribute(FormAttribute.ONRESET, on_reset);
    }

    public void addHiddenField(InputElem hiddenField) {
        // Hidden fields belong to the cached header, so this uses the frame check rather than the
        // full-freeze check.
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _hiddenFieldVec.addElement(hiddenField);
    }

    public void addElement(HtmlElem element) {
        // freezeFrame does not cache body elements, so they can still be added after it.
        if (isFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _elementVec.addElement(element);
    }

    public void freezeFrame() throws Receiver.ReceiverException {
        // Repeat calls return early, keeping the header and tail captured by the first call.
        if (isFrameFrozen()) {
            // Already done.
            return;
        }

        // send the header HTML into a collector so we can freeze it for later
        // use.
        HtmlElem.Collector headCollector = new HtmlElem.Collector(null);
        sendFormHeader(headCollector);
        _frozenHeadHtml = headCollector.toString();

        HtmlElem.Collector tailCollector = new HtmlElem.Collector(null);
        sendFormTail(tailCollector);
        _frozenTailHtml = tailCollector.toString();

        _isFrameFrozen = true;
    }

    public boolean isFrameFrozen() {
        return (_isFrameFrozen || this.isFrozen());
    }

    public void send(Receiver receiver) throws Receiver.ReceiverException {

        // A full freeze wins over the frame cache; the inherited _frozenHtml is sent alone.
        if (isFrozen()) {

            // If it's fully frozen, just send the frozen HTML.
            receiver.receive(_frozenHtml);
            return;
        }

        if (isFrameFrozen()) {

            // If the frame is frozen, use the frozen head HTML.
            receiver.receive(_frozenHeadHtml);
        } else {
            sendFormHeader(receiver);
        }

        // Send all the body elements, followed by a newline to make the
        // HTML readable.
        for (int elemPos = 0; elemPos < _elementVec.size(); ++elemPos) {
            HtmlElem element = (HtmlElem) _elementVec.elementAt(elemPos);
            element.send(receiver);
            // Every body element is followed by the platform newline, including the last.
            receiver.receive(Constants.NEWLINE);
        }

        if (isFrameFrozen()) {

            // If the frame is frozen, use the frozen tail HTML.
            receiver.receive(_frozenTailHtml);
        } else {
            sendFormTail(receiver);
        }
    }

    private void sendFormHeader(Receiver receiver) throws Receiver.ReceiverException {
        // Attributes go out in a fixed order: name, action, method, accept, accept-charset,
        // enctype, target, onsubmit, onreset.
        sendStart(receiver);

        if (_name != null) {
            receiver.receiveSpace();
            _name.send(receiver);
        }
        if (_action != null) {
            receiver.receiveSpace();
            _action.send(receiver);
        }
        if (_method != null) {
            receiver.receiveSpace();
            _method.send(receiver);
        }
        if (_accept != null) {
            receiver.receiveSpace();
            _accept.send(receiver);
        }
        if (_acceptCharSet != null) {
            receiver.receiveSpace();
            _acceptCharSet.send(receiver);
        }
        if (_enctype != null) {
            receiver.receiveSpace();
            _enctype.send(receiver);
        }
        if (_target != null) {
            receiver.receiveSpace();
            _target.send(receiver);
        }
        if (_onSubmit != null) {
            receiver.receiveSpace();
            _onSubmit.send(receiver);
        }
        if (_onReset != null) {
            receiver.receiveSpace();
            _onReset.send(receiver);
        }
        receiver.receive(">");

        // We may now send hidden elements (adding newline for readable HTML)
        receiver.receive(Constants.NEWLINE);

        // Send hidden fields
        int numFields = _hiddenFieldVec.size();
        // Hidden fields are sent in the order added, right after the start tag and before any body
        // element.
        for (int i = 0; i < numFields; ++i) {
            InputElem hiddenField = (InputElem) _hiddenFieldVec.elementAt(i);
            hiddenField.send(receiver);
            receiver.receive(Constants.NEWLINE);
        }
    }

    private void sendFormTail(Receiver receiver) throws Receiver.ReceiverException {
        // Every form ends with two hidden inputs named SUBMITTED_FORM_NAME and
        // FORM_DISPATCH_METHOD_NAME, both with empty values, just before the end tag.
        SUBMITTED_FORM_INPUT_ELEM.send(receiver);
        receiver.receive(Constants.NEWLINE);
        FORM_DISPATCH_METHOD_INPUT_ELEM.send(receiver);
        receiver.receive(Constants.NEWLINE);
        sendEnd(receiver);
        receiver.receive(Constants.NEWLINE);
    }

    private FormAttribute _action;
    private FormAttribute _name;
    private FormAttribute _accept;
    private FormAttribute _acceptCharSet;
    private FormAttribute _enctype;
    private FormAttribute _method;
    private FormAttribute _target;

    private FormAttribute _onSubmit;
    private FormAttribute _onReset;
    
    private String        _strName;    

    private InputElem _formDispatchMethodName;

    /**
     * Holds InputElem values only; sendFormHeader casts each one back.
     */
    private Vector _hiddenFieldVec = new Vector();

    private Vector _elementVec;

    /**
     * Set only by freezeFrame; isFrameFrozen also treats a full freeze as a frozen frame.
     */
    private boolean _isFrameFrozen = false;
    private String _frozenHeadHtml;
    private String _frozenTailHtml;

    public static final String SUBMITTED_FORM_NAME = "SUBMITTED_FORM_NAME";
    public static final String FORM_DISPATCH_METHOD_NAME = "FORM_DISPATCH_METHOD_NAME";

    private static final NameElem SUBMITTED_FORM_NAME_ELEM = new NameElem(SUBMITTED_FORM_NAME);
    /**
     * Built and frozen once when the class loads and then shared by every FormTag; the result of
     * freeze is cast back to InputElem.
     */
    private static final InputElem SUBMITTED_FORM_INPUT_ELEM = (InputElem) new InputElem(TypeElem.HIDDEN,
            SUBMITTED_FORM_NAME_ELEM, "").freeze();

    private static final NameElem FORM_DISPATCH_METHOD_NAME_ELEM = new NameElem(FORM_DISPATCH_METHOD_NAME);
    private static final InputElem FORM_DISPATCH_METHOD_INPUT_ELEM = (InputElem) new InputElem(TypeElem.HIDDEN,
            FORM_DISPATCH_METHOD_NAME_ELEM, "").freeze();

}
