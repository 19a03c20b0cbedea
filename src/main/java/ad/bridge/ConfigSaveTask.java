/*
 * Task that stores the holder's prefix joined with the value's data into the holder's storage.
 * Example: prefix "p:" and data "x" store "p:x".
 */
package ad.bridge;

public final class ConfigSaveTask extends BaseTask {
    public final ValueHolder value;
    public final AdInstanceHolder holder;

    public ConfigSaveTask(AdInstanceHolder instanceHolder, ValueHolder valueHolder) {
        this.holder = instanceHolder;
        this.value = valueHolder;
    }

    @Override
    public final void execute() {
        AdInstanceHolder instanceHolder = this.holder;
        instanceHolder.storage.store(instanceHolder.prefix + this.value.data);
    }
}
