/*
 * Builds an HTML TABLE from a fixed set of optional attributes given at construction and an
 * ordered list of TrTag rows that can be edited until the table is frozen. send writes the start
 * tag, the rows and the closing tag in three steps, and toHtml reuses the first and last steps
 * around text supplied by the caller. Rows live in _trVec, and _trArray is a cached copy of it
 * that every row mutator clears and sendContents rebuilds when needed.
 */
package com.i2.explore.html;

import java.util.Vector;

/** Represents an HTML &lt;table> &lt;/table> */

public class TableTag
    extends CommonHtmlTag
{
    //------------------------ CONSTRUCTORS -----------------------------------

    public TableTag()
    {
	this(null, null);
    }

    public TableTag(BorderElem border)
    {
	this(border, null);
    }

    public TableTag(BorderElem border, WidthElem width)
    {
	this(border, width, null);
    }

    public TableTag(BorderElem border, WidthElem width, CellSpacingElem cs)
    {
	this(border, width, cs, null);
    }

    public TableTag(BorderElem border,
		    WidthElem width,
		    CellSpacingElem cs,
		    CellPaddingElem cp)
    {
	// Constructors without a bgcolor argument pass null for it, so that attribute is omitted.
	this(null, border, width, cs, cp);
    }


    public TableTag(BgColorElem bgcolor,
		    BorderElem border,
		    WidthElem width,
		    CellSpacingElem cs,
		    CellPaddingElem cp)
    {
	this(bgcolor, border, width, cs, cp, null);
    }

    public TableTag(BgColorElem bgcolor,
		    BorderElem border,
		    WidthElem width,
		    CellSpacingElem cs,
		    CellPaddingElem cp,
		    AlignElem align)
    {
	this(bgcolor, null, border, width, cs, cp, align);
    }

    public TableTag(BackgroundElem background,
		    BorderElem border,
		    WidthElem width,
		    CellSpacingElem cs,
		    CellPaddingElem cp,
		    AlignElem align)
    {
	this(null, background, border, width, cs, cp, align);
    }

    /**
     * The public constructors never set both bgcolor and background, because each passes null for
     * one of them.
     */
    private TableTag(BgColorElem bgcolor,
		     BackgroundElem background,
		     BorderElem border,
		     WidthElem width,
		     CellSpacingElem cs,
		     CellPaddingElem cp,
		     AlignElem align)
    {
	super("TABLE", null);

	_bgColor = bgcolor;
	_background = background;
	_border = border;
	_width = width;
	_cellSpacing = cs;
	_cellPadding = cp;
	_align = align;
    }

    public void clearRows()
    {
	if (isFrozen())
	    throw new FrozenException(this);
	_trVec.clear();
	// Each row mutator drops the cached array so that the next send copies the rows again.
	_trArray = null;
    }

    public void addRow(TrTag tr)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	if (tr == null)
	    throw new NullPointerException("addRow argument");
	_trVec.addElement(tr);
	_trArray = null;
    }

    public void deleteRow(TrTag tr)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	if (tr == null)
	    throw new NullPointerException("addRow argument");
	// removeElement removes the first equal row and does nothing if the row is absent.
	_trVec.removeElement(tr);
	_trArray = null;
    }

    public void insertRowAt(int i, TrTag tr)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	// An index equal to the size is allowed and appends the row.
	if (i > _trVec.size())
	    throw new IndexOutOfBoundsException
		(i + " too large, max is " + _trVec.size());
	if (tr == null)
	    throw new NullPointerException("insertRowAt argument");
	_trVec.insertElementAt(tr, i);
	_trArray = null;
    }

    public void deleteRowAt(int i)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	if (i > _trVec.size())
	    throw new IndexOutOfBoundsException
		(i + " too large, max is " + _trVec.size());
	_trVec.removeElementAt(i);
	_trArray = null;
    }

    //------------------------ PUBLIC INSTANCE METHODS ------------------------

    public void send(Receiver r)
	throws Receiver.ReceiverException
    {
	if (isFrozen()) {
	    r.receive(_frozenHtml);
	    return;
	}

	sendPreContent(r);
	sendContents(r);
	sendPostContent(r);
    }

    // Returns the table HTML wrapped around the given content as a string
    public String toHtml(String content)
	throws Receiver.ReceiverException
    {
	// Only the start and end tags are built, and the content string stands where the rows would
	// go, so the rows in _trVec are not written.
	Collector collector = new Collector(null);

	sendPreContent(collector);
	collector.receive(content);
	sendPostContent(collector);

	return collector.toString();
    }

    //-------------------------------------------------------------------------

    private void sendPreContent(Receiver r)
	throws Receiver.ReceiverException
    {
	// Attributes follow in a fixed order: bgcolor, background, border, width, cellspacing,
	// cellpadding, align. Each is preceded by a space and left out when null.
	sendStart(r);

	if (_bgColor != null) {
	    r.receiveSpace();
	    _bgColor.send(r);
	}

	if (_background != null) {
	    r.receiveSpace();
	    _background.send(r);
	}

	if (_border != null) {
	    r.receiveSpace();
	    _border.send(r);
	}

	if (_width != null) {
	    r.receiveSpace();
	    _width.send(r);
	}

	if (_cellSpacing != null) {
	    r.receiveSpace();
	    _cellSpacing.send(r);
	}

	if (_cellPadding != null) {
	    r.receiveSpace();
	    _cellPadding.send(r);
	}

	if (_align != null) {
	    r.receiveSpace();
	    _align.send(r);
	}

	r.receiveNewline(">");
    }

    /**
     * Protected so that a subclass can replace how rows are written while keeping the table start
     * and end tags.
     */
    protected void sendContents(Receiver r)
	throws Receiver.ReceiverException
    {
	checkTrArray();
	for (int i = 0; i < _trArray.length; i++)
	    _trArray[i].send(r);
    }

    private void sendPostContent(Receiver r)
	throws Receiver.ReceiverException
    {
	r.receiveNewline("</TABLE>");
    }

    /**
     * Copies the vector into an array only when the cache is null, so repeated sends of an
     * unchanged table reuse one array.
     */
    private void checkTrArray()
    {
	if (_trArray != null)
	    return;

	int n = _trVec.size();
	_trArray = new TrTag[n];
	for (int i = 0; i < n; i++)
	    _trArray[i] = (TrTag) _trVec.elementAt(i);
    }

    //------------------------ INSTANCE VARIABLES -----------------------------

    protected BgColorElem _bgColor;
    protected BackgroundElem _background;
    protected BorderElem _border;
    protected WidthElem _width;
    protected CellSpacingElem _cellSpacing;
    protected CellPaddingElem _cellPadding;
    protected AlignElem _align;

    // contains TrTag elements
    protected Vector _trVec = new Vector();

    /**
     * Null means stale, and checkTrArray fills it on demand.
     */
    private TrTag[] _trArray = null;
}
