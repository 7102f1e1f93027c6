/*
 * Renders a table row as HTML in the same way as the cell renderer: optional attributes on the
 * opening TR tag, then each cell from the inherited cell list. The JSP parent tag is passed on to
 * cells that are tag containers, such as TagTdTag.
 */
package com.i2.explore.frog;

import com.i2.explore.html.AlignElem;
import com.i2.explore.html.BgColorElem;
import com.i2.explore.html.BrowserType;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.RowspanElem;
import com.i2.explore.html.TrTag;
import com.i2.explore.html.VAlignElem;
import com.i2.explore.util.Constants;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * A TrTag whose cells are rendered with the parent tag passed on,
 * so that nested tags get their parent set correctly.
 * 
*/
public class TagTrTag extends TrTag implements TagToHtml.TagContainer {
	
	public TagTrTag()
	{
		super();
	}
	
	public TagTrTag(BgColorElem bgColor,AlignElem align, VAlignElem valign)
	{
		super(bgColor, align,valign);
	}
	public TagTrTag(BgColorElem bgColor,AlignElem align, VAlignElem valign,RowspanElem rowSpan)
	{
		super(bgColor, align,valign,rowSpan);
	}

	 /**
	  * Writes the same row as toHtml, TR tags and attributes included.
	  */
	 public void toOut(JspWriter out,BodyTag parent,Object bean) throws IOException 
	 {
		 // Prints the complete string from toHtml, so nothing is written if building the row
		 // fails.
		 out.print(toHtml(parent,bean));
	 }
	 
	 public String toHtml(BodyTag parent,Object bean) throws IOException 
	 {

		StringBuffer buff = new StringBuffer();
		buff.append("<TR");
		// Attributes follow the order bgColor, align, valign, rowSpan, each only when non-null and
		// after one space.
		if (_bgColor != null) 	{buff.append(" "); buff.append(_bgColor.toHtml(bean));};
		if (_align != null)	 {buff.append(" "); buff.append(_align.toHtml(bean));};
		if (_valign != null)	{buff.append(" "); buff.append(_valign.toHtml(bean));};
		if (_rowSpan != null)	{buff.append(" "); buff.append(_rowSpan.toHtml(bean));};
		buff.append(">");
		buff.append(Constants.NEWLINE);
		// Cells go through callToHtml in list order, each followed by a newline; a row with no
		// cells comes out as the opening tag, a newline and </TR>.
		Enumeration e =  _cellVec.elements();
		while(e.hasMoreElements())
		{
		 	buff.append(TagToHtml.callToHtml((HtmlElem)e.nextElement(),parent,bean));
		 	buff.append(Constants.NEWLINE);
		 }
		buff.append("</TR>");
		return buff.toString();
	}


	public BrowserType getBrowserType() { //dummy, required by TagContainer.
		return null;
	}

}
