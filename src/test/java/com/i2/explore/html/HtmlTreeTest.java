/*
 * Builds small element trees and compares their toHtml output. The trees are mixed text, bold and
 * anchor elements with a nested list, a FontTag with an empty initializer, and a frozen list that
 * refuses additions but still renders.
 */
package com.i2.explore.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * H1: a tree of elements rendered to HTML.
 */
public class HtmlTreeTest {

    @Test
    public void H1_treeWithTextLinkAndListRendersItsMarkup() {
        HtmlElemList page = new HtmlElemList();
        page.addElem(new TextElem("Hello "));
        page.addElem(new BTag("world"));
        page.addElem(new AnchorTag("next.jsp?a=1", "Next"));
        UlTag list = new UlTag();
        list.addLi(new LiTag("one"));
        // LiTag takes either a string or an element, and both render between LI tags.
        list.addLi(new LiTag(new BTag("two")));
        page.addElem(list);

        assertEquals("Hello <B>world</B><A HREF=\"next.jsp?a=1\">Next</A>"
                     + "<UL><LI>one</LI><LI><B>two</B></LI></UL>", page.toHtml());
    }

    @Test
    public void fontInitializerMayBeEmpty() {
        // An empty initializer adds no attributes, leaving a bare FONT tag.
        assertEquals("<FONT>x</FONT>", new FontTag("", "x").toHtml());
    }

    @Test
    public void frozenTreeKeepsItsHtmlAndRefusesChanges() {
        HtmlElemList page = new HtmlElemList();
        page.addElem(new TextElem("a"));
        // freeze returns the list itself, so the call can be chained.
        assertSame(page, page.freeze());
        try {
            page.addElem(new TextElem("b"));
            org.junit.Assert.fail("a frozen list took an element");
        } catch (HtmlElem.FrozenException e) {
            assertEquals("a", page.toHtml());
        }
    }
}
