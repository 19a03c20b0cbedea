/*
 * Static helpers that read typed values from a bridge argument list and look up views. They find
 * the first matching view below a root, get an activity's content view, test whether a view is
 * visible on screen, and find the first WebView in an activity. Searches fill a fresh list through
 * ActivityUtils and return its first element, or null when nothing matched.
 */
package ad.bridge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class ViewFinder extends AdLog {
   static {
      StringFog.decrypt("", "");
      StringFog.decrypt("", "");
      StringFog.decrypt("", "");
      StringFog.decrypt("", "");
   }

   /**
    * The arguments are the root view, the class to search for and a boolean handed to
    * collectViews; reading each index with its type is left to AdLog.getArgument.
    */
   public static View findVisibleView(ArrayList arguments) {
      View root = (View)AdLog.getArgument(arguments, 0, View.class);
      Class type = (Class)AdLog.getArgument(arguments, 1, Class.class);
      boolean flag = (Boolean)AdLog.getArgument(arguments, 2, Boolean.class);
      Rect rect = ActivityUtils.tmpRect;
      ArrayList found = new ArrayList();
      ActivityUtils.collectViews(root, type, null, true, flag, null, null, found);
      View view;
      // An empty result list gives null, so callers must handle no match.
      if (found.isEmpty()) {
         view = null;
      } else {
         view = (View)found.get(0);
      }

      return view;
   }

   public static View getContentView(ArrayList arguments) {
      Activity activity = (Activity)AdLog.getArgument(arguments, 0, Activity.class);
      Rect rect = ActivityUtils.tmpRect;
      // Looks up the platform content frame by android.R.id.content.
      return activity.findViewById(android.R.id.content);
   }

   public static boolean isViewVisible(ArrayList arguments) {
      View view = (View)AdLog.getArgument(arguments, 0, View.class);
      Rect rect = ActivityUtils.tmpRect;
      // The result is true when any part of the view is visible on screen, and the shared rect
      // ends up holding that visible area in global coordinates.
      view.getHitRect(rect);
      return view.getGlobalVisibleRect(rect);
   }

   public static WebView findWebView(ArrayList arguments) {
      Activity activity = (Activity)AdLog.getArgument(arguments, 0, Activity.class);
      List filters = new ArrayList();
      String tag;
      int viewId;
      // The trailing arguments are optional: index 1 is a view id, index 2 a tag and index 3 a
      // filter list. Missing ones default to id -1, a null tag and an empty filter list; two
      // arguments, for example, supply only the id.
      if (arguments.size() > 1) {
         viewId = (Integer)AdLog.getArgument(arguments, 1, Integer.class);
         if (arguments.size() > 2) {
            tag = (String)AdLog.getArgument(arguments, 2, String.class);
            if (arguments.size() > 3) {
               filters = (List)AdLog.getArgument(arguments, 3, List.class);
            }
         } else {
            tag = null;
         }
      } else {
         tag = null;
         viewId = -1;
      }

      Rect rect = ActivityUtils.tmpRect;
      Class<WebView> type = WebView.class;
      ArrayList found = new ArrayList();
      ActivityUtils.collectActivityViews(activity, type, viewId, tag, true, false, null, filters, found);
      // found.get(0) is read only when the list is non-empty, so no match returns null.
      return (WebView)(found.size() > 0 ? (View)found.get(0) : null);
   }

   public ViewFinder(int kind) {
      super(kind);
   }
}
