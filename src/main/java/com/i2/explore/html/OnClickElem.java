/*
 * onClick event attribute, rendered by OnEventElem as onClick="jsAction".
 */
package com.i2.explore.html;

public class OnClickElem extends OnEventElem {
   public OnClickElem(String jsAction) {
      super("onClick", jsAction);
   }
}
