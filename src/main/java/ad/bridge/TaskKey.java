package ad.bridge;

/** The key a frame callback is added under. */
public final class TaskKey {
    public final String name;

    public TaskKey(String name) {
        this.name = name;
    }
}
