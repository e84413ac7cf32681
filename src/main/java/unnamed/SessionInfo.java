/*
 * Keeps a random UUID session id and the wall-clock time it was made; the constructor calls
 * refresh, so both fields are set before any getter can run.
 */
package unnamed;

import java.util.UUID;

/**
 * The current stats session: an id made at start and made again on refresh (e.g. when the
 * attribution changes).
 */
public class SessionInfo {
    private String sessionId;
    private long startTime;

    public SessionInfo() {
        refresh();
    }

    /**
     * Replaces both values under the object's lock, so each synchronized getter returns a fully
     * written value.
     */
    public synchronized void refresh() {
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized long getStartTime() {
        return startTime;
    }
}
