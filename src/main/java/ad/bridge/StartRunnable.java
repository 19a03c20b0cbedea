package ad.bridge;

/** Runs the cleanup of a start. */
public final class StartRunnable implements Runnable {
    public final BackgroundStarter starter;

    public StartRunnable(BackgroundStarter starter) {
        this.starter = starter;
    }

    @Override
    public final void run() {
        starter.adapter.run();
    }
}
