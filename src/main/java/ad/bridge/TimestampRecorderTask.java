/*
 * Stores a value under its key and then records the current time, in milliseconds, under a second
 * key derived from the first.
 */
package ad.bridge;

import java.util.Calendar;

public final class TimestampRecorderTask extends BaseTask {
    public final KeyValueStore store;
    public final String key;
    public final String value;

    public TimestampRecorderTask(KeyValueStore store, String key, String value) {
        this.store = store;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void execute() {
        // The value is written before the timestamp, so the timestamp marks a write that has
        // already completed.
        store.put(key, value);
        // The timestamp key is built by AdLog.buildDecrypted from a builder that holds the key.
        String timestampKey = AdLog.buildDecrypted("", "", new StringBuilder().append(key));
        String keySuffix = KeyConstants.KEY_SUFFIX;
        store.put(timestampKey, Long.toString(Calendar.getInstance().getTimeInMillis()));
    }
}
