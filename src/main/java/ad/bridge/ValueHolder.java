package ad.bridge;

/** A value to save. */
public final class ValueHolder {
    public final Object data;

    public ValueHolder(Object data) {
        this.data = data;
    }
}
