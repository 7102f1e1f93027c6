package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 *  Implements an Builtins.app object.
 *
 */
class AppBuiltinImpl extends MutableBuiltinImpl {

   /**
    * The ID of this app.  This is only meant to be used internally (to 
    * determine whether two proxies actually refer to the same underlying 
    * app).  It does not hold references to anything, so it is safe to pass 
    * it out to other proxies.
    */
   private String _id;
   
   /**
    * Whether this is an app or a module.  Note that once created, you must 
    * always have the same type, so while it may at first seem that this should
    * be part of AppConfig, it is not.
    */
   private AppBuiltin.Type _type;

   /*
    * Some internal builtins.  They're internal because there's nothing really
    * interesting in them, and we don't want people to be using this tree 
    * inappropriately.
    */
   private ReadOnlyBuiltinImpl _Color = 
                    new ReadOnlyBuiltinImpl("Color", "Color");
   private ReadOnlyBuiltinImpl _Font =
                    new ReadOnlyBuiltinImpl("Font", "Font");
   private ReadOnlyBuiltinImpl _Image = 
                    new ReadOnlyBuiltinImpl("Image", "Image");
   private ReadOnlyBuiltinImpl _Table =
                    new ReadOnlyBuiltinImpl("Table", "Table");
   /**
    * When a module is built from an app, this field and _Logic and _Sub are replaced by the
    * original's instances.
    */
   private ReadOnlyBuiltinImpl _Jsp = 
                   new ReadOnlyBuiltinImpl("Jsp", "Jsp");
   private ReadOnlyBuiltinImpl _Logic =
                   new ReadOnlyBuiltinImpl("Logic", "Logic");
   private ReadOnlyBuiltinImpl _Sub = 
                   new ReadOnlyBuiltinImpl("Sub", "Sub");
            

   /**
    *  The various pre-defined configurations for this app.            
    */
   private AppConfig _configs = new AppConfig();
   /**
    * Not all configs for this app are pre-defined.  The ones that are not
    * end up here.
    */
   private Properties _initProps;
   /**
    * The complete path of the config file from which this app was 
    * initialized.  Read-only.
    */
   private String _configFileName;
   /**
    * The directory where templates can be found.
    */
   private FullPath _templatePath;
   
   /**
    * The locale of this app proxy.
    */
   private String _localeName;
   /**
    * The app proxy on which this one was based.
    */
   private AppBuiltinImpl _parent;
   /**
    * All of the sub-apps.  Keys are the names by which this app knows them
    * and values are AppBuiltinImpls.
    */
   private Hashtable _subAppsByName = new Hashtable(); 
   /**
    * A map of directories to sub-apps.  This is used when looking for 
    * templates.
    */
   private Hashtable _subAppsByDir = new Hashtable();

   /**
    * All of the XD configurations that we provide.
    */
   private XDConfigEntry[] _xdConfigs;
   
   /**
    * All of the locales that this app knows about.  Keys are names (eg "en")
    * and values are LocaleBuiltinImpl objects.  We only register locales 
    * specifically requested.
    */
   private Hashtable _locRegistry = new Hashtable();
   /**
    * A cache from locale name to the app impl for that locale.
    */
   private Hashtable _appForLocRegistry = new Hashtable();
   /**
    * Another cache structure, this one mapping filenames to full paths. 
    * Saves walking the tree each time we need to find a template.
    */
   private Hashtable _templateHt = new Hashtable();

   /** 
    * The listener for (and invalidator of) this module.
    */
   private AppBuiltin.ModuleListener _listener;
   

   /*
    * Constructors.
    */

   /**
    * Constructs a new app proxy from scratch.
    *
    * @param context
    *    The JasperContext of the proxy's owner.
    *
    * @param configFileName
    *    The complete path of the file that contains the initialization 
    *    parameters for this app.  It is not interpreted.
    *
    * @param name
    *    The name of this app as it will be known to the client.
    *
    * @param parent
    *    The parent of this app proxy, as defined by the initialization 
    *    information.  Note that this can be null (as in the Builtins.root
    *    app impl).
    *
    * @param props
    *    A property object that contains all of the initialization parameters
    *    for this app.  The caller must have already acquired these parameters
    *    by analyzing the initialization file.  Note that you MUST create your 
    *    own (non-null) Properties object even if you have no properties to set.
    *
    * @throws IOException
    *    If there is some problem reading a supporting file, such as a LangFile.
    *
    * @throws ConfigFileException
    *    If there is some problem reading a supporting file, such as a LangFile.
    */
   AppBuiltinImpl(JasperContext context, String configFileName, 
                  String name, AppBuiltinImpl parent, Properties props)
      throws IOException, ConfigFileException
   {
      // A null locale name, master locale and master give the root-locale version of an app. Its
      // configs are read from props, and its type comes from the "type" property.
      this(context, configFileName, name, null, parent, props, null, null);
   }
   
