package ad.bridge;

/** The store of kept events, with the check of how much it already holds. */
public final class EventStore extends SendRequest {
    public final Object validator;

    public EventStore(AdResolver resolver, String key) {
        super(resolver, key);
        this.validator = new EventValidator(resolver);
    }
}
