package ad.bridge;

import java.util.ArrayList;

/** Hands the events kept on the device to the listener that wants them. */
public final class EventDispatcher {
    public Listener listener;

    /** Receives events kept on the device. */
    public interface Listener {
        void dispatch(ArrayList events);
    }
}
