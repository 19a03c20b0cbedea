package ad.bridge;

import java.util.ArrayList;

/** The saved configs of an ad instance, each under its prefix. */
public final class AdInstanceHolder {
    public final String prefix;
    public final Storage storage = new Storage();

    public AdInstanceHolder(String prefix) {
        this.prefix = prefix;
    }

    /** The saved entries, oldest first. */
    public static final class Storage {
        public final ArrayList entries = new ArrayList();

        public synchronized void store(String entry) {
            entries.add(entry);
        }
    }
}
