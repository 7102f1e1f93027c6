/*
 * Holds one tree cell: a depth string, passed to a new TreeCell tag handler by createBodyTag, and
 * an HtmlElem returned as the body; plain text is wrapped in a TextElem first.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.TextElem;
import com.i2.tradematrix.webui.taglib.TreeCell;

import javax.servlet.jsp.tagext.BodyTag;

public class JavaTreeCell
  extends BodyTagWrapperElem
  {
  public JavaTreeCell(BrowserType pBrowserType, String pDepth, String pContents)
    {
    this(pBrowserType, pDepth, new TextElem(pContents));
    }

  public JavaTreeCell(BrowserType pBrowserType, String pDepth, HtmlElem pContents)
    {
    super(pBrowserType);
  
    // A null depth replaces the "0" default and is passed on as null.
    _depth    = pDepth;
    _contents = pContents;
    }
  

  public String getDepth()
    {
    return(_depth);
    }

  
  public BodyTag createBodyTag(Object pContext)                 
    {
    TreeCell aTreeCell = new TreeCell();

    aTreeCell.setDepth(_depth);

    return(aTreeCell);
    }

  
  public HtmlElem getContents()
    {
    return(_contents);
    }

  private String _depth = "0";

  private HtmlElem _contents;
  }
