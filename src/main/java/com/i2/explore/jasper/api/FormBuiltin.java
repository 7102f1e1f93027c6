package com.i2.explore.jasper.api;

/**
 * Request-scoped Form built-in.  Returned by RequestBuiltin.getForm.
 * <ul>
 * <li>In the JSP Java compilation scheme, this is implemented by
 * com.i2.explore.jasper.runtime.FormBuiltinImpl.</li>
 * <li>In the JSP Python compilation scheme, this is implemented by
 * the Python-visible methods on the PyServerContext class.</li>
 * </ul>
 */
public interface FormBuiltin extends ReadOnlyBuiltin
{
  /**
   * Boolean query on the named form element. getStringArray below never returns null: a missing
   * name gives an empty array.
   */
  boolean group(String name);
  
    /**
     * Returns <code>String[]</code> for <code>name</code>.
     * <code>name</code> commonly occurs from multiple select
     * HTML elements.
     * @param name name of the desired form element.
     * @return <code>String[]</code>.  If <code>name</code> does not reference a <code>String[]</code> value, new String[]{getValue(<code>name<code>)} is returned; if <code>name</code> does not reference any value the return value is new String[0];
     */
    String[] getStringArray(String name);
}
