package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.LocaleBuiltin.LocaleException;

import java.io.UnsupportedEncodingException;

public class HtmlCharParser {
    // This class is not intended to be instantiated
    private HtmlCharParser() {}


    /**
     * Reverses URL-style escaping. '+' becomes a space, and "%uXXXX" becomes that single UTF-16
     * code unit. "%XX" goes through handleEscape, which may combine two escapes into one multibyte
     * character. An escape cut off by the end of the input ends decoding. Null input gives null.
     */
    public static String unescapeString(JasperLocale locale, String inputString) throws LocaleException {

        if (inputString == null) return null;

        char[] chars = inputString.toCharArray();
        int end = chars.length;
        StringBuffer sb = new StringBuffer();

        for (int pos = 0; pos < end;) {
            if (chars[pos] == '+') {
                sb.append(' ');
                pos++;
            } else if (chars[pos] == '%') {
                if (pos + 1 < end && chars[pos+1] == 'u') {
                    pos += 2;    // skip '%u'
                    // With fewer than four characters after "%u", decoding ends there, as it does
                    // for a short "%XX".
                    if (pos + 4 > end) break;
                    int uChar = parseHexDigits(chars, pos, (pos + 4));
                    sb.append((char) uChar);
                    pos += 4;
                } else {
                    pos = handleEscape(locale, chars, sb, pos);
                }
            } else {
                // regular character, no unescaping required
                sb.append(chars[pos]);
                pos++;
            }
        }

        return sb.toString();
    }


    private static int handleEscape(JasperLocale locale, char[] chars, 
                                    StringBuffer sb, int pos) throws LocaleException {

        // A '%' with fewer than two characters after it ends decoding. Returning chars.length
        // stops the caller's loop, so the rest is dropped.
        if (pos + 2 >= chars.length) return chars.length;  // error case, the string doesn't end properly w/ escaped char

        // ++pos skips the '%' before the end bound is computed, so the two digits after the '%'
        // are read.
        int val = parseHexDigits(chars, ++pos, (pos + 2));
        pos += 2;

        if (locale.isMultibyteLanguage()) {
            pos = handleMultibyteEscape(locale, chars, sb, pos, val);
        } else {
            sb.append((char) val);
        }

        return pos;
    }


    private static int handleMultibyteEscape(JasperLocale locale, char[] chars,
                                             StringBuffer sb, int pos, int val) throws LocaleException {

        // Figure out whether this is a 1 or 2-byte char
        byte[] twoByteChar = new byte[2];
        boolean doubleBytePair = false;

        // In multibyte locales a lead byte flagged by the locale also consumes the next character,
        // escaped or not, as the trail byte.
        if (locale.isEscapedMultibyte(val)) {
            // two-byte char
            doubleBytePair = true;
            twoByteChar[0] = (byte) val;

            // A lead byte with no trail byte after it, or with a cut-off escaped one, ends
            // decoding, as a short "%XX" does.
            if (pos >= chars.length || (chars[pos] == '%' && pos + 2 >= chars.length)) return chars.length;

            // Next char - it should probably be the second pair of
            // double-byte characters
            if (chars[pos] == '%') {
                // escaped char
                val = parseHexDigits(chars, ++pos, (pos + 2));
                pos += 2;
                twoByteChar[1] = (byte) val;
            } else {
                // un-escaped char
                String s = new String(chars, pos, 1);
                pos++;
                // The trail byte is the first byte of that character in the platform default
                // charset.
                twoByteChar[1] = s.getBytes()[0];
            }
        } else {
            // single-byte char
            twoByteChar[0] = (byte) val;
        }

        String strChar = getMultibyteString(twoByteChar,
                                            doubleBytePair ? 2 : 1, locale.getCharacterSet());

        if (strChar.length() > 0) sb.append(strChar);

        return pos;
    }


    /**
     * Reads end - start hex digits, either case, e.g. "4F" gives 4*16 + 15 = 79.
     */
    private static int parseHexDigits(char[] chars, int start, int end) {
        int val = 0;
        for (int pos = start; pos < end; pos++) {
            val *= 16;
            char digit = chars[pos];
            if (Character.isDigit(digit)) {
                val += digit - '0';
            } else {
                val += (Character.toLowerCase(digit) - 'a') + 10;
            }
        }
        return val;
    }



    protected static String getMultibyteString(byte[] twoByteChar, int len, String characterSet) throws LocaleException {
        String strChar;

        // Get the multibyte string in the given character set.
        try {
            strChar = new String(twoByteChar, 0, len, characterSet);
            if (strChar.length() > 0) return strChar;

            // If the String constructor returns a 0-length string,
            // we'll just take the UCS2 value (the characters by themselves)
            // as a last ditch effort.
            int ucs2Char = byteToInt(twoByteChar[0]);
            // Example: bytes 0x82 and 0xA0 give 0x82*256 + 0xA0 = 0x82A0.
            if (len != 1) {
                ucs2Char *= 256;
                ucs2Char += byteToInt(twoByteChar[1]);
                if (ucs2Char > 0xffff) ucs2Char -= 0x10000;
            }

            char[] charArr = new char[1];
            charArr[0] = (char) ucs2Char;

            // Return the UCS2 value
            return new String(charArr);

        } catch(UnsupportedEncodingException e) {
            throw new LocaleException(e.getMessage());
        }
    }


    // The 'byte' type is signed. This function turns a signed char byte-value
    // as an 'int' type value from 0 - 255, making it consistent
    // with how we write multibyte characters.

    private static int byteToInt(byte byteVal) {
        // E.g. -1 becomes 255 and -128 becomes 128.
        if (byteVal < 0) {
            return byteVal + 256;
        } else {
            return byteVal;
        }
    }


    public static String escapeString(JasperLocale locale, String origString) throws LocaleException {
        return escapeString(locale, origString, "+");
    }


    /**
     * Only characters the locale marks as special get %xx, with lowercase hex digits, e.g. ':'
     * (58) becomes "%3a".
     */
    public static String escapeString(JasperLocale locale, String origString, String spaceStr) throws LocaleException {

        if (origString == null) return null;

        StringBuffer sb = new StringBuffer();

        // Spaces are replaced by spaceStr; characters the locale considers
        // special are escaped as %xx; everything else is kept as is.

        for (int i = 0; i < origString.length(); i++) {
            char c = origString.charAt(i);
            if (c == ' ') {
                sb.append(spaceStr);
            } else if (locale.isSpecialChar(c)) {
                sb.append('%');
                sb.append(Character.forDigit((c / 16), 16));
                sb.append(Character.forDigit((c % 16), 16));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
