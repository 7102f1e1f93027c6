/*
 * onChange event attribute, rendered by OnEventElem as onChange="jsAction".
 */
package com.i2.explore.html;

public class OnChangeElem extends OnEventElem {
   public OnChangeElem(String jsAction) {
      super("onChange", jsAction);
   }
}
