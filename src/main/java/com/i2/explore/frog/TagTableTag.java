/*
 * Extends TableTag so a table can hold rows that are themselves tag-based elements. toHtml builds
 * the opening TABLE tag from whichever inherited attribute elements are set. It then renders each
 * row held in the inherited _trVec through TagToHtml.callToHtml, passing the enclosing BodyTag and
 * context, and closes the table. toOut prints that same string to the writer.
 */
package com.i2.explore.frog;

import com.i2.explore.html.AlignElem;
import com.i2.explore.html.BackgroundElem;
import com.i2.explore.html.BgColorElem;
import com.i2.explore.html.BorderElem;
import com.i2.explore.html.BrowserType;
import com.i2.explore.html.CellPaddingElem;
import com.i2.explore.html.CellSpacingElem;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.TableTag;
import com.i2.explore.html.WidthElem;
import com.i2.explore.util.Constants;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

public class TagTableTag extends TableTag
  implements TagToHtml.TagContainer
  {
  /**
   * Each constructor forwards its arguments, in the same order, to the TableTag constructor with
   * the same parameter list and adds nothing.
   */
  public TagTableTag()
    {
    super();
    }
  
  public TagTableTag(BorderElem pBorderElem)
    {
    super(pBorderElem);
    }
  
  public TagTableTag(BorderElem pBorderElem,
                     WidthElem pWidthElem)
    {
    super(pBorderElem,
          pWidthElem);
    }
  
  public TagTableTag(BorderElem pBorderElem,
                     WidthElem pWidthElem,
                     CellSpacingElem pCellSpacingElem)
    {
    super(pBorderElem,
          pWidthElem,
          pCellSpacingElem);
    }
  
  public TagTableTag(BorderElem pBorderElem,
                     WidthElem pWidthElem,
                     CellSpacingElem pCellSpacingElem,
                     CellPaddingElem pCellPaddingElem)
    {
    super(pBorderElem,
          pWidthElem,
          pCellSpacingElem,
          pCellPaddingElem);
    }
  
  public TagTableTag(BgColorElem pColorElem,
                     BorderElem pBorderElem,
                     WidthElem pWidthElem,
                     CellSpacingElem pCellSpacingElem,
                     CellPaddingElem pCellPaddingElem)
    {
    super(pColorElem,
          pBorderElem,
          pWidthElem,
          pCellSpacingElem,
          pCellPaddingElem);
    }
  
  public TagTableTag(BgColorElem pColorElem,
                     BorderElem pBorderElem,
                     WidthElem pWidthElem,
                     CellSpacingElem pCellSpacingElem,
                     CellPaddingElem pCellPaddingElem,
                     AlignElem pAlignElem)
    {
    super(pColorElem,
          pBorderElem,
          pWidthElem,
          pCellSpacingElem,
          pCellPaddingElem,
          pAlignElem);
    }

  /**
   * Takes a BackgroundElem where the previous constructor takes a BgColorElem; the other
   * parameters match.
   */
  public TagTableTag(BackgroundElem pBackgroundElem,
                     BorderElem pBorderElem,
                     WidthElem pWidthElem,
                     CellSpacingElem pCellSpacingElem,
                     CellPaddingElem pCellPaddingElem,
                     AlignElem pAlignElem)
    {
    super(pBackgroundElem,
          pBorderElem,
          pWidthElem,
          pCellSpacingElem,
          pCellPaddingElem,
          pAlignElem);
    }


  //
  // Implement TagContainer interface.
  //
  public void toOut(JspWriter pWriter, BodyTag pBodyTag, Object pContext)
  throws IOException
    {
    // Writes the same table as toHtml, TABLE tags and attributes included.
    pWriter.print(toHtml(pBodyTag, pContext));
    }

  public String toHtml(BodyTag pBodyTag, Object pContext)
  throws IOException
    {
    // Attributes are appended in a fixed order: bgColor, background, border, width, cellSpacing,
    // cellPadding, align. Each follows one space and is skipped when null. With only border and
    // width set, the tag is "<TABLE", a space, the border HTML, a space, the width HTML and ">".
    StringBuffer aBuf = new StringBuffer();

    aBuf.append("<TABLE");
    
    if (_bgColor != null)
      {
      aBuf.append(" ");
      aBuf.append(_bgColor.toHtml(pContext));
      }

    if (_background != null)
      {
      aBuf.append(" ");
      aBuf.append(_background.toHtml(pContext));
      }
    
    if (_border != null)
      {
      aBuf.append(" ");
      aBuf.append(_border.toHtml(pContext));
      }
    
    if (_width != null)
      {
      aBuf.append(" ");
      aBuf.append(_width.toHtml(pContext));
      }
    
    if (_cellSpacing != null)
      {
      aBuf.append(" ");
      aBuf.append(_cellSpacing.toHtml(pContext));
      }
    
    if (_cellPadding != null)
      {
      aBuf.append(" ");
      aBuf.append(_cellPadding.toHtml(pContext));
      }

    if (_align != null)
      {
      aBuf.append(" ");
      aBuf.append(_align.toHtml(pContext));
      }

    aBuf.append(">");
    
    // The opening tag and every row are followed by a newline, but the closing tag is not; an
    // empty row list gives "<TABLE>", a newline and "</TABLE>".
    aBuf.append(Constants.NEWLINE);
    
    for (Enumeration aEnum = _trVec.elements(); aEnum.hasMoreElements();)
      {
      // Every entry in _trVec must be an HtmlElem, or the cast throws ClassCastException;
      // callToHtml receives the enclosing tag along with each row.
      aBuf.append(TagToHtml.callToHtml((HtmlElem) aEnum.nextElement(),
                                       pBodyTag,
                                       pContext));
      aBuf.append(Constants.NEWLINE);
      }
    
    aBuf.append("</TABLE>");

    return(aBuf.toString());
    }

  //
  // Override methods.
  //
  public BrowserType getBrowserType()
    {
    // Returns null rather than any value from TableTag, so this table reports no browser type of
    // its own.
    return(null);
    }
  }
