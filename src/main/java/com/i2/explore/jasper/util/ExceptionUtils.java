package com.i2.explore.jasper.util;

import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.util.AspectException;
import com.i2.explore.util.LocalizedMessage;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Locale;

public class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * Get the localized (translated or internationalized) version of the
     * exception message.  Falls back to the simple class name of the
     * exception when no message is available.
     *
     * @param e      the exception to get message for.
     * @param locale locale for message
     * @return Message localized if possible.
     */
    public static String getLocalizedMessage(Throwable e, Locale locale) {
        String message;
        // Unwraps the wrapper recursively, so the message comes from the original exception.
        if (e instanceof PageBuiltin.JavaLogicClassException) {
            message = getLocalizedMessage(((PageBuiltin.JavaLogicClassException) e).getOriginalException(), locale);
        } else if (e instanceof AspectException) {
            message = ((AspectException) e).getLocalizedMessage(locale);
        } else {
            message = LocalizedMessage.getLocalizedError(e, locale);
            if (message == null || message.trim().length() == 0) {
                // Falls back to the simple name, e.g. "java.io.IOException" gives "IOException". A
                // name without a package gives lastIndexOf -1, so the whole name is kept.
                String className = e.getClass().getName();
                message = className.substring(className.lastIndexOf('.') + 1);
            }
        }
        return message;
    }

    /**
     * Print a Throwable to an HTML stream in an attractive format.  Lines that do not start with "at",
     * have a "." before the first space and contain a ":" are marked bold.
     *
     * @param t The throwable.
     * @param p The PrintWriter to print to.
     */
    public static void printStackTraceToHtml(Throwable t, PrintWriter p) {
        t.printStackTrace(new HtmlStackPrintWriter(p));
    }

    static class HtmlPrintWriter extends PrintWriter {

        HtmlPrintWriter(Writer out) {
            super(out);
        }

        /**
         * Routes through println(String) so that char arrays also get the <BR> prefix.
         */
        public void println(char[] x) {
            println(new String(x));
        }

        public void println(String x) {
            super.print("<BR> ");	//The space allows any HTML to appear on new line.
            super.println(x);
        }

    }

    static class HtmlStackPrintWriter extends HtmlPrintWriter {

        HtmlStackPrintWriter(Writer out) {
            super(out);
        }

        /**
         * Throwable.printStackTrace prints through println(Object), so this override is what
         * routes each trace line into the formatting below.
         */
        public void println(Object x) {
            println(String.valueOf(x));
        }

        public void println(String x) {
            int firstNonSpace = 0, depth = 0;
            boolean bold = false;
            StringBuffer sb = new StringBuffer();
            for (; firstNonSpace < x.length(); firstNonSpace++) {
                if (!Character.isWhitespace(x.charAt(firstNonSpace))) {
                    break;
                }
            }
            // A line that is all whitespace keeps depth 0 and is printed as it is, encoded.
            if (firstNonSpace < x.length()) {
                depth = firstNonSpace;
            }
            // Bold needs all three: text after the indent does not start with "at", the first '.'
            // comes before the first space, and a ':' is present. "java.lang.Error: x" is bold;
            // "\tat a.B.c(B.java:5)" is not.
            if (firstNonSpace < x.length()
                    && x.indexOf("at", firstNonSpace) != firstNonSpace
                    && x.indexOf('.') < x.indexOf(' ') && x.indexOf(':') != -1
                    ) {
                bold = true;
            }
            if (bold) {
                sb.append("<B>");
            }
            // Each leading whitespace character becomes one &nbsp;, so a tab counts as one space.
            for (int i = 0; i < depth; i++) {
                sb.append("&nbsp;");
            }
            String b = depth == 0 ? x : x.substring(depth);
            sb.append(ExceptionUtils.specialCharEncode(b));
            if (bold) {
                sb.append("</B>");
            }

            super.println(sb.toString());
        }
    }

    /**
     * Encodes all special characters with their HTML character meanings.
     * @param str The String which needs to be encoded.
     * @return The encoded String.
     */
    public static String specialCharEncode(String str) {
        // Only &, >, < and " are replaced; every other character is copied unchanged.
        StringBuffer retStr = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '&' :
                    retStr.append("&amp;");
                    break;
                case '>' :
                    retStr.append("&gt;");
                    break;
                case '<' :
                    retStr.append("&lt;");
                    break;
                case '"' :
                    retStr.append("&quot;");
                    break;
                default :
                    retStr.append(ch);
                    break;
            }
        }
        return retStr.toString();
    }

    public static int generateIntKey() {
        int key = -1;
        // The lock makes read-and-increment atomic, so concurrent callers never get the same key.
        // Keys start at 0, and after Integer.MAX_VALUE the counter wraps to negative values.
        synchronized(_keyLock) {
            key = _intKey++;
        }
        return key;
    }

    private static int _intKey = 0;
    private static final Object _keyLock = new Object();

}
