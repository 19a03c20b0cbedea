package ad.bridge;

/** An event on an ad's view. */
public final class AdEvent {
    public final String name;

    public AdEvent(String name) {
        this.name = name;
    }
}
