package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

/** A task of the SDK: runs its step and hands any failure to {@link #onError}. */
public abstract class BaseTask implements Runnable {
    public static final String TAG = StringFog.decrypt("", "");

    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable error) {
            onError(error);
        }
    }

    public void onError(Throwable error) {
        AdLog.logException(TAG, getClass().getSimpleName(), error, false);
    }
}
