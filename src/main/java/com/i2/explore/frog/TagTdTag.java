/*
 * Renders a table cell as a string of HTML: first its optional attributes, then each contained
 * element in turn. A JSP parent tag is carried through to any child that is itself a tag
 * container, so nested tags get that parent. toOut just prints what toHtml returns, so both paths
 * give identical output. The attribute fields and the child list come from TdTag, and every
 * constructor only passes its arguments up to it.
 */
package com.i2.explore.frog;

import com.i2.explore.html.AlignElem;
import com.i2.explore.html.BackgroundElem;
import com.i2.explore.html.BgColorElem;
import com.i2.explore.html.BrowserType;
import com.i2.explore.html.ColspanElem;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.NoWrapElem;
import com.i2.explore.html.TdTag;
import com.i2.explore.html.VAlignElem;
import com.i2.explore.util.Constants;
import com.i2.explore.html.WidthElem;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

/**
 *
 *<p>
 * A TdTag whose contained elements are rendered with the parent tag passed on,
 * so that nested tags get their parent set correctly.
 *</p>
 * 
*/
public class TagTdTag extends TdTag implements TagToHtml.TagContainer 
{
	public TagTdTag()
	{
		super();
	}
	public TagTdTag(BgColorElem bgColor)
	{
		super(bgColor);
	}
	public TagTdTag(BgColorElem bgColor,AlignElem align, VAlignElem valign)
	{
		super(bgColor, align,valign);
	}
	public TagTdTag(BgColorElem bgColor,AlignElem align, VAlignElem valign,WidthElem width)
	{
		super(bgColor, align,valign,width);
	}
	public TagTdTag(BgColorElem bgColor,AlignElem align, VAlignElem valign,WidthElem width,ColspanElem colspan)
	{
		super(bgColor, align,valign,width,colspan);
	}
	public TagTdTag(BgColorElem bgColor,AlignElem align, VAlignElem valign,WidthElem width,ColspanElem colspan,NoWrapElem nowrap)
	{
		super(bgColor, align,valign,width,colspan,nowrap);
	}
	public TagTdTag(BackgroundElem background,AlignElem align, VAlignElem valign,WidthElem width,ColspanElem colspan,NoWrapElem nowrap)
	{
		super(background,align,valign,width,colspan,nowrap);
	}
	/**
	 * Writes the same cell as toHtml, TD tags and attributes included.
	 */
	public void toOut(JspWriter out,BodyTag parent,Object bean) throws IOException 
	{
		// The whole cell is built in memory before printing, so if a child throws partway through,
		// nothing reaches the writer.
		out.print(toHtml(parent,bean));
	}

	public String toHtml(BodyTag parent,Object bean) throws IOException 
	{

		StringBuffer buff = new StringBuffer();
		buff.append("<TD");
		// Attributes are written in a fixed order (bgColor, background, align, valign, width,
		// colspan, nowrap), each only when non-null and each after one space. For example, with
		// only align and colspan set, the result is "<TD", a space, the align HTML, a space, the
		// colspan HTML, then ">".
		if (_bgColor != null)
				{buff.append(" ");buff.append(_bgColor.toHtml(bean));};
		if (_background != null)
				{buff.append(" ");buff.append(_background.toHtml(bean));};
		if (_align != null)	
		{
			buff.append(" ");
			buff.append(_align.toHtml(bean));
		};
		if (_valign != null)	
		{
			buff.append(" ");
			buff.append(_valign.toHtml(bean));
		};
		if (_width != null)
		{
			buff.append(" ");
			buff.append(_width.toHtml(bean));
		};
		if (_colspan != null)
		{
			buff.append(" ");
			buff.append(_colspan.toHtml(bean));
		};
		if (_nowrap != null)
		{
			buff.append(" ");
			buff.append(_nowrap.toHtml(bean));
		};
		buff.append(">");
		buff.append(Constants.NEWLINE);
		// Children are rendered in list order through callToHtml. It calls toHtml(parent, bean) on
		// tag containers and plain toHtml(bean) on any other element. Each child is followed by a
		// newline, so an empty list gives just the opening tag, a newline and </TD>.
		Enumeration e =  _textElems.elements();
		while(e.hasMoreElements())
		{
		 	buff.append(TagToHtml.callToHtml((HtmlElem)e.nextElement(),parent,bean));
		 	buff.append(Constants.NEWLINE);
		 }
		
		// No newline follows the closing tag; an enclosing TagTrTag adds one after each cell.
		buff.append("</TD>");
		
	return buff.toString();
	}

	public BrowserType getBrowserType() { //dummy, required by TagContainer.
		return null;
	}

}
