/*
 * Gathers JavaPopupMenuOption elements, in the order they are added, into a list that forms the
 * body of a PopupMenu tag. createBodyTag adds only the optional name attribute, and getContents
 * hands back the option list.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.tradematrix.webui.taglib.PopupMenu;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * A Frog implementation of the popup menu tag
 */

public class JavaPopupMenu extends BodyTagWrapperElem {

    // Members...

    private String _name = null;
    /**
     * Created empty with the object, so the single-name constructor gives a menu with no options
     * until addOption is called.
     */
    private TagHtmlElemList _optionsList = new TagHtmlElemList();

    // Constructors...

    public JavaPopupMenu(BrowserType targetBrowser, String name) {
        super(targetBrowser);
        _name = name;
    }

    public JavaPopupMenu(BrowserType targetBrowser,
                         String name,
                         JavaPopupMenuOption[] options) {
        super(targetBrowser);
        // A null array fails here with a NullPointerException, and an empty array leaves the list
        // empty.
        int numberOfOptions = options.length;
	int arrayCounter;

	_name = name;
        for(arrayCounter = 0; arrayCounter < numberOfOptions; arrayCounter++) {
            _optionsList.addElem(options[arrayCounter]);
	}
    }

    public void addOption(JavaPopupMenuOption option) {
        _optionsList.addElem(option);
    }

    public void deleteOption(JavaPopupMenuOption option) {
        _optionsList.deleteElem(option);
    }

    // Implementation of BodyTagWrapperElem abstracts...

    public BodyTag createBodyTag(Object user) {

        /* Build the popupmenu tag and add attributes present...
         */
        PopupMenu tag = new PopupMenu();

        // A null name leaves the tag's name unset.
        if (_name != null) {
            tag.setName(_name);
        }

        return tag;

    }

    public HtmlElem getContents() {
        return _optionsList;
    }


}