   /**
    * Creates a new module based on an existing app impl.
    *
    * @param context
    *    The JasperContext of the clone's owner.
    *
    * @param impl
    *    The original, whose configuration is to be copied.
    *
    * @param id
    *    The ID of the new module.  The name is the same as the original's 
    *    name.
    */
   AppBuiltinImpl(JasperContext context, AppBuiltinImpl impl, String id) 
      throws ConfigFileException
   {
      /* The state of the original has already been set up, so it is copied
       * over from the original.
       */
      super(impl.getName(context), JasperDefs.APP_JSP_NAME);
      
      _id = id;
      _parent = impl.getParent(context);
      // This holds the original's Properties object itself, not a copy.
      _initProps = impl.getInitProps();
      
      initSpecialFromApp(context, impl);
      // This must come after initSpecialFromApp, which copies the original's type into _type.
      // Swapping the two lines would let an APP original produce an APP copy, and checkForApp
      // would then refuse every change.
      _type = AppBuiltin.Type.MODULE;
      
      _configFileName = impl.getConfigFileName();
      _templatePath = impl.getTemplateDirFullPath();
      // Jsp, Logic and Sub are taken by reference from the original, so the module and the
      // original share these three objects. Color, Font, Image and Table stay the module's own
      // instances.
      _Jsp = impl._Jsp;
      _Logic = impl._Logic;
      _Sub = impl._Sub;
      
      // Attributes are copied last, once the fields they may rely on are set. Sub-apps are not
      // loaded here, so _subAppsByName and _subAppsByDir start empty and _localeName stays null.
      BuiltinUtils.copyAttributes(context, this, impl);
   }
   
   /**
    * Constructs a new app proxy.
    *
    * @param context
    *    The JasperContext of the proxy's owner.
    *
    * @param configFileName
    *    The complete path of the file that contains the initialization 
    *    parameters for this app.  It is not interpreted.
    *
    * @param name
    *    The name of this app as it will be known to the client.
    *
    * @param locName
    *    The name of the locale to which this proxy applies.  If the name is
    *    set to null, then this is simply used as the "root" version of the 
    *    app.
    *
    * @param parent
    *    The parent of this app proxy, as defined by the initialization 
    *    information.  Note that this can be null (as in the Builtins.root
    *    app impl).
    *
    * @param props
    *    A property object that contains all of the initialization parameters
    *    for this app.  Note that you MUST create your own (non-null) 
    *    Properties object even if you have no properties to set.
    *
    * @param masterLocale
    *    The actual LocaleBuiltinImpl that we should use for our locale info.
    *
    * @param master
    *    The app impl whose configuration and type are taken over.  If null, 
    *    the configuration is read from the properties and this is an app.
    *
    * @throws IOException
    *    If there is some problem reading a supporting file, such as a LangFile.
    *
    * @throws ConfigFileException
    *    If there is some problem reading a supporting file, such as a LangFile.
    */
   private AppBuiltinImpl(JasperContext context, String configFileName, 
                         String name, String locName, AppBuiltinImpl parent, 
                         Properties props, LocaleBuiltinImpl masterLocale, 
                         AppBuiltinImpl master)
      throws IOException, ConfigFileException
   {
      super(name, JasperDefs.APP_JSP_NAME);
      
      if (master == null)
      {
         _type = AppBuiltin.Type.APP;
         _id = null;
      }
      else
      {
         _type = master.getType(context);
         _id = master.getId(context);
      }
      
      _configFileName = configFileName;
      _parent = parent;
      _initProps = props;
      _localeName = locName;
      
      // This reassigns _type, replacing the value set just above. The new value comes from the
      // "type" property when there is no master, or from the master otherwise.
      initSpecial(context, configFileName, props, master);
      
      // _configs._jspPath must be non-null by this point. A value of "." means the templates sit
      // at the root, giving an empty template directory.
      if (_configs._jspPath.equals("."))
      {
         _templatePath = new FullPath("");
      }
      else
      {
         _templatePath = new FullPath(_configs._jspPath, "");
      }
      
      /* Attributes are set once everything else has been initialized:
       * first those inherited from the parent, then our own.
       */
      if (parent != null)
      {
         BuiltinUtils.inheritAttributes(context, this, parent, masterLocale);
      }
      BuiltinUtils.initAttributes(context, this, props, masterLocale);
      
      // Sub-apps are listed by the attributes of _Sub, so this runs only after the attribute setup
      // above.
      initSubApps(context, configFileName);
      
      // This must follow initSubApps, because cacheDirs walks _subAppsByName and an earlier call
      // would record only this app's own directories.
      cacheDirs(context);
   }
   
   
   /*
    * Operations required to be a concrete proxy impl.  Only modules may be
    * changed.
    */
    
    public void set(JasperContext context, String name, Object value)
    {
      // All mutators go through checkForApp, so only a module can be changed. An app throws
      // IllegalStateException before any state is touched.
      checkForApp(context);
      super.set(context, name, value);
    }
    
    public void setAttribute(JasperContext context, String name, Object value)
    {
      checkForApp(context);
      super.setAttribute(context, name, value);
    }
    
    public void clear(JasperContext context, String name)
    {
      checkForApp(context);
      super.clear(context, name);
    }
    
