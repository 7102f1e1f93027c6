/*
 * Exposes request form values to templates as a read-only builtin named "Form", adding two
 * operations: reading a value as a string array, and moving prefixed names into a nested builtin.
 * Both operations check for session cancellation first.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.FormBuiltin;

import java.util.Enumeration;

/*
** FormBuiltin implementation.
*/

public class FormBuiltinProxy extends ReadOnlyBuiltinProxy implements FormBuiltin {

    // Constructor:
    FormBuiltinProxy(JasperContext ctx) {
        // impl is ReadOnlyBuiltinImpl.
        super(ctx, new ReadOnlyBuiltinImpl("Form", "Form"));
    }

    // Public methods:

    public String[] getStringArray(String name) {
        checkForCancel();
        // A missing name gives null. A single String is wrapped in a one-element array. A stored
        // String[] is returned as is, and any other type is rejected.
        Object valueObj = get(name);
        if (valueObj == null) {
            return null;
        }
        String[] values;
        if (valueObj instanceof String) {
            // Convert single valued attribute to array
            values = new String[1];
            values[0] = (String)valueObj;
            return values;
        }
        else if (valueObj instanceof String[]) {
            return (String[])valueObj;
        }
        else {
            // Not a String or String[], don't know how to convert
            throw new IllegalArgumentException("Attribute " + name
                    + " type " + valueObj.getClass().getName()
                    + " cannot be converted to String[]");
        }
    }

    /**
     * Example with groupName "addr" and attributes "addr.city", "addrZip" and "addr": the first
     * two match and move into a new builtin stored under "addr" as ".city" and "Zip". Returns true
     * when at least one name moved.
     */
    public boolean group(String groupName) {
        checkForCancel();
        int groupLen = groupName.length();
        boolean grouped = false;
        ReadOnlyBuiltinProxy groupBuiltin = null;
        for (Enumeration en=attributeNames(); en.hasMoreElements(); ) {
            String name = (String) en.nextElement();
            // indexOf equal to 0 is a prefix test, and the length check keeps a name equal to the
            // group name itself out of the group.
            if (name.indexOf(groupName) == 0 && name.length() > groupLen) {
                // Create the grouping object only when necessary
                if (!grouped) {
                    // The nested builtin is made only on the first match, so a call with no
                    // matching names adds nothing to the form.
                    ReadOnlyBuiltinImpl groupImpl =
                      new ReadOnlyBuiltinImpl(groupName, groupName);
                    groupBuiltin = new ReadOnlyBuiltinProxy(_ctx, groupImpl);
                    internalSet(groupName, groupBuiltin);
                    grouped = true;
                }
                // NB: groupBuiltin is non-null when grouped is true

                // Remove the name from this builtin and insert the
                // name=value in the group builtin
                Object value = get(name);
                // Each value is removed here before it is re-added under its shortened name in the
                // group builtin.
                internalClear(name);
                groupBuiltin.internalSet(name.substring(groupLen), value);
            }
        }
        return grouped;
    }

    private static final String MULTIPART_CONT_TYPE     = "multipart/form-data";
    private static final String BOUNDARY_EQ             = "boundary=";

    /**
     * Derived from the marker text, so the offset just past "boundary=" stays correct if the
     * marker changes.
     */
    private static final int BOUNDARY_EQ_LEN            = BOUNDARY_EQ.length();

    private static final String NAME_EQ                 = "name=";
    private static final int NAME_EQ_LEN                = NAME_EQ.length();
    private static final String FILENAME_EQ             = "filename=";
    private static final String CONTENT_TYPE            = "Content-Type:";

}
