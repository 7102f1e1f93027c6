/*
 * onMouseDown event attribute, rendered by OnEventElem as onMouseDown="jsAction".
 */
package com.i2.explore.html;

public class OnMouseDownElem extends OnEventElem {
   public OnMouseDownElem(String jsAction) {
      super("onMouseDown", jsAction);
   }
}
