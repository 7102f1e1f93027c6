/*
 * Checks the exact markup of frog's widgets: buttons in a buttonbar, tabs in a tabbed container, a
 * table with a tree cell inside a container, a popup menu, the styled form fields, and the
 * tag-library table classes holding a widget. Widgets built with a BrowserType write lowercase
 * tags with CSS classes. The plain html tags they contain write uppercase tags, and some pieces
 * end lines with NL, so the expected strings mix both styles.
 */
package com.i2.explore.frog;

import static org.junit.Assert.assertEquals;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElemList;
import com.i2.explore.html.NameElem;
import com.i2.explore.html.OnClickElem;
import com.i2.explore.html.OptionTag;
import com.i2.explore.html.TdTag;
import com.i2.explore.html.TextElem;
import com.i2.explore.util.Constants;
import javax.servlet.jsp.tagext.BodyTag;
import org.junit.Test;

/**
 * F1-F3: frog's widgets rendered through the tag library.
 */
public class FrogWidgetsTest {

    private static final BrowserType IE = BrowserType.IE;
    /**
     * The separator the tags write, so the expected strings hold on any platform.
     */
    private static final String NL = Constants.NEWLINE;

    @Test
    public void F1_widgetsRenderTheirTagsAroundTheirBodies() {
        JavaButtonbar bar = new JavaButtonbar(IE);
        JavaButton ok = new JavaButton(IE, new OnClickElem("save()"), "OK");
        // An emphasized button gets class 'button emphasized'; others, like Off, get 'button
        // regular'.
        ok.setEmphasized();
        // A null OnClickElem leaves out the onclick attribute, and setDisabled adds a bare
        // disabled attribute.
        JavaButton off = new JavaButton(IE, null, "Off");
        off.setDisabled();
        bar.addButton(ok);
        bar.addButton(off);
        assertEquals("<div class=\"buttonbar\" align=\"left\">"
                     + "<button type=\"button\" class=\"button emphasized\" onclick=\"save()\">OK</button>"
                     + "<button type=\"button\" class=\"button regular\" disabled>Off</button></div>",
                     bar.toHtml());

        JavaTab a = new JavaTab(IE, new OnClickElem("a.jsp"), new TextElem("A"));
        // Only the selected tab gets class 'tab selected'. Both tabs render with width 8%, and the
        // body TextElem follows the tab table inside the container div.
        a.setSelected(true);
        JavaTab b = new JavaTab(IE, new OnClickElem("b.jsp"), new TextElem("B"));
        JavaTabset tabs = new JavaTabset(IE, new JavaTab[] {a, b});
        assertEquals("<div class=\"tabbedcontainer\"><table class=\"tabset regular white\"><tr>"
                     + "<td class=\"tab selected\" width=\"8%\"><a href=\"a.jsp\">A</a></td>"
                     + "<td class=\"tab\" width=\"8%\"><a href=\"b.jsp\">B</a></td></tr></table>content</div>",
                     new JavaTabbedContainer(IE, tabs, new TextElem("content")).toHtml());

        JavaTable table = new JavaTable(IE);
        table.setTitle("Items");
        JavaTr tr = new JavaTr(IE);
        // Tree level "2" renders as padding-left:32px, while the plain TdTag in the same row keeps
        // its uppercase TD.
        tr.addColumn(new JavaTreeCell(IE, "2", "leaf"));
        tr.addColumn(new TdTag("plain"));
        table.addTr(tr);
        JavaContainer box = new JavaContainer(IE, "Box", table);
        // The footer becomes a third row with a footer cell. The table sits in the second row's
        // cell, with its title as a caption.
        box.setFooter("foot");
        assertEquals("<table class=\"container\" width=\"100%\"><tr><th>Box</th></tr><tr><td>"
                     + "<table class=\"table\" width=\"100%\"><caption>Items</caption><tr>"
                     + "<td class=\"treecell\" style=\"padding-left:32px\">leaf</td><TD>plain</TD></tr></table>"
                     + "</td></tr><tr><td class=\"footer\">foot</td></tr></table>", box.toHtml());

        JavaPopupMenu menu = new JavaPopupMenu(IE, "m",
            new JavaPopupMenuOption[] {new JavaPopupMenuOption(IE, "Open", "open.jsp")});
        // Each option becomes a div holding an anchor to its URL, inside a div that carries the
        // menu id.
        assertEquals("<div class=\"popupmenu\" id=\"m\"><div class=\"option\"><a href=\"open.jsp\">Open</a></div></div>",
                     menu.toHtml());
    }

