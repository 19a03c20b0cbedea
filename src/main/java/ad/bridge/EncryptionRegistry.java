package ad.bridge;

/** The request encryption in use, none until the app's config sets one. */
public final class EncryptionRegistry {
    public static final EncryptionRegistry INSTANCE = new EncryptionRegistry();
    public volatile ActivityDisconnectWatcher watcher;
}
