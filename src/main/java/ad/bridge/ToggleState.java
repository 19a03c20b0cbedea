package ad.bridge;

/** A switch that turns on once its state is ready. */
public final class ToggleState {
    public boolean ready;
    public boolean on;

    public synchronized void update(boolean on) {
        this.on = ready && on;
    }
}
