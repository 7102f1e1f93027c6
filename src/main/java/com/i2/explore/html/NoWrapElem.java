/*
 * Bare NOWRAP flag attribute; INSTANCE is a shared reusable copy.
 */
package com.i2.explore.html;

public class NoWrapElem extends SimpleElem {
   public static final NoWrapElem INSTANCE = new NoWrapElem();

   public NoWrapElem() {
      super("NOWRAP");
   }
}