    public void clearAttribute(JasperContext context, String name)
    {
      checkForApp(context);
      super.clearAttribute(context, name);
    }
    
    
    public void createToggle(JasperContext context, String name, Vector states)
    {
      checkForApp(context);
      super.createToggle(context, name, states);
    }
    
    
    public void createToggle(JasperContext context, String name, Object a, 
                                                                 Object b)
    {
      checkForApp(context);
      super.createToggle(context, name, a, b);
    }
    
    
    public void createCounter(JasperContext context, String name, int min)
    {
      checkForApp(context);
      super.createCounter(context, name, min);
    }
    
   private void checkForApp(JasperContext context)
   {
      if (_type == AppBuiltin.Type.APP)
      {
         throw new IllegalStateException("Cannot change apps.  Only modules " + 
                                         "can be changed.");
      }
   }

   public ReadOnlyBuiltinImpl Color(JasperContext context) 
       { return _Color; }
   public ReadOnlyBuiltinImpl Font(JasperContext context)
       { return _Font; }
    public ReadOnlyBuiltinImpl Image(JasperContext context)
       { return _Image; }
   public ReadOnlyBuiltinImpl Table(JasperContext context)
       { return _Table; }
   public ReadOnlyBuiltinImpl Jsp(JasperContext context)
       { return _Jsp; }
   public ReadOnlyBuiltinImpl Logic(JasperContext context)
       { return _Logic; }
   public ReadOnlyBuiltinImpl Sub(JasperContext context)
       { return _Sub; }
    
    
    
    
   /*
    * Operations required by other jsp-Core classes.
    */
    
   /**
    * Returns this impl's configuration object.
    */
   AppConfig getConfigs()
   {
      return _configs;
   }
    
   /**
    * Returns the initialization Properties.  This object can be used by 
    * someone else to initialize another app proxy to the same basic type.
    */
   Properties getInitProps()
   {
      return _initProps;
   }
    
    /**
     * Returns the complete path to the file used to set up this proxy.
     */
    String getConfigFileName()
       { return _configFileName; }

   /**
    * Returns the FullPath to the root of this app's templates.
    */
   FullPath getTemplateDirFullPath()
   { 
      return _templatePath; 
   }
   
   /**
    * Given an alleged full path in the filesystem, this returns an AppPath 
    * which is meaningful with respect to this app (provided there is a 
    * match).  Matches are made against the full path of the app's 
    * templates.
    */
   AppPath parsePagePath(JasperContext context, FullPath fullPath)
   {
      // Example: with template dir "a/b" and page dir "a/b/c", the app path directory is "c". A
      // page dir of "a/b" or "a/b/" gives "". With an empty template dir, the whole page dir is
      // used.
      String pagePath = fullPath.getDir();
      String templ = _templatePath.getDir();
      int templLen = templ.length();
      
      // A page at the root matches only an app whose templates are also at the root.
      if (pagePath.length() == 0)
      {
         if (templLen == 0)
         {
            return new AppPath("", fullPath.getFile());
         }
         else
         {
            return null;
         }
      }
      else if (templLen == 0)
      {
         return new AppPath(pagePath, fullPath.getFile());
      }
         
      else
      {
         // An index of 0 means the template directory's name is a prefix of the page directory's.
         if (pagePath.indexOf(templ) == 0)
         {
            String rest;
            
            if (pagePath.length() == templLen)
            {
               rest = "";
            }
            else /* it's got to be bigger */
            {
               int ix = templLen;
               // A single separating '/' is skipped, so the rest does not start with one. Without
               // one, the page is in a sibling directory whose name only begins with the template
               // directory's, and not in this app.
               if (pagePath.charAt(ix) == '/')
               {
                  ix++;
               }
               else if (!templ.endsWith("/"))
               {
                  return null;
               }
               // This catches a page dir that is only the template dir plus a trailing '/'.
               if (ix >= pagePath.length())
               {
                  rest = "";
               }
               else
               {
                  rest = pagePath.substring(ix);
               }
            }
          
            return new AppPath(rest, fullPath.getFile());
         }
      }
         
        
      /* We weren't able to match these paths.  This doesn't handle various 
       * alternate ways of denoting the same directory.
       */
      return null;
   }
   
   /**
    * Converts an AppPath to a FullPath.  This will create a completely 
    * unproxied full path even if it hits a subdirectory that is managed
    * by another app.
    */
   FullPath appPathToFullPath(JasperContext context, AppPath appPath)
   {
      return fileNameToFullPath(context, appPath.getPath());
   }
   
   FullPath fileNameToFullPath(JasperContext context, String fileName)
   {
      String dir = _templatePath.getDir();
      
      // Example: with an empty template dir, "x.jsp" stays "x.jsp". With dir "a/b", the dir and
      // "x.jsp" are joined by FullPath.
      if (dir.length() == 0)
      {
         return new FullPath(fileName);
      }
      else
      {
         return new FullPath(dir, fileName);
      }
   }
   
