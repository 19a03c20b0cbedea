package ad.bridge;

/** Holds a payload while its size is cut to the limits. */
public final class PayloadHolder {
    public final Payload inner;

    public PayloadHolder(Payload inner) {
        this.inner = inner;
    }
}
