/*
 * Bridges a View's attach and detach callbacks to two MethodNodes. Each event builds an argument
 * list from the stored arguments plus this listener and the view, then runs the matching node.
 * With isSync the node is invoked at once with the stored chain, its root and the session;
 * otherwise a ReportTask is queued on TaskExecutor. A Throwable raised while building or invoking
 * is logged under the session's log tag and not passed to the view.
 */
package ad.bridge;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final MethodNode attachedPd;
    public final List args;
    /**
     * Chooses between direct invocation and queuing; a queued node's own failures happen later
     * inside the ReportTask, outside this listener's catch block.
     */
    public final boolean isSync;
    public final ChainLink chain;
    public final MethodNode detachedPd;
    public final AdSession handler;
    public final WebViewBridge owner;

    public ViewAttachListener(WebViewBridge webViewBridge, MethodNode methodNode, MethodNode methodNode2, List list, boolean z, ChainLink chainLink, AdSession adSession) {
        this.owner = webViewBridge;
        this.attachedPd = methodNode;
        this.detachedPd = methodNode2;
        this.args = list;
        this.isSync = z;
        this.chain = chainLink;
        this.handler = adSession;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        dispatch(this.attachedPd, view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        dispatch(this.detachedPd, view);
    }

    public final void dispatch(MethodNode methodNode, View view) {
        try {
            ArrayList concatArgs = WebViewBridge.concatArgs(this.owner, this.args, new Object[]{this, view});
            if (this.isSync) {
                methodNode.invoke(this.chain, this.chain.root, this.handler, concatArgs);
            } else {
                TaskExecutor.execute(new ReportTask(this, methodNode, concatArgs));
            }
        } catch (Throwable th) {
            AdSession adSession = this.handler;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringFog.decrypt("", ""));
            stringBuilder.append(methodNode.name);
            AdLog.log(adSession.logTag(), stringBuilder.toString(), th, false);
        }
    }
}
