package ad.bridge;

import java.util.HashMap;

/** A scope of a running script: its variables, the function it runs and the scope it came from. */
public final class ChainLink {
    public final AdSession session;
    public final MethodNode node;
    public final ChainLink parent;
    public final ChainLink root;
    public final HashMap variables = new HashMap();
    public ChainLink scope;
    public int offset;

    public ChainLink(AdSession session, MethodNode node, ChainLink parent) {
        this.session = session;
        this.node = node;
        this.parent = parent;
        this.root = parent != null ? parent.root : this;
        this.scope = this;
    }

    public int line() {
        return offset;
    }
}
