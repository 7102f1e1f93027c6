package com.i2.explore.html;

/*---------------------------------------------------------------------------*/

/** Represents an HTML construct consisting of literal text. */

public abstract class SimpleElem 
    extends HtmlElem
{
    //------------------------ CONSTRUCTORS -----------------------------------

    protected SimpleElem(String s)
    {
	// The text is sent exactly as given, with no escaping here, so entity text such as "&nbsp;"
	// reaches the output unchanged.
	_elemText = s;
    }

    //------------------------ PUBLIC INSTANCE METHODS ------------------------

    public String toString()
    {
	return _elemText;
    }

    public void send(Receiver r)
	throws Receiver.ReceiverException
    {
	r.receive(_elemText);
    }

    //------------------------ INSTANCE VARIABLES -----------------------------

    private String _elemText;
}

/*---------------------------------------------------------------------------*/
