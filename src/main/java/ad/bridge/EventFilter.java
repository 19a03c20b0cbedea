package ad.bridge;

import java.util.regex.Pattern;

/** Keeps the events of matching sessions on the device, for the app's own listener. */
public final class EventFilter {
    public final Pattern sessions;

    public EventFilter(String sessionPattern) {
        this.sessions = Pattern.compile(sessionPattern);
    }

    public boolean matches(String sessionId) {
        return sessionId != null && sessions.matcher(sessionId).matches();
    }
}
