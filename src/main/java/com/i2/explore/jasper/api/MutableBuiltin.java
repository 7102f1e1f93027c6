package com.i2.explore.jasper.api;

import java.util.Vector;

/**
 * Interface visible to Java and Python which provides safe, thread-safe access to application
 * and session-scoped data. Both Python and Java <code>set</code> and
 * <code>get</code> the appropriate information, and take care of all issues
 * related to mapping built-in values into FW1-visible KeyManager identifiers.
 *
 */
public interface MutableBuiltin extends CacheableBuiltin {
    /**
     * Set an attribute to the passed value.
     * @param name attribute name.
     * @param value attribute value.
     */
    void set(String name, Object value);

    /**
     * Set an attribute to the passed boolean value.
     * @param name attribute name.
     * @param value boolean attribute value.
     */
    void set(String name, boolean value);

    /**
     * Set an attribute to the passed int value.
     * @param name attribute name.
     * @param value integer attribute value.
     */
    void set(String name, int value);

    /**
     * Set an attribute to the passed value.
     * @param name attribute name.
     * @param value attribute value.
     */
    void set(String name, String value);

    /**
     * Set an object for the request.
     * @param name attribute name.
     * @param value attribute value.
     */
    void setAttribute(String name, Object value);
    
    /**
     * Get an object set with setCancelAttribute  
     * @param name attribute name.
     */
    Object getCancelAttribute(String name);
    
    /**
     * Set an object that will persist for the life of this session. This attribute is exposed
     * to JavaScript in the html body,  such as  data in an XD node . Note this 
     * field can be cleared when state changes
     * @param name attribute name.
     * @param value attribute value.
     */
    void setCancelAttribute(String name, Object value);

    /**
     * Clear an attribute from this application or session.
     * @param name attribute name.
     */
    void clear(String name);


    /**
     * Clear an attribute from this request.
     * @param name attribute name.
     */
    void clearAttribute(String name);


    /**
     * Create a toggle for the passed name and value set.
     * @param name name of the new toggle.
     * @param values vector containing 0 or more values for this toggle.
     */
    void createToggle(String name, Vector values);

    /**
     * Create a toggle with ON/OFF semantics.
     * @param name name of the new toggle.
     */
    void createToggle(String name, Object valueOn, Object valueOff);

    /**
     * Toggle (i.e. rotate) the object associated with the passed name.
     * @param name name whose value will be toggled.
     * @return new object corresponding to <code>name</code> after toggling.
     */
    Object toggle(String name);

    /**
     * Create a counter for the passed name and count.
     * @param name name of the new counter.
     * @param count initial counter value.
     */
    void createCounter(String name, int count);

    /**
     * Get a unique counter for the passed name.
     * @param name name of the counter.
     * @return new counter value corresponding to <code>name</code>.
     */
    int counter(String name);


    /**
     * Returned by checkParam when it cannot retrieve
     * a parameter.
     */
    class MissingAttrException extends JasperException {
        /**
         * Message is category.attrName plus " missing.". For example, ("Page", "title") gives
         * "Page.title missing.".
         */
        public MissingAttrException(String category, String attrName) {
            super(category + "." + attrName + " missing.");
        }
    }

    /**
     * Make sure that the param corresponding to name exists in this state or application.
     * If not, throw a MissingAttrException.
     *
     * @param name name of the page/etc. variable.
     * @throws MissingAttrException if <code>name</code> does not refer to a valid page/etc. parameter.
     */
    void checkParam(String name) throws MissingAttrException;
}
