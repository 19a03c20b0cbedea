/*
 * Collects views by reading a field of a singleton found by reflection, then posts the list to
 * TaskExecutor inside a ViewListDelivery. The class, instance and Field are cached in static
 * fields of ListenerReflector, so later calls skip the lookups. Any failure is logged, and an
 * empty list is delivered in its place.
 */
package ad.bridge;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ViewListCollector implements ViewCollectorTask {
    public final ViewListCallback callback;

    public ViewListCollector(ViewListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void collectViews() {
        ArrayList<View> views;
        try {
            // Both class and instance are looked up again if either is missing. The instance comes
            // from invoking a static no-argument method named INSTANCE_METHOD_NAME with a null
            // receiver.
            if (ListenerReflector.listenerClass == null || ListenerReflector.listenerTarget == null) {
                ListenerReflector.listenerClass =
                        Class.forName(StringFog.decrypt("", ""));
                ListenerReflector.listenerTarget =
                        ListenerReflector.listenerClass
                                .getMethod(ListenerReflector.INSTANCE_METHOD_NAME)
                                .invoke(null);
            }

            Class<?> clazz = ListenerReflector.listenerClass;
            Object target = ListenerReflector.listenerTarget;

            if (ListenerReflector.listenerField == null) {
                ListenerReflector.listenerField =
                        clazz.getDeclaredField(ListenerReflector.VIEW_FIELD_NAME);
                // setAccessible lets a private declared field be read. It is done once, when the
                // Field is cached.
                ListenerReflector.listenerField.setAccessible(true);
            }

            Object value = ListenerReflector.listenerField.get(target);

            // A List is copied into a new ArrayList and a View array is wrapped and copied. Null
            // or any other type gives an empty list.
            if (value instanceof List) {
                views = new ArrayList<>((List<View>) value);
            } else if (value instanceof View[]) {
                views = new ArrayList<>(Arrays.asList((View[]) value));
            } else {
                views = new ArrayList<>();
            }
        } catch (Throwable t) {
            final String error = StringFog.decrypt("", "")
                    + t.getLocalizedMessage();
            AdLog.log(ListenerReflector.TAG, error);
            views = new ArrayList<>();
        }

        // The post happens on both the success and failure paths, so the callback always gets a
        // list, possibly empty.
        TaskExecutor.post(new ViewListDelivery(this, views));
    }
}
