package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.Receiver;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Base for elems that render through a JspTag. Real helper code is in TagToHtml.
 */
abstract class TagWrapperElem extends HtmlElem implements TagToHtml.TagWrapper {
  private BrowserType _browserType;

  protected TagWrapperElem(final BrowserType browser_type) {
    super();
    _browserType = browser_type;
  }

  /**
   * Uses a JspTag to write itself.
   *
   * @throws IOException
   */
  public void toOut(final JspWriter out, final BodyTag parent, final Object bean) throws IOException {
    // Overload resolution picks the TagWrapper variant, so the tag comes from createTag. A
    // ReceiverException becomes an IOException with only its text.
    try {
      TagToHtml.useTagForToOut(out, this, parent, bean);
    } catch (final Receiver.ReceiverException e) {
      throw new IOException(e.toString());
    }
  }

  public String toHtml(final BodyTag parent, final Object bean) {
    return null; // Not implemented
  }

  /**
   * Returns the type given at construction; TagToHtml builds each run's session from it.
   */
  public BrowserType getBrowserType() {
    return _browserType;
  }

  
  /**
   * Not supported for tag wrappers; always throws.
   * 
   * @throws Receiver.ReceiverException
   */
  public void send(final Receiver receiver) throws Receiver.ReceiverException {
    // Throws an unchecked RuntimeException, not the declared ReceiverException, so handlers for
    // that exception do not catch it.
    throw new RuntimeException("INFINITE LOOP");
  }

  /**
   * Help to get the Elem into a JspTag.
   *
   * @throws IOException
   */
  protected void toOutImpl(final JspWriter out, final Object bean) throws IOException, Receiver.ReceiverException {
    TagToHtml.useTagForToOut(out, this, bean);
  }

  /**
   * Helps to get the elem into a jsp tag.
   *
   * @throws Receiver.ReceiverException
   * @throws IOException
   */
  protected String toHtmlImpl(final Object bean) throws IOException, Receiver.ReceiverException {
    return TagToHtml.useTagForToHtml(this, bean);
  }

  /**
   * Creates a new __instance__ of the tag.
   */

  public abstract Tag createTag(Object bean);

}
