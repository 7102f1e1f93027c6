/*
 * Wraps one HtmlElem in a start tag from sendStart and a closing tag built from _tagName, first
 * turning a plain string into a TextElem. A frozen tag sends its cached _frozenHtml instead.
 */
package com.i2.explore.html;

/** Represents an HTML tag that wraps a single content element. */

public abstract class SimpleTag
    extends CommonHtmlTag
{
    //------------------------ CONSTRUCTORS -----------------------------------

    protected SimpleTag(String text, String tagName)
    {
	this(new TextElem(text), tagName);
    }    

    protected SimpleTag(HtmlElem contents, String tagName)
    {
	super(tagName, null);
	_contents = contents;
    }

    //------------------------ PUBLIC INSTANCE METHODS ------------------------

    public void send(Receiver r)
	throws Receiver.ReceiverException
    {
	if (isFrozen()) {
	    r.receive(_frozenHtml);
	    return;
	}

	sendStart(r);
	// sendStart does not write the closing >, so it is added here.
	r.receive(">");
	_contents.send(r);
	r.receive("</");
	r.receive(_tagName);
	r.receive(">");
    }

    //------------------------ INSTANCE VARIABLES -----------------------------

    private HtmlElem _contents;
}
