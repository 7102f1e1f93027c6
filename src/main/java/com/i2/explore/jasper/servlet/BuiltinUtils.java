/*
 * Static reflection helpers behind the built-in objects. Fixed names resolve to context proxies,
 * and public no-argument methods whose names start with a capital letter and return a built-in
 * appear as "$"-prefixed virtual attributes. Property files are loaded with trimmed values and
 * applied to an implementation. A key such as "sub.attr" is routed to the sub-member returned by a
 * one-argument JasperContext method, and values may hold {builtin.attr} references resolved
 * against a table of ancestor built-ins keyed by JSP name. Inheritance copies a parent's
 * attributes, resolving those references, then recurses into each matching pair of sub-members.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.html.FastStringBuffer;
import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.api.SessionBuiltin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Reflection-based helpers for the Jasper built-in objects.
 */
public class BuiltinUtils
{
    /**
     * Shared empty ancestor table for the two-argument initAttributes; lookUpValue only reads
     * ancestor tables, so this one stays empty and every reference is left as braced text.
     */
    private static final Hashtable EMPTY_HT = new Hashtable();
    private static final Object []EMPTY_ARGS = new Object[0];
    private static final Class []EMPTY_ARG_CLASSES = new Class[0];
    /**
     * Parameter list of a sub-member accessor: a single JasperContext.
     */
    private static final Class []SUB_MEMBER_ARGS = new Class[] { JasperContext.class };

    private BuiltinUtils()
    {
    }

    /**
     * Maps a fixed JSP name to the matching proxy held by the context, comparing case-sensitively;
     * any other name gives null rather than an error.
     */
    static ReadOnlyBuiltinProxy getBuiltinNamed(JasperContext ctx, String name)
    {
        if  ( name.equals(JasperDefs.APP_JSP_NAME)  )
            return ctx.getAppProxy();
        else if  ( name.equals(JasperDefs.LOCALE_JSP_NAME)  )
            return ctx.getLocaleProxy();
        else if  ( name.equals(JasperDefs.MODULE_JSP_NAME)  )
            return ctx.getModuleProxy();
        else if  ( name.equals(JasperDefs.PAGE_JSP_NAME)  )
            return ctx.getPageProxy();
        else if  ( name.equals(JasperDefs.REQUEST_JSP_NAME)  )
            return ctx.getRequestProxy();
        else if  ( name.equals(JasperDefs.SERVER_JSP_NAME)  )
            return ctx.getServerProxy();
        else if  ( name.equals(JasperDefs.SESSION_JSP_NAME)  )
            return ctx.getSessionProxy();
        else if  ( name.equals(JasperDefs.STATE_JSP_NAME)  )
            return ctx.getStateProxy();
        else
            return null;
    }

    /**
     * Looks up a public no-argument method named memberName on the proxy's runtime class and
     * returns its result as a proxy. A missing method is reported as "No virtual member
     * jspName.memberName", other reflection failures are wrapped in JasperRuntimeException, and a
     * result of another type fails the cast.
     */
    static ReadOnlyBuiltinProxy getBuiltinMember(JasperContext ctx, ReadOnlyBuiltinProxy container,
        String memberName)
    {
        try
        {
            Method member = container.getClass().getMethod(memberName, EMPTY_ARG_CLASSES);
            return (ReadOnlyBuiltinProxy) member.invoke(container, EMPTY_ARGS);
        }
        catch  ( NoSuchMethodException e )
        {
            throw new JasperRuntimeException("No virtual member " + container.getJspName() + "." + memberName);
        }
        catch  ( IllegalAccessException e )
        {
            throw new JasperRuntimeException("Error: " + e);
        }
        catch  ( InvocationTargetException e )
        {
            throw new JasperRuntimeException("Error: " + e);
        }
    }

    /**
     * A new reference is built from the name on every call; nothing is kept between calls.
     */
    static Object getWithReference(JasperContext ctx, String refName)
    {
        ReadReference ref = new ReadReference(ctx, refName);
        return ref.get(ctx);
    }

    static void setWithReference(JasperContext ctx, String refName, Object value)
    {
        WriteReference ref = new WriteReference(ctx, refName);
        ref.set(ctx, value);
    }

