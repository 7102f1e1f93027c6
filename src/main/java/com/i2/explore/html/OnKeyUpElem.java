/*
 * onKeyUp event attribute, rendered by OnEventElem as onKeyUp="jsAction".
 */
package com.i2.explore.html;

public class OnKeyUpElem extends OnEventElem {
   public OnKeyUpElem(String jsAction) {
      super("onKeyUp", jsAction);
   }
}
