/*
 * Describes one configuration setting that stores a text value into a public field of a bean class
 * by reflection. The field and its type are looked up on the first set or get and kept for later
 * calls. Before assignment, the string is converted to the field's type: String and Object fields
 * take it unchanged, while int/Integer and boolean/Boolean fields get a parsed value. Reflection
 * failures are wrapped in ConfigReflectException naming the member. An instance built without a
 * class fails any set or get with IllegalStateException.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;

import java.lang.reflect.Field;

public class ConfigInfo {
    //  Values for the mandatory flag.
    public static final boolean MANDATORY = true;
    public static final boolean OPTIONAL  = false;

    //  Constructors:
    //  Bean constructor:
    public ConfigInfo(Class<?> javaClass, String javaMemberName,
                      boolean mandatory, String description) {
        _javaClass = javaClass;
        _javaMemberName = javaMemberName;
        _isMandatory = mandatory;
        _description = description;
    }

    //  Non-bean constructor:
    public ConfigInfo(boolean mandatory, String description) {
        _isMandatory = mandatory;
        _description = description;
    }

    //  Set/get value of the Java member represented:
    public void setConfigValue(JasperContext ctx, Object bean, String value)
      throws ConfigFileException {
        if (LogFlags.builtin) {
            ctx.log("setConfigValue(value = " + value + ")");
	}
	// The flag is set only after resolveMember returns, so a failed lookup is tried again on the
	// next call rather than leaving a null field.
	if (!_isMemberResolved) {
	    resolveMember();
	    _isMemberResolved = true;
	}
        if (LogFlags.builtin) {
            ctx.log("  _javaMember = " + _javaMember);
	}
        // For an int field, "42" becomes Integer 42, which Field.set unboxes. A non-numeric string
        // throws NumberFormatException, not ConfigFileException. For a boolean field, only "true"
        // in any letter case gives true, and any other text gives false.
        Object obj = convertToType(value, _javaMemberType);
        try {
            _javaMember.set(bean, obj);
	}
        catch (IllegalArgumentException ex) {
   	    // Field.set throws IllegalArgumentException when the bean is not an instance of the
   	    // declaring class or the value does not fit the field.
   	    throw new ConfigReflectException(_javaMemberName, ex);
        }
        catch (IllegalAccessException ex) {
            throw new ConfigReflectException(_javaMemberName, ex);
        }
    }

    public Object getConfigValue(JasperContext ctx, Object bean)
      throws ConfigReflectException
    {
        if (!_isMemberResolved) {
            resolveMember();
            _isMemberResolved = true;
        }

        try {
            // A primitive field comes back wrapped, for example an int field as an Integer.
            return _javaMember.get(bean);
        }
        catch (IllegalArgumentException ex) {
            throw new ConfigReflectException(_javaMemberName, ex);
        }
        catch (IllegalAccessException ex) {
            throw new ConfigReflectException(_javaMemberName, ex);
        }
    }

    public String getConfigName() {
        return _javaMemberName;
    }

    public boolean isMandatory() {
        return _isMandatory;
    }

    /**
     * Fills both _javaMember and _javaMemberType; setConfigValue needs the type for conversion
     * before it can call set.
     */
    private void resolveMember() throws ConfigReflectException {
	if (_javaClass == null) {
	    throw new IllegalStateException("Not a member setter");
	}
        //  Get the field member from the class.
	_javaMember = findMember(_javaClass, _javaMemberName);
        //  Get the member type.
	_javaMemberType = _javaMember.getType();
    }

    /**
     * getField finds only public fields, including inherited ones, so the named member must be
     * public.
     */
    private Field findMember(Class<?> cls, String memberName) throws ConfigReflectException {
        try {
	    return cls.getField(memberName);
        }
        catch (NoSuchFieldException ex) {
	    throw new ConfigReflectException(memberName, ex);
        }
    }

    private Object convertToType(String valStr, Class<?> type) {
	if (type == Object.class) {
            return valStr;
	}
	else if (type == String.class) {
            return valStr;
	}
	else if (type == Integer.class || type == int.class) {
            return new Integer(valStr);
	}
	else if (type == Boolean.class || type == boolean.class) {
            return new Boolean(valStr);
	}
	else {
            // Any other field type, such as long, is rejected here before the field is touched.
            throw new IllegalArgumentException("Unknown type: " + type);
	}
    }

    //  Data members:
    private Class<?> _javaClass;
    private Field _javaMember;
    private Class<?> _javaMemberType;
    private String _javaMemberName;
    private boolean _isMandatory;
    private String _description;
    private boolean _isMemberResolved;

    /**
     * The message carries the member name and the cause's toString, so the underlying reflection
     * error stays visible.
     */
    public static class ConfigReflectException extends ConfigFileException {
        public ConfigReflectException(String memberName, Throwable t) {
            super("Error setting " + memberName + ": " + t);
	}
    }
}
