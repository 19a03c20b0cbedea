package ad.bridge;

import android.os.Handler;

import java.util.HashMap;

/** Runs its callbacks on its handler at each frame while running. */
public final class ResponseCallback {
    public final Object handler;
    public final Object callbacks = new HashMap();
    public Object frameCallback;
    public HostAdapter host;
    public boolean running;

    public ResponseCallback(Handler handler) {
        this.handler = handler;
    }

    public synchronized void add(TaskKey key, Runnable callback) {
        ((HashMap) callbacks).put(key, callback);
    }
}
