/*
 * NAME attribute whose full text is built once in the constructor, e.g. NAME=city, and resent
 * unchanged and unquoted by every send().
 */
package com.i2.explore.html;

public class NameElem extends HtmlElem {

   public NameElem(String nameValue) {
      _name = nameValue;
      _fullText = "NAME=" + _name;
   }

   public void send(Receiver receiver) throws Receiver.ReceiverException {
            //name=myElement,
      receiver.receive(_fullText);
   }

   private String _name;
   private String _fullText;
}
