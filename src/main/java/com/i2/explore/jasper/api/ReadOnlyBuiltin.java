package com.i2.explore.jasper.api;

import java.util.Enumeration;

/**
 * Interface visible to Java and Python which provides safe, thread-safe access to application
 * and session-scoped data. Both Python and Java <code>set</code> and
 * <code>get</code> the appropriate information, and take care of all issues
 * related to mapping built-in values into FW1-visible KeyManager identifiers.
 *
 */
public interface ReadOnlyBuiltin
{
	/**
         * Return the qualified name for this builtin.  For example,
         * i2:/Page/
         * i2:/App/
         * i2:/Locale/
         * i2:/Server/
         * i2:/Session/
         * i2:/Request/
         * i2:/Param/
	 */	
	String getName();	

	/**
	 *  Get the unqualified i2Name of this jsp page.   These are private
	 *  identifiers that translate into i2Name/* constants in the published API.
	 *  Serves as first part of jspName parameter passed into KeyManager get and set methods.
	 */	
	String getJspName();	
        
        /**
         * Returns the value for the named get.
         *
         * @param  pName
         *          the name of the get
         * @return  value of the get
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */        
        Object get(String pName);

        /**
         * Returns the value for the named attribute.
         *
         * @param  pName
         *          the name of the attribute
         * @return  value of the attribute if present in this Builtin's scope, else <code>null</code>
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */
        Object getAttribute(String pName);

        /**
         *
         * @param pName the name of the get 
         * @return an <code>boolean</code> whose value represents the value corresponding to <code>name</code>.
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */
        boolean getBoolean(String pName);

        /**
         *
         * @param pName the name of the get
         * @return an <code>boolean</code> whose value represents the value corresponding to <code>name</code>.
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */
        boolean getBoolean(String pName, boolean def);



        /**
         *
         * @param pName the name of the get
         * @return an <code>int</code> whose value represents the value corresponding to <code>name</code>.
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */
        int getInt(String pName);

        /**
         *
         * @param pName the name of the get
         * @return an <code>int</code> whose value represents the value corresponding to <code>name</code>.
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */
        int getInt(String pName, int def);

        /**
         *
         * @param pName the name of the get
         * @return a <code>String</code> whose value represents the value corresponding to <code>name</code>.
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */
        public String getString(String pName);

        /**
         *
         * @param pName the name of the get
         * @return a <code>String</code> whose value represents the value corresponding to <code>name</code>.
         * @exception java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
         */
        public String getString(String pName, String def);


        /**
         * Returns the set of attributes for this Builtin.
         *
         * @return set of attribute names
         */        
        Enumeration attributeNames();
}
