package com.i2.explore.html;

/*
 * Not using the nameValue attribute here since we need to remove the
 * leading # sign.
 */


/**
 * A class to represent an html color element.
 */
public class BgColorElem extends HtmlElem
{
    private String _rgb; // The rgb color without the # sign.
    private String _fullText; // The actual text of this elem.
    
    public BgColorElem(String colorRGB)
    {
        _rgb = colorRGB;
        // colorRGB must be non-null and non-empty. One leading '#' is dropped, so "#FF0000" and
        // "FF0000" both give BGCOLOR=#FF0000.
        if (_rgb.charAt(0) == '#')
        {
            _rgb = _rgb.substring(1); //move past the # sign.
        }
        FastStringBuffer out = new FastStringBuffer(16);
        out.append("BGCOLOR=#");
        out.append(_rgb); 
        
        _fullText = out.toString();
    }
    public void send(Receiver out) throws Receiver.ReceiverException
    {
        out.receive(_fullText);
    }
}
