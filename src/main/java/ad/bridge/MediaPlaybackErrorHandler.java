/*
 * Forwards a MediaPlayer error to a bridged MethodNode. The stored arguments are followed by this
 * handler, the info listener, the player and the two codes boxed as Integers. The node then runs
 * with the stored chain, its root and the session. Its result, read as a boolean, is returned as
 * the error callback's answer.
 */
package ad.bridge;

import android.media.MediaPlayer;

import java.util.List;

public final class MediaPlaybackErrorHandler implements MediaErrorListener {
    public final List args;
    public final ChainLink chain;
    public final AdSession handler;
    public final MethodNode pd;
    public final WebViewBridge owner;

    public MediaPlaybackErrorHandler(WebViewBridge webViewBridge, MethodNode methodNode, ChainLink chainLink, AdSession adSession, List list) {
        this.owner = webViewBridge;
        this.pd = methodNode;
        this.chain = chainLink;
        this.handler = adSession;
        this.args = list;
    }

    @Override
    public final boolean onError(MediaInfoListener mediaInfoListener, MediaPlayer mediaPlayer, int i, int i2) {
        return this.pd.invoke(this.chain, this.chain.root, this.handler, WebViewBridge.concatArgs(this.owner, this.args, new Object[]{this, mediaInfoListener, mediaPlayer, Integer.valueOf(i), Integer.valueOf(i2)})).asBoolean();
    }
}
