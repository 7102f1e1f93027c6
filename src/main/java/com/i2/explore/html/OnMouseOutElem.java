/*
 * onMouseOut event attribute, rendered by OnEventElem as onMouseOut="jsAction".
 */
package com.i2.explore.html;

public class OnMouseOutElem extends OnEventElem {
   public OnMouseOutElem(String jsAction) {
      super("onMouseOut", jsAction);
   }
}
