/*
 * Describes a BUTTON-type input whose only extra output is an optional event handler, which
 * sendForInputType writes after a space.
 */
package com.i2.explore.html;

/**
 * An elem representing a form Button.
 */
public class ButtonElem extends InputElem {

  public ButtonElem(final NameElem name, final String string, final OnEventElem on_event) {
    super(TypeElem.BUTTON, name, string);
    // A null on_event leaves the field null, so no handler attribute is sent.
    if (on_event != null) {
      _onEvent = on_event;
    }
  }

  protected void sendForInputType(final Receiver receiver) throws Receiver.ReceiverException {

    if (_onEvent != null) {
      receiver.receiveSpace();
      _onEvent.send(receiver);
    }
  }

  private OnEventElem _onEvent = null;

}
