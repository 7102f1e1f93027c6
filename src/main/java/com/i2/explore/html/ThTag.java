/*
 * Table header cell built like TdTag, where each constructor passes the tag name TH and its
 * arguments to CommonCellTag. The shared EMPTY_TH cell is built through the text constructor.
 */
package com.i2.explore.html;

/** HTML <TH> </TH> construct. */

public class ThTag
    extends CommonCellTag
{
    //------------------------ CONSTRUCTORS -----------------------------------

    public ThTag()
    {
	// TH_NAME is a compile-time constant, so it is inlined and available while EMPTY_TH, declared
	// above it, is initialised.
	super(TH_NAME);
    }

    public ThTag(BgColorElem bgColor)
    {
	super(TH_NAME, bgColor);
    }

    public ThTag(BgColorElem bgColor, AlignElem align, VAlignElem valign)
    {
	super(TH_NAME, bgColor, align, valign);
    }

    public ThTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 WidthElem width)
    {
	super(TH_NAME, bgColor, align, valign, width);
    }

    public ThTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 WidthElem width, ColspanElem colspan)
    {
	super(TH_NAME, bgColor, align, valign, width, colspan);
    }

    public ThTag(BgColorElem bgColor,
		 AlignElem align,
		 VAlignElem valign,
		 WidthElem width,
		 ColspanElem colspan,
		 NoWrapElem nowrap)
    {
	super(TH_NAME, bgColor, align, valign, width, colspan, nowrap);
    }

    public ThTag(BackgroundElem background,
		 AlignElem align,
		 VAlignElem valign,
		 WidthElem width,
		 ColspanElem colspan,
		 NoWrapElem nowrap)
    {
	// Background-image variant of the preceding constructor, taking a BackgroundElem where that
	// one takes a BgColorElem.
	super(TH_NAME, background, align, valign, width, colspan, nowrap);
    }

    public ThTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 String text)
    {
	// Content may be a plain string or a ready-built HtmlElem.
	super(TH_NAME, bgColor, align, valign, text);	
    }

    public ThTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 HtmlElem contents)
    {
	super(TH_NAME, bgColor, align, valign, contents);	
    }

    public ThTag(String text)
    {
	// Only the tag name and text go to CommonCellTag, and every attribute is left to its defaults.
	super(TH_NAME, text);	
    }

    public ThTag(HtmlElem contents)
    {
	super(TH_NAME, contents);	
    }

    //------------------------ STATIC FINALS ----------------------------------

    // Header cell whose content is "&nbsp;".
    public static final ThTag EMPTY_TH = new ThTag("&nbsp;");

    //------------------------ STATIC FINALS ----------------------------------

    private static final String TH_NAME = "TH";
}
