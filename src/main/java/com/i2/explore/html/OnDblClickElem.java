/*
 * onDblClick event attribute, rendered by OnEventElem as onDblClick="jsAction".
 */
package com.i2.explore.html;

public class OnDblClickElem extends OnEventElem {
   public OnDblClickElem(String jsAction) {
      super("onDblClick", jsAction);
   }
}
