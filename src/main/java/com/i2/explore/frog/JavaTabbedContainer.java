package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.tradematrix.webui.taglib.TabbedContainer;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * A java class  which surrounds a series of tabs with a tabbed
 * container
 */
public class JavaTabbedContainer extends BodyTagWrapperElem {

    // Members...

    private TagHtmlElemList _contents = new TagHtmlElemList();
    boolean _collapsable = false;
    private HtmlElem _complexFooter = null;
    private HtmlElem _complexHeader = null;


    /**
     * Create and initialize a new instance
     * of this class.
     * <P>
     *
     */
    public JavaTabbedContainer(BrowserType targetBrowser, JavaTabset tabset,
                   HtmlElem contents) {
        super(targetBrowser);
        // The tabset is added before the contents, and both form the body list returned by
        // getContents.
        _contents.addElem(tabset);
        _contents.addElem(contents);
    }

    /**
     * Get and set methods for collapsability
     */

    public void setCollapsable(boolean trueOrFalse) {
        _collapsable = trueOrFalse;
    }

    public boolean isCollapsable() {
        return _collapsable;
    }

    // Be able to add complex bits to the header and footer

    public void setComplexHeader(HtmlElem complexHeader) {
        _complexHeader = complexHeader;
    }

    public HtmlElem getComplexHeader() {
        return _complexHeader;
    }

    public void setComplexFooter(HtmlElem complexFooter) {
        _complexFooter = complexFooter;
    }

    public HtmlElem getComplexFooter() {
        return _complexFooter;
    }

    // Implementation of some abstract methods in BodyTagWrapperElem

    public BodyTag createBodyTag(Object user) {
        TabbedContainer tabbedContainer = new TabbedContainer();

        // Collapsable is passed as "yes" only when true.
        if (_collapsable) {
            tabbedContainer.setCollapsable("yes");
        }

        if (_complexHeader != null) {
            // The complex header and footer are rendered to HTML strings with the same user when
            // the tag is built.
            tabbedContainer.setComplexHeader(_complexHeader.toHtml(user));
        }

        if (_complexFooter != null) {
            tabbedContainer.setComplexFooter(_complexFooter.toHtml(user));
        }

        return tabbedContainer;
    }

    public HtmlElem getContents() {
        return _contents;
    }

}
