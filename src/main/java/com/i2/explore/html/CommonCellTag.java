/*
 * Renders a table cell as an opening tag with optional attributes, a list of child elements, and a
 * closing tag, for subclasses that supply the tag name. send writes head, contents and tail in
 * that order. freezeFrame caches head and tail as strings so later sends reuse them, while
 * contents are still rendered on each send. Once the frame is frozen, setBgColor refuses changes,
 * but addElem keeps working until the element is fully frozen through the inherited isFrozen,
 * whose cached _frozenHtml then replaces all three parts.
 */
package com.i2.explore.html;

import java.util.Vector;

/**
 * <p/>
 * Base class for <TD> and <TH> tags, which have many attributes in common that
 * are defined here.
 */
public abstract class CommonCellTag extends CommonHtmlTag {

    protected CommonCellTag(String tagName) {
        // Every overload funnels into the private eight-argument constructor, passing null for
        // each attribute it does not take; a null attribute is simply left out of the head.
        this(tagName, null, null, null, null, null, null, null);
    }

    protected CommonCellTag(String tagName, BgColorElem bgColorElem) {
        this(tagName, bgColorElem, null, null, null, null, null, null);
    }

    protected CommonCellTag(String tagName, BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem) {
        this(tagName, bgColorElem, null, alignElem, valignElem, null, null, null);
    }

    protected CommonCellTag(String tagName, BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem,
            WidthElem widthElem) {
        this(tagName, bgColorElem, null, alignElem, valignElem, widthElem, null, null);
    }

    protected CommonCellTag(String tagName, BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem,
            WidthElem widthElem, ColspanElem colspanElem) {
        this(tagName, bgColorElem, null, alignElem, valignElem, widthElem, colspanElem, null);
    }

    protected CommonCellTag(String tagName, BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem,
            WidthElem widthElem, ColspanElem colspanElem, NoWrapElem noWrapElem) {
        this(tagName, bgColorElem, null, alignElem, valignElem, widthElem, colspanElem, noWrapElem);
    }

    /**
     * The only overload that sets a background instead of a bgcolor; no overload sets both, though
     * sendHead would write both if both were present.
     */
    protected CommonCellTag(String tagName, BackgroundElem backgroundElem, AlignElem alignElem, VAlignElem valignElem,
            WidthElem widthElem, ColspanElem colspanElem, NoWrapElem noWrapElem) {
        this(tagName, null, backgroundElem, alignElem, valignElem, widthElem, colspanElem, noWrapElem);
    }

    /**
     * The text and element overloads build the cell first and then add one child through addText
     * or addElem.
     */
    protected CommonCellTag(String tagName, BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem,
            String text) {
        this(tagName, bgColorElem, null, alignElem, valignElem, null, null, null);
        addText(text);
    }

    protected CommonCellTag(String tagName, BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem,
            HtmlElem elem) {
        this(tagName, bgColorElem, null, alignElem, valignElem, null, null, null);
        addElem(elem);
    }

    protected CommonCellTag(String tagName, String text) {
        this(tagName, null, null, null, null, null, null, null);
        addText(text);
    }

    protected CommonCellTag(String tagName, HtmlElem elem) {
        this(tagName, null, null, null, null, null, null, null);
        addElem(elem);
    }

    private CommonCellTag(String tagName, BgColorElem bgColorElem, BackgroundElem backgroundElem, AlignElem alignElem,
            VAlignElem valignElem, WidthElem widthElem, ColspanElem colspanElem, NoWrapElem noWrapElem) {

        // No class attribute is passed up; callers can set one afterwards through setClassElem.
        super(tagName, null);
        _bgColor = bgColorElem;
        _background = backgroundElem;
        _align = alignElem;
        _valign = valignElem;
        _width = widthElem;
        _colspan = colspanElem;
        _nowrap = noWrapElem;
    }