    /**
     * Real attribute names come first, then the "$" names of virtual members. The virtual list is
     * built when this is called, while the proxy's own names are read lazily as the caller
     * advances.
     */
    static Enumeration virtualAttributeNames(JasperContext ctx, ReadOnlyBuiltinProxy proxy)
    {
        Vector virtList = getVirtualMembers(ctx, proxy);
        Enumeration attrEnum = proxy.attributeNames();
        Enumeration virtEnum = virtList.elements();
        return new Enumeration()
        {
            public boolean hasMoreElements()
            {
                return  attrEnum.hasMoreElements()
                    ||  virtEnum.hasMoreElements();
            }

            public Object nextElement()
            {
                if  ( attrEnum.hasMoreElements() )
                    return attrEnum.nextElement();
                else if  ( virtEnum.hasMoreElements() )
                    return virtEnum.nextElement();
                else
                    throw new NoSuchElementException();
            }
        };
    }

    /**
     * Names starting with "$" are served by reflection, so "$Locale" calls the public method
     * Locale(); any other name goes straight to the proxy.
     */
    static Object getVirtualAttribute(JasperContext ctx, ReadOnlyBuiltinProxy proxy, String attrName)
    {
        if  ( attrName.startsWith(VIRTUAL_MEMBER_PREFIX) )
            return getVirtualMember(ctx, proxy, attrName);
        else
            return proxy.getAttribute(attrName);
    }

    /**
     * A missing file gives null instead of an exception; the opened stream is handed to
     * loadFromConfigStream, which closes it.
     */
    static Properties loadFromConfigFile(String configFilePath) throws IOException, ConfigFileException
    {
        File f = new File(configFilePath);
        if  ( ! f.exists() )
            return null;
        return loadFromConfigStream(new FileInputStream(f));
    }

    /**
     * Takes ownership of the stream: it is closed in the finally block whether loading succeeds or
     * fails.
     */
    static Properties loadFromConfigStream(InputStream inpStream) throws IOException, ConfigFileException
    {
        try
        {
            Properties props = new Properties();
            props.load(inpStream);
            return trimProperties(props);
        }
        catch  ( FileNotFoundException e )
        {
            throw new JasperRuntimeException("Impossible exception: " + e);
        }
        finally
        {
            // The stream is closed whether or not it could be read.
            inpStream.close();
        }
    }

    /**
     * No ancestors are available here, so references in values stay as literal braced text.
     */
    static void initAttributes(JasperContext ctx, ReadOnlyBuiltinImpl impl, Properties props)
    {
        initAttributes(ctx, impl, props, EMPTY_HT);
    }

    /**
     * The parent, if given, becomes the only ancestor, keyed by its own JSP name: if that name is
     * P, a value "{P.title}" reads the parent's title attribute.
     */
    static void initAttributes(JasperContext ctx, ReadOnlyBuiltinImpl impl, Properties props, ReadOnlyBuiltinImpl parent)
    {
        Hashtable parentHt = new Hashtable();
        if  ( parent != null )
            parentHt.put(parent.getJspName(ctx), parent);
        initAttributes(ctx, impl, props, parentHt);
    }

    static void initAttributes(JasperContext ctx, ReadOnlyBuiltinImpl impl, Properties props, Hashtable ancestorHt)
    {
        // One table per call, so each sub-member is fetched once and then reused by every key that
        // targets it.
        Hashtable subMemberHt = new Hashtable();

        Enumeration propKeys = props.keys();
        while  ( propKeys.hasMoreElements() )
        {
            String attrName = (String) propKeys.nextElement();
            String attrVal = props.getProperty(attrName);
            // References are resolved before the key is routed, so a sub-member attribute receives
            // the resolved text.
            attrVal = lookUpValue(ctx, ancestorHt, attrVal);
            initOneAttribute(ctx, subMemberHt, impl, attrName, attrVal);
        }
    }


