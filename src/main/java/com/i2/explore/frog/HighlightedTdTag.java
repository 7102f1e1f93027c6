package com.i2.explore.frog;

import com.i2.explore.html.AlignElem;
import com.i2.explore.html.BgColorElem;
import com.i2.explore.html.ClassElem;
import com.i2.explore.html.ColspanElem;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.NoWrapElem;
import com.i2.explore.html.TdTag;
import com.i2.explore.html.VAlignElem;
import com.i2.explore.html.WidthElem;

/**
 * An extension to TdTag to support column header cells that can be
 * highlighted or marked as headers
 */

public class HighlightedTdTag extends TdTag {

    /**
     * Both flags start false. The CSS class is touched only when a flag is turned on.
     */
    private boolean _isSelected = false;
    private boolean _isHeader = false;

    /**
     * Default empty creator
     */

    public HighlightedTdTag() {
	super();
    }

    /**
     * creator with just the two parameters
     */

    public HighlightedTdTag (AlignElem align,
                VAlignElem valign) {
	// In every constructor here, the first TdTag argument is left null.
	super (null,align,valign);
    }

    /**
     * creator with 3 parameters
     */

    public HighlightedTdTag (AlignElem align,
                VAlignElem valign,
                WidthElem width) {
	super (null,align,valign,width);
    }

    /**
     * creator with 4 parameters
     */

    public HighlightedTdTag (AlignElem align,
                VAlignElem valign,
                WidthElem width,
                ColspanElem colspan) {
	super (null,align,valign,width,colspan);
    }

    /**
     * creator with 5 parameters
     */

    public HighlightedTdTag (AlignElem align,
                VAlignElem valign,
                WidthElem width,
                ColspanElem colspan,
                NoWrapElem nowrap) {
	// The cast fixes which six-argument TdTag constructor receives the null first argument.
	super ((BgColorElem) null,align,valign,width,colspan,nowrap);
    }


    /**
     * creator with 3 parameters, one of which is text to be added
     */

    public HighlightedTdTag (AlignElem align,
                VAlignElem valign,
                String text) {

	super (null,align,valign,text);
    }

    /**
     * creator with 3 parameters, one of which is a single HTML element to be added
     */

    public HighlightedTdTag (AlignElem align,
                VAlignElem valign,
                HtmlElem contents) {
	super (null,align,valign,contents);
    }

    /**
     * creator with 1 parameter, text to be added
     */

    public HighlightedTdTag (String text) {
	super (text);
    }

    /**
     * creator with 1 parameter, a single HTML elements to be added
     */

    public HighlightedTdTag (HtmlElem contents) {
	super (contents);
    }

    /**
     * the value of this column header is selected
     */

    public void setSelected (boolean isSelected) {
        // Passing false clears the flag only. A class set by an earlier true call stays in place.
        _isSelected = isSelected;
	if (isSelected) {
            setClassElem (new ClassElem ("columnHighlight"));
        }
    }

    /**
     * is the value of this column header selected
     */

    public boolean isSelected () {
        return _isSelected;
    }

    /**
     * the value of this column is a header
     */

    public void setAsHeader (boolean isHeader) {
        // Header and selected share one class slot, so whichever of setSelected(true) or
        // setAsHeader(true) runs last decides the class. Passing false never removes it.
        _isHeader = isHeader;
	if (isHeader) {
            setClassElem (new ClassElem ("table1"));
        }
    }

    /**
     * is the value of this column header a header
     */

    public boolean isHeader () {
        return _isHeader;
    }


}
