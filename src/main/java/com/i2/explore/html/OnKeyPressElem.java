/*
 * onKeyPress event attribute, rendered by OnEventElem as onKeyPress="jsAction".
 */
package com.i2.explore.html;

public class OnKeyPressElem extends OnEventElem {
   public OnKeyPressElem(String jsAction) {
      super("onKeyPress", jsAction);
   }
}