   /**
    * Given an AppPath, this figures out the complete path of the template that 
    * it probably is referring to, or null if there is none.
    */
   FullPath findTemplate(JasperContext context, AppPath appPath)
   {
      // The cache is keyed by the app path string and holds only hits. A miss is searched again on
      // every call, and entries are never removed in this class.
      FullPath ans = getTemplateFromCache(appPath);
      
      if (ans != null)
         return ans;
      
      else
      {
         if (LogFlags.link)
         {
            context.log("new findTemplate(" + appPath + ")");
            context.log("  Looking in app " + getName(context));
         }
   
         FullPath ret = locateTemplate(context, appPath);
         
         if (ret == null)
         {
            if (LogFlags.link)
               context.log("  Template not found!");
                  
            return null;
         }
         else
         {
            if (LogFlags.link)
               context.log("  About to return " + ret.getPath());
                  
            putTemplateInCache(appPath, ret);
            
            return ret;
         }
      }
   }
   
   /**
    * @return
    *    Null if the request isn't cached, otherwise returns the cached 
    *    FullPath object.
    */
   private FullPath getTemplateFromCache(AppPath appPath)
   {
      String fullFilename = appPath.getPath();
      return (FullPath) _templateHt.get(fullFilename);
   }
   
   private void putTemplateInCache(AppPath appPath, FullPath fullPath)
   {
      String filename = appPath.getPath();
      _templateHt.put(filename, fullPath);
   }
    
    
   /**
    * Given a FullPath, this figures out which AppBuiltinImpl likely 
    * manages the file in question.  
    */
   AppBuiltinImpl getAppForFullDir(JasperContext context, FullPath dir)
   {
      // The match is on the exact directory string. "a/b" and "a/b/" are different keys.
      String dirString = dir.getDir();
      
      AppBuiltinImpl submatch = 
                                (AppBuiltinImpl)_subAppsByDir.get(dirString);
      
      if (submatch != null)
      {
         return submatch;
      }
      
      for (Enumeration e = _subAppsByName.elements(); e.hasMoreElements(); )
      {
         AppBuiltinImpl subApp = (AppBuiltinImpl) e.nextElement();
         AppBuiltinImpl ret = subApp.getAppForFullDir(context, dir);
         if (ret != null)
         {
            // The found app's directory and its ancestors' directories are recorded here, so the
            // next lookup for that directory is a single hash hit.
            saveAllDirs(context, ret);
            return ret;
         }
      }
       
      /* 
       * We weren't able to match these paths.  This doesn't handle various 
       * alternate ways of denoting the same directory.
       */
      return null;
   }
   
   /**
    * Returns the AppBuiltinImpl with the specified name, or null if there
    * is no such module.
    */
   AppBuiltinImpl getSubAppImpl(JasperContext context, String targetAppName)
   {
      String appName = getName(context);
      
      // The match is by name, depth first. This app's own name is checked before any sub-app, and
      // the first sub-app tree that answers wins. targetAppName must be non-null.
      if (targetAppName.equals(appName))
      {
         return this;
      }
      else
      {
         for (Enumeration e = _subAppsByName.elements(); 
              e.hasMoreElements(); )
         {
            AppBuiltinImpl subApp = 
                                 (AppBuiltinImpl) e.nextElement();
            AppBuiltinImpl ret = 
                                 subApp.getSubAppImpl(context, targetAppName);
            if (ret != null)
            {
               return ret;
            }
         }
         
         return null;
      }
   }
   
   /**
    * Returns the ID of this app.
    */
   String getId(JasperContext context)
   {
      return _id;
   }
   
   /**
    * Is this an app or a module?
    */
   AppBuiltin.Type getType(JasperContext context)
   {
      return _type;
   }

	AppBuiltinImpl getParent(JasperContext context)
	{
	  return _parent;
	}
	
   FullPath getJspFullPath(JasperContext context)
   {
      return _templatePath;
   }
   
   String getLocaleBase(JasperContext context)
   {
      return _configs._localeBase;
   }
   
   XDConfigEntry[] getXDConfigs(JasperContext context)
   {
      return _xdConfigs;
   }
   
   
   void writeXDConfigs(JasperContext context, Vector v)
      throws IOException, ConfigFileException, XDException
   {
      // The XDAPI file name must be configured. Without it, nothing is written.
      if (_configs._xdapiFileName == null)
         throw new ConfigFileException(_configFileName,
                                       "Name of XDAPI file unknown");
      
      String xdapiName = filterRelativePathPrefix(_configs._xdapiFileName);
      
      String rootDir = context.getServerProxy().getServerRoot();
      context.getServerProxy().getAppRoot();
      // Example: server root "R" and xdapi "./conf/x" give "R/conf/x".
      String xdapiFullPath = rootDir + '/' + xdapiName;
      File f = new File(xdapiFullPath);
      
      /* Fall back to the unrooted name. */
      if (!f.exists())
      {
         // If nothing exists under the server root, the name is used as is, relative to the
         // process's working directory.
         f = new File(xdapiName);
      }
      XDManager.writeConfig(f, v);
   }
   
   /**
    * Register a module to report itself if/when the master app is 
    * invalidated.
    */
   void setListener(JasperContext context, AppBuiltin.ModuleListener listener)
   {
      // Only one listener is held. A later call replaces the earlier one.
      _listener = listener;
   }
   
