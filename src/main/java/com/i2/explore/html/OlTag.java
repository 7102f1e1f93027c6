/*
 * Ordered list: a CommonListTag constructed with the tag name OL.
 */
package com.i2.explore.html;

/**
 * An instance of a &lt;OL&gt; HTML tag.
 */
public class OlTag extends CommonListTag {
   public OlTag() {
      super("OL");
   }
}
