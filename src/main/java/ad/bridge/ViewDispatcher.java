/*
 * Performs one view scan for a ViewScanner. It refills the controller's pendingViews with views
 * found under the given view, or across the activity when view is null, filtered by the target
 * class, the recursive flag and the config's include and exclude lists. A copy of the results then
 * goes either to a ScanResultTask run by TaskExecutor or straight to ViewScanner.scanViews,
 * depending on config.async.
 */
package ad.bridge;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public final class ViewDispatcher extends BaseTask {
    public final Activity activity;
    public final ViewScanner controller;
    public final View view;

    public ViewDispatcher(ViewScanner controller, Activity activity, View view) {
        this.controller = controller;
        this.activity = activity;
        this.view = view;
    }

    @Override // ad.bridge.BaseTask
    public final void execute() {
        ViewScanner controller = this.controller;
        // Cleared first so only this scan's views end up in the list.
        controller.pendingViews.clear();
        Class targetClass = controller.targetClass;
        ScanConfig config = controller.config;
        boolean recursive = config.recursive;
        ArrayList arrayList = controller.pendingViews;
        ArrayList includes = config.includes;
        ArrayList excludes = config.excludes;
        View view = this.view;
        if (view != null) {
            ActivityUtils.collectViews(view, targetClass, null, false, recursive, excludes, includes, arrayList);
        } else {
            ActivityUtils.collectActivityViews(this.activity, targetClass, -1, null, false, recursive, excludes, includes, arrayList);
        }
        Class targetClass2 = controller.targetClass;
        ScanConfig config2 = controller.config;
        // The root view itself is tested on its own and, if it matches, appended after the
        // collected views.
        if (ActivityUtils.matches(view, targetClass2, null, config2.includes, config2.excludes)) {
            arrayList.add(view);
        }
        // The copy is what gets processed, so a later scan clearing pendingViews cannot alter a
        // list still in use, including by the async task.
        ArrayList arrayList3 = new ArrayList(arrayList);
        if (controller.config.async) {
            TaskExecutor.execute(new ScanResultTask(this, arrayList3));
        } else {
            ViewScanner.scanViews(controller, arrayList3);
        }
    }
}
