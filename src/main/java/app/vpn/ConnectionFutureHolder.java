package app.vpn;

import java.util.concurrent.CompletableFuture;

/**
 * Holds a future and a ready flag shared across threads
 */
public final class ConnectionFutureHolder {
    /**
     * Each field is volatile on its own; reading both together is not atomic.
     */
    public volatile CompletableFuture future;
    public volatile boolean ready;
}
