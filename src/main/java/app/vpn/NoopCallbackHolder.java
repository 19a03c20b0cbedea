package app.vpn;

/**
 * Singleton holder without a callback
 */
public final class NoopCallbackHolder extends CallbackBase {
    /**
     * One shared instance for the case where no callback is held.
     */
    public static final NoopCallbackHolder instance = new NoopCallbackHolder();
}