    /**
     * Nothing is inherited without a parent. The optional ancestor is the only source for
     * references in inherited values.
     */
    static void inheritAttributes(JasperContext ctx, ReadOnlyBuiltinImpl impl, ReadOnlyBuiltinImpl parent, ReadOnlyBuiltinImpl ancestor)
    {
        if  ( parent == null )
            return;

        Hashtable ancestorHt = new Hashtable();
        if  ( ancestor != null )
            ancestorHt.put(ancestor.getJspName(ctx), ancestor);

        inheritAttributes(ctx, impl, parent, ancestorHt);
    }

    static void inheritAttributes(JasperContext ctx, ReadOnlyBuiltinImpl impl, ReadOnlyBuiltinImpl parent, Hashtable ancestorHt)
    {
        // Top-level values are copied first, then each pair of sub-members recursively, with the
        // same ancestor table.
        inheritTopAttributes(ctx, impl, parent, ancestorHt);
        inheritSubMembers(ctx, impl, parent, ancestorHt);
    }

    /**
     * Copies values as they are, with no reference resolution, unlike inheritTopAttributes.
     */
    static void copyAttributes(JasperContext ctx, ReadOnlyBuiltinImpl impl, ReadOnlyBuiltinImpl other)
    {
        Enumeration attrNames = other.attributeNames(ctx);
        while  ( attrNames.hasMoreElements() )
        {
            String attrName = (String) attrNames.nextElement();
            Object attrValue = other.getAttribute(ctx, attrName);
            impl.internalSet(ctx, attrName, attrValue);
        }
    }

