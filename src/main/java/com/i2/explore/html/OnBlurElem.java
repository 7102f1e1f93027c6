/*
 * onBlur event attribute, rendered by OnEventElem as onBlur="jsAction".
 */
package com.i2.explore.html;

public class OnBlurElem extends OnEventElem {
   public OnBlurElem(String jsAction) {
      super("onBlur", jsAction);
   }
}
