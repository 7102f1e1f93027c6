package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.Receiver;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * <p>
 * This class is a collection of static helper methods, used within other
 * classes to run JSP tags and nested elements outside of a JSP page.
 * </p>
 */
public class TagToHtml {
  private TagToHtml() {
  }

  /**
   * A method for use within Elems which need to use a JspTag. 
   */
  public static void useTagForToOut(final JspWriter out, final TagWrapper theTag, final Object bean) throws IOException, Receiver.ReceiverException {
    // An argument implementing both TagWrapper and BodyTagWrapper makes these overloaded calls
    // ambiguous, and it will not compile without a cast.
    useTagForToOut(out, theTag, null, bean);
  }

  /**
   * Use a Tag which may have a non-null parent.
   */
  public static void useTagForToOut(final JspWriter out, final TagWrapper theTag, final BodyTag parent, final Object bean) throws IOException, Receiver.ReceiverException {
    // Create a new __instance__ of the tag here, rather than passing the
    // actual_tag
    final Tag tag = theTag.createTag(bean);

    // Every run gets its own page context and session, built around the given writer and the
    // wrapper's browser type, so nothing is shared between runs.
    final PageContext page_context = new JavaTagPageContext(out, new JavaTagHttpSession(theTag.getBrowserType()));
    tag.setPageContext(page_context); // Setting the pageContext must happen
    // before setting the parent!
    if (parent != null) {
      tag.setParent(parent);
    }
    // The return values of doStartTag and doEndTag are ignored, so the body is never evaluated or
    // repeated here. A JspException surfaces as a ReceiverException carrying only its text.
    try {
      tag.doStartTag();
      tag.doEndTag();
    } catch (final JspException e) {
      throw new Receiver.ReceiverException(e.toString());
    }
  }

  /**
   * A convenience to use the result of a JspTag as a String.
   * 
   * @param theTag
   * 
   * @throws IOException
   * @throws Receiver.ReceiverException
   */
  public static String useTagForToHtml(final TagWrapper theTag, final Object bean) throws IOException, Receiver.ReceiverException {
    // There is no variant with a parent for plain tags, so a tag rendered this way always has
    // none.
    final StringJspWriter out = createStringJspWriter(theTag.getSizeHint());
    useTagForToOut(out, theTag, bean);
    return out.toString();
  }

  /**
   * For use within Elems which need to use a BodyTag.
   * 
   * @throws IOException
   * @throws Receiver.ReceiverException
   */
  public static void useTagForToOut(final JspWriter out, final BodyTagWrapper theTag, final Object bean) throws IOException, Receiver.ReceiverException {
    useTagForToOut(out, theTag, null, bean);
  }

  /**
   * Use a BodyTag which may have a non-null parent.
   */
  public static void useTagForToOut(final JspWriter out, final BodyTagWrapper theTag, final BodyTag parent, final Object bean) throws IOException, Receiver.ReceiverException {

    // Create a new __instance__ of the tag here, rather than passing the
    // actual_tag
    final BodyTag body_tag = theTag.createBodyTag(bean);

    final PageContext page_context = new JavaTagPageContext(out, new JavaTagHttpSession(theTag.getBrowserType()));
    // Setting the pageContext must happen before setting the parent!
    body_tag.setPageContext(page_context);
    // The body content is set before doStartTag runs, whatever doStartTag will return. It is built
    // from the same writer, the wrapper's contents, the new tag and the bean.
    body_tag.setBodyContent(new JavaTagBodyContent(out, theTag.getContents(), body_tag, bean));
    if (parent != null) {
      body_tag.setParent(parent);
    }
    try {
      body_tag.doStartTag();
      body_tag.doEndTag();
    } catch (final JspException e) {
      throw new Receiver.ReceiverException(e.toString());
    }

  }

  /**
   * Same as the method for Tags, except has a bodycontent
   * 
   * @throws IOException
   * @throws Receiver.ReceiverException
   */
  public static String useTagForToHtml(final BodyTagWrapper theTag, final Object bean) throws IOException, Receiver.ReceiverException {

    final StringJspWriter out = createStringJspWriter(theTag.getSizeHint());
    useTagForToOut(out, theTag, bean);
    return out.toString();

  }

  public static String useTagForToHtml(final BodyTagWrapper theTag, final BodyTag parent, final Object bean) throws IOException, Receiver.ReceiverException {
    final StringJspWriter out = createStringJspWriter(theTag.getSizeHint());
    useTagForToOut(out, theTag, parent, bean);
    return out.toString();
  }

  /**
   * Tag containers get the parent passed on; any other element is written with the bean alone, so
   * the parent is dropped. A ReceiverException becomes an IOException holding only its text.
   */
  public static void callToOut(final JspWriter out, final HtmlElem elem, final BodyTag parent, final Object bean) throws IOException {
    try {
      if (elem instanceof TagContainer) {
        ((TagContainer) elem).toOut(out, parent, bean);

      } else {
        elem.toOut(out, bean);
      }
    } catch (final Receiver.ReceiverException e) {
      throw new IOException(e.toString());
    }
  }

  /**
   * Returns the html of an element, passing the parent tag on to tag
   * containers.
   * 
   * @param elem
   * @param parent
   *          The parent tag, if there is one.
   * @throws IOException
   */
  public static String callToHtml(final HtmlElem elem, final BodyTag parent, final Object bean) throws IOException {
    // Both branches overwrite this, so a null elem throws NullPointerException rather than giving
    // an empty string.
    String output = "";
    if (elem instanceof TagContainer) {
      output = ((TagContainer) elem).toHtml(parent, bean);

    } else {
      output = elem.toHtml(bean);
    }
    return output;

  }

  /**
   * A tag container which can also produce its html from a bean alone.
   */

  public interface generalTagContainer
  extends TagContainer {
    String toHtml(Object bean);

  }

  /**
   * An interface which needs to be implemented by elements outside of the JSP
   * package, so they can be used within the JSP package.
   */
  public static interface TagContainer {
    void toOut(JspWriter out, BodyTag parent, Object bean) throws IOException;

    String toHtml(BodyTag parent, Object bean) throws IOException;

    BrowserType getBrowserType();

    /**
     * An estimate of the size of the html buffer. 1000 = 1 k. 0 means
     * ok, just use the default .
     */
    int getSizeHint();
  }

  /**
   * Interface Class which must be implemented by any HtmlElem trying to use a
   * JspTag.
   */
  public static interface TagWrapper extends TagContainer {

    /**
     * This method creates a new __instance__ of the tag each time it's called.
     */

    Tag createTag(Object bean);
  }

  /**
   * Interface Class which must be implemented by any HTmlElem trying to use a
   * JspBodyTag.
   */
  public interface BodyTagWrapper extends TagContainer {
    BodyTag createBodyTag(Object bean);

    HtmlElem getContents();
  }

  /**
   * 0 selects the writer's default capacity; any other value, negative included, is passed on
   * unchanged.
   */
  private static StringJspWriter createStringJspWriter(final int size_hint) {
    StringJspWriter out;
    if (size_hint == 0) {
      out = new StringJspWriter();
    } else {
      out = new StringJspWriter(size_hint);
    }
    return out;
  }

}
