/*
 * Base of an HTML element tree in which each element writes its markup through send() into a
 * Receiver. toHtml() passes a Collector that builds a String, and toOut() passes a JspReceiver
 * that writes straight to a JspWriter. Either Receiver carries the caller's context, so nested
 * elements can read it with getContext(). freeze() renders the element once into _frozenHtml, and
 * from then on both output paths replay that text; mutators such as HtmlElemList.addElem() then
 * throw FrozenException. Profiler holds global counters and can print them.
 */
package com.i2.explore.html;

import com.i2.explore.util.Constants;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 * Abstract Base class that represents any HTML Element.
 */
public abstract class HtmlElem {

   // A place to keep some profile data.

   public static class Profiler {
      /**
       * Plain static ints with no synchronization, shared by every element and thread.
       */
      public static int _toHtmlCount = 0;
      public static int _receiveCount = 0;
      public static int _receiveSpaceCount = 0;
      public static int _objCount = 0;

      /**
       * Resets the three call counters but leaves _objCount untouched, so object counts carry over
       * between measurements.
       */
      public static void clearCallCount() {
         _toHtmlCount = _receiveCount = _receiveSpaceCount = 0;
      }

      /**
       * Builds one "name: value" line per counter, each ended by Constants.NEWLINE; e.g. _objCount
       * 3 gives "_objCount: 3" as the first line.
       */
      public static String report() {
         FastStringBuffer fsb = new FastStringBuffer();
         fsb.append("_objCount: ");
         fsb.append(_objCount);
         fsb.append(Constants.NEWLINE);
         fsb.append("_receiveCount: ");
         fsb.append(_receiveCount);
         fsb.append(Constants.NEWLINE);
         fsb.append("_receiveSpaceCount: ");
         fsb.append(_receiveSpaceCount);
         fsb.append(Constants.NEWLINE);
         fsb.append("_toHtmlCount: ");
         fsb.append(_toHtmlCount);
         fsb.append(Constants.NEWLINE);
         return fsb.toString();
      }
   }

   /**
    * Unchecked, so mutators can throw it without declaring it; the message names the element's
    * runtime class, or "(null)" when no element is given.
    */
   public static class FrozenException extends RuntimeException {
      public FrozenException(HtmlElem e) {
         super("Element " + ((e == null) ? "(null)" : e.getClass().getName()) + " cannot be changed.");
      }
   }

   /**
    * Receiver that gathers all output in memory; toString() returns everything received so far,
    * which is how toHtmlImpl() turns send() into a String.
    */
   public static final class Collector extends ContextSaver implements Receiver {
      public Collector(Object obj) {
         super(obj);
         _buf = new FastStringBuffer();
      }

      /**
       * capacity presizes the buffer and comes from the element's size hint.
       */
      public Collector(Object obj, int capacity) {
         super(obj);
         _buf = new FastStringBuffer(capacity);
      }

      /**
       * Always null, because no JSP stream stands behind an in-memory collector.
       */
      public JspWriter getOriginalJspWriter() {
         return null;
      }

      public void receive(String s) throws ReceiverException {
         _buf.append(s);
      }

      public void receiveSpace() throws ReceiverException {
         _buf.append(' ');
      }

      public void receiveNewline() throws ReceiverException {
         _buf.append(Constants.NEWLINE);
      }

      public void receiveNewline(String s) throws ReceiverException {
         _buf.append(s);
         _buf.append(Constants.NEWLINE);
      }

      public String toString() {
         return _buf.toString();
      }

      private FastStringBuffer _buf;
   }

   /**
    * Writes directly to the JspWriter and turns each IOException into a ReceiverException that
    * carries only the exception's toString() text, so the original stack trace is lost.
    */
   static final class JspReceiver extends ContextSaver implements Receiver {
      JspReceiver(JspWriter out, Object obj) {
         super(obj);
         _out = out;
      }

      public JspWriter getOriginalJspWriter() {
         return _out;
      }

      public void receive(String s) throws ReceiverException {
         try {
            _out.write(s);
         } catch (IOException ex) {
            throw new ReceiverException(ex.toString());
         }
      }

      public void receiveSpace() throws ReceiverException {
         try {
            _out.print(' ');
         } catch (IOException ex) {
            throw new ReceiverException(ex.toString());
         }
      }

