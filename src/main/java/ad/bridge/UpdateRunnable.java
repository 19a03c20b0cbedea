package ad.bridge;

/** Runs a config step once the state can take it, then marks the state ready. */
public final class UpdateRunnable implements Runnable {
    public final SdkState state;
    public final Action task;

    public UpdateRunnable(SdkState state, Action task) {
        this.state = state;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
        synchronized (state) {
            state.initialized = true;
            state.ready = true;
        }
    }
}
