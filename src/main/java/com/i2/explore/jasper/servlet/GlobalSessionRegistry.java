/*
 * Keeps four static Hashtables that link Jasper sessions and HttpSessions in both directions, plus
 * one listener per HttpSession, so that either side can be cleaned up when its partners go away.
 * addJasperSession registers a new Jasper session and links its first HttpSession.
 * assocJasperWithHttp links further HttpSessions and either moves a captured session to the new
 * HttpSession or rejects the link. removeJasperSessionFromHttp drops one link and deletes
 * whichever side is left with no links, invalidating the HttpSession when asked. Every method that
 * changes the tables is synchronized on the class.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.util.Constants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
     * This class represents the <i>Global Session Registry</i>.
     * <p>
     * This class keeps track of Jasper sessions and the Http sessions
     * with which they are associated. These associations are maintained so that
     * Http and Jasper sessions can be appropriately cleaned up.
     */

public class GlobalSessionRegistry {

    /**
     * Private constructor so we don't get instances of this class
     */
    private GlobalSessionRegistry() {
    }


    /**
     * Unsynchronized lookup; it gives null for an id that was never added, or whose last
     * HttpSession link has been removed.
     */
    public static SessionBuiltinProxy getJasperSession(JasperContext jasperContext, int jasperId) {
        Integer id = new Integer(jasperId);
        return (SessionBuiltinProxy) _globalSessionHt.get(id);
    }


    public static synchronized void addJasperSession(JasperContext jasperContext,
                               HttpSession httpSession, SessionBuiltinProxy jasperSession) {
        Integer id = new Integer(jasperSession.getId());
        if (LogFlags.servlet) jasperContext.log("Adding Jasper session " + jasperSession);
        _globalSessionHt.put(id, jasperSession);

        // The inner table must exist before assocJasperWithHttp runs, because getHttpsForSession
        // is read there without a null check. Because the table is empty, checkForCapture returns
        // null, and with a null remoteAddr the first link is added with no capture or address
        // check.
        Hashtable newHt = new Hashtable();
        _jasperToHttpHt.put(id, newHt);
        assocJasperWithHttp(jasperContext, httpSession, jasperSession, null);

        if (LogFlags.servlet) logFullState(jasperContext, "After addJasperSession");
    }


    /**
     * Like assocJasperWithHttp, this needs the Jasper id to have been registered by
     * addJasperSession; otherwise getHttpsForSession returns null.
     */
    public static synchronized boolean isJasperAssocWithHttp(JasperContext jasperContext, HttpSession httpSession, SessionBuiltinProxy builtinProxy) {
        Integer jSessionId = new Integer(builtinProxy.getId());
        String httpSessionId = httpSession.getId();
        Hashtable httpSessionsHt = getHttpsForSession(jSessionId);
        return httpSessionsHt.containsKey(httpSessionId);
    }