    /**
     * The colour is part of the head, so the call is refused once freezeFrame has cached it.
     */
    public void setBgColor(BgColorElem bgColorElem) {
        if (isFrameFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _bgColor = bgColorElem;
    }

    public void addText(String text) {
        // Each call wraps the string in its own TextElem, so two calls produce two children sent
        // back to back.
        addElem(new TextElem(text));
    }

    public void addElem(HtmlElem elem) {
        // Only a full freeze blocks this: freezeFrame never caches contents, so an element added
        // after freezeFrame still shows up in the next send.
        if (isFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _textElems.addElement(elem);
    }

    public void clear() {
        _textElems.clear();
    }

    /**
     * Renders head and tail once into collectors and keeps the strings; a later call returns
     * early, so the attributes in place at the first call are the ones cached.
     */
    public void freezeFrame() throws Receiver.ReceiverException {
        if (isFrameFrozen()) {
            // Already done.
            return;
        }

        // Send the header HTML into a collector so we can freeze it for later
        // use.
        HtmlElem.Collector headCollector = new HtmlElem.Collector(null);
        sendHead(headCollector);
        _frozenHeadHtml = headCollector.toString();

        HtmlElem.Collector tailCollector = new HtmlElem.Collector(null);
        sendTail(tailCollector);
        _frozenTailHtml = tailCollector.toString();

        _isFrameFrozen = true;
    }

    public boolean isFrameFrozen() {
        return (_isFrameFrozen || this.isFrozen());
    }

    public String getFrozenHeadHtml() {
        return _frozenHeadHtml;
    }

    public String getFrozenTailHtml() {
        return _frozenTailHtml;
    }

    public void send(Receiver receiver) throws Receiver.ReceiverException {

        // A full freeze takes priority over the frame cache: the inherited _frozenHtml is sent
        // alone, with no separate head, contents or tail.
        if (isFrozen()) {
            // If it's fully frozen, just send the frozen HTML.
            receiver.receive(_frozenHtml);
            return;
        }

        if (isFrameFrozen()) {
            // If the frame is frozen, use the frozen head HTML.
            receiver.receive(_frozenHeadHtml);
        } else {
            sendHead(receiver);
        }
        sendContents(receiver);

        if (isFrameFrozen()) {
            // If the frame is frozen, use the frozen tail HTML.
            receiver.receive(_frozenTailHtml);
        } else {
            sendTail(receiver);
        }
    }

    protected void sendHead(Receiver receiver) throws Receiver.ReceiverException {
        // Attributes follow in a fixed order, each preceded by a space; for example a cell with
        // only align and width renders as the sendStart output, a space, the align element, a
        // space, the width element, then '>'.
        sendStart(receiver);

        if (_align != null) {
            receiver.receiveSpace();
            _align.send(receiver);
        }

        if (_valign != null) {
            receiver.receiveSpace();
            _valign.send(receiver);
        }

        if (_bgColor != null) {
            receiver.receiveSpace();
            _bgColor.send(receiver);
        }

        if (_background != null) {
            receiver.receiveSpace();
            _background.send(receiver);
        }

        if (_width != null) {
            receiver.receiveSpace();
            _width.send(receiver);
        }

        if (_colspan != null) {
            receiver.receiveSpace();
            _colspan.send(receiver);
        }

        if (_nowrap != null) {
            receiver.receiveSpace();
            _nowrap.send(receiver);
        }

        receiver.receive(">");
    }

    protected void sendContents(Receiver receiver) throws Receiver.ReceiverException {
        // Children are sent in insertion order with no separators between them.
        int numElems = _textElems.size();
        for (int i = 0; i < numElems; ++i) {
            HtmlElem elem = (HtmlElem) _textElems.elementAt(i);
            elem.send(receiver);
        }
    }

    protected void sendTail(Receiver receiver) throws Receiver.ReceiverException {
        receiver.receive("</");
        receiver.receive(_tagName);
        receiver.receive(">");
    }

    protected AlignElem _align;

    protected VAlignElem _valign;

    /**
     * Holds HtmlElem children in insertion order, not only text; sendContents casts each one back.
     */
    protected Vector _textElems = new Vector();

    private boolean _isFrameFrozen = false;
    private String _frozenHeadHtml;
    private String _frozenTailHtml;

    protected BgColorElem _bgColor;
    protected BackgroundElem _background;
    protected WidthElem _width;
    protected ColspanElem _colspan;
    protected NoWrapElem _nowrap;
}
