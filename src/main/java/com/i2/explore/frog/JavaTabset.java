/*
 * Configures a Tabset tag handler and holds the tabs that form its body. The setters store tab
 * width, type, header field, id, onclick and direction in fields that start with defaults.
 * createBodyTag copies those fields into a new Tabset on every call. getContents returns the
 * single TagHtmlElemList that tabs are added to and deleted from, kept in insertion order.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.OnClickElem;
import com.i2.tradematrix.webui.taglib.Tabset;

import javax.servlet.jsp.tagext.BodyTag;

public class JavaTabset
  extends BodyTagWrapperElem
  {
  public JavaTabset(BrowserType pBrowserType)
    {
    super(pBrowserType);
    }

  public JavaTabset(BrowserType pBrowserType, JavaTab[] pTabs)
    {
    super(pBrowserType);

    // Adds the tabs in array order; a null array throws NullPointerException.
    for (int i = 0, end = pTabs.length; i < end; i++)
      _tabList.addElem(pTabs[i]);
    }

  public void addTab(JavaTab pTab)
    {
    _tabList.addElem(pTab);
    }

  public void deleteTab(JavaTab pTab)
    {
    _tabList.deleteElem(pTab);
    }

  public void setTabwidth(String pWidth)
    {
    if (pWidth != null)
      _tabWidth = pWidth;
    }

  public String getTabwidth()
    {
    return(_tabWidth);
    }

  public void setType(String pType)
    {
    // The match ignores case, so "Power" also selects power; any other value is ignored, and once
    // power is set no value passed here brings back "regular".
    if ((pType != null) &&
        (pType.toLowerCase().equals("power")))
      _tabType = "power";
    }

  public String getType()
    {
    return(_tabType);
    }

  public void setField(String pSectionHeaderField)
    {
    if (pSectionHeaderField != null)
      _field = pSectionHeaderField;
    }

  public String getField()
    {
    // Never null, because setField skips null and the default is "white"; the stored value keeps
    // its case and only the returned copy is lowercased.
    return(_field.toLowerCase());
    }

  public void setId(String pId)
    {
    _id = pId;
    }

  public String getId()
    {
    return(_id);
    }

  public void setOnclick(OnClickElem pOnClickElem)
    {
    _onClick = pOnClickElem;
    }

  public OnClickElem getOnclick()
    {
    return(_onClick);
    }

  public void setDirection(String pDirection)
    {
    _direction = pDirection;
    }

  public String getDirection()
    {
    return(_direction);
    }

  public BodyTag createBodyTag(Object pContext)                 
    {
    Tabset aTabset = new Tabset();

    if (_onClick != null)
      {
      String aOnClickStr = _onClick.toHtml(pContext);
      // Keeps only the text between the first and second double quotes of the rendered onclick, so
      // rendered text onclick="go()" yields go(); with fewer than two quotes substring throws.
      int aEnd = aOnClickStr.indexOf('"');

      aTabset.setOnclick(aOnClickStr.substring(aEnd + 1,
                                            aOnClickStr.indexOf('"',
                                                                aEnd + 1)));
      }

    if (_altText != null)
      aTabset.setAltText(_altText);

    if (_id != null)
      aTabset.setId(_id);

    aTabset.setTabwidth(_tabWidth);

    aTabset.setType(_tabType);

    aTabset.setField(_field);

    aTabset.setDirection(_direction);

    return(aTabset);
    }

  public HtmlElem getContents()
    {
    return(_tabList);
    }

  private TagHtmlElemList _tabList = new TagHtmlElemList();

  private String _altText = null;

  private String _id = null;

  private String _tabWidth = "8%";

  private OnClickElem _onClick;

  private String _tabType = "regular";

  private String _field = "white";

  private String _direction = "horizantal";
  }
