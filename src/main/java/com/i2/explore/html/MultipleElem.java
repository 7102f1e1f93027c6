/*
 * Bare MULTIPLE flag attribute; INSTANCE is a shared reusable copy.
 */
package com.i2.explore.html;

public class MultipleElem extends SimpleElem {
   public static final MultipleElem INSTANCE = new MultipleElem();

   public MultipleElem() {
      super("MULTIPLE");
   }
}
