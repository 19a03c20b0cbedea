package ad.bridge;

/** Holds a reference for a later step. */
public final class RefHolder {
    public final Object value;

    public RefHolder(Object value) {
        this.value = value;
    }
}
