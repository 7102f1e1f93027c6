/*
 * Returns the throwable's own getLocalizedMessage whatever the locale; a null throwable throws
 * NullPointerException.
 */
package com.i2.explore.util;

import java.util.Locale;

/**
 * Localized error texts for exceptions that are not AspectExceptions.
 */
public class LocalizedMessage {

    /**
     * Private: the class only offers its static method.
     */
    private LocalizedMessage() {
    }

    /**
     * The error text of the throwable for the given locale: its own
     * localized message, which may be null.
     */
    public static String getLocalizedError(Throwable pE, Locale pLocale) {
        return pE.getLocalizedMessage();
    }
}
