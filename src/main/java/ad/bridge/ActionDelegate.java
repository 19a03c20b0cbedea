package ad.bridge;

/** Runs an action for a script. */
public interface ActionDelegate {
    void run(Action action);
}
