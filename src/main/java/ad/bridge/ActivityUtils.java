package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Finds views in a view tree or an activity, and the activity a view belongs to. */
public abstract class ActivityUtils {
    public static final Rect tmpRect = new Rect();

    /** Whether the view is of the type and tag, its class not excluded and, when given, included. */
    public static boolean matches(View view, Class type, String tag, List includes, List excludes) {
        if (view == null || !type.isInstance(view) || (tag != null && !tag.equals(view.getTag()))) {
            return false;
        }
        String name = view.getClass().getName();
        return (excludes == null || !excludes.contains(name)) && (includes == null || includes.isEmpty() || includes.contains(name));
    }

    /** Adds the matching views under the root (all levels, or its children only) to found. */
    public static void collectViews(View root, Class type, String tag, boolean visibleOnly, boolean recursive,
            List excludes, List includes, ArrayList found) {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if ((!visibleOnly || child.isShown()) && matches(child, type, tag, includes, excludes)) {
                found.add(child);
            }
            if (recursive) {
                collectViews(child, type, tag, visibleOnly, true, excludes, includes, found);
            }
        }
    }

    /** Like {@link #collectViews}, from the activity's window or from its view of the id. */
    public static void collectActivityViews(Activity activity, Class type, int viewId, String tag, boolean visibleOnly,
            boolean recursive, List excludes, List includes, ArrayList found) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View root = viewId != -1 ? activity.findViewById(viewId) : activity.getWindow().getDecorView();
        collectViews(root, type, TextUtils.isEmpty(tag) ? null : tag, visibleOnly, recursive || viewId == -1, excludes, includes, found);
    }

    public static Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
