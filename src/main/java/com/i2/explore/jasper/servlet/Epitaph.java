package com.i2.explore.jasper.servlet;

/*  Epitaph.java
**
**  Object of this class record that at some point in the past,
**  a given session id was ended, and that the user needs to continue
**  with a relogin template.
**  Instances of this class are placed in the GlobalEpitaphRegistry,
**  keyed by session id.
*/


public class Epitaph {

    public Epitaph(int sessionId, FullPath reloginTemplate) {
        _sessionId = sessionId;
        // The key is boxed once and reused. Registry lookups still succeed with a fresh Integer,
        // because Integer equality compares values.
        _sessionIdInt = new Integer(sessionId);
        _reloginTemplate = reloginTemplate;
    }

    public String toString() {
        return "Epitaph for session " + _sessionId + ": relogin = " + _reloginTemplate;
    }

    public int getSessionId() {
        return _sessionId;
    }

    /**
     * This is the key GlobalEpitaphRegistry files the epitaph under.
     */
    public Integer getSessionIdKey() {
        return _sessionIdInt;
    }

    public FullPath getReloginTemplate() {
        return _reloginTemplate;
    }

    //---<< Data members >>-----------------------------------------------
    private int _sessionId;
    private Integer _sessionIdInt;
    private FullPath _reloginTemplate;
}
