/*
 * Text INPUT that can add one event attribute or a DISABLED flag; these are written through
 * sendForInputType() between NAME and VALUE.
 */
package com.i2.explore.html;

public class InputTextElem extends InputElem {
   public InputTextElem(NameElem name, String value) {
      super(TypeElem.TEXT, name, value);
   }

   public InputTextElem(NameElem name, String value, SizeElem size, MaxLengthElem maxLength) {
      super(TypeElem.TEXT, name, value, size, maxLength);
   }

   public InputTextElem(NameElem name, String value, SizeElem size, MaxLengthElem maxLength, OnEventElem onEvent) {
      super(TypeElem.TEXT, name, value, size, maxLength);
      // The null check only keeps the default, so passing null acts like the four-argument
      // constructor.
      if (onEvent != null) _onEvent = onEvent;
   }

   public InputTextElem(NameElem name, String value, SizeElem size, MaxLengthElem maxLength, DisabledElem disabled) {
      super(TypeElem.TEXT, name, value, size, maxLength);
      if (disabled != null) _disabled = disabled;
   }

   /**
    * Each constructor sets at most one of these fields, but both are written if present, the event
    * first.
    */
   protected void sendForInputType(Receiver receiver) throws Receiver.ReceiverException {
      if (_onEvent != null) {
         receiver.receiveSpace();
         _onEvent.send(receiver);
      }
      if (_disabled != null) {
         receiver.receiveSpace();
         _disabled.send(receiver);
      }
   }

   private OnEventElem _onEvent = null;
   /**
    * Private to this class; InputElem's own _disabled stays null here, so DISABLED is written
    * once, in the hook's position.
    */
   private DisabledElem _disabled = null;
}
