/*
 * Collects JavaTr rows, in the order they are added, into a list that forms the body of a Table
 * tag. createBodyTag sets the title and id on a new Table only when they are non-null. The width
 * defaults to "100%" and is always set. Rows can be passed as an array at construction or added
 * and removed afterwards.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.tradematrix.webui.taglib.Table;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * A Frog java interface for the table tag
 */
public class JavaTable extends BodyTagWrapperElem {

    // Members...

    private String _title = null;
    private String _id = null;
    private String _width = "100%";
    private TagHtmlElemList _trList = new TagHtmlElemList();

    // Constructors...

    public JavaTable(BrowserType targetBrowser) {
        super(targetBrowser);
    }

    public JavaTable(BrowserType targetBrowser, JavaTr[] javaTrs) {
        super(targetBrowser);
        // A null array fails here with a NullPointerException, and an empty array gives a table
        // with no rows.
        int numberOfTrs = javaTrs.length;
	int arrayCounter;

        for(arrayCounter = 0; arrayCounter < numberOfTrs; arrayCounter++) {
            _trList.addElem(javaTrs[arrayCounter]);
	}
    }

    public void addTr(JavaTr javaTr) {
        _trList.addElem(javaTr);
    }

    public void deleteTr(JavaTr javaTr) {
        _trList.deleteElem(javaTr);
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public void setWidth(String width) {
        _width = width;
    }

    public String getWidth() {
        return _width;
    }

    // Implementation of BodyTagWrapperElem abstracts...

    public BodyTag createBodyTag(Object user) {

        /* Build a table tag and add attributes present...
         */
        Table table = new Table();

        if (_title != null) {
            table.setTitle(_title);
        }

        if (_id != null) {
            table.setId(_id);
        }

        // Always set, even when setWidth stored null.
        table.setWidth(_width);

        return table;

    }

    public HtmlElem getContents() {
        return _trList;
    }
}
