/*
 * onMouseOver event attribute, rendered by OnEventElem as onMouseOver="jsAction".
 */
package com.i2.explore.html;

public class OnMouseOverElem extends OnEventElem {
   public OnMouseOverElem(String jsAction) {
      super("onMouseOver", jsAction);
   }
}
