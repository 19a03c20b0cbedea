package ad.bridge;

import java.util.List;

/** A function of a script: the interpreter runs its body on the arguments. */
public abstract class MethodNode {
    public final String name;
    public final AdNetworkConfig2 context;

    public MethodNode(String name, AdNetworkConfig2 context) {
        this.name = name;
        this.context = context;
    }

    public abstract EvalResult invoke(ChainLink link, ChainLink scope, AdSession session, List args);

    public int startLine() {
        return 1;
    }
}
