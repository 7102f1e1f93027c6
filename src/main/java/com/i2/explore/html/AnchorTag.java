/*
 * Builds an A element from optional mouse-over, mouse-out and href attributes plus optional
 * contents, and sends it to a receiver piece by piece.
 */
package com.i2.explore.html;

/**
 * An anchor (A) tag.
 */
public class AnchorTag extends CommonHtmlTag {
  private OnMouseOverElem _mouseOver;
  private OnMouseOutElem _mouseOut;
  private HrefElem _url;
  private HtmlElem _contents;

  /**
   * Convenience constructor
   */
  public AnchorTag(final String url, final String display_text) {
    // A plain string URL is wrapped in an HrefElem and the display text in a TextElem before
    // delegating.
    this(new HrefElem(url), new TextElem(display_text));
  }

  public AnchorTag(final HrefElem url, final String display_text) {
    this(url, new TextElem(display_text));
  }

  public AnchorTag(final HrefElem url, final HtmlElem contents) {
    // No mouse handlers are set here, so send skips both event attributes.
    this(null, null, url, contents);
  }

  public AnchorTag(final OnMouseOverElem mouse_over, final OnMouseOutElem mouse_out, final HrefElem url, final HtmlElem contents) {
    super("A", null);
    _mouseOver = mouse_over;
    _mouseOut = mouse_out;
    _url = url;
    _contents = contents;
  }

  public void send(final Receiver receiver) throws Receiver.ReceiverException {
    // When frozen, the stored HTML replaces the whole rendering and none of the fields are read.
    if (isFrozen()) {
      receiver.receive(_frozenHtml);
    } else {
      // Each set attribute gets a leading space, in the order mouse-over, mouse-out, href; null
      // contents still leave the closing </A>.
      sendStart(receiver);
      if (_mouseOver != null) {
        receiver.receiveSpace();
        _mouseOver.send(receiver);
      }

      if (_mouseOut != null) {
        receiver.receiveSpace();
        _mouseOut.send(receiver);
      }

      if (_url != null) {
        receiver.receiveSpace();
        _url.send(receiver);
      }

      receiver.receive(">");

      if (_contents != null) {
        _contents.send(receiver);
      }

      receiver.receive("</A>");
    }
  }

}
