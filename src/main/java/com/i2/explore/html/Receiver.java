/*
 * Sink that elements write markup into piece by piece. It also carries the caller's context and,
 * when streaming to JSP, the original JspWriter.
 */
package com.i2.explore.html;

import javax.servlet.jsp.JspWriter;

public interface Receiver {
   /**
    * Checked, so every send() must declare or handle write failures.
    */
   public static class ReceiverException extends Exception {
      public ReceiverException(String msg) {
         super(msg);
      }
   }

   /**
    * Get the saved context.  When this Receiver is passed to HtmlElem's
    * send() method, the context is passed along.
    *
    * @return the context saved by whatever created it, or null.  The
    *         concrete Receiver class will determine this.
    */
   public Object getContext();

   /**
    * Returns null when output is collected into a String, as Collector does.
    */
   public JspWriter getOriginalJspWriter();

   public void receive(String str) throws ReceiverException;

   public void receiveSpace() throws ReceiverException;

   public void receiveNewline() throws ReceiverException;

   public void receiveNewline(String str) throws ReceiverException;
}
