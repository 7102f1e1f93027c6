package com.i2.explore.html;

/**
 * A simple implementation for <B>Bolded Text</B>
 */
public class BTag extends SimpleTag {
  /**
   * The text is wrapped in B start and end tags.
   */
  public BTag(final String text) {
    super(text, "B");
  }

  public BTag(final HtmlElem contents) {
    super(contents, "B");
  }

}
