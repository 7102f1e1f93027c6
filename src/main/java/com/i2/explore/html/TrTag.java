/*
 * Builds an HTML table row holding TD or TH cells plus optional bgcolor, align, valign and rowspan
 * attributes, and writes it to a Receiver. Cells are kept in _cellVec, but send renders from
 * _cellArray, an array snapshot that checkTdArray rebuilds whenever a mutator has cleared it.
 * _cellType locks the row to one cell class, and a call for the other kind throws
 * IllegalArgumentException. Once frozen, the setters and cell methods throw FrozenException, and
 * send writes the stored _frozenHtml.
 */
package com.i2.explore.html;

import com.i2.explore.util.Constants;

import java.util.Vector;

public class TrTag extends CommonHtmlTag {

	/**
	 * Shared one-cell rows that are frozen at class load, so any setter or add call on them throws
	 * FrozenException.
	 */
	public static final TrTag BLANK_TR = createFrozenTr(TdTag.BLANK_TD);
	public static final TrTag EMPTY_TR = createFrozenTr(TdTag.EMPTY_TD);

	protected BgColorElem _bgColor;
	protected AlignElem _align;
	protected VAlignElem _valign;
	protected RowspanElem _rowSpan;

	protected Vector _cellVec;

	/**
	 * Snapshot of _cellVec that send iterates. insertTdAt, deleteTd, deleteTdAt and addTh reset it to null
	 * so checkTdArray rebuilds it on the next send.
	 */
	private CommonCellTag[] _cellArray = null;
	/**
	 * Stays null until a constructor, insertTdAt, deleteTdAt or addTh picks TdTag or ThTag, and it
	 * never changes after that.
	 */
	private Class _cellType;

	// no cells, no attributes
	public TrTag() {
		this(null, null, null, null, null, null);
	}

	// bgcolor, align, valign
	public TrTag(BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem) {
		this(null, bgColorElem, alignElem, valignElem, null, null);
	}

	// bgcolor, align, valign, rowspan
	public TrTag(BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem, RowspanElem rowspanElem) {
		this(null, bgColorElem, alignElem, valignElem, rowspanElem, null);
	}

	// td tags
	public TrTag (TdTag[] cellArray, BgColorElem bgColorElem) {
		this(cellArray, bgColorElem, null, null, null, TdTag.class);
	}

	// th tags
	public TrTag (ThTag[] cellArray, BgColorElem bgColorElem) {
		this(cellArray, bgColorElem, null, null, null, ThTag.class);
	}

	// single td
	public TrTag (TdTag td) {
		this(TrTag.makeArray(td), null);
	}

	// two tds
	public TrTag (TdTag td1, TdTag td2) {
		this(td1, td2, null);
	}

	// two tds, bgcolor
	public TrTag (TdTag td1, TdTag td2, BgColorElem bgColorElem) {
		this(TrTag.makeArray(td1, td2), bgColorElem);
	}

	/**
	 * Each cell is copied into _cellVec, and the given array is kept as the first send snapshot,
	 * so no rebuild happens until a mutation. A null cellType leaves the row open to either kind.
	 */
	protected TrTag(CommonCellTag[] cellArray, BgColorElem bgColorElem, AlignElem alignElem, VAlignElem valignElem, RowspanElem rowspanElem, Class cellType) {
		super("TR", null);
		_cellVec = new Vector();
		_cellArray = cellArray;
		_bgColor = bgColorElem;
		_align = alignElem;
		_valign = valignElem;
		_cellType = cellType;
		_rowSpan = rowspanElem;
		if (_cellArray != null) {
			for (int i=0; i < _cellArray.length; i++) {
				_cellVec.addElement(_cellArray[i]);
			}
		}
	}

	public void setBgColor (BgColorElem bgColorElem) {
		if (isFrozen()) throw new FrozenException(this);
		_bgColor = bgColorElem;
	}

	public void setAlign (AlignElem alignElem) {
		if (isFrozen()) throw new FrozenException(this);
		_align = alignElem;
	}

	public void setVAlign (VAlignElem valignElem) {
		if (isFrozen()) throw new FrozenException(this);
		_valign = valignElem;
	}

	public void addTd(TdTag tdElem) {
		if (isFrozen()) throw new FrozenException(this);
		// Appends by inserting at the current size, so the null and cell-type checks in insertTdAt
		// apply here too.
		insertTdAt(_cellVec.size(), tdElem);
	}

	public void deleteTd (TdTag tdElem) {
		if (isFrozen()) throw new FrozenException(this);
		_cellVec.removeElement(tdElem);
		_cellArray = null;
	}

