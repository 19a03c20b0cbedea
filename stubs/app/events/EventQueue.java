// Stand-in for the video_player plugin's queuing event sink: events wait in pending until Dart's
// sink is there, then go out in order.
package app.events;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public final class EventQueue {
    public final ArrayList<Object> pending = new ArrayList<>();
    public EventChannel.EventSink sink;

    public void dispatchPending() {
        if (sink == null) {
            return;
        }
        for (Object event : pending) {
            sink.success(event);
        }
        pending.clear();
    }
}
