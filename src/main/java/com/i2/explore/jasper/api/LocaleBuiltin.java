package com.i2.explore.jasper.api;

/**
 * Locale-scoped, cacheable built-in that groups the localized text categories and the encoding
 * helpers.
 */
public interface LocaleBuiltin extends CacheableBuiltin {
    /**
     * Return title built-in for this locale.
     * @return title built-in for this locale.
     */
    ReadOnlyBuiltin Title();

    /**
     * Return tip built-in for this locale.
     * @return tip built-in for this locale.
     */
    ReadOnlyBuiltin Tip();

    /**
     * Return button built-in for this locale.
     * @return button built-in for this locale.
     */
    ReadOnlyBuiltin Button();

    /**
     * Return alternate text built-in for this locale.
     * @return alternate text built-in for this locale.
     */
    ReadOnlyBuiltin Alt();

    /**
     * Return image built-in for this locale.
     * @return image built-in for this locale.
     */
    ReadOnlyBuiltin Image();

    /**
     * Return text built-in for this locale.
     * @return text built-in for this locale.
     */
    ReadOnlyBuiltin Text();

    /**
     * Return an encoded string that can be printed directly to an HTML stream.
     * The encoding process will replace special HTML characters with the
     * corresponding HTML entities, replace \n with <br>, and expand tabs with
     * the appropriate number of <nbsp> sequences.
     *
     * @param str string to be encoded
     * @return HTML-encoded version of str.
     */
    String specialCharEncode(String str);

    /**
     * Check whether str consists only of allowed
     * characters other than letters and numbers.  If so,
     * return str; otherwise, return urlEncode(str).
     * @throws LocaleException if str cannot be URL-encoded.
     */
    String urlEncode(String str) throws LocaleException;

    /**
     * URL-decode a string.
     * @return decoded string if successful, null if not.
     * @throws LocaleException if str cannot be decoded.
     */
    String urlDecode(String str) throws LocaleException;

    /**
     * Thrown by urlEncode and urlDecode if the passed input string
     * can't be decoded.
     */
    class LocaleException extends JasperException {
        /**
         * Every message gets a fixed prefix. For example, "bad %" becomes "Error in Jasper Locale:
         * bad %".
         */
        public LocaleException(String msg) {
            super("Error in Jasper Locale: " + msg);
        }
    }
}