   void invalidateModule(JasperContext context)
   {
      // With no listener registered, invalidation does nothing.
      if (_listener != null)
         _listener.invalidated();
   }
   
   /* 
    * Locale-related stuff.
    */
   /**
    * Returns a locale proxy for a specified locale.  If the locale has not
    * been registered yet, it is loaded and registered.
    */
   LocaleBuiltinImpl getLocale(JasperContext context, String locName)
                          throws IOException, ConfigFileException
   {
      if (LogFlags.builtin)
         logMethod(context, "getLocale", locName);
      // locName must be non-null, since Hashtable rejects null keys. A locale is loaded once per
      // name and then reused.
      LocaleBuiltinImpl ret = (LocaleBuiltinImpl) _locRegistry.get(locName);
      
      if (ret != null)
      {
         if (LogFlags.builtin)
            context.log("  Found: " + ret.getName(context));
         return ret;
      }
      else
      {
         if (LogFlags.builtin)
            context.log("  Not found, creating new locale");
         ret = loadLocale(context, locName);
         _locRegistry.put(locName, ret);
         return ret;
      }
   }
   
   /**
    * Returns an app proxy impl that applies to that locale.  If no such
    * proxy exists, it loads one.
    */
   AppBuiltinImpl getAppImplForLocale(JasperContext context, 
                                      LocaleBuiltinProxy proxyImpl)
                       throws IOException, ConfigFileException
   {
      // proxyImpl must be a ReadOnlyBuiltinProxy. The root version has a null _localeName, so it
      // never takes this shortcut and always goes through the cache.
      String locName = ((ReadOnlyBuiltinProxy)proxyImpl).getName();
      if (locName.equals(_localeName))
      {
         /* Shortcut: this is just me again. */
         return this;
      }
      
      AppBuiltinImpl ret = 
                   (AppBuiltinImpl) _appForLocRegistry.get(locName);
      if (ret != null)
      {
         return ret;
      }
      else
      {
         ret = createAppForLocale(context, proxyImpl, locName);
         _appForLocRegistry.put(locName, ret);
         return ret;
      }
   }
      
                       
   /**
    * Sets up the pre-defined configurations, either from the config file
    * properties or, if there is a master, from the master app.
    */
   private void initSpecial(JasperContext context, String configFileName, 
                            Properties props, AppBuiltinImpl master)
               throws ConfigFileException
   {
      if (master == null)
         initSpecialFromProps(context, configFileName, props);
      else
         initSpecialFromApp(context, master);
   }
   
   private void initSpecialFromProps(JasperContext context, 
                                     String configFileName, Properties props)
                throws ConfigFileException
   {
      
      // Each setter removes its key from props, and matchType removes "type". The caller's
      // Properties object is therefore changed, and _initProps, which is the same object, ends up
      // holding only the keys that are not pre-defined.
      AppSetterCtx ctx = new AppSetterCtx(props, configFileName);
      for (int i = 0; i < CONFIG_SETTER.length; i++)
         CONFIG_SETTER[i].setConfig(context, _configs, ctx);
      
      _type = matchType(context, configFileName, props);
      
      // With no xdapi name, _xdConfigs stays null rather than becoming an empty array.
      if (_configs._xdapiFileName != null)
         readXdConfigs(context, _configs._xdapiFileName);
   }
   
   
   private AppBuiltin.Type matchType(JasperContext context, 
                                     String configFile,
                                     Properties props)
                               throws ConfigFileException
   {
      String value = props.getProperty("type");
      
      if (value == null)
         throw new ConfigFileException.MissingConfigException(configFile, 
                                                              "type");
      // "type" is consumed so it does not stay among the leftover init properties.
      props.remove("type");
      
      // Matching ignores case, so "App" and "APP" both give an app.
      if (value.equalsIgnoreCase(AppBuiltin.Type.APP.getName()))
      {
         return AppBuiltin.Type.APP;
      }
      
      if (value.equalsIgnoreCase(AppBuiltin.Type.MODULE.getName()))
      {
         return AppBuiltin.Type.MODULE;
      }
      
      throw new ConfigFileException(configFile, "Unknown type: " + value);
   }
   
   
   