    public static synchronized void assocJasperWithHttp(JasperContext jasperContext,
                               HttpSession httpSession, SessionBuiltinProxy jasperSession, String remoteAddr) 
        throws JasperRuntimeException {

        Integer jSessionId = new Integer(jasperSession.getId());
        String httpSessionId = httpSession.getId();

        Hashtable httpSessionsHt = getHttpsForSession(jSessionId);

        if (LogFlags.servlet) jasperContext.log("assocJasperWithHttp(): jasper = " + jSessionId +
                                                       ", HttpSession = " + httpSessionId);
        if (LogFlags.servlet) jasperContext.log("  getHttpsForSession() ret'd Hashtable w/ size " + 
                                                       httpSessionsHt.size());

        // A repeat link does nothing, so the capture and address checks run only the first time a
        // given HttpSession meets this Jasper session.
        if (httpSessionsHt.containsKey(httpSessionId)) {
            if (LogFlags.servlet) jasperContext.log("  HttpSession already present in Hashtable");
            return;
        }

        if (LogFlags.servlet) jasperContext.log("  Checking capture on " + jasperSession + "; capture status = " + jasperSession.getCaptureStatus());

        // This runs before addHttpSession, so the returned ids cover only the HttpSessions linked
        // before this call and never the new one. It throws if the session already has an
        // HttpSession and is not flagged for capture.
        Vector capturedHttpSessions = checkForCapture(jasperContext, httpSessionsHt, jasperSession);

        addHttpSession(jasperContext, httpSessionsHt, httpSession, jasperSession);

        if (capturedHttpSessions != null) {
            // The capture flag is used up here, so a further HttpSession can capture the session
            // only if the flag is set again.
            jasperSession.setCaptureStatus(false);
            Enumeration httpIds = capturedHttpSessions.elements();
            while (httpIds.hasMoreElements()) {
                String oldHttpSessionId = (String) httpIds.nextElement();
                // The HttpSession object is read before removeJasperSessionFromHttp deletes its
                // entry from this same table. The new link added above keeps the table non-empty,
                // so the Jasper session survives. For example, with session 7 linked to A and
                // flagged, when B arrives the list is [A], B is added, and A is unlinked, leaving
                // {B}. A is invalidated if 7 was its last Jasper session.
                HttpSession oldHttpSession = (HttpSession) httpSessionsHt.get(oldHttpSessionId);
                removeJasperSessionFromHttp(jasperContext.getServletContext(), oldHttpSession, true, oldHttpSession.getId(), jasperSession, true);
            }
        } else {
            // The Jasper Session was not captured; in this case, we need to
            // ensure the remote address is the same as the one it started from.
            if (remoteAddr != null) {
                // This is reached only when the Jasper session had no HttpSession before this
                // call, because checkForCapture throws for an uncaptured session that already has
                // one.
                String startAddr = jasperSession.getIpAddr();
                if (!remoteAddr.equals(startAddr)) {
                    if (LogFlags.servlet) jasperContext.log("IP Address mismatch: Session started from " + startAddr +
                                   ", request came from " + remoteAddr);
                    throw new JasperRuntimeException("Cannot copy Jasper URL");
                }
            }
        }

        if (LogFlags.servlet) logFullState(jasperContext, "After assocJasperWithHttp()");
    }


    /**
     * Returns null when no HttpSession is linked yet. Otherwise it returns a Vector snapshot of
     * the linked HttpSession ids, so the caller can remove entries from httpSessionsHt while it
     * walks the list.
     */
    private static Vector checkForCapture(JasperContext jasperContext, Hashtable httpSessionsHt, SessionBuiltinProxy jasperSession) {

        Vector capturedSessions = null;

        if (httpSessionsHt.size() >= 1) {
            if (jasperSession.getCaptureStatus()) {
                // This is a captured session; we need to delete the
                // Jasper session from ALL existing Http sessions
                if (LogFlags.servlet) jasperContext.log("Session " + jasperSession.getId() + " captured by new HttpSession");

                capturedSessions = new Vector();
                for (Enumeration idsEnum = httpSessionsHt.keys(); idsEnum.hasMoreElements(); ) {
                    capturedSessions.addElement(idsEnum.nextElement());
                }
            } else {
                throw new JasperRuntimeException("Cannot copy Jasper URL");
            }
        }

        return capturedSessions;
    }


    /**
     * Same as the ServletContext overload below; only the JasperContext's servlet context is used.
     */
    public static synchronized void removeJasperSession(JasperContext jasperContext, SessionBuiltinProxy jasperSession, boolean invalidateHttpSession) {
        removeJasperSession(jasperContext.getServletContext(), jasperSession, invalidateHttpSession);
    }


