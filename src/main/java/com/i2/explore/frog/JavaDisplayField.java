/*
 * Builds a fixed nested table in the constructor. An outer full-width table with no spacing holds
 * one cell. That cell holds an inner table with a spacing of one and a padding of three, whose
 * single top-aligned, no-wrap cell shows the label.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BgColorElem;
import com.i2.explore.html.BorderElem;
import com.i2.explore.html.CellPaddingElem;
import com.i2.explore.html.CellSpacingElem;
import com.i2.explore.html.ClassElem;
import com.i2.explore.html.NoWrapElem;
import com.i2.explore.html.TableTag;
import com.i2.explore.html.TdTag;
import com.i2.explore.html.TrTag;
import com.i2.explore.html.VAlignElem;
import com.i2.explore.html.WidthElem;

/**
 * A class to display a label inside a bordered table.
 *
 * Layout:
 *
 *    +---------+
 *    | >label< |
 *    +---------+
 *
 */

public class JavaDisplayField extends TableTag {


    /**
     * Create and initialize a new instance of this class
     * using the given label
     */
    public JavaDisplayField(String label) {

        super (
		BorderElem.ZERO,
		new WidthElem(100, false),
		CellSpacingElem.ZERO,
		CellPaddingElem.ZERO);

	setClassElem(new ClassElem("tablebackground"));

	TableTag contentTable = new TableTag(
		BorderElem.ZERO,
		new WidthElem(100, false),
		CellSpacingElem.ONE,
		new CellPaddingElem(3));

	TdTag labelTd = new TdTag
                ((BgColorElem) null,
		null,
		VAlignElem.TOP,
		null,
		null,
		NoWrapElem.INSTANCE);
	labelTd.setClassElem(new ClassElem("table3"));
	// The label gets a non-breaking space on each side, so "Name" becomes "&nbsp;Name&nbsp;".
	labelTd.addText("&nbsp;" + label + "&nbsp;");
	contentTable.addRow(new TrTag(labelTd));

	addRow(new TrTag(new TdTag(contentTable)));
    }
}