   private void initSpecialFromApp(JasperContext context, AppBuiltinImpl master)
               throws ConfigFileException
   {
      // The values are read from the master's AppConfig through GET_SETTER, in the same order as
      // AppConfig.CONFIG_INFO.
      GetSetCtx ctx = new GetSetCtx(context, master);
      
      for (int i = 0; i < GET_SETTER.length; i++)
      {
         GET_SETTER[i].setConfig(context, _configs, ctx);
      }
      
      _type = master.getType(context);
      // The master's XD config array is shared by reference, not re-read.
      _xdConfigs = master.getXDConfigs(context);
   }
   
      
   private void initSubApps(JasperContext context, String cfgFileName)
           throws IOException, ConfigFileException
   {
      for (Enumeration e = _Sub.attributeNames(context); 
           e.hasMoreElements(); )
      {
         String appName = (String) e.nextElement();
         // Each Sub attribute maps a sub-app name to a String path. A value of any other type
         // fails this cast.
         String fullPath = (String) _Sub.getAttribute(context, 
                                                                    appName);
         if (LogFlags.builtin)
            context.log("About to load sub-app (" + appName + " = " 
                           + fullPath + ")");
         AppBuiltinImpl subApp =
            createSubApp(context, cfgFileName, fullPath);
         // A sub-app is stored under the name this app uses for it, which may differ from the
         // sub-app's own name.
         _subAppsByName.put(appName, subApp);
      }
   }
   
   
   private void cacheDirs(JasperContext context)
   {
      if (LogFlags.builtin)
         context.log("AppBuiltinImpl.cacheDirs()");
      // This app's own chain is saved first, so a sub-app whose parent chain passes through the
      // same directories takes those entries over.
      saveAllDirs(context, this);
      
      for (Enumeration e = _subAppsByName.elements(); 
           e.hasMoreElements(); )
      {
         AppBuiltinImpl subApp = 
                              (AppBuiltinImpl) e.nextElement();
         saveAllDirs(context, subApp);
      }
   }

   
   /**
    * Maps the template directory of the app and of each of its ancestors
    * to the app.
    */
   private void saveAllDirs(JasperContext context, AppBuiltinImpl app)
   {
      AppBuiltinImpl appi = app;
      
      while (appi != null)
      {
         String dir = appi.getTemplateDirFullPath().getDir();
         // Each template directory on the chain from app up through its parents maps to app.
         // Hashtable.put replaces earlier entries, so a directory shared by several chains maps to
         // whichever app was saved last.
         _subAppsByDir.put(dir, app);
         
         if (LogFlags.builtin)
            context.log ("Saving: " + app.getName(context) + 
                            " with dir " + dir);
         
         appi = appi.getParent(context);
      }
   }
   
   
   private AppBuiltinImpl createSubApp(JasperContext context, String cfgFileName,
                                       String subPath)
                            throws IOException, ConfigFileException
   {
      return context.getServerProxy().getAppImpl(new FullPath(subPath));
   }
      
   /**
    * Strips a leading "./" from a path; a lone "." becomes the empty 
    * string.
    */
 	private String filterRelativePathPrefix(String orig)
 	{
      // Examples: " ./a/b " becomes "a/b", " . " becomes "", and "a/b" is returned as given,
      // without trimming.
      String mod = orig.trim();
      int max = mod.length();
      
      if (max == 0)
         return "";
      else if (max == 1 && mod.charAt(0) == '.')
         return "";
      else if (mod.charAt(0) == '.' && mod.charAt(1) == '/')
         return mod.substring(2);

      /* If all else fails... */
      return orig;
   }
   
   private void readXdConfigs(JasperContext context, String xdapiFileName)
      throws ConfigFileException
   {
      if (LogFlags.builtin)
         context.log("Reading XDAPI configs from: " + xdapiFileName);
      String fileName;
      InputStream inStream;
      /* There aren't any XDConfigs */
      if (xdapiFileName == null)
      {
         _xdConfigs = new XDConfigEntry[0];
         return;
      }
      /* Try to stream. */
      else
         /* File location relative to the template directory */
         
         fileName = filterRelativePathPrefix(xdapiFileName);
         FullPath fp = new FullPath(fileName);
         // The server proxy opens the file first. The direct file open is tried only when that
         // fails and the filtered name does not start with '.'; a file found by neither is
         // reported as not found.
         inStream = context.getServerProxy().openInputStream(fp);
         if (inStream == null && !fileName.startsWith("."))
         {
            /* Last ditch effort... */
            try
            {
               inStream = new FileInputStream(fp.getPath());
            }
            catch (FileNotFoundException f)
            {
               throw new 
                  ConfigFileException.ConfigFileNotFoundException
                                                   (fileName);
            }
         }
         if (inStream == null)
            throw new ConfigFileException.ConfigFileNotFoundException(fileName);
      
      InputStreamReader xdapiReader = new InputStreamReader(inStream);
      
      try
      {
         _xdConfigs = XDManager.readConfig(xdapiReader);
      }
      catch (XDException e)
      {
         // A parse failure is reported as a ConfigFileException naming the XDAPI file.
         throw new ConfigFileException(fileName, "Error reading " 
                                                 + fileName + ": " + e);
      }
      finally
      {
         // The file is closed whether or not it could be read; a failure to close it changes
         // nothing that was read.
         try
         {
            xdapiReader.close();
         }
         catch (IOException e)
         {
         }
      }
      if (LogFlags.builtin)
      {
         if (_xdConfigs == null)
            context.log("XDManager.readConfig() returned null");
         else
            context.log("XDManager.readConfig() read " + _xdConfigs.length + 
                           " entries");
      }
      
   }
   
 
 