    /**
     * Joins the scheme, "://", the server name, ":" and the port, then the context path. The port
     * is always written, even when it is the default, and a root context adds nothing, so there is
     * no trailing slash.
     */
    public static String generateLinkPrefix(HttpServletRequest request)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(request.getScheme());
        buf.append("://");
        buf.append(request.getServerName());
        buf.append(":");
        buf.append(request.getServerPort());
        buf.append(request.getContextPath());
        return buf.toString();
    }

    /**
     * The master app is read once here and captured; getSession casts the proxy, so the proxy must
     * also implement SessionBuiltin or that call fails with ClassCastException.
     */
    static SessionBuiltin.ListenerContext getSessionListenerCtx(JasperContext ctx, SessionBuiltinProxy proxy)
    {
        SessionBuiltinProxy i2Session = proxy;
        AppBuiltin i2App = proxy.getMasterApp();
        return new SessionBuiltin.ListenerContext()
        {
            public AppBuiltin getMasterApp()
            {
                return i2App;
            }

            public SessionBuiltin getSession()
            {
                return (SessionBuiltin) i2Session;
            }
        };
    }

    /**
     * Uses getMethods, so only public methods, inherited ones included, are considered; each must
     * start with an uppercase letter, return a ReadOnlyBuiltin type and take no parameters. A
     * method Module() yields "$Module".
     */
    private static Vector getVirtualMembers(JasperContext ctx, ReadOnlyBuiltinProxy proxy)
    {
        Vector retVal = new Vector();
        Method []methods = proxy.getClass().getMethods();
        for ( int i = 0 ;  i < methods.length ;  ++i )
        {
            Method method = methods[i];
            String methodName = method.getName();
            if  ( Character.isUpperCase(methodName.charAt(0)) )
            {
                Class retType = method.getReturnType();
                if  ( ReadOnlyBuiltin.class.isAssignableFrom(retType) )
                {
                    Class []params = method.getParameterTypes();
                    if  ( params.length == 0 )
                        retVal.addElement(VIRTUAL_MEMBER_PREFIX + methodName);
                }
            }
        }
        return retVal;
    }

    /**
     * Strips the prefix before the lookup, so "$Module" invokes Module(); every reflection failure
     * becomes JasperRuntimeException.
     */
    private static Object getVirtualMember(JasperContext ctx, ReadOnlyBuiltinProxy proxy, String attrName)
    {
        try
        {
            attrName = attrName.substring(VIRTUAL_MEMBER_PREFIX.length());
            Method meth = proxy.getClass().getMethod(attrName, EMPTY_ARG_CLASSES);
            return meth.invoke(proxy, EMPTY_ARGS);
        }
        catch  ( NoSuchMethodException e )
        {
            throw new JasperRuntimeException("Caught: " + e);
        }
        catch  ( IllegalAccessException e )
        {
            throw new JasperRuntimeException("Caught: " + e);
        }
        catch  ( InvocationTargetException e )
        {
            throw new JasperRuntimeException("Caught: " + e);
        }
    }

    /**
     * Only the first dot splits the key: "sub.a.b" sets "a.b" on sub-member "sub" if
     * sub(JasperContext) exists. If it doesn't, or the key has no dot, the whole key is set on
     * impl itself.
     */
    private static void initOneAttribute(JasperContext ctx, Hashtable subMemberHt, ReadOnlyBuiltinImpl impl, String attrName, String attrVal)
    {
        int dotPos = attrName.indexOf('.');
        if  ( dotPos != -1 )
        {
            String subMemberName = attrName.substring(0, dotPos);
            String subAttrName = attrName.substring(dotPos + 1);
            if  ( checkSubMember(ctx, subMemberHt, impl, subMemberName) )
            {
                setSubMember(ctx, subMemberHt, subMemberName, subAttrName, attrVal);
                return;
            }
        }

        impl.internalSet(ctx, attrName, attrVal);
    }

    /**
     * String values get their references resolved; values of other types are copied unchanged.
     */
    private static void inheritTopAttributes(JasperContext ctx, ReadOnlyBuiltinImpl impl, ReadOnlyBuiltinImpl parent, Hashtable ancestorHt)
    {
        Enumeration attrNames = parent.attributeNames(ctx);
        while  ( attrNames.hasMoreElements() )
        {
            String attrName = (String) attrNames.nextElement();
            Object attrVal = parent.getAttribute(ctx, attrName);
            if  ( attrVal instanceof String )
                attrVal = lookUpValue(ctx, ancestorHt, (String) attrVal);
            impl.internalSet(ctx, attrName, attrVal);
        }
    }

    private static void inheritSubMembers(JasperContext ctx, ReadOnlyBuiltinImpl impl, ReadOnlyBuiltinImpl parent, Hashtable ancestorHt)
    {
        // Each accessor is invoked on both impl and parent, so parent must be an instance of the
        // class declaring it.
        Vector subMembers = getBuiltinSubMembers(ctx, impl);
        Enumeration elems = subMembers.elements();
        while  ( elems.hasMoreElements() )
        {
            Method subMemberMethod = (Method) elems.nextElement();
            inheritSubMember(ctx, impl, parent, ancestorHt, subMemberMethod);
        }
    }

    /**
     * Uses getDeclaredMethods, so only methods declared by impl's own class count, not inherited
     * ones. A method qualifies if its name starts with an uppercase letter, it returns a
     * ReadOnlyBuiltinImpl type and it takes exactly one JasperContext. findSubMemberMethod, by
     * contrast, accepts any public name.
     */
    private static Vector getBuiltinSubMembers(JasperContext ctx, ReadOnlyBuiltinImpl impl)
    {
        Method []methods = impl.getClass().getDeclaredMethods();
        Vector retVal = new Vector();
        for ( int i = 0 ;  i < methods.length ;  ++i )
        {
            Method method = methods[i];
            String methodName = method.getName();
            if  ( Character.isUpperCase(methodName.charAt(0)) )
            {
                Class retType = method.getReturnType();
                if  ( ReadOnlyBuiltinImpl.class.isAssignableFrom(retType) )
                {
                    Class []params = method.getParameterTypes();
                    if  ( params.length == 1  &&  params[0] == JasperContext.class )
                        retVal.addElement(method);
                }
            }
        }
        return retVal;
    }

    private static void inheritSubMember(JasperContext ctx, ReadOnlyBuiltinImpl impl, ReadOnlyBuiltinImpl parent, Hashtable ancestorHt, Method subMethod)
    {
        try
        {
            Object []subMemberArgs = new Object[1];
            subMemberArgs[0] = ctx;

            // The same accessor called on child and parent yields the matching pair, whose
            // attributes are then inherited recursively.
            ReadOnlyBuiltinImpl builtinImpl = (ReadOnlyBuiltinImpl) subMethod.invoke(impl, subMemberArgs);
            ReadOnlyBuiltinImpl parentImpl = (ReadOnlyBuiltinImpl) subMethod.invoke(parent, subMemberArgs);
            inheritAttributes(ctx, builtinImpl, parentImpl, ancestorHt);
        }
        catch  ( IllegalAccessException e )
        {
            throw new JasperRuntimeException("Caught: " + e);
        }
        catch  ( InvocationTargetException e )
        {
            throw new JasperRuntimeException("Caught: " + e);
        }
    }

    /**
     * Replaces each {builtin.path} reference from left to right: text before the brace is kept and
     * the rest recurses. A backslash before a brace escapes it, so "a\{b}" drops the backslash and
     * gives "a{b}", with the text after the brace still scanned. An opening brace with no closing
     * brace after it returns the remaining text unchanged.
     */
    private static String lookUpValue(JasperContext ctx, Hashtable ancestorHt, String attrVal)
    {
        int lbracePos = attrVal.indexOf('{');
        if  ( lbracePos == -1 )
            return attrVal;
        if  ( lbracePos > 0  &&  attrVal.charAt(lbracePos - 1) == '\\' )
        {
            String prefix = lbracePos == 1 ? "" : attrVal.substring(0, lbracePos - 1);
            String suffix = lbracePos == attrVal.length() - 1 ? "" : lookUpValue(ctx, ancestorHt, attrVal.substring(lbracePos + 1));
            FastStringBuffer buf = new FastStringBuffer(30);
            buf.append(prefix);
            buf.append('{');
            buf.append(suffix);
            return buf.toString();
        }
        // The first closing brace after the opening one ends the name, so "x{p.a}y" gives prefix
        // "x", name "p.a" and suffix "y".
        int rbracePos = attrVal.indexOf('}', lbracePos);
        if  ( rbracePos == -1 )
            return attrVal;

        int attrValLen = attrVal.length();
        String prefix = lbracePos == 0 ? "" : attrVal.substring(0, lbracePos);
        String name = attrVal.substring(lbracePos + 1, rbracePos);
        String suffix = rbracePos == attrValLen - 1 ? "" : attrVal.substring(rbracePos + 1, attrValLen);

        FastStringBuffer buf = new FastStringBuffer(attrValLen + 20);
        buf.append(prefix);
        buf.append(resolveOneReference(ctx, ancestorHt, name));
        // Only the suffix is scanned again; the resolved value itself is not, so a value
        // containing braces is inserted verbatim.
        buf.append(lookUpValue(ctx, ancestorHt, suffix));
        return buf.toString();
    }

    /**
     * A name needs a dot that is neither first nor last, and its first part must be a key in the
     * ancestor table. Otherwise the reference is put back in braces, so "{nodot}" stays "{nodot}".
     */
    private static String resolveOneReference(JasperContext ctx, Hashtable ancestorHt, String name)
    {
        int dotPos = name.indexOf('.');
        if  ( dotPos == -1  ||  dotPos == 0  ||  dotPos == name.length() - 1 )
            return failureString(name);  // bogus...

        String builtinName = name.substring(0, dotPos);
        if  ( ! ancestorHt.containsKey(builtinName) )
            return failureString(name);

        return resolveBuiltinRef(ctx, (ReadOnlyBuiltinImpl) ancestorHt.get(builtinName), name.substring(dotPos + 1), name);
    }

    /**
     * Rebuilds the original reference text so that unresolved references survive in the output.
     */
    private static String failureString(String name)
    {
        return "{" + name + "}";
    }

    /**
     * name is the part after the built-in name. With no further dot it is a plain attribute;
     * otherwise the part before the first dot names a sub-member and the rest is its attribute, so
     * "p.sub.x.y" reads "x.y" from sub-member sub.
     */
    private static String resolveBuiltinRef(JasperContext ctx, ReadOnlyBuiltinImpl ref, String name, String fullName)
    {
        int dotPos = name.indexOf('.');
        if  ( dotPos == -1 )
            return resolveBuiltinMember(ctx, ref, name, fullName);
        if  ( dotPos == 0  ||  dotPos == name.length() - 1 )
            return failureString(fullName);  // bogus...
        return resolveBuiltinSubMember(ctx, ref, name.substring(0, dotPos), name.substring(dotPos + 1), failureString(fullName));
    }

    /**
     * failString here is the full reference name, which is wrapped in braces on failure; the
     * attribute value is cast to String.
     */
    private static String resolveBuiltinMember(JasperContext ctx, ReadOnlyBuiltinImpl ref, String name, String failString)
    {
        String retVal = (String) ref.getAttribute(ctx, name);
        if  ( retVal == null )
            retVal = failureString(failString);
        return retVal;
    }

    /**
     * A fresh table is used for each reference, so sub-members are not shared between references.
     */
    private static String resolveBuiltinSubMember(JasperContext ctx, ReadOnlyBuiltinImpl ref, String subMemberName, String refName, String failString)
    {
        Hashtable subMemberHt = new Hashtable();
        if  ( ! checkSubMember(ctx, subMemberHt, ref, subMemberName) )
            return failString;

        ReadOnlyBuiltinImpl subRef = (ReadOnlyBuiltinImpl) subMemberHt.get(subMemberName);
        String retVal = (String) subRef.getAttribute(ctx, refName);
        if  ( retVal == null )
            retVal = failString;
        return retVal;
    }

    /**
     * A hit in the caller's table skips reflection; on a miss the accessor is found, invoked with
     * ctx, and its result stored under the name for later keys.
     */
    private static boolean checkSubMember(JasperContext ctx, Hashtable subMemberHt, ReadOnlyBuiltinImpl impl, String name)
    {
        // Returns true if the sub-member exists
        try
        {
            Object hashVal = subMemberHt.get(name);
            if  ( hashVal != null )
                return true;

            Method member = findSubMemberMethod(ctx, impl, name);
            if  ( member == null )
                return false;

            ReadOnlyBuiltinImpl subMember = (ReadOnlyBuiltinImpl) member.invoke(impl, ctx);
            subMemberHt.put(name, subMember);
            return true;
        }
        catch  ( IllegalAccessException e )
        {
            throw new JasperRuntimeException("Caught: " + e);
        }
        catch  ( InvocationTargetException e )
        {
            throw new JasperRuntimeException("Caught: " + e);
        }
    }

    /**
     * Gives null unless impl has a public method of exactly this name that takes one JasperContext
     * and returns a ReadOnlyBuiltinImpl type.
     */
    private static Method findSubMemberMethod(JasperContext ctx, ReadOnlyBuiltinImpl impl, String name)
    {
        Class c = impl.getClass();
        try
        {
            Method method = c.getMethod(name, SUB_MEMBER_ARGS);

            // Check return type
            Class retType = method.getReturnType();
            if  ( ! ReadOnlyBuiltinImpl.class.isAssignableFrom(retType) )
                return null;

            return method;
        }
        catch  ( NoSuchMethodException e )
        {
            return null;
        }
    }

    /**
     * Only called after checkSubMember returned true, so the sub-member is already in the table.
     */
    private static void setSubMember(JasperContext ctx, Hashtable subMemberHt, String subMemberName, String attrName, String attrVal)
    {
        ReadOnlyBuiltinImpl subMember = (ReadOnlyBuiltinImpl) subMemberHt.get(subMemberName);
        subMember.internalSet(ctx, attrName, attrVal);
    }

    /**
     * Values are trimmed but keys are not; for example, a value "red  " is stored as "red".
     */
    private static Properties trimProperties(Properties inpProps)
    {
        Properties retVal = new Properties();
        Enumeration propKeys = inpProps.keys();
        while  ( propKeys.hasMoreElements() )
        {
            String key = (String) propKeys.nextElement();
            String value = inpProps.getProperty(key);
            if  ( value != null )
                value = value.trim();
            retVal.setProperty(key, value);
        }
        return retVal;
    }

    /**
     * Marks virtual member names: getVirtualMembers adds it, and getVirtualAttribute tests for it
     * and strips it.
     */
    static final String VIRTUAL_MEMBER_PREFIX = "$";
}
