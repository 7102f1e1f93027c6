/*
 * Wraps a contents element in a Container tag and carries the tag's title, footer, width, id and
 * collapse options. createBodyTag copies these onto a new Container each time it is called. The
 * complex header and footer elements are turned into HTML strings with toHtml(user) at that
 * moment, so they reflect the user passed for that render. The title comes from the overridable
 * getTitle(user), which lets subclasses compute it per render.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.tradematrix.webui.taglib.Container;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * A java representation of the container tag
 */
public class JavaContainer extends BodyTagWrapperElem {
    /* members */

    private HtmlElem _contents;
    private String _footer = null;
    /**
     * The plain footer string and this element are separate, and both are passed to the tag when
     * set.
     */
    private HtmlElem _complexFooter = null;
    private HtmlElem _complexHeader = null;
    private boolean _collapsable = false;
    /**
     * Unlike the other options, the width is always passed to the tag, with whatever value
     * setWidth last stored.
     */
    private String _width = "100%";
    private String _id = null;
    private String _title = null;

    /**
     * Create and initialize a new instance
     * of this class.
     * <P>
     *
     */
    public JavaContainer(BrowserType targetBrowser,
                         String title, HtmlElem contents) {
        super(targetBrowser);
        _title = title;
        _contents = contents;
    }

    /**
     * Get and set methods for special properties
     *
     */
    public String getFooter() {
        return _footer;
    }

    public void setFooter(String footer) {
        _footer = footer;
    }

    public void setCollapsable(boolean trueOrFalse) {
        _collapsable = trueOrFalse;
    }

    public boolean isCollapsable() {
        return _collapsable;
    }

    public void setWidth(String width) {
        _width = width;
    }

    public String getWidth() {
        return _width;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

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

    public void setContents(HtmlElem contents) {
        _contents = contents;
    }

    // Implementation of some abstract methods in BodyTagWrapperElem

    public BodyTag createBodyTag(Object user)
    {
        Container container = new Container();

        // A null title becomes the empty string, so the tag always receives a title attribute.
        String title = getTitle(user);
        if (title != null) {
            container.setTitle(title);
        } else {
            container.setTitle("");
        }

        if (_footer != null) {
            container.setFooter(_footer);
        }

        if (_collapsable) {
            container.setCollapsable("yes");
        }

        container.setWidth(_width);

        if (_id != null) {
            container.setId(_id);
        }

        if (_complexHeader != null) {
            // Rendered to a string now rather than sent as an element, because the tag's setter
            // takes a String.
            container.setComplexHeader(_complexHeader.toHtml(user));
        }

        if (_complexFooter != null) {
            container.setComplexFooter(_complexFooter.toHtml(user));
        }

        return container;
    }

    public HtmlElem getContents() {
        return _contents;
    }

    /**
     * This method is available so classes extending this one can override
     * the title should one need to be computed on the fly.
     */
    protected String getTitle(Object user) {
        // The default ignores the user and returns the stored title.
        return _title;
    }
}