   /**
    * Returns a locale proxy for a new, not-yet-registered locale.  This routine
    * includes constructing the locale's parent hierarchically.
    */
   private LocaleBuiltinImpl loadLocale(JasperContext context, 
                                        String locName)
                               throws IOException, ConfigFileException
   {
      JasperLocale jl = null;
      LocaleBuiltinImpl parLocImpl = null;
      
      // Exactly one of jl and parLocImpl is set. The root app takes the locale from the server,
      // and every other app chains to its parent's locale of the same name, so locales nest as the
      // apps do.
      if (_parent == null)
      {
         jl = context.getServerProxy().getJasperLocale(locName);
      }
      else
      {
         parLocImpl = _parent.getLocale(context, locName);
      }
      
      // This reads this app's own message file, layered on the parent locale passed below.
      Properties langProps = loadLocaleMessages(context, locName);
      
      return new LocaleBuiltinImpl(context, locName, 
                                   parLocImpl, jl, langProps,
                                   getLocalePropsFileName(context, locName));
   }
   
   private Properties loadLocaleMessages(JasperContext context, String forLocName)
                          throws IOException, ConfigFileException
   {
      FilePath fp = getLocalePropsFileName(context, forLocName);
      
      // Without a locale base there is no message file, and the locale gets an empty Properties
      // object instead of an error.
      if (fp == null)
         return new Properties();
      
      String fileName = filterRelativePathPrefix(fp.getPath());
      InputStream inStream = 
         context.getServerProxy().openInputStream(new FullPath(fileName));
      // The server proxy is tried first. A direct file open is the fallback, and a missing file
      // becomes ConfigFileNotFoundException carrying the unfiltered path.
      if (inStream == null)
      {
         try
         {
            inStream = new FileInputStream(fileName);
         }
         catch (FileNotFoundException f)
         {
            throw new ConfigFileException.ConfigFileNotFoundException
              (fp.getPath());
         }
      }
      
      // loadFromConfigStream closes the stream.
      return BuiltinUtils.loadFromConfigStream(inStream);
   }
   

   private FullPath getLocalePropsFileName(JasperContext context, 
                                             String locName)
   {
      String base = getLocaleBase(context);
      if (base == null || base.length() == 0)
         return null;
      else 
      {
         // Example: locale base "lang" and locale "fr" give "lang/lang_fr.properties".
         String total = base + "/lang_" + locName + ".properties";
         return new FullPath(total);
      }
   }
   
   
   private AppBuiltinImpl createAppForLocale(JasperContext context,
                                             LocaleBuiltinProxy proxyImpl,
                                             String locName)
               throws IOException, ConfigFileException
   {
      // This app is passed as master because _initProps has already lost the jsppath, localebase,
      // xdapi and type keys. The locale copy takes its configs, type and ID from this app instead
      // of re-reading them.
      return new AppBuiltinImpl(context, _configFileName, 
                                getName(context), locName, _parent,
                                _initProps, proxyImpl.getImpl(), this);
   }
   
   
   /**
    * Given an app-relative path, this first checks the app's own templates,
    * then the templates that its parent knows, and then the templates that
    * its sub-apps know.
    */
   private FullPath locateTemplate(JasperContext context, AppPath appPath)
   {
      // The search order is this app's own template dir, then the parent chain, then the sub-apps.
      // The first existing template wins.
      FullPath ret = appPathToFullPath(context, appPath);
      if (context.getServerProxy().doesTemplateExist(ret))
         return ret;
      
      // The parent is searched through its own findTemplate, so a result found that way is also
      // cached in the parent.
      ret = locateAppFromParent(context, appPath);
      if (ret != null)
         return ret;
      
      ret = locateAppFromSubs(context, appPath);
      if (ret != null)
         return ret;
         
      return null;
   }
   
   private FullPath locateAppFromParent(JasperContext context,
                                        AppPath appPath)
   {
      AppBuiltinImpl app = getParent(context);
      if (app == null)
         return null;
      
      FullPath ret = app.findTemplate(context, appPath);
      if (LogFlags.link && ret != null)
         context.log("  Template from parent app: " + ret.getPath());
      
      return ret;
   }
   
   private FullPath locateAppFromSubs(JasperContext context,
                                      AppPath appPath)
   {
      // Hashtable enumeration order is unspecified. When several sub-apps hold the same template,
      // which one wins does not follow the order in which they were configured.
      for (Enumeration e = _subAppsByName.keys(); e.hasMoreElements(); )
      {
         String appName = (String) e.nextElement();
         AppBuiltinImpl app = 
                          (AppBuiltinImpl) _subAppsByName.get(appName);
         FullPath ret = app.findTemplate(context, appPath);
         if (ret != null)
         {
            if (LogFlags.link)
               context.log("  Template from sub app " + appName + ": " + ret);
            
            return ret;
         }
      }
      
      return null;
   }
   
   
   /**
    * The context handed to the AppConfigSetters: the initialization
    * properties and the name of the config file.
    */
   static class AppSetterCtx
   {
      /**
       * The initialization properties.
       */
      public Properties _appProps;
   
      /**
       * The name of the config file.  This is just passed through.
       */
      public String _appConfigFile;
   
      AppSetterCtx(Properties props, String configFileName)
      {
         _appProps = props;
         _appConfigFile = configFileName;
      }
   }


