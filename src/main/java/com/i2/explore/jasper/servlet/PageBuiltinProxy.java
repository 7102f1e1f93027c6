/*
 * Page-level builtin that combines an attribute store named after the page path with logic
 * registration, logic calls and servlet navigation. logic looks up a LogicRunner by id from the
 * session proxy, wraps it in a Functoid and hands it to handleFunctoid. handleFunctoid turns any
 * failure into CancelException if the request counts as cancelled, and into
 * JavaLogicClassException otherwise. register and redefineLogic go to the JspScope taken from the
 * context, which setContext refreshes. sendRedirect, forward and include use the context's servlet
 * request and response and rethrow failures as JasperRuntimeException.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.Functoid;
import com.i2.explore.jasper.api.PageBuiltin;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.python.core.PyException;

public class PageBuiltinProxy extends MutableBuiltinProxy
      implements PageBuiltin, JasperDefs
{
   PageBuiltinProxy(JasperContext ctx, FullPath fullPath)
   {
      // The store's form name is the full page path, and its bean name is PAGE_JSP_NAME.
      this(ctx, fullPath, new MutableBuiltinImpl(fullPath.getPath(), PAGE_JSP_NAME));
   }

   private PageBuiltinProxy(JasperContext ctx, FullPath fullPath, MutableBuiltinImpl mbImpl)
   {
      super(ctx, mbImpl);

      _fullPath = fullPath;
      _appPath = parsePagePath(fullPath);
      _jspScope = ctx.getJspScope();
   }

   public String getPageName()
   {
      checkForCancel();
      return(_appPath.getPath());
   }

   public String getPreviousPage()
   {
      checkForCancel();
      return _ctx.getSessionProxy().getPreviousPage();
   }

   /**
    * Unlike getPageName, this skips checkForCancel and returns the file part of the full path, not
    * the parsed application path.
    */
   public String getOutermostPage()
   {
      return _fullPath.getFile();
   }

   public void register(Language lang, String classname)
      throws ClassNotFoundException, ClassCastException
   {
      // "_logic" is the default id used by the single-argument register, redefineLogic and logic
      // overloads.
      register("_logic", lang, classname);
   }

   public void register(String id, Language lang, String classname)
      throws ClassNotFoundException, ClassCastException
   {
      checkForCancel();

      if (LogFlags.logic)
      {
         _ctx.log("i2Page.register(" + id + ", " + lang + ", " +
               classname + ")");
      }

      _jspScope.register(id, lang, classname);
   }

   public void redefineLogic(Language lang, String classname)
      throws ClassNotFoundException, ClassCastException
   {
      redefineLogic("_logic", lang, classname);
   }

   public void redefineLogic(String id, Language lang, String classname)
      throws ClassNotFoundException, ClassCastException
   {
      checkForCancel();
      
      if (LogFlags.logic)
      {
         _ctx.log("i2Page.redefineLogic(" + id + ", " +
               classname + ")");
      }

      _jspScope.redefineLogic(id, lang, classname);
   }

   public void logic(String method)
         throws PyException, JavaLogicClassException
   {
      logic("_logic", method);
   }

   public void logic(String id, String method)
         throws PyException, JavaLogicClassException
   {
      checkForCancel();

      final LogicRunner logicRunner = _ctx.getSessionProxy().getLogicRunner(id);

      // An id with no runner in the session fails at once, before any Functoid is built.
      if (logicRunner == null)
         throw new JasperRuntimeException("No such logic: " + id);

      // The anonymous Functoid can only capture final locals, so the method name is copied into
      // one.
      final String methodName = method;

      Functoid functoid = new Functoid()
      {
         public void invoke() throws Exception

         {
            logicRunner.runMethod(methodName);
         }
      };

      handleFunctoid(functoid);
   }

   public void handleFunctoid(com.i2.explore.jasper.api.Functoid functoid)
      throws JavaLogicClassException
   {
      checkForCancel();

      try
      {
         functoid.invoke();
      }
      catch(Exception e)
      {
         // Once the request counts as cancelled, every exception becomes CancelException, logic
         // failures included. The session is marked cancel-complete before the throw.
         if (wasCancelledCode())
         {
            if (LogFlags.servlet)
            {
               _ctx.log("Error from cancel or after cancelled: ", e);
            }
            SessionBuiltinProxy proxy = _ctx.getSessionProxy();

            proxy.setCancelComplete();

            throw new CancelException();
         }
         else
         {
            if (LogFlags.servlet)
            {
               _ctx.log("Error from logic: ", e);
            }

            // fillInStackTrace overwrites e's recorded trace with the stack at this catch site and
            // returns e itself, which is then wrapped.
            throw new JavaLogicClassException(e.fillInStackTrace());
         }
      }
   }

   public void sendRedirect(String page)
   {
      if (LogFlags.servlet)
      {
         _ctx.log("About to sendRedirect() to " + page);
      }

      HttpServletResponse response = _ctx.getServletResponse();

      try
      {
         // The servlet API throws IllegalStateException here once the response is committed. That
         // case and IOException both surface as JasperRuntimeException carrying only the message.
         response.sendRedirect(page);
      }
      catch(IllegalStateException ise)
      {
         throw new JasperRuntimeException(ise.getMessage());
      }
      catch(IOException ioe)
      {
         throw new JasperRuntimeException(ioe.getMessage());
      }
   }

   public void forward(String page)
   {
      if (LogFlags.servlet)
      {
         _ctx.log("About to forward() to " + page);
      }

      ServletContext ctx = _ctx.getServletContext();
      HttpServletRequest req = _ctx.getServletRequest();
      // The page path is resolved by the servlet context.
      RequestDispatcher dispatcher = ctx.getRequestDispatcher(page);
      try
      {
         dispatcher.forward(req, _ctx.getServletResponse());
      }
      catch(ServletException se)
      {
         throw new JasperRuntimeException(se.getMessage());
      }
      catch(IOException ioe)
      {
         throw new JasperRuntimeException(ioe.getMessage());
      }
   }

   public void include(String page)
   {
      if (LogFlags.servlet)
      {
         _ctx.log("About to include() " + page);
      }

      ServletContext ctx = _ctx.getServletContext();
      RequestDispatcher dispatcher = ctx.getRequestDispatcher(page);
      try
      {
         // Unlike forward, include returns control here, and the caller can keep writing to the
         // same response.
         dispatcher.include(_ctx.getServletRequest(), _ctx.getServletResponse());
      }
      catch(ServletException se)
      {
         throw new JasperRuntimeException(se.getMessage());
      }
      catch(IOException ioe)
      {
         throw new JasperRuntimeException(ioe.getMessage());
      }
   }

   public void setContext(JasperContext ctx)
   {
      super.setContext(ctx);

      // A null context, as reset passes, also drops the JspScope, so register and redefineLogic
      // cannot be used until a context is set again.
      if (ctx == null)
         _jspScope = null;
      else
         _jspScope = ctx.getJspScope();
   }

   String getPagePath()
   {
      return _fullPath.getPath();
   }

   void reset()
   {
      // Resets the shared store, detaches the context, then empties the context stack.
      _robImpl.reset();
      setContext(null);
      _ctxStack.clear();
   }

   private AppPath parsePagePath(FullPath fullPath)
   {
      String path = fullPath.getPath();
      AppPath retval = null;

      // Resolution order is the application proxy, then the module proxy, then a fallback to the
      // last path segment. Example: if neither proxy resolves /shop/cart.jsp, the result is
      // AppPath("cart.jsp"); a path with no slash is used whole.
      if (_ctx.getAppProxy() != null)
         retval = _ctx.getAppProxy().parsePagePath(fullPath);

      if (retval == null && _ctx.getModuleProxy() != null)
         retval = _ctx.getModuleProxy().parsePagePath(fullPath);

      if (retval == null)
      {
         int idx = path.lastIndexOf('/');

         if (idx == -1)
            return new AppPath(path);

         return new AppPath(path.substring(idx + 1));
      }
      else
         return retval;
   }

   private AppPath _appPath;
   private FullPath _fullPath;
   private JspScope _jspScope;
}
