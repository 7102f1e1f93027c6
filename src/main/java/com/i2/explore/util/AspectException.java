/*
 * Checked exception whose message is the user text. The Locale overload ignores its argument and
 * returns Throwable's getLocalizedMessage, which by default is getMessage.
 */
package com.i2.explore.util;

import java.util.Locale;

/**
 * Base class of the checked exceptions of the explore packages.  The
 * message is the text shown to the user; a wrapped cause travels with it.
 */
public class AspectException extends Exception {

    public AspectException(String pMsg) {
        super(pMsg);
    }

    /**
     * The cause comes first here, the reverse of Exception's own (message, cause) constructor.
     */
    public AspectException(Throwable pCause, String pMsg) {
        super(pMsg, pCause);
    }

    /**
     * The message for the given locale.  Messages are written in one
     * language, so every locale gets the message itself.
     */
    public String getLocalizedMessage(Locale pLocale) {
        return getLocalizedMessage();
    }
}
