/*
 * onFocus event attribute, rendered by OnEventElem as onFocus="jsAction".
 */
package com.i2.explore.html;

public class OnFocusElem extends OnEventElem {
   public OnFocusElem(String jsAction) {
      super("onFocus", jsAction);
   }
}
