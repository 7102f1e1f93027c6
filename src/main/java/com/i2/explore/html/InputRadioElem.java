/*
 * Radio-button INPUT whose CHECKED and DISABLED flags come from booleans. The flags are written
 * through the sendForInputType() hook, so they appear after NAME and before VALUE rather than in
 * the base class's slots.
 */
package com.i2.explore.html;

public class InputRadioElem extends InputElem {
   public InputRadioElem(NameElem name, String value, boolean isSelected) {
      super(TypeElem.RADIO, name, value);
      // Sets this class's own private _checked; InputElem's field of the same name stays null, so
      // the flag is written only once.
      if (isSelected) _checked = CheckedElem.INSTANCE;
   }

   public InputRadioElem(NameElem name, String value, OnClickElem onClick, boolean isSelected) {
      super(TypeElem.RADIO, name, value, onClick);
      if (isSelected) _checked = CheckedElem.INSTANCE;
   }

   public InputRadioElem(NameElem name, String value, OnClickElem onClick, boolean isSelected, boolean isDisabled) {
      super(TypeElem.RADIO, name, value, onClick);
      if (isSelected)  _checked = CheckedElem.INSTANCE; 
      if (isDisabled) _disabled = DisabledElem.INSTANCE;
   }

   /**
    * Writes the shared CheckedElem and DisabledElem instances, each after one space; a false
    * boolean leaves the field null and writes nothing.
    */
   protected void sendForInputType(Receiver receiver) throws Receiver.ReceiverException {
      if (_checked != null) {
         receiver.receiveSpace();
         _checked.send(receiver);
      }
      if (_disabled != null) {
         receiver.receiveSpace();
         _disabled.send(receiver);
      }
   }

   private CheckedElem _checked = null;
   private DisabledElem _disabled = null;
}
