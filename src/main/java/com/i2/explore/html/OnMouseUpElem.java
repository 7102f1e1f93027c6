/*
 * onMouseUp event attribute, rendered by OnEventElem as onMouseUp="jsAction".
 */
package com.i2.explore.html;

public class OnMouseUpElem extends OnEventElem {
   public OnMouseUpElem(String jsAction) {
      super("onMouseUp", jsAction);
   }
}
