/*
 * Describes a table row. Its cells are collected in a TagHtmlElemList that is returned as the
 * body, and createBodyTag turns the header flag and the id into a new Row tag handler on each
 * call.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.TdTag;
import com.i2.tradematrix.webui.taglib.Row;

import javax.servlet.jsp.tagext.BodyTag;

/**
 <tr>
 element
 */
public class JavaTr extends BodyTagWrapperElem
  {
  public JavaTr(BrowserType pBrowserType)
    {
    super(pBrowserType);
    }
  
  public JavaTr(BrowserType pBrowserType, TdTag[] pElms)
    {
    super(pBrowserType);
  
    int aCount = pElms.length;
  
    for (int i = 0; i < aCount; i++)
      _contents.addElem(pElms[i]);
    }

  public void addColumn(JavaTreeCell pElem)
    {
    _contents.addElem(pElem);
    }
  
  public void addColumn(TdTag pElem)
    {
    _contents.addElem(pElem);
    }
  
  public void deleteColumn(TdTag pElem)
    {
    _contents.deleteElem(pElem);
    }

  /**
   * One-way: nothing in this class clears the flag once it is set.
   */
  public void setAsHeaderRow()
    {
    _header = true;
    }
  
  public boolean isHeaderRow()
    {
    return(_header);
    }
  
  public void setId(String pString)
    {
    _id = pString;
    }
  
  public String getId()
    {
    return(_id);
    }

  public BodyTag createBodyTag(Object pContext)                 
    {
    Row aRow = new Row();
  
    // Each attribute is passed to the Row only when it differs from its default here; a null id
    // leaves setId uncalled.
    if (_header)
      aRow.setHeader("yes");
  
    if (_id != null)
      aRow.setId(_id);
  
    return(aRow);
    }
  
  public HtmlElem getContents()
    {
    return(_contents);
    }

  protected TagHtmlElemList _contents = new TagHtmlElemList();
  
  private boolean _header = false;
  
  private String _id = null;

  }
