/*
 * Renders a text area inside a span that sets a 14-pixel monospace font. Each constructor builds
 * the wrapped TextAreaElem from its own mix of name, contents, columns, rows, wrap mode and
 * read-only flag. send then wraps that element's output in the span.
 */
package com.i2.explore.frog;

import com.i2.explore.html.ColsElem;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.NameElem;
import com.i2.explore.html.Receiver;
import com.i2.explore.html.RowsElem;
import com.i2.explore.html.TextAreaElem;
import com.i2.explore.html.WrapElem;

public class JavaTextAreaField
  extends HtmlElem
  {
  public JavaTextAreaField(NameElem pNameElem, String pContents)
    {
    _elem = new TextAreaElem(pNameElem, pContents);
    }


  public JavaTextAreaField(NameElem pNameElem,
                           String pContents,
                           WrapElem pWrapElem,
                           boolean pReadOnly)
    {
    _elem = new TextAreaElem(pNameElem,
                             pContents,
                             pWrapElem,
                             pReadOnly);
    }


  public JavaTextAreaField(NameElem pNameElem,
                           String pContents,
                           ColsElem pColsElem,
                           RowsElem pRowsElem)
    {
    _elem = new TextAreaElem(pNameElem,
                             pContents,
                             pColsElem,
                             pRowsElem);
    }


  public JavaTextAreaField(NameElem pNameElem,
                           String pContents,
                           ColsElem pColsElem,
                           RowsElem pRowsElem,
                           WrapElem pWrapElem,
                           boolean pReadOnly)
    {
    _elem = new TextAreaElem(pNameElem,
                             pContents,
                             pColsElem,
                             pRowsElem,
                             pWrapElem,
                             pReadOnly);
    }


  public void send(Receiver pReceiver)
    throws Receiver.ReceiverException
    {
    // The opening span, the text area and the closing span are sent in that order; if the
    // element's send throws ReceiverException, the closing span is not sent.
    pReceiver.receive("<span style=\"font: 14px monospace;\">");

    if (_elem != null)
      {
      _elem.send(pReceiver);
      }

    pReceiver.receive("</span>");
    }


  /**
   * Set once by a constructor and only read by send.
   */
  private TextAreaElem _elem;
  }