    public static synchronized void removeJasperSession(ServletContext servletContext, SessionBuiltinProxy jasperSession, boolean invalidateHttpSession) {

        Integer jSessionId = new Integer(jasperSession.getId());

        // This is null for an unregistered id, so the Jasper session must still be in the
        // registry. Removing the last link also drops the Jasper session from _globalSessionHt and
        // _jasperToHttpHt.
        Hashtable httpSessionsHt = (Hashtable) _jasperToHttpHt.get(jSessionId);

        for (Enumeration idsEnum = httpSessionsHt.keys(); idsEnum.hasMoreElements(); ) {

            String httpSessionId = (String) idsEnum.nextElement();
            HttpSession httpSession = (HttpSession) httpSessionsHt.get(httpSessionId);

            // removeHt is always true here, so an HttpSession left with no Jasper sessions is
            // invalidated whenever invalidateHttpSession is set.
            removeJasperSessionFromHttp(servletContext, httpSession, true, httpSessionId, jasperSession, invalidateHttpSession);
        }

        if (LogFlags.servlet) servletContext.log("End of removeJasperSession()");
    }


    public static synchronized void removeJasperSessionFromHttp(ServletContext servletContext, HttpSession httpSession, boolean removeHt, String httpSessionId, SessionBuiltinProxy jasperSession, boolean invalidateHttpSession) {

        if (LogFlags.servlet) servletContext.log("Removing Jasper session " + jasperSession + " from HttpSession " + httpSessionId);

        Integer jSessionId = new Integer(jasperSession.getId());

        // The deletions are only decided in the two blocks below and carried out afterwards, so
        // that both link directions are updated before any table entry is dropped.
        boolean deleteJasperSession = false;
        boolean deleteHttpSession = false;

        Hashtable httpSessionsHt = (Hashtable) _jasperToHttpHt.get(jSessionId);
        // Both lookups are null-checked, so calling this again for a link that is already gone
        // only clears what is still there.
        if (httpSessionsHt != null) {
            httpSessionsHt.remove(httpSessionId);
            if (httpSessionsHt.size() == 0) {
                deleteJasperSession = true;
            }
        }

        Hashtable jasperSessionsHt = (Hashtable) _httpToJasperHt.get(httpSessionId);
        if (jasperSessionsHt != null) {
            jasperSessionsHt.remove(jSessionId);
            // Without invalidateHttpSession, the HttpSession keeps its now-empty registry and its
            // listener entry.
            if ((jasperSessionsHt.size() == 0) && (invalidateHttpSession)) {
                deleteHttpSession = true;
            }
        }

        if (deleteJasperSession) {
            if (LogFlags.servlet) servletContext.log("Removed last HttpSession for " + jSessionId + "; deleting session.");
            // The removed flag is set on the proxy object itself, so code that still holds it can
            // tell the session has left the registry.
            jasperSession.setRemovedStatus(true);
            _globalSessionHt.remove(jSessionId);
            _jasperToHttpHt.remove(jSessionId);
        }

        if (deleteHttpSession) {
            if (LogFlags.servlet) servletContext.log("Removed last Jasper session for " + httpSessionId + "; deleting HttpSession.");
            _httpToJasperHt.remove(httpSessionId);
            // Dropping the listener entry means that a later link for the same HttpSession id
            // makes addHttpSession create and attach a new listener.
            _httpListenerHt.remove(httpSessionId);

            if (removeHt) {
                if (LogFlags.servlet) servletContext.log("explicitly invalidating HttpSession");
                // Call invalidate, which will cause the session to be removed
                // from the Servlet container.
                httpSession.invalidate();
                httpSession = null;
            }
        }

        if (LogFlags.servlet) logFullState(servletContext, "After removeJasperSessionFromHttp()");
    }


    /**
     * Never creates a registry, so an HttpSession with no links gives null.
     */
    public static Hashtable getSessionRegistry(ServletContext servletContext, String httpSessionId) {
        return getSessionRegistry(servletContext, httpSessionId, false);
    }


