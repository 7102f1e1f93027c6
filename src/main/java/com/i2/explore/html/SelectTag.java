/*
 * Models an HTML SELECT control made of a name, optional event handlers, optional SIZE and
 * MULTIPLE attributes, and an ordered list of OptionTag children, which send writes out to a
 * Receiver. Once the tag is frozen, every mutator throws FrozenException and send emits the cached
 * _frozenHtml instead of rebuilding. addOption and deleteOptionAt keep _selectedIdx on the
 * selected option as the list shifts, and getSelectedOption reads it back.
 */
package com.i2.explore.html;

import java.util.Enumeration;
import java.util.Vector;

/** Represents an HTML &lt;SELECT> tag. */

public class SelectTag
    extends CommonHtmlTag
{
    //------------------------ CONSTRUCTORS -----------------------------------

    public SelectTag(NameElem name)
    {
	// The cast picks the OnEventElem overload, because a bare null would match both the String and
	// the OnEventElem four-argument constructors and would not compile.
	this(name, (OnEventElem)null, null, null);
    }

    public SelectTag(NameElem name, OnEventElem onEventElem)
    {
	this(name, onEventElem, null, null);
    }

    public SelectTag(NameElem name, String onChange)
    {
	// The string is wrapped even when it is null, so the new OnChangeElem always passes the null
	// check in the main constructor and is added.
	this(name, new OnChangeElem(onChange), null, null);
    }

    public SelectTag(NameElem name, String onChange, SizeElem size)
    {
	this(name, onChange, size, null);
    }

    public SelectTag(NameElem name, String onChange, SizeElem size,
		     MultipleElem multiple)
    {
	this(name, new OnChangeElem(onChange), size, multiple);
    }

    public SelectTag(NameElem name, OnEventElem onChangeElem, SizeElem size,
		     MultipleElem multiple)
    {
	super("SELECT", null);

	_name = name;
	// A null handler is left out, so a tag built without events starts with an empty event list.
	if (onChangeElem != null)
	    _onEventVec.addElement(onChangeElem);
	_size = size;
	_multiple = multiple;
    }

    //------------------------ PUBLIC INSTANCE METHODS ------------------------

    public void addEvent(OnEventElem onEventElem)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	if (onEventElem != null)
	    _onEventVec.addElement(onEventElem);
    }

    public void deleteEvent(OnEventElem onEventElem)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	_onEventVec.removeElement(onEventElem);
    }

    public void deleteEventAt(int i)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	_onEventVec.removeElementAt(i);
    }

    public void addOption(OptionTag option)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	// The index is recorded before appending, so it is the slot the option is about to take: with
	// two options already present, a selected third one gets index 2. If several selected options
	// are added, the last one wins.
	if (option.isSelected())
	    _selectedIdx = _optionVec.size();
	_optionVec.addElement(option);
    }

    public void deleteOption(OptionTag option)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	// indexOf compares with equals and finds the first match, and an option that is not in the
	// list is ignored.
	int i = _optionVec.indexOf(option);
	if (i != -1)
	    deleteOptionAt(i);
    }

    /**
     * The selected index follows its option: it drops with a deleted earlier option, and becomes
     * -1 when the selected option itself is deleted.
     */
    public void deleteOptionAt(int i)
    {
	if (isFrozen())
	    throw new FrozenException(this);
	// Removal comes first, so a bad index throws before _selectedIdx is touched. For example, with
	// selected index 3, deleting index 1 moves it to 2.
	_optionVec.removeElementAt(i);
	if (_selectedIdx == i)
	    _selectedIdx = -1;
	else if (_selectedIdx > i)
	    _selectedIdx--;
    }

    public OptionTag getSelectedOption()
    {
	// -1 means no option in the list was added as selected.
	if (_selectedIdx == -1)
	    return null;
	else
	    return (OptionTag) _optionVec.elementAt(_selectedIdx);
    }

    public void send(Receiver r)
	throws Receiver.ReceiverException
    {
	if (isFrozen()) {
	    r.receive(_frozenHtml);
	    return;
	}

	sendStart(r);

	r.receiveSpace();

	_name.send(r);
    
	for (int i = 0; i < _onEventVec.size(); i++) {
	    OnEventElem onEventElem = (OnEventElem) _onEventVec.elementAt(i);
	    if (onEventElem != null) {
		r.receiveSpace();
		onEventElem.send(r);
	    }
	}

	if (_size != null) {
	    r.receiveSpace();
	    _size.send(r);
	}

	if (_multiple != null) {
	    r.receiveSpace();
	    _multiple.send(r);
	}
	// Closes the start tag and ends the line before the options.
	r.receiveNewline(">");

	Enumeration enumeration = _optionVec.elements();
	while (enumeration.hasMoreElements()) {
	    OptionTag option = (OptionTag) enumeration.nextElement();
	    option.send(r);
	    r.receiveNewline(); // just for pretty printing
	}

	r.receive("</SELECT>");
    }

    //------------------------ INSTANCE VARIABLES -----------------------------

    private NameElem _name;
    private Vector _onEventVec = new Vector();
    private SizeElem _size;
    private MultipleElem _multiple;
    private Vector _optionVec = new Vector();
    /**
     * -1 until addOption sees a selected option, and again once that option is deleted.
     */
    private int _selectedIdx = -1;
}
