/*
 * Wraps a MediaPlayer completion listener so that completion first reaches the handler and then
 * the listener that was wrapped, if there is one.
 */
package ad.bridge;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class MediaCompletionListener
        extends ListenerWrapper
        implements MediaPlayer.OnCompletionListener {

    public static final String TAG = StringFog.decrypt("", "");
    public final CompletionListener handler;

    public MediaCompletionListener(MediaPlayer.OnCompletionListener delegate, CompletionListener handler) {
        super(delegate);
        this.handler = handler;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // A throwable from the handler is logged, not rethrown, so the wrapped listener still
        // receives completion.
        try {
            handler.onCompleted(this, mp);
        } catch (Throwable t) {
            AdLog.logThrowable(TAG, StringFog.decrypt("", ""), t, false);
        }

        // The delegate comes from ListenerWrapper and is null when nothing was wrapped.
        Object original = this.delegate;
        if (original != null) {
            ((MediaPlayer.OnCompletionListener) original).onCompletion(mp);
        }
    }
}
