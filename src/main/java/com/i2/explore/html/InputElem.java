/*
 * Renders an INPUT tag from optional attribute elements in a fixed order: TYPE, CHECKED, DISABLED
 * and NAME, then anything a subclass adds in sendForInputType(), then VALUE, SIZE, MAXLENGTH,
 * onClick and CLASS. The convenience constructors all delegate to the seven-argument one and pass
 * null for absent parts. send() skips every null part except the type.
 */
package com.i2.explore.html;

public class InputElem extends HtmlElem {

   public InputElem(TypeElem inputType, NameElem name, String value) {
      this(inputType, name, value, null, null, null, null );
   }

   // For regular text input
   public InputElem(TypeElem inputType, NameElem name, String value, SizeElem size, MaxLengthElem maxLength) {
      this(inputType, name, value, size, maxLength, null, null );
   }
  
   public InputElem(TypeElem inputType, NameElem name, String value, OnClickElem onClick) {
      this(inputType, name, value, null, null, onClick, null );
   }

   // For radio buttons
   public InputElem(TypeElem inputType, NameElem name, OnClickElem onClick, CheckedElem isChecked) {
      this(inputType, name, null, null, null, onClick, isChecked );
   }

   // For radio buttons
   public InputElem(TypeElem inputType, NameElem name, OnClickElem onClick, CheckedElem isChecked, DisabledElem isDisabled) {
      // The canonical constructor has no DISABLED slot, so the flag is set afterwards. This field
      // is private and separate from any subclass field of the same name.
      this(inputType, name, null, null, null, onClick, isChecked );
      _disabled = isDisabled;
   }

   /**
    * Every argument except inputType may be null.
    */
   public InputElem(TypeElem inputType, NameElem name, String value, SizeElem size, MaxLengthElem maxLength, OnClickElem onClick, CheckedElem isChecked ) {
      _inputType = inputType;
      _name = name;
      _value = value;
      _size = size;
      _maxLength = maxLength;
      _onClick = onClick;
      _checked = isChecked;
   }

   /**
    * Replaces any earlier class attribute; it is written last, just before the closing bracket.
    */
   public void setClassElem(ClassElem e) { _class = e; }

   /**
    * Hook for subclasses, called after NAME and before VALUE; the base version writes nothing, and
    * overrides write their own leading space.
    */
   protected void sendForInputType(Receiver receiver) throws Receiver.ReceiverException {
            // Subclass technique for adding junk to an INPUT tag
            // between the NAME attribute and the VALUE attribute.
            // Use this for disabled flags and the like.
      
   }

   public void send(Receiver receiver) throws Receiver.ReceiverException {
      if (isFrozen()) {
         receiver.receive(_frozenHtml);
         return;
      }

      // e.g. name q and value x give "<INPUT ", then the type's text, then " NAME=q VALUE="x">".
      receiver.receive("<INPUT ");
      // Dereferenced unconditionally, so inputType must not be null.
      _inputType.send(receiver);

      if (_checked != null) {
         receiver.receiveSpace();
         _checked.send(receiver);
      }

      if (_disabled != null) {
         receiver.receiveSpace();
         _disabled.send(receiver);
      }

      // This space is written even when _name is null.
      receiver.receiveSpace();
      if (_name != null)
         _name.send(receiver);

      sendForInputType(receiver);

      // The value is written verbatim inside the quotes, without escaping.
      if (_value != null) {
         receiver.receive(" VALUE=\"");
         receiver.receive(_value);
         receiver.receive("\"");
      }

      if (_size != null) {
         receiver.receiveSpace();
         _size.send(receiver);
      }

      if (_maxLength != null) {
         receiver.receiveSpace();
         _maxLength.send(receiver);
      }

      if (_onClick != null) {
         receiver.receiveSpace();
         _onClick.send(receiver);
      }

      if (_class != null) {
         receiver.receiveSpace();
         _class.send(receiver);
      }
      receiver.receive(">");
   }

   private TypeElem _inputType;
   private NameElem _name;
   private String _value;
   private SizeElem _size;
   private MaxLengthElem _maxLength = null;
   private OnClickElem _onClick = null;
   private CheckedElem _checked = null;
   private DisabledElem _disabled = null;
   private ClassElem _class = null;
}
