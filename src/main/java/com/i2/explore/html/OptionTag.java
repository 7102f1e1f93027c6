/*
 * Renders one OPTION with a quoted value, an optional SELECTED flag and a label, e.g. <OPTION
 * value="a" SELECTED>Apple</OPTION>. The selected flag is the only mutable state, and it cannot
 * change once the element is frozen.
 */
package com.i2.explore.html;

public class OptionTag extends HtmlElem {

   public OptionTag(String value, String label) {
      this(value, label, false);
   }

   public OptionTag(String value, String label, boolean selected) {
      _value = value;
      _label = label;
      _selected = selected;
   }

   public void setSelected(boolean isSelected) {
      if (this.isFrozen())
         throw new FrozenException(this);
      _selected = isSelected;
   }

   public boolean isSelected() {
      return _selected;
   }

   public String getValue() {
      return _value;
   }

   public void send(Receiver receiver) throws Receiver.ReceiverException {
      if (isFrozen()) {
         receiver.receive(_frozenHtml);
         return;
      }

      // Value and label are written verbatim, without escaping.
      receiver.receive("<OPTION value=\"");
      receiver.receive(_value);
      receiver.receive("\"");
      if (_selected)
         receiver.receive(" SELECTED");
      receiver.receive(">");
      receiver.receive(_label);
      receiver.receive("</OPTION>");
   }

   private String _value;
   private String _label;
   private boolean _selected;
}
