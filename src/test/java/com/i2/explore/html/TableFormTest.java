/*
 * Builds tables and forms from the html tag classes and compares their full output, which puts NL
 * after each opening TABLE and TR, each closing TR and TABLE, and each form line. H2 also checks
 * that edits made after a rendering show in the next one. The select tests check that the selected
 * option follows deletions.
 */
package com.i2.explore.html;

import static org.junit.Assert.assertEquals;

import com.i2.explore.util.Constants;
import org.junit.Test;

/**
 * H2: tables whose rows and cells change; H3: forms and their fields.
 */
public class TableFormTest {

    private static final String NL = Constants.NEWLINE;

    @Test
    public void H2_rowsAndCellsAddedInsertedDeletedAndCleared() {
        // BorderElem(1) becomes the BORDER=1 attribute of the opening tag.
        TableTag table = new TableTag(new BorderElem(1));
        TrTag row = new TrTag();
        TdTag b = new TdTag("b");
        row.addTd(b);
        // Inserting at 0 puts a before b; c is then appended, giving a, b, c.
        row.insertTdAt(0, new TdTag("a"));
        row.addTd(new TdTag("c"));
        table.addRow(row);
        TrTag head = new TrTag();
        head.addTh(new ThTag("h"));
        // The header row goes in front of the data row, so it renders first.
        table.insertRowAt(0, head);
        assertEquals("<TABLE BORDER=1>" + NL + "<TR>" + NL + "<TH>h</TH></TR>" + NL
                     + "<TR>" + NL + "<TD>a</TD><TD>b</TD><TD>c</TD></TR>" + NL + "</TABLE>" + NL,
                     table.toHtml());

        // Each change must show in the next rendering, though the table has rendered before.
        row.deleteTd(b);
        // Once b is removed the row holds a and c, so index 1 is c and only a remains.
        row.deleteTdAt(1);
        // Removes the header row, leaving the single data row.
        table.deleteRowAt(0);
        assertEquals("<TABLE BORDER=1>" + NL + "<TR>" + NL + "<TD>a</TD></TR>" + NL + "</TABLE>" + NL,
                     table.toHtml());
        // With no rows left, only the TABLE open and close tags remain.
        table.clearRows();
        assertEquals("<TABLE BORDER=1>" + NL + "</TABLE>" + NL, table.toHtml());
    }

    @Test
    public void H3_formWithHiddenFieldsInputsSelectAndTextArea() {
        FormTag form = new FormTag("order", "submit.jsp");
        form.setMethod("POST");
        form.addHiddenField(new InputElem(TypeElem.HIDDEN, new NameElem("id"), "7"));
        form.addElement(new InputTextElem(new NameElem("qty"), "2"));
        form.addElement(new InputRadioElem(new NameElem("ship"), "air", true));
        SelectTag select = new SelectTag(new NameElem("color"));
        select.addOption(new OptionTag("r", "Red"));
        select.addOption(new OptionTag("g", "Green", true));
        form.addElement(select);
        form.addElement(new TextAreaElem(new NameElem("note"), "hi"));
        // After the added fields the form writes two hidden fields of its own, SUBMITTED_FORM_NAME
        // and FORM_DISPATCH_METHOD_NAME, with empty values. PageServicesTest posts them filled in
        // to reach a form callback.
        assertEquals("<FORM NAME=order ACTION=submit.jsp METHOD=POST>" + NL
                     + "<INPUT TYPE=HIDDEN NAME=id VALUE=\"7\">" + NL
                     + "<INPUT TYPE=TEXT NAME=qty VALUE=\"2\">" + NL
                     + "<INPUT TYPE=RADIO NAME=ship CHECKED VALUE=\"air\">" + NL
                     + "<SELECT NAME=color>" + NL + "<OPTION value=\"r\">Red</OPTION>" + NL
                     + "<OPTION value=\"g\" SELECTED>Green</OPTION>" + NL + "</SELECT>" + NL
                     + "<TEXTAREA  NAME=note>hi</TEXTAREA>" + NL
                     + "<INPUT TYPE=HIDDEN NAME=SUBMITTED_FORM_NAME VALUE=\"\">" + NL
                     + "<INPUT TYPE=HIDDEN NAME=FORM_DISPATCH_METHOD_NAME VALUE=\"\">" + NL
                     + "</FORM>" + NL, form.toHtml());
        // The option built with true is the one reported as selected.
        assertEquals("g", select.getSelectedOption().getValue());
    }

    @Test
    public void selectedOptionFollowsDeletions() {
        SelectTag select = new SelectTag(new NameElem("color"));
        OptionTag green = new OptionTag("g", "Green", true);
        select.addOption(new OptionTag("r", "Red"));
        select.addOption(green);
        // Removing Red at index 0 shifts Green down one place but keeps it selected.
        select.deleteOptionAt(0);
        assertEquals("g", select.getSelectedOption().getValue());
        select.deleteOption(green);
        // Once its selected option is deleted, the select reports null rather than another option.
        assertEquals(null, select.getSelectedOption());
    }
}
