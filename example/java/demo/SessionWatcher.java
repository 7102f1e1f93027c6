/*
 * Appends one text line per invalidation or expiry to a static Vector. All instances share it, and
 * getEvents returns the live list, not a copy.
 */
package demo;

import com.i2.explore.jasper.api.SessionBuiltin;
import java.util.Vector;

/**
 * Listener of the example's Jasper sessions: remembers the events it is told of.
 */
public class SessionWatcher implements SessionBuiltin.Listener {

    private static final Vector _events = new Vector();

    public void invalidateEvent(SessionBuiltin.ListenerContext context) {
        _events.addElement("invalidated " + context.getSession().getId() + " of " + context.getMasterApp().getName());
    }

    public void expireEvent(SessionBuiltin.ListenerContext context, boolean threadMismatch) {
        // threadMismatch is ignored; only the session id is recorded.
        _events.addElement("expired " + context.getSession().getId());
    }

    public static Vector getEvents() {
        return _events;
    }
}
