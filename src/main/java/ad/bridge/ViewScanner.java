/*
 * Prepares views for scanning, driven by a ScanConfig built from JSON. Construction registers a
 * lifecycle listener with the shared LayoutRegistry, and release removes it and detaches the
 * layout listener from every recorded view, so the two calls pair up. onViewAttached gates a new
 * root on the current and the hosting activity and hands it to a ViewDispatcher task. scanViews
 * filters each root by package prefix and a scripted check, then either processes it directly or
 * creates one ActivityWebViewScanner per matching WebView inside it. Per-view state lives in
 * WeakHashMaps, so entries go away once their views are garbage collected.
 */
package ad.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class ViewScanner extends ScannerBase {
   public static final String logTag = StringFog.decrypt("", "");
   /**
    * Maps each WebView to the ActivityWebViewScanner created for it in scanViews.
    */
   public final WeakHashMap scanners = new WeakHashMap();
   /**
    * Marks views already handled by this scanner; an entry stops scanViews from creating a second
    * scanner, or from reprocessing an injectable root unless rescan is set.
    */
   public final WeakHashMap viewOwners = new WeakHashMap();
   /**
    * Replaced in the constructor by the JSON-built config.
    */
   public ScanConfig config = new ScanConfig();
   /**
    * Loaded by name on the first onViewAttached and kept, so Class.forName succeeds at most once
    * per scanner.
    */
   public Class targetClass;
   public final ArrayList pendingViews = new ArrayList();
   public ScanPair callbacks;
   public final LayoutChangeListener layoutListener;
   /**
    * Views that carry layoutListener; release removes the listener from each and empties this map.
    */
   public final WeakHashMap layoutViews = new WeakHashMap();
   public final LifecycleListener lifecycleListener;

   public ViewScanner(JSONObject config, ScanPair callbacks) {
      this.config = new ScanConfig(config);
      this.callbacks = callbacks;
      this.layoutListener = new LayoutChangeListener(this);
      this.lifecycleListener = new LifecycleListener(this, 0);
      // Registered here and removed only by release.
      LayoutRegistry.get().addListener(this.lifecycleListener);
   }

   /**
    * Static pass over a list of root views using the scanner's config and maps; roots rejected by
    * a filter are skipped with continue, and the rest take one of two branches chosen by
    * config.injectable.
    */
   public static void scanViews(ViewScanner scanner, ArrayList views) {
      for (int i = 0; i < views.size(); i++) {
         View root = (View) views.get(i);
         ScanConfig config = scanner.config;
         // Both the prefix filter and the scripted check apply only when callbacks are set; with
         // null callbacks every root goes straight to processing.
         if (scanner.callbacks != null) {
            List<String> allowedPrefixes = config.allowedPrefixes;
            // A null or empty prefix list lets every package through.
            if (allowedPrefixes != null && !allowedPrefixes.isEmpty()) {
               // Only views whose package starts with an allowed prefix (cut to three segments) go on.
               String packageName = root.getClass().getPackage().getName();
               boolean matchesPrefix = false;

               for (String prefix : allowedPrefixes) {
                  String segment = null;
                  // An empty prefix leaves segment null and never matches.
                  if (!TextUtils.isEmpty(prefix)) {
                     List segments = Arrays.asList(prefix.split(StringFog.decrypt("", "")));

                     segment = prefix;
                     // Example: a prefix of five segments is joined back from its first three, so
                     // any package starting with those three matches; prefixes of three segments
                     // or fewer are used whole.
                     if (segments.size() > 3) {
                        segment = TextUtils.join(StringFog.decrypt("", ""), segments.subList(0, 3));
                     }
                  }

                  if (!TextUtils.isEmpty(segment) && packageName.startsWith(segment)) {
                     matchesPrefix = true;
                     break;
                  }
               }

               if (!matchesPrefix) {
                  continue;
               }
            }

            // The scripted check runs method against the session's chain with a one-element list
            // holding the root; a false result skips the root.
            ScanPair pair = scanner.callbacks;
            MethodNode method = (MethodNode)pair.method;
            AdSession session = (AdSession)pair.session;
            List argList = Collections.singletonList(root);
            ChainLink chain = session.chain;
            boolean condition = method.invoke(chain, chain.root, session, argList).asBoolean();
            if (!condition) {
               continue;
            }
         }

         // Injectable roots are processed with an empty JSON object; the first visit also records
         // the root in viewOwners.
         if (config.injectable) {
            if ((ViewScanner)scanner.viewOwners.get(root) == null) {
               scanner.viewOwners.put(root, scanner);
               scanner.processView(new JSONObject(), root, null);
            } else if (config.rescan) {
               scanner.processView(new JSONObject(), root, null);
            }
         } else {
            // Non-injectable roots are searched for WebViews up to searchDepth, and the root
            // itself is added when it is one.
            ArrayList<WebView> webViews = new ArrayList<>();
            ActivityUtils.collectViews(root, WebView.class, null, false, config.searchDepth, config.excludeFlag, config.includeFlag, webViews);
            if (root instanceof WebView) {
               webViews.add((WebView)root);
            }

            for (WebView webView : webViews) {
               // Already-owned WebViews are skipped, so each gets at most one
               // ActivityWebViewScanner through this path.
               if (scanner.viewOwners.get(webView) == null) {
                  String webViewPackage = webView.getClass().getName();
                  // The test compares the full class name with packagePrefix; a WebView that fails
                  // it is not recorded and is tested again on the next pass.
                  if (webViewPackage.startsWith(config.packagePrefix)) {
                     ActivityWebViewScanner webScanner = new ActivityWebViewScanner();
                     scanner.scanners.put(webView, webScanner);
                     String classFilter = config.classFilter;
                     List classList;
                     // An empty classFilter gives a null list rather than an empty one.
                     if (TextUtils.isEmpty(classFilter)) {
                        classList = null;
                     } else {
                        classList = Arrays.asList(classFilter.split(StringFog.decrypt("", "")));
                     }

                     webScanner.tracking = config.fullScan;
                     webScanner.sessionManager = new Setting(config.settingKey, config.settingEnabled);
                     webScanner.maxDepth = config.maxDepth;
                     webScanner.items = classList;
                     webScanner.callback = new ScanCallback(scanner, 28);
                     webScanner.attachView(webView);
                     // The label is the WebView's hash in hex, so a hash of 255 gives ff.
                     webScanner.label = Integer.toHexString(webView.hashCode());
                     // The owner is recorded last, after the new scanner is stored, configured and
                     // attached.
                     scanner.viewOwners.put(webView, scanner);
                  }
               }
            }
         }
      }
   }

   /**
    * Returns null for every Activity; a non-Activity argument fails the cast with
    * ClassCastException.
    */
   @Override
   public String getViewKey(Object object) {
      Activity activity = (Activity)object;
      return null;
   }

   /**
    * Decides whether a newly attached root is worth a ViewDispatcher task; any failure on the way
    * disables this scanner through release.
    */
   public void onViewAttached(View root) {
      try {
         if (this.targetClass == null) {
            // ClassNotFoundException from an unknown viewClassName is caught below and ends in
            // release.
            this.targetClass = Class.forName(this.config.viewClassName);
         }

         Activity activity = ActivityTracker2.getInstance().getCurrentActivity();
         // Nothing is dispatched while no activity is current.
         if (activity == null) {
            return;
         }

         // Roots hosted by an activity whose class name is in skipActivities are ignored; roots
         // with no hosting activity still pass.
         if (!this.config.skipActivities.isEmpty()) {
            Activity root2 = ActivityUtils.findActivity(root);
            if (root2 != null) {
               String className = root2.getClass().getName();
               if (this.config.skipActivities.contains(className)) {
                  return;
               }
            }
         }

         TaskExecutor.execute(new ViewDispatcher(this, activity, root));
      } catch (Throwable t) {
         String message = StringFog.decrypt("", "") + this.config.viewClassName + StringFog.decrypt("", "") + t.getLocalizedMessage();
         AdLog.log(logTag, message);
         this.release();
      }
   }

   /**
    * Undoes the constructor's registration and strips layoutListener from every view recorded in
    * layoutViews.
    */
   public void release() {
      current = null;
      LayoutRegistry instance = LayoutRegistry.get();
      instance.removeListener(this.lifecycleListener);
      // The keys are copied before clear so the loop below still has the views whose listener must
      // be removed.
      HashSet<View> holders = new HashSet<View>(this.layoutViews.keySet());
      this.layoutViews.clear();

      for (View view : holders) {
         view.removeOnLayoutChangeListener(this.layoutListener);
      }
   }
}