      public void receiveNewline() throws ReceiverException {
         try {
            _out.println();
         } catch (IOException ex) {
            throw new ReceiverException(ex.toString());
         }
      }

      public void receiveNewline(String s) throws ReceiverException {
         try {
            _out.println(s);
         } catch (IOException ex) {
            throw new ReceiverException(ex.toString());
         }
      }

      private JspWriter _out;
   }

   /**
    * Holds the context given to toHtml() or toOut() so that elements anywhere in the tree can
    * fetch it through Receiver.getContext(); it may be null.
    */
   static class ContextSaver {
      ContextSaver(Object obj) {
         _context = obj;
      }

      public Object getContext() {
         return _context;
      }

      private Object _context;
   }

   protected HtmlElem() {
   }

   /**
    * Default streaming path, which creates a fresh JspReceiver on every call; subclasses may
    * override it.
    */
   protected void toOutImpl(JspWriter out, Object context) throws IOException, Receiver.ReceiverException {
      send(new JspReceiver(out, context));
   }

   /**
    * This will only be used if the concrete class does not override toHtml().
    */
   protected String toHtmlImpl(Object context) throws IOException, Receiver.ReceiverException {
      // A size hint of 0 means no hint and uses the buffer's default capacity; any other value,
      // e.g. 2048 after setSizeHint(2048), presizes the Collector.
      Collector c;
      if (_sizeHint != 0)
         c = new Collector(context, _sizeHint);
      else
         c= new Collector(context);
      send(c);
      return c.toString();
   }

   /**
    * Send data or convert yourself to HTML and send it to the given Receiver.
    */
   public abstract void send(Receiver receiver) throws Receiver.ReceiverException;

   public String toHtml() {
      return toHtml(null);
   }

   public String toHtml(Object context) {
      // Frozen elements return the cached markup without calling send(), so later changes to
      // children are not reflected.
      if (isFrozen()) {
         return _frozenHtml;
      }

      // Both checked exceptions are rethrown unchecked, so an override of toHtmlImpl() that fails
      // surfaces here as RuntimeException.
      try {
         return toHtmlImpl(context);
      } catch (IOException exc) {
         throw new RuntimeException("Impossible exception: " + exc);
      } catch (Receiver.ReceiverException exc) {
         throw new RuntimeException("Impossible exception: " + exc);
      }
   }

   public void toOut(JspWriter out) throws IOException, Receiver.ReceiverException {
      toOut(out, null);
   }

   public void toOut(JspWriter out, Object context) throws IOException, Receiver.ReceiverException {
      if (isFrozen()) {
         // Frozen text goes straight to the writer and bypasses the Receiver entirely.
         out.print(_frozenHtml);
      } else {
         toOutImpl(out, context);
      }
   }

   /**
    * If this object is mutable (has no frozen HTML), this call will make it
    * so.  Once frozen, any attempt to change this object will result in a
    * FrozenException being thrown.
    *
    * @return  this, which is now frozen.
    */
   public HtmlElem freeze() {
      if (isFrozen()) {
         return this;
      } else {
         // Consider this element to not be frozen to cause call to toHtml()
         // to actually do its work.
         _frozenHtml = toHtml(null);
         // The flag must be set only after rendering, because toHtml() checks isFrozen() first;
         // setting it earlier would cache the still-null _frozenHtml. Rendering uses a null
         // context, so the frozen output is fixed as it renders without one.
         _isFrozen = true;
         return this;
      }
   }

   public boolean isFrozen() {
      return _isFrozen;
   }

   /**
    * Only a capacity hint for toHtmlImpl(), with 0 meaning none; it does not limit output size.
    */
   public void setSizeHint(int sizeHint) {
      _sizeHint = sizeHint;
   }

   public int getSizeHint() {
      return _sizeHint;
   }

   public void setParent(HtmlElem parent) {
      _parent = parent;
   }
   public HtmlElem getParent() {
      return _parent;
   }

   private boolean _isFrozen = false;
   /**
    * Protected so subclasses can replay it from send() when frozen; it stays null until freeze().
    */
   protected String _frozenHtml = null;
   protected int _sizeHint = 0;
   private HtmlElem _parent = null;
}
