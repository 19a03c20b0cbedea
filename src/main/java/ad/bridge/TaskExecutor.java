package ad.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's threads: one background worker for its own work and the main thread for work on
 * views.
 */
public abstract class TaskExecutor {
    public static final Handler handler;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        HandlerThread thread = new HandlerThread("ad.bridge.worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Runs the task on the worker. */
    public static void submit(Runnable task) {
        handler.post(task);
    }

    /** Runs the task on the main thread. */
    public static void execute(Runnable task) {
        mainHandler.post(task);
    }

    public static void runOnMain(Runnable task) {
        execute(task);
    }

    public static void post(Runnable task) {
        submit(task);
    }

    public static void runInBackground(Runnable task) {
        submit(task);
    }

    public static void run(Runnable task) {
        submit(task);
    }

    /** Runs the task on the worker: at once when called there, else before the queued ones. */
    public static void submitNow(Runnable task) {
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.postAtFrontOfQueue(task);
        }
    }

    public static void schedule(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        handler.removeCallbacks(task);
        mainHandler.removeCallbacks(task);
    }

    public static Handler mainHandler() {
        return mainHandler;
    }

    /** Stops a frame dispatcher: its callbacks run no more. */
    public static void release(ResponseCallback callback) {
        synchronized (callback) {
            callback.running = false;
            ((java.util.HashMap) callback.callbacks).clear();
        }
    }

    /** Takes a lifecycle listener off the activity tracker. */
    public static void release(HostAdapter host) {
        ActivityTracker2 tracker = ActivityTracker2.getInstance();
        synchronized (tracker) {
            tracker.listeners.remove(host);
        }
    }
}
