package com.i2.explore.html;

/** Represents HTML text. */

public class TextElem
    extends SimpleElem
{
    //------------------------ CONSTRUCTORS -----------------------------------

    public TextElem(String s)
    {
	// The string is stored as given. The shared NBSP instance emits the entity text "&nbsp;"
	// unescaped.
	super(s);
    }

    //------------------------ STATIC FINALS ----------------------------------

    public static final TextElem NBSP = new TextElem("&nbsp;");
}
