package ad.bridge;

/** Tells how much is stored under a key. */
public final class EventValidator {
    public final AdResolver resolver;

    public EventValidator(AdResolver resolver) {
        this.resolver = resolver;
    }

    public int validate(String key) {
        String stored = resolver.resolve(key);
        return stored != null ? stored.length() : 0;
    }
}
