/*
 * Table data cell in which each constructor hands the tag name TD and its arguments to
 * CommonCellTag, which handles attributes and content. Two shared static cells, one holding the
 * entity text and one empty, are frozen once when the class loads and reused by all callers.
 */
package com.i2.explore.html;

/** HTML &lt;TD> &lt;/TD> construct. */

public class TdTag
    extends CommonCellTag
{
    //------------------------ CONSTRUCTORS -----------------------------------

    public TdTag()
    {
	// TD_NAME is a compile-time constant, so it is inlined and ready even while the static cells
	// declared above it are being built.
	super(TD_NAME);
    }

    public TdTag(BgColorElem bgColor)
    {
	super(TD_NAME, bgColor);
    }

    public TdTag(BgColorElem bgColor, AlignElem align, VAlignElem valign)
    {
	super(TD_NAME, bgColor, align, valign);
    }

    public TdTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 WidthElem width)
    {
	super(TD_NAME, bgColor, align, valign, width);
    }

    public TdTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 WidthElem width, ColspanElem colspan)
    {
	super(TD_NAME, bgColor, align, valign, width, colspan);
    }

    public TdTag(BgColorElem bgColor,
		 AlignElem align,
		 VAlignElem valign,
		 WidthElem width,
		 ColspanElem colspan,
		 NoWrapElem nowrap)
    {
	super(TD_NAME, bgColor, align, valign, width, colspan, nowrap);
    }

    public TdTag(BackgroundElem background,
		 AlignElem align,
		 VAlignElem valign,
		 WidthElem width,
		 ColspanElem colspan,
		 NoWrapElem nowrap)
    {
	// Takes the same attributes as the overload above, with a background element in place of the
	// bgcolor.
	super(TD_NAME, background, align, valign, width, colspan, nowrap);
    }

    public TdTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 String text)
    {
	// The text and HtmlElem forms let content be given either as a plain string or as a built
	// element.
	super(TD_NAME, bgColor, align, valign, text);	
    }

    public TdTag(BgColorElem bgColor, AlignElem align, VAlignElem valign,
		 HtmlElem contents)
    {
	super(TD_NAME, bgColor, align, valign, contents);	
    }

    public TdTag(String text)
    {
	super(TD_NAME, text);	
    }

    public TdTag(HtmlElem contents)
    {
	super(TD_NAME, contents);	
    }

    //------------------------ STATIC FINALS ----------------------------------

    // Frozen cell whose content is "&nbsp;".
    public static final TdTag
      EMPTY_TD = createFrozenTd("&nbsp;");

    /**
     * Frozen cell with no content.
     */
    public static final TdTag BLANK_TD = createFrozenTd();

    //------------------------ STATIC HELPER METHODS --------------------------

    private static final TdTag createFrozenTd()
    {
	TdTag td = new TdTag();
	// The cell is frozen only after construction, so its content is in place first.
	td.freeze();

	return td;
    }

    private static final TdTag createFrozenTd(String s)
    {
	TdTag td = new TdTag(s);
	td.freeze();

	return td;
    }

    //------------------------ STATIC FINALS ----------------------------------

    private static final String TD_NAME = "TD";
}
