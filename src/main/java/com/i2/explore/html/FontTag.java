/*
 * Renders a FONT element with optional face, size and color attributes around one content element.
 * The attributes come either from explicit elements or from an initializer string such as
 * face=Serif size=3 color=#336699. parseFontInit splits that string into name and value pairs with
 * the StringPos cursor and maps them onto the three fields. Setters refuse changes once the
 * element is frozen, and send then writes the inherited _frozenHtml instead.
 */
package com.i2.explore.html;

import java.util.Enumeration;
import java.util.Properties;

/**
 * <p/>
 * Define ways to modify font attributes.
 */
public class FontTag extends HtmlElem {

    /**
     * @param initFontAttribs initialize font attributes from this string
     * @param text            this is the text to display in the font
     */
    public FontTag(String initFontAttribs, String text) {
        this(initFontAttribs, new TextElem(text));
    }

    /**
     * @param initFontAttribs initialize font attributes from this string
     * @param content         content to set font attributes for
     */
    public FontTag(String initFontAttribs, HtmlElem content) {
        // The initializer is parsed before the content is stored; an unknown attribute name makes
        // the constructor throw RuntimeException.
        parseFontInit(initFontAttribs);
        _elem = content;
    }

    public FontTag(FaceElem face, SizeElem size, ColorElem color, HtmlElem content) {
        _face = face;
        _size = size;
        _color = color;
        _elem = content;
    }

    public void setFace(FaceElem face) {
        if (isFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _face = face;
    }

    public void setSize(SizeElem size) {
        if (isFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _size = size;
    }

    public void setColor(ColorElem color) {
        if (isFrozen()) {
            throw new HtmlElem.FrozenException(this);
        }
        _color = color;
    }

    public void send(Receiver receiver) throws Receiver.ReceiverException {
        if (isFrozen()) {
            // If it's frozen, just send the frozen HTML.
            receiver.receive(_frozenHtml);
            return;
        }

        // Attributes appear in the order face, size, color, each only when set; a null content
        // leaves nothing between the tags.
        receiver.receive("<FONT");
        if (_face != null) {
            receiver.receiveSpace();
            _face.send(receiver);
        }
        if (_size != null) {
            receiver.receiveSpace();
            _size.send(receiver);
        }
        if (_color != null) {
            receiver.receiveSpace();
            _color.send(receiver);
        }
        receiver.receive(">");
        if (_elem != null) {
            _elem.send(receiver);
        }
        receiver.receive("</FONT>");
    }

    private void parseFontInit(String initFontAttribs) {
        // Properties is a hash table, so pairs are visited in no set order, and a repeated name
        // keeps only its last value.
        Properties nvPairs = parseNameValuePairs(initFontAttribs);
        for (Enumeration names = nvPairs.keys(); names.hasMoreElements();) {
            String fontAttrib = (String) names.nextElement();
            String value = nvPairs.getProperty(fontAttrib);

            // Names are matched case-insensitively against each element class's HTML_NAME, so
            // FACE, face and Face all select the face.
            if (fontAttrib.equalsIgnoreCase(FaceElem.HTML_NAME)) {

                _face = new FaceElem(value);
            } else if (fontAttrib.equalsIgnoreCase(SizeElem.HTML_NAME)) {

                _size = new SizeElem(value);
            } else if (fontAttrib.equalsIgnoreCase(ColorElem.HTML_NAME)) {

                // A leading # is removed, so color=#336699 stores 336699.
                if (value.startsWith("#")) {
                    value = value.substring(1);
                }
                _color = new ColorElem(value);
            } else {
                throw new RuntimeException("Invalid <FONT> initializer: " + fontAttrib);
            }
        }
    }

    private Properties parseNameValuePairs(String text) {
        Properties nvp = new Properties();
        StringPos sp = new StringPos(text);

        for (;;) {
            sp.skipWs();
            if (sp.isAtEnd()) {
                break;
            }

            String name = parseKey(sp);
            // eat consumes '=' only when it is present: for face size=2 the key is face, no '='
            // follows it, and the value read next is size=2.
            sp.eat('=');
            String value = parseValue(sp);
            nvp.put(name, value);
        }
        return nvp;
    }

    /**
     * Reads up to the first '=', whitespace or the end of the text. The '=' itself is consumed
     * later by eat.
     */
    private String parseKey(StringPos sp) {
        // Leading whitespace is skipped first; an '=' right at the cursor gives an empty key.
        sp.skipWs();
        StringBuffer sb = new StringBuffer();
        while (!sp.isAtEnd()) {
            char c = sp.currChar();
            if ((c == '=') || Character.isWhitespace(c)) {
                break;
            }
            sb.append(c);
            sp.nextChar();
        }
        return sb.toString();
    }

    private String parseValue(StringPos sp) {
        sp.skipWs();
        StringBuffer sb = new StringBuffer();
        boolean inquote = false;
        // strpos counts the characters read so far, so only a quote at the very start opens a
        // quoted value.
        for (int strpos = 0; !sp.isAtEnd();) {
            char c = sp.currChar();
            if (Character.isWhitespace(sp.currChar()) && !inquote) {
                break;
            }

            /*
             * Leading and trailing quotes.
             */
            if (c == '"') {
                // A quote later on ends the value and is consumed: "a b" yields a b with the space
                // kept, while ab"cd yields ab and leaves cd to be read as the next key.
                if (strpos == 0) {
                    inquote = true;
                } else {
                    // Eat the trailing quote
                    sp.nextChar();
                    break;
                }
            } else {
                sb.append(c);
            }
            sp.nextChar();
            strpos++;
        }
        return sb.toString();
    }

    /**
     * Cursor over the initializer string. _pos becomes -1 once it passes the last character, or
     * at once for an empty string, and that is what isAtEnd tests.
     */
    static class StringPos {

        StringPos(String s) {
            _str = s;
            _pos = (s.length() == 0) ? -1 : 0;
        }

        char currChar() {
            return _str.charAt(_pos);
        }

        void nextChar() {
            _pos++;
            if (_pos >= _str.length()) {
                _pos = -1;
            }
        }

        boolean isAtEnd() {
            return (_pos == -1);
        }

        void skipWs() {
            while ((!isAtEnd()) && Character.isWhitespace(currChar())) {
                nextChar();
            }
        }

        void eat(char ch) {
            skipWs();
            if (!isAtEnd()) {
                if (currChar() == ch) {
                    nextChar();
                }
            }
            skipWs();
        }

        private String _str;
        private int _pos;
    }

    private FaceElem  _face = null;
    private SizeElem  _size = null;
    private ColorElem _color = null;
    private HtmlElem _elem;
}
