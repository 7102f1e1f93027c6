/*
 * Checks URL decoding for a Japanese locale whose charset marks 81-9F as its multibyte escape
 * range.
 */
package com.i2.explore.jasper.servlet;

import static org.junit.Assert.assertEquals;

import java.util.Properties;
import org.junit.Test;

/**
 * P3: URL decoding with a locale's charset ranges.
 */
public class JasperLocaleTest {

    @Test
    public void P3_multibyteEscapesDecodeAndACutOffEscapeEndsTheText() throws Exception {
        Properties charset = new Properties();
        charset.put("SPECIAL_CHAR_RANGE", "80-FF");
        charset.put("ESC_MULTIBYTE_RANGE", "81-9F");
        charset.put("IS_MULTIBYTE_LANG", "true");
        charset.put("CHARACTER_SET", "Shift_JIS");
        JasperLocale ja = new JasperLocale("ja", charset, "charset_ja.properties");
        // %82 lies in 81-9F, so %82%a0 decode together as one Shift_JIS character; + gives a space
        // and %u00e9 gives one Unicode character.
        assertEquals("\u3042 b\u00e9", ja.urlDecode("%82%a0+b%u00e9"));
        // An escape that is cut short ends the text there, so it and everything after it are
        // dropped.
        assertEquals("a", ja.urlDecode("a%u00e"));
        assertEquals("a", ja.urlDecode("a%82"));
        assertEquals("a", ja.urlDecode("a%82%a"));
    }
}
