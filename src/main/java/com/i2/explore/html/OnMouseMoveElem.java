/*
 * onMouseMove event attribute, rendered by OnEventElem as onMouseMove="jsAction".
 */
package com.i2.explore.html;

public class OnMouseMoveElem extends OnEventElem {
   public OnMouseMoveElem(String jsAction) {
      super("onMouseMove", jsAction);
   }
}