    /**
     * Passing a null ServletContext is allowed because, without creation, getSessionRegistry never
     * logs.
     */
    public static SessionBuiltin getLatestJasperSession(HttpSession httpSession) {
        // Return the most recent Jasper Session associated with this
        // Http Session.

        Hashtable jHt = getSessionRegistry(null, httpSession.getId());

        if ((jHt == null) || (jHt.size() == 0)) return null;

        // The most recent session is the one with the highest id

        int latestId = Integer.MIN_VALUE;
        SessionBuiltin latestSession = null;
        Enumeration jValues = jHt.elements();

        while (jValues.hasMoreElements()) {
            SessionBuiltin val = (SessionBuiltin) jValues.nextElement();
            // The highest id wins; for values with ids 3, 9 and 5 the result is the session with
            // id 9. Each id is a key, so ties cannot occur.
            if (val.getId() > latestId) {
                latestId = val.getId();
                latestSession = val;
            }
        }

        return latestSession;
    }


    /**
     * This method will (optionally) create a registry in the 
     * _httpToJasperHt Hashtable for the specified Http Session
     */
    private static Hashtable getSessionRegistry(ServletContext servletContext,
                               String httpSessionId,
                               boolean allowCreation) {

        Hashtable registryHt = (Hashtable) _httpToJasperHt.get(httpSessionId);

        // Only addHttpSession asks for creation, so lookups never leave empty registries behind.
        if ((registryHt == null) && (allowCreation)) {

            registryHt = new Hashtable();
            _httpToJasperHt.put(httpSessionId, registryHt);

            // For debugging
            if (LogFlags.servlet && servletContext != null)
                servletContext.log("Created registry in _httpToJasperHt " +
                                   " for HttpSession " + httpSessionId);
        }

        return registryHt;
    }


    /**
     * Returns null unless addJasperSession has registered the id.
     */
    private static Hashtable getHttpsForSession(Integer jasperId) {
        return (Hashtable) _jasperToHttpHt.get(jasperId);
    }


    /**
     * Writes both link directions together, keeping _jasperToHttpHt and _httpToJasperHt in step
     * for each link, then makes sure the HttpSession has a listener.
     */
    private static void addHttpSession(JasperContext jasperContext, Hashtable httpSessionsHt,
                   HttpSession httpSession, SessionBuiltinProxy jasperSession) {

        httpSessionsHt.put(httpSession.getId(), httpSession);

        // Now add registry in _httpToJasperHt for the HttpSession
        getSessionRegistry(jasperContext.getServletContext(), httpSession.getId(), true).
            put(new Integer(jasperSession.getId()), jasperSession);

        // now add a listener for the session, if we don't already have one
        // for this session

        ListenerForHttpSession listener = (ListenerForHttpSession)_httpListenerHt.get(httpSession.getId());
        // The listener table is keyed by HttpSession id, so each HttpSession gets at most one
        // listener however many Jasper sessions it holds.
        if (listener == null) {
            listener = new ListenerForHttpSession(jasperContext.getServletContext(), httpSession.getId());
            // The attribute name carries the id of the Jasper session that caused the listener to
            // be made. Later Jasper sessions on the same HttpSession reuse that listener and set
            // no attribute.
            String listenerName = JasperDefs.SESSION_LISTENER_ATTR + "#" + jasperSession.getId();

            if (LogFlags.servlet) jasperContext.log("About to set listener " + listenerName + ":  HttpSession = " + httpSession.getId() + ", Jasper session = " + jasperSession);

            httpSession.setAttribute(listenerName, listener);
            _httpListenerHt.put(httpSession.getId(), listener);
        }

    }


    private static void logFullState(JasperContext jasperContext, String msg) {
        logFullState(jasperContext.getServletContext(), msg);
    }


    /**
     * Builds the whole snapshot into one message bracketed by "<---" and "--->", so that it
     * appears as a single log entry. Callers invoke it only when LogFlags.servlet is set.
     */
    private static void logFullState(ServletContext servletContext, String msg) {
        // Construct and log the current state

        StringBuffer sb = new StringBuffer();

        sb.append("<---");
        sb.append(Constants.NEWLINE);
        sb.append(msg);
        sb.append(": Full GlobalSessionRegistry state");
        sb.append(Constants.NEWLINE);

        logGlobalSessionHt(sb);
        logJasperToHttpHt(sb);
        logHttpToJasperHt(sb);
        logHttpListenerHt(sb);

        sb.append("--->");

        servletContext.log(sb.toString());
    }


