package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.tradematrix.webui.taglib.PopupMenuOption;

import javax.servlet.jsp.tagext.Tag;

/**
 * A Frog interface for the PopupMenuOption tag.
 *
 * This option is generally used with the JavaPopupMenu class.  Add
 * these option using the JavaPopupMenu.addOption method.
 *
 */

public class JavaPopupMenuOption extends TagWrapperElem {

    // Members...

    private String _text = null;   /* text of pulldown option        */
    private String _url = null;    /* url to associate with option   */

    /* Constructors...
     */
    public JavaPopupMenuOption(BrowserType targetBrowser) {
        super(targetBrowser);
    }

    public JavaPopupMenuOption(BrowserType targetBrowser,
                               String text,
                               String url) {
        super(targetBrowser);
        _text = text;
        _url = url;
    }

    public void setText(String text) {
        _text = text;
    }

    public String getText() {
        return _text;
    }

    public void setUrl(String url) {
        _url = url;
    }

    public String getUrl() {
        return _url;
    }

    /**
     * Builds a tag with no body. Text and url are each set only when non-null, so an option built
     * with only a browser type yields a tag with neither.
     */
    public Tag createTag(Object user) {

        /* Instantiate a new tag and set attributes
         */
        PopupMenuOption tag = new PopupMenuOption();

        if (_text != null) {
            tag.setText(_text);
        }

        if (_url != null) {
            tag.setUrl(_url);
        }

        return tag;

    }

}
