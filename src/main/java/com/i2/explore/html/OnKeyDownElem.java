/*
 * onKeyDown event attribute, rendered by OnEventElem as onKeyDown="jsAction".
 */
package com.i2.explore.html;

public class OnKeyDownElem extends OnEventElem {
   public OnKeyDownElem(String jsAction) {
      super("onKeyDown", jsAction);
   }
}