	public void insertTdAt (int pos, TdTag elem) {
		if (isFrozen()) throw new FrozenException(this);
		// A pos equal to size is allowed and appends. A negative pos passes this check and is
		// rejected by Vector.insertElementAt.
		if (pos > _cellVec.size()) {
			throw new IndexOutOfBoundsException(pos + " too large, max is " + _cellVec.size());
		}
		if (elem == null) {
			throw new NullPointerException("insertTdAt argument");
		}
		if (_cellType == null) {
			_cellType = TdTag.class;
		} else if (_cellType != TdTag.class) {
			throw new IllegalArgumentException("This row's cell type is " + _cellType.getName());
		}
		_cellVec.insertElementAt(elem, pos);
		_cellArray = null;
	}

	public void deleteTdAt (int pos) {
		if (isFrozen()) throw new FrozenException(this);
		if (pos > _cellVec.size()) {
			throw new IndexOutOfBoundsException(pos + " too large, max is " + _cellVec.size());
		}
		// A row with no type yet is fixed to TdTag here, and a TH row rejects deletion by
		// position.
		if (_cellType == null) {
			_cellType = TdTag.class;
		} else if (_cellType != TdTag.class) {
			throw new IllegalArgumentException("This row's cell type is " + _cellType.getName());
		}
		_cellVec.removeElementAt(pos);
		_cellArray = null;
	}

	public void addTh (ThTag elem) {
		if (isFrozen()) throw new FrozenException(this);
		if (elem == null) {
			throw new NullPointerException("addTh argument");
		}
		if (_cellType == null) {
			_cellType = ThTag.class;
		} else if (_cellType != ThTag.class) {
			throw new IllegalArgumentException("This row's cell type is " + _cellType.getName());
		}
		_cellVec.addElement(elem);
		_cellArray = null;
	}

	public int getCellCount() {
		return _cellVec.size();
	}

	/**
	 * The live Vector is returned, but send reads the cached _cellArray, so direct edits show up
	 * only after a method here resets that cache.
	 */
	public Vector getCells() {
		return _cellVec;
	}

	/**
	 * The output is the start tag from sendStart, then each non-null attribute with a space before
	 * it, then '>' and a newline, the cells in vector order, and '</TR>' with a newline.
	 */
	public void send (Receiver recv) throws Receiver.ReceiverException {
		if (isFrozen()) {
			recv.receive(_frozenHtml); //include a fixed HTML string
			return;
		}
		sendStart(recv);
		if (_bgColor != null) {
			recv.receiveSpace();
			_bgColor.send(recv);
		}
		if (_align != null) {
			recv.receiveSpace();
			_align.send(recv);
		}
		if (_valign != null) {
			recv.receiveSpace();
			_valign.send(recv);
		}
		if (_rowSpan != null) {
			recv.receiveSpace();
			_rowSpan.send(recv);
		}
		recv.receive(">");
		recv.receive(Constants.NEWLINE);
		// A mutation may have nulled the snapshot, and rebuilding it here keeps the loop below
		// from reading null.
		checkTdArray();
		for (int i=0; i < _cellArray.length; i++) {
			_cellArray[i].send(recv);
		}
		recv.receive("</TR>");
		recv.receive(Constants.NEWLINE);
	}

	/**
	 * Wraps one cell for the TdTag[] constructor. Rejecting null keeps a null cell out of the row.
	 */
	private static TdTag[] makeArray (TdTag td) {
		if (td == null) {
			throw new NullPointerException("td");
		}
		TdTag[] array = new TdTag[1];
		array[0] = td;
		return array;
	}

	private static TdTag[] makeArray (TdTag td1, TdTag td2) {
		if (td1 == null) {
			throw new NullPointerException("td1");
		} else if (td2 == null) {
			throw new NullPointerException("td2");
		}
		TdTag[] array = new TdTag[2];
		array[0] = td1;
		array[1] = td2;
		return array;
	}

	/**
	 * Copies the vector in order into a fresh array. With no cells this gives a zero-length array,
	 * and send then writes only the opening and closing markup.
	 */
	private void checkTdArray() {
		if (_cellArray == null) {
			int size = _cellVec.size();
			_cellArray = new CommonCellTag[size];
			for (int i=0; i < size; i++) {
				_cellArray[i] = (CommonCellTag) _cellVec.elementAt(i);
			}
		}
	}

	/**
	 * Builds a one-cell row and freezes it, so later sends write the frozen text.
	 */
	private static TrTag createFrozenTr (TdTag td) {
		TrTag tr = new TrTag(td);
		tr.freeze();
		return tr;
	}

}
