/*
 * Emits HREF="url" in three receive calls, with the URL passed on exactly as given at
 * construction.
 */
package com.i2.explore.html;

/**
 * The HREF attribute of an anchor.  Only the attribute is sent; the tag
 * writes the space before it.
 */
public class HrefElem extends HtmlElem {

   public HrefElem(String url) {
      _url = url;
   }

   /**
    * An exception from one receive call stops the rest, so the receiver may hold a partial
    * attribute.
    */
   public void send(Receiver receiver) throws Receiver.ReceiverException {
      receiver.receive("HREF=\"");
      receiver.receive(_url);
      receiver.receive("\"");
   }

   private String _url;
}
