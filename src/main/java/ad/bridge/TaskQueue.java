package ad.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

/** Tasks that wait for the network: they run once the device is online again. */
public final class TaskQueue {
    public static final String TAG = StringFog.decrypt("", "");
    public final ArrayList tasks = new ArrayList();
    public boolean running;

    public synchronized void add(Runnable task) {
        tasks.add(task);
    }

    public void flush() {
        ArrayList queued;
        synchronized (this) {
            queued = new ArrayList(tasks);
            tasks.clear();
        }
        for (Object task : queued) {
            TaskExecutor.submit((Runnable) task);
        }
    }

    public static boolean isReady(TaskQueue queue, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }
}
