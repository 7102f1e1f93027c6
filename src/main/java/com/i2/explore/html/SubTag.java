/*
 * SUB tag built on SimpleTag, wrapping either plain text, turned into a TextElem, or any HtmlElem.
 */
package com.i2.explore.html;

/** Represents an HTML &lt;sub> tag. */

public class SubTag
    extends SimpleTag
{
    //------------------------ CONSTRUCTORS -----------------------------------

    public SubTag(String text)
    {
	super(text, "SUB");
    }    

    public SubTag(HtmlElem contents)
    {
	super(contents, "SUB");
    }
}
