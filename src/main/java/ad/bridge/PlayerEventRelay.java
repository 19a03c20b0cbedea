/*
 * Forwards a media completion event into a scripted method. WebViewBridge.concatArgs combines the
 * stored handlers with the relay itself, the completion info and the player into one argument
 * list. The method is then invoked with the stored chain, that chain's scope and the stored
 * session.
 */
package ad.bridge;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class PlayerEventRelay implements CompletionListener {

    public final WebViewBridge bridge;

    public final MethodNode method;

    public final ChainLink chain;

    public final AdSession session;

    public final List handlers;

    public PlayerEventRelay(WebViewBridge bridge, MethodNode method, ChainLink chain, AdSession session, List handlers) {
        this.bridge = bridge;
        this.method = method;
        this.chain = chain;
        this.session = session;
        this.handlers = handlers;
    }

    @Override
    public final void onCompleted(MediaCompletionListener info, MediaPlayer mediaPlayer) {
        ArrayList arguments = WebViewBridge.concatArgs(this.bridge, this.handlers, new Object[]{this, info, mediaPlayer});
        this.method.invoke(this.chain, this.chain.scope, this.session, arguments);
    }
}
