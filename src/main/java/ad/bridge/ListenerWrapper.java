package ad.bridge;

/** A listener put in place of a player's own, which it keeps to hand events on. */
public abstract class ListenerWrapper {
    public final Object delegate;

    public ListenerWrapper(Object delegate) {
        this.delegate = delegate;
    }
}
