/*
 * Lets an HtmlElem act as a BodyTag's body content without buffering it. Every print, println and
 * write call, and also clearBuffer, close, flush and getRemaining, is handed to the enclosing
 * JspWriter. getString renders the contents to a String, and writeOut renders them to that same
 * writer. Both pass along the enclosing tag and the context, so nested tag containers can see
 * their parent. getReader is refused and clear does nothing.
 */
package com.i2.explore.frog;

import com.i2.explore.html.HtmlElem;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

/**
 The javax.servlet.jsp.tagext.BodyContent class is used by a tag handler to manipulate it's content
 passed in by a call to BodyTag.doAfterBody()

 <p>
 At the moment this class implementation is tighly tied to the Frog system:
 all output goes straight to the enclosing <code>JspWriter</code> and the
 contents are rendered on demand from the wrapped HtmlElem.
 </p>
 */
class JavaTagBodyContent
  extends BodyContent
  {
  /**
   Create a JavaTagBodyContent object with the given parent Writer.
   */
  JavaTagBodyContent(JspWriter pWriter, HtmlElem pHtmlElem, BodyTag pBodyTag, Object pContext)
    {
    // Passing the writer to BodyContent also makes it the value returned by getEnclosingWriter.
    super(pWriter);
      
    _encWriter = pWriter;
    _contents  = pHtmlElem;
    _encTag    = pBodyTag;
    _context   = pContext;
    }

  /**
   Describes the contained HtmlElem class and, if present, the enclosing BodyTag class.
   */
  public String toString()
    {
    StringBuffer aBuf = new StringBuffer();

    aBuf.append("JavaTagBodyContent: ");

    // _contents must not be null here, or toString throws NullPointerException.
    aBuf.append(_contents.getClass().getName());

    if (_encTag != null)
      {
      aBuf.append(" in ");
      aBuf.append(_encTag.getClass().getName());
      }

    return(aBuf.toString());
    }
  //
  // Override methods.
  //

  public Reader getReader()
    {
    throw new IllegalStateException("Not to be called");
    }

  public String getString()
    {
    try
      {
      // A TagContainer is given the enclosing tag so nested tag elements can render against it;
      // any other HtmlElem renders with the context alone.
      if (_contents instanceof TagToHtml.TagContainer)
        return(((TagToHtml.TagContainer) _contents).toHtml(_encTag, _context));
      else
        return(_contents.toHtml(_context));
      }
    catch (IOException pIOException)
      {
      // getString cannot declare IOException, so the failure is rethrown unchecked, with the
      // exception's text in the message.
      throw new RuntimeException("Error in toHtml(): " + pIOException);
      }
    }

  public void writeOut(Writer pWriter)
    throws IOException
    {
    // The test is by identity, not equals: only the exact enclosing writer object is accepted,
    // because the output is rendered to _encWriter rather than to pWriter.
    if (pWriter == _encWriter)
      TagToHtml.callToOut(_encWriter, _contents, _encTag, _context);
    else
      throw new IllegalArgumentException("Cannot write efficiently to any writer");
    }

  public void clear()
    throws IOException
    {
    // Clearing is not supported; the contents are rendered on demand.
    }

  public void clearBuffer()
    throws IOException
    {
    // Clears the enclosing writer's buffer, so it can discard output written before this body
    // content, not only the body's own output.
    _encWriter.clearBuffer();
    }
    
  public void close()
    throws IOException
    {
    // Closing here closes the enclosing writer for the whole page.
    _encWriter.close();
    }

  public void flush()
    throws IOException
    {
    _encWriter.flush();
    }

  public int getRemaining()
    {
    return(_encWriter.getRemaining());
    }
 
  public void newLine()
    throws IOException
    {
    _encWriter.newLine();
    }

  public void print(boolean pBoolean)
    throws IOException
    {
    _encWriter.print(pBoolean);
    }

  public void print(char pChar)
    throws IOException
    {
    _encWriter.print(pChar);
    }

  public void print(char[] pCharArr)
    throws IOException
    {
    _encWriter.print(pCharArr);
    }

  public void print(double pDouble)
    throws IOException
    {
    _encWriter.print(pDouble);
    }

  public void print(float pFloat)
    throws IOException
    {
    _encWriter.print(pFloat);
    }

  public void print(int pInt)
    throws IOException
    {
    _encWriter.print(pInt);
    }

  public void print(long pLong)
    throws IOException
    {
    _encWriter.print(pLong);
    }

  public void print(Object pObj)
    throws IOException
    {
    _encWriter.print(pObj);
    }

  public void print(String pString)
    throws IOException
    {
    _encWriter.print(pString);
    }

  public void println()
    throws IOException
    {
    _encWriter.println();
    }

  public void println(boolean pBoolean)
    throws IOException
    {
    _encWriter.println(pBoolean);
    }

  public void println(char pChar)
    throws IOException
    {
    _encWriter.println(pChar);
    }

  public void println(char[] pCharArr)
    throws IOException
    {
    _encWriter.println(pCharArr);
    }

  public void println(double pDouble)
    throws IOException
    {
    _encWriter.println(pDouble);
    }

  public void println(float pFloat)
    throws IOException
    {
    _encWriter.println(pFloat);
    }

  public void println(int pInt)
    throws IOException
    {
    _encWriter.println(pInt);
    }

  public void println(long pLong)
    throws IOException
    {
    _encWriter.println(pLong);
    }

  public void println(Object pObj)
    throws IOException
    {
    _encWriter.println(pObj);
    }

  public void println(String pString)
    throws IOException
    {
    _encWriter.println(pString);
    }

  public void write(char[] pCharArr, int pOff, int pLen)
    throws IOException
    {
    // This is the only write override; the write(int), write(char[]) and write(String) methods
    // inherited from java.io.Writer all route into it, so they also reach the enclosing writer.
    _encWriter.write(pCharArr, pOff, pLen);
    }


  private JspWriter _encWriter;

  private HtmlElem _contents;

  private BodyTag _encTag;

  private Object _context;
  }
