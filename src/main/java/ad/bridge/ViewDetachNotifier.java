/*
 * Task that tells every ViewScanListener in the owner's LayoutRegistry that the stored view was
 * detached.
 */
package ad.bridge;

import android.view.View;

import java.util.ArrayList;

public final class ViewDetachNotifier extends BaseTask {
    public final DetachOwner owner;
    public final View view;

    public ViewDetachNotifier(DetachOwner owner, View view){
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void execute() {
        LayoutRegistry registry = owner.holder.registry;
        LayoutRegistry instance = LayoutRegistry.instance;

        // Listeners run while the registry's monitor is held, so code that edits viewListeners
        // under the same lock waits until every listener has run.
        synchronized (registry) {
            for (ViewScanListener listener : (ArrayList<ViewScanListener>) registry.viewListeners) {
                listener.onViewDetached(view);
            }
        }
    }
}