   /**
    * Responsible for setting a particular datum in the AppConfig block.  
    */
   static class AppConfigSetter extends ConfigSetter
   {
      /**
       * The name of the field in the initialization properties.
       */
      protected String _appParamName;
   
   
      AppConfigSetter(ConfigInfo configInfo, String appParamName)
      {
         super(configInfo); 
         _appParamName = appParamName;
      }
   
   
      
      public String toString()
      {
         return "AppConfigSetter for " + _appParamName;
      }
      
      protected String getValueForSetting(Object ctx)
      {
         // The key is removed even when it is absent or blank, so a setter never sees the same
         // property twice.
         AppSetterCtx actx = (AppSetterCtx)ctx;
         String initVal = actx._appProps.getProperty(_appParamName);
         
         /* We just remove this thing outright, no matter what the case. */
         actx._appProps.remove(_appParamName);
      
         // A value made only of whitespace counts as unset. Other values are returned untrimmed.
         if (initVal != null && initVal.trim().length() == 0)
         {
            initVal = null;
         }
         
         return initVal;
      }
      
      
      protected String getConfigFileName(Object ctx)
      {
         return ((AppSetterCtx)ctx)._appConfigFile;
      }
   }
   
   
   
   static class GetSetCtx
   {
      public JasperContext _jasperCtx;
      public AppBuiltinImpl _masterApp;
      public AppConfig _masterAppConfig;

      GetSetCtx(JasperContext jasperCtx, AppBuiltinImpl master)
      {
         _jasperCtx = jasperCtx;
         _masterApp = master;
         // The master's AppConfig is fetched once, when the context is built.
         _masterAppConfig = master.getConfigs();
      }
   }
   
   
   static class GetSetter extends ConfigSetter
   {
      /**
       * The name of the field in the initialization properties.
       */
      protected String _appParamName;


      GetSetter(ConfigInfo configInfo, String appParamName)
      {
         super(configInfo);
         _appParamName = appParamName;
      }
   
      
      public String toString()
      {
         return "GetSetter for " + _appParamName;
      }

      protected String getValueForSetting(Object ctx)
              throws ConfigFileException
      {
         GetSetCtx actx = (GetSetCtx) ctx;
         // The master's value is turned back into its string form, so the setter parses it the
         // same way it parses a config file value. Null stays null.
         Object value = _config.getConfigValue(actx._jasperCtx, actx._masterAppConfig);
         
         return (value == null) ? null : value.toString();
      }
      
      protected String getConfigFileName(Object ctx)
      {
         // Errors are reported against the master's config file, since that is where the value
         // came from.
         return ((GetSetCtx)ctx)._masterApp.getConfigFileName();
      }
   }

   
   /**
    * The parameter names that are expected in the initialization 
    * Properties, in the same order as AppConfig.CONFIG_INFO.
    */
private static final String[] APP_PARAM_NAMES =
                                {"jsppath",
                                 "localebase",
                                 "xdapi"};
   
   /**
    * An array of setters. The array is in the same order as the AppConfig
    * array.  
    */
   protected static final ConfigSetter[] CONFIG_SETTER =
                 createConfigSetterArray(AppConfig.CONFIG_INFO, 
                                         APP_PARAM_NAMES);


   /**
    * This runs during static initialisation, so APP_PARAM_NAMES must stay declared above
    * CONFIG_SETTER and GET_SETTER. Java initialises static fields in textual order, so a later
    * declaration would still be null here.
    */
   private static ConfigSetter[] createConfigSetterArray(ConfigInfo[] configInfo,
                                                        String[] appParamName)
   {
      ConfigSetter[] ans = new ConfigSetter[configInfo.length];
      
      for (int i = 0; i < configInfo.length; i++)
      {
         ConfigInfo config = configInfo[i];
         // APP_PARAM_NAMES is indexed by position in CONFIG_INFO. It needs at least as many
         // entries as CONFIG_INFO, and each name must sit at the same index as its ConfigInfo.
         String param = appParamName[i];
         ConfigSetter setter = new AppConfigSetter(config, param);
         ans[i] = setter;
      }
      
      return ans;
   }

   /**
    * An array of setters. The array is in the same order as the AppConfig
    * array.  
    */
   protected static final ConfigSetter[] GET_SETTER =
                 createGetSetterArray(AppConfig.CONFIG_INFO, APP_PARAM_NAMES);
    

   /**
    * Creates an array of GetSetter objects from the two argument arrays.
    * 
    * @param configInfo
    *    The array of config objects - the order is very important.
    * 
    * @param appParamName
    *    The name of the Properties configuration parameter sought by each 
    *    individual member of the configInfo array.
    */
   private static ConfigSetter[] createGetSetterArray(ConfigInfo[] configInfo,
                                                      String[] appParamName)
   {
      ConfigSetter[] ans = 
                     new ConfigSetter[configInfo.length];
      for (int i = 0; i < configInfo.length; i++)
      {
         ConfigInfo config = configInfo[i];
         String param = appParamName[i];
         ConfigSetter setter = 
                           new GetSetter(config, param);
         ans[i] = setter;
      }
      
      return ans;
   }
   
}
