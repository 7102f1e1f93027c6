/*
 * Holds NEWLINE, read once from the line.separator system property when the class loads; the tests
 * build their expected markup with it.
 */
package com.i2.explore.util;

/**
 * Constants shared by the explore packages.
 */
public class Constants {

    /**
     * The platform line separator, the same one that JspWriter.println writes.
     */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * Private, so the class only serves its static field.
     */
    private Constants() {
    }
}
