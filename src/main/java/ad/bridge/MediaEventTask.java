/*
 * Turns a media event into a MethodNode call. On each event it combines the stored argument list
 * with itself, the seek listener and the MediaPlayer through WebViewBridge.concatArgs. It then
 * invokes the method with the scope, the scope's root, the session and the combined arguments.
 */
package ad.bridge;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class MediaEventTask implements SeekListener {
    public final List args;
    public final WebViewBridge dispatcher;
    public final AdSession evalContext;
    public final ChainLink scope;
    public final MethodNode runner;

    public MediaEventTask(WebViewBridge bridge, MethodNode methodNode, ChainLink chainLink, AdSession session, List list) {
        this.dispatcher = bridge;
        this.runner = methodNode;
        this.scope = chainLink;
        this.evalContext = session;
        this.args = list;
    }

    @Override // ad.bridge.SeekListener
    public final void onMediaEvent(WrappedSeekListener seekListener, MediaPlayer mediaPlayer) {
        // These three values go to concatArgs in this order, and the invoked method receives them
        // in that order.
        Object[] eventArgs = {this, seekListener, mediaPlayer};
        ArrayList dynamicArgs = WebViewBridge.concatArgs(this.dispatcher, this.args, eventArgs);
        MethodNode methodNode = this.runner;
        // The result is discarded. The call throws NullPointerException when runner is null.
        methodNode.getClass();
        ChainLink chainLink = this.scope;
        methodNode.invoke(chainLink, chainLink.root, this.evalContext, dynamicArgs);
    }
}
