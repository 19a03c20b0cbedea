package ad.bridge;

/** Gives the object it stands in for. */
public interface ValueProvider {
    Object getDelegate();
}