    private static void logGlobalSessionHt(StringBuffer sb) {
        sb.append("  Hashtable of Jasper session id's to sessions");
        sb.append(Constants.NEWLINE);

        for (Enumeration e = _globalSessionHt.keys(); e.hasMoreElements(); ) {
            Integer jasperSessionId = (Integer) e.nextElement();
            Object jasperSession = _globalSessionHt.get(jasperSessionId);
            sb.append("    id = " + jasperSessionId);
            sb.append(Constants.NEWLINE);
            sb.append("    Jasper session = " + jasperSession);
            sb.append(Constants.NEWLINE);
        }
    }


    /**
     * For each Jasper id, lists only the keys of its inner table, which are HttpSession ids.
     */
    private static void logJasperToHttpHt(StringBuffer sb) {
        sb.append("  Hashtable of Jasper session id's to (Hashtables of HttpSessions)");
        sb.append(Constants.NEWLINE);

        for (Enumeration e = _jasperToHttpHt.keys(); e.hasMoreElements(); ) {
            // For each Jasper session
            Integer jasperSessionId = (Integer) e.nextElement();
            Hashtable httpSessionsHt = (Hashtable) _jasperToHttpHt.get(jasperSessionId);
            sb.append("    id = " + jasperSessionId);
            sb.append(Constants.NEWLINE);
            sb.append("    HttpSession id's:");
            sb.append(Constants.NEWLINE);

            for (Enumeration f = httpSessionsHt.keys(); f.hasMoreElements(); ) {
                Object httpSessionId = f.nextElement();
                sb.append("      " + httpSessionId);
                sb.append(Constants.NEWLINE);
            }
        }
    }


    private static void logHttpToJasperHt(StringBuffer sb) {
        sb.append("  Hashtable of HttpSession id's to (Hashtables of Jasper sessions)");
        sb.append(Constants.NEWLINE);

        for (Enumeration e = _httpToJasperHt.keys(); e.hasMoreElements(); ) {
            // For each Http session
            String httpSessionId = (String) e.nextElement();
            Hashtable jasperSessionsHt = (Hashtable) _httpToJasperHt.get(httpSessionId);
            sb.append("    id = " + httpSessionId);
            sb.append(Constants.NEWLINE);
            sb.append("    Jasper session id's:");
            sb.append(Constants.NEWLINE);

            for (Enumeration f = jasperSessionsHt.keys(); f.hasMoreElements(); ) {
                Object jasperSessionId = f.nextElement();
                sb.append("      " + jasperSessionId);
                sb.append(Constants.NEWLINE);
            }
        }
    }


    private static void logHttpListenerHt(StringBuffer sb) {
        sb.append("  Hashtable of Http session id's to ListenerForHttpSession - keys only");
        sb.append(Constants.NEWLINE);

        for (Enumeration e = _httpListenerHt.keys(); e.hasMoreElements(); ) {
            sb.append("    " + e.nextElement());
            sb.append(Constants.NEWLINE);
        }
    }


    // 1. Jasper session id -> Jasper session
    // 2. Jasper session id -> (Http session id -> Http session)
    // 3. Http session id -> (Jasper session id -> Jasper session)
    // 4. Http session id -> ListenerForHttpSession
    private static Hashtable _globalSessionHt = new Hashtable();
    private static Hashtable _jasperToHttpHt = new Hashtable();
    /**
     * Holds the same links as _jasperToHttpHt, seen from the HttpSession side. A registry may stay
     * here empty when removal ran without invalidateHttpSession.
     */
    private static Hashtable _httpToJasperHt = new Hashtable();
    private static Hashtable _httpListenerHt = new Hashtable();
}
