package ad.bridge;

import java.util.HashMap;

/** Per-thread caches. */
public abstract class Caches {
    /** A map of its own for each thread. */
    public static final class ThreadLocalCache extends ThreadLocal {
        public final int capacity;

        public ThreadLocalCache(int capacity) {
            this.capacity = capacity;
        }

        @Override
        protected Object initialValue() {
            return new HashMap(capacity);
        }
    }
}
