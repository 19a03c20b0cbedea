package ad.bridge;

import java.util.ArrayList;

/** Holds ad loads back until the inspector's networks are ready, or fails them. */
public final class LoadGate {
    public final NetworkInspector owner;
    public final ArrayList pending = new ArrayList();
    public boolean released;
    public boolean failed;

    public LoadGate(NetworkInspector owner) {
        this.owner = owner;
    }
}
