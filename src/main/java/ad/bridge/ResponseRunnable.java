package ad.bridge;

/** Starts a frame dispatcher. */
public final class ResponseRunnable implements Runnable {
    public final ResponseCallback callback;

    public ResponseRunnable(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        synchronized (callback) {
            callback.running = true;
        }
        TaskExecutor.submit(new FrameDispatcher(callback));
    }
}
