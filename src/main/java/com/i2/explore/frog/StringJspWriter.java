/*
 * Collects everything printed or written into an in-memory FastStringBuffer, which toString reads
 * back. The constructors record a size hint and whether to use it. createBuffer applies that
 * choice at construction and again whenever clear or clearBuffer discards the current text. close
 * and flush do nothing, so written text stays until it is cleared.
 */
package com.i2.explore.frog;

import com.i2.explore.html.FastStringBuffer;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 This JspWriter class allocates a string buffer that grows
 as required, but can also be given an approximate size
 hint to prevent rapid growth of the buffer (if known beforhand
 by the JspTag).
 */
public class StringJspWriter
  extends JspWriter
  {
  /**
   Create a StringJspWriter. The buffer size is not predetermined.
   */
  public StringJspWriter()
    {
    // The hint is 0 but marked invalid, so FastStringBuffer's no-argument constructor is used; new
    // StringJspWriter(0) instead passes 0 to its sized constructor.
    this(0, false);
    }

  /**
   Create a StringJspWriter with a size hint that will be used to allocate the internal buffer.
   */
  public StringJspWriter(int pSizeHint)
    {
    this(pSizeHint, true);
    }

  private StringJspWriter(int pSizeHint,
                         boolean pIsValidSizeHint)
    {
    // Tells JspWriter the buffer size is 0 and autoFlush is true; the fields must be set before
    // createBuffer, which reads them.
    super(0, true);
    
    _sizeHint = pSizeHint;
    _hintValid = pIsValidSizeHint;
    
    createBuffer();
    }
  
  /**
   Return a string containing the written data.
   */
  public String toString()
    {
    return(_buf.toString());
    }
  //
  // Implement abstract methods.
  //
  public void clear()
    {
    // Replaces the buffer rather than emptying it, and allocates the new one with the original
    // size hint again.
    createBuffer();
    }

  public void clearBuffer()
    {
    clear();
    }

  public void close()
    {
    }

  public void flush()
    {
    }

  public int getRemaining()
    {
    // The buffer grows without a fixed size, so there is no remaining count to report and the call
    // throws.
    throw new IllegalStateException("Not to be called");
    }
  
  public void newLine()
    {
    _buf.appendNewline();
    }

  public void print(boolean pValue)
    {
    _buf.append(pValue);
    }

  public void print(char pValue)
    {
    _buf.append(pValue);
    }

  public void print(char[] pValue)
    {
    _buf.append(pValue);
    }

  public void print(double pValue)
    {
    _buf.append(pValue);
    }

  public void print(float pValue)
    {
    _buf.append(pValue);
    }

  public void print(int pValue)
    {
    _buf.append(pValue);
    }

  public void print(long pValue)
    {
    _buf.append(pValue);
    }

  public void print(Object pValue)
    {
    _buf.append(pValue);
    }

  public void print(String pValue)
    {
    _buf.append(pValue);
    }

  public void println()
    {
    _buf.appendNewline();
    }

  public void println(boolean pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(char pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(char[] pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(double pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(float pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(int pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(long pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(Object pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void println(String pValue)
    {
    _buf.append(pValue);
    _buf.appendNewline();
    }

  public void write(int pValue)
  throws IOException
    {
    // The int is cast to char, keeping only its low 16 bits.
    _buf.append((char) pValue);
    }

  public void write(char[] pValue)
  throws IOException
    {
    _buf.append(pValue);
    }

  public void write(char[] pValue, int pOffset, int pLen)
  throws IOException
    {
    _buf.append(pValue, pOffset, pLen);
    }

  public void write(String pValue)
  throws IOException
    {
    _buf.append(pValue);
    }

  public void write(String pValue, int pOffset, int pLen) 
  throws IOException
    {
    // Unlike write(char[], int, int), which passes the length on, this passes offset plus length:
    // offset 2 and length 3 give 2 and 5.
    _buf.append(pValue, pOffset, pOffset + pLen);
    }
  //
  // Private methods.
  //
  private void createBuffer()
    {
    if (_hintValid)
      _buf = new FastStringBuffer(_sizeHint);
    else
      _buf = new FastStringBuffer();
    }


  private FastStringBuffer _buf;

  /**
   * Kept together with _hintValid so every new buffer made by clear is sized the same way as the
   * first.
   */
  private int _sizeHint;
  
  private boolean _hintValid;
  }
