/*
 * Name/value attribute rendered once at construction into _html as name=value, with no quoting or
 * spacing, then written verbatim by send(); e.g. ("ROWS", 5) yields ROWS=5.
 */
package com.i2.explore.html;

/**
 * Represents a generic Name/Value pair.
 * The following class differs from the usual pattern in that instead of
 * wrapping a String, I'm using the String constructor to calculate all
 * the necessary text and storing it in _html.
 */
public abstract class NameValueElem extends HtmlElem {

   protected NameValueElem(String name, String value) {
      FastStringBuffer charBuffer = new FastStringBuffer();
      charBuffer.append(name);
      charBuffer.append('=');
      charBuffer.append(value);
      _html = charBuffer.toString();
   }
   /**
    * Integer variant, so callers pass numbers directly without converting them to text.
    */
   protected NameValueElem(String name, int value) {
      FastStringBuffer charBuffer = new FastStringBuffer();
      charBuffer.append(name);
      charBuffer.append('=');
      charBuffer.append(value);
      _html = charBuffer.toString();
   }

   // USEFUL FOR DEBUGGING
   public String toString() {
      return _html;
   }

   /**
    * Ignores the frozen state, because _html never changes after construction.
    */
   public void send(Receiver receiver) throws Receiver.ReceiverException {
      receiver.receive(_html);
   }

   private String _html;
}