    @Test
    public void F2_styledFormPiecesCarryTheirClasses() {
        JavaDropDownList list = new JavaDropDownList(new NameElem("d"));
        list.addOption(new OptionTag("1", "One"));
        HighlightedTdTag cell = new HighlightedTdTag("hi");
        cell.setSelected(true);
        HtmlElemList form = new HtmlElemList();
        form.addElem(new JavaEntryField(new NameElem("e"), "v"));
        // A required field renders the wrapped field, then a non-breaking space and a red
        // asterisk. An entry field built without a value has no VALUE attribute.
        form.addElem(new JavaRequiredField(new JavaEntryField(new NameElem("r"))));
        form.addElem(list);
        // The text area is wrapped in a monospace span, and the two spaces before NAME are part of
        // the expected output.
        form.addElem(new JavaTextAreaField(new NameElem("t"), "txt"));
        // setSelected(true) makes the cell write CLASS=columnHighlight.
        form.addElem(cell);
        assertEquals("<INPUT TYPE=TEXT NAME=e VALUE=\"v\" CLASS=inputfield>"
                     + "<INPUT TYPE=TEXT NAME=r CLASS=inputfield>&nbsp;<FONT COLOR=#ff0000>*</FONT>"
                     + "<SELECT CLASS=pulldown NAME=d>" + NL + "<OPTION value=\"1\">One</OPTION>" + NL + "</SELECT>"
                     + "<span style=\"font: 14px monospace;\"><TEXTAREA  NAME=t>txt</TEXTAREA></span>"
                     + "<TD CLASS=columnHighlight>hi</TD>", form.toHtml());
        // The display field is two nested tables, the outer one with class tablebackground. Every
        // opening TABLE and TR and every closing TR and TABLE is followed by NL, including the
        // last.
        assertEquals("<TABLE CLASS=tablebackground BORDER=0 WIDTH=100 CELLSPACING=0 CELLPADDING=0>" + NL
                     + "<TR>" + NL + "<TD><TABLE BORDER=0 WIDTH=100 CELLSPACING=1 CELLPADDING=3>" + NL
                     + "<TR>" + NL + "<TD CLASS=table3 VALIGN=top NOWRAP>&nbsp;Label&nbsp;</TD></TR>" + NL
                     + "</TABLE>" + NL + "</TD></TR>" + NL + "</TABLE>" + NL,
                     new JavaDisplayField("Label").toHtml());
    }

    @Test
    public void F3_tagTableHoldsAWidgetInItsCell() throws Exception {
        TagTdTag td = new TagTdTag();
        td.addElem(new JavaButton(IE, new OnClickElem("x()"), "X"));
        TagTrTag tr = new TagTrTag();
        tr.addTd(td);
        TagTableTag table = new TagTableTag();
        table.addRow(tr);
        // The (BodyTag) cast picks the toHtml overload that takes a body tag. With null for both
        // arguments, the tag table puts NL after each tag and around the button.
        assertEquals("<TABLE>" + NL + "<TR>" + NL + "<TD>" + NL
                     + "<button type=\"button\" class=\"button regular\" onclick=\"x()\">X</button>" + NL
                     + "</TD>" + NL + "</TR>" + NL + "</TABLE>", table.toHtml((BodyTag) null, null));

        // Written through a widget's body, the table keeps its TABLE, TR and TD tags.
        assertEquals("<table class=\"container\" width=\"100%\"><tr><th>Box</th></tr><tr><td>"
                     + table.toHtml((BodyTag) null, null) + "</td></tr></table>",
                     new JavaContainer(IE, "Box", table).toHtml());
    }

    @Test
    public void writingPartOfAStringTakesItsLength() throws Exception {
        StringJspWriter out = new StringJspWriter();
        // write(String, off, len) takes a length: offset 2 and length 3 give characters 2 to 4,
        // 'cde', where an end index of 3 would give only 'c'.
        out.write("abcdef", 2, 3);
        assertEquals("cde", out.toString());
    }
}
