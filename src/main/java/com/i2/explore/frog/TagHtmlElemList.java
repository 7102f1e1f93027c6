package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.FastStringBuffer;
import com.i2.explore.html.HtmlElemList;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

/**
 Creates a container for generic HtmlElems. This is basically
 a list of elements that can be written out if a BodyTag needs
 access to its contents.
 */
public class TagHtmlElemList
  extends HtmlElemList
  implements TagToHtml.TagContainer
  {
  //
  // Implement TagContainer interface.
  //
  public void toOut(JspWriter pWriter, BodyTag pBodyTag, Object pContext)
  throws IOException
    {
    // Only the first _nextElem slots of _elemArray are in use. Each element goes through
    // callToOut, so a nested container receives the enclosing tag and context.
    for (int i = 0; i < _nextElem; i++)
      {
      TagToHtml.callToOut(pWriter,
                          _elemArray[i],
                          pBodyTag,
                          pContext);
      }
    }

  /**
   * Produces the same output as toOut, but collected into a string.
   */
  public String toHtml(BodyTag pBodyTag, Object pContext)
  throws IOException
    {
    FastStringBuffer aBuf = new FastStringBuffer();

    for (int i = 0; i < _nextElem; i++)
      {
      aBuf.append(TagToHtml.callToHtml(_elemArray[i],
                                       pBodyTag,
                                       pContext));
      }

    return(aBuf.toString());
    }
  //
  // Override methods.
  //
  public BrowserType getBrowserType()
    {
    // The list reports no browser type of its own, so callers must be ready for null.
    return(null);
    }
  }
