/*
 * SPAN tag holding child elements, which are sent in insertion order between its start tag and
 * sendEnd. A frozen span sends its cached HTML instead.
 */
package com.i2.explore.html;

import java.util.Vector;

/** HTML <SPAN> tag. */

public class SpanTag
    extends CommonHtmlTag
{
    public SpanTag(ClassElem c) {
	super("SPAN", c);
    }
    
    public void addElem(HtmlElem elem) {
	_elemVec.addElement(elem);
    }

    public void send(Receiver r)
	throws Receiver.ReceiverException
    {
	if (isFrozen()) {
	    r.receive(_frozenHtml);
	    return;
	}

	sendStart(r);
	r.receive(">");
	for (int i = 0, n = _elemVec.size(); i < n; i++)
	    ((HtmlElem) _elemVec.elementAt(i)).send(r);
	sendEnd(r);
    }

    private Vector _elemVec = new Vector();
}
