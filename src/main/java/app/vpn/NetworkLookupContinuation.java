/*
 * Holds resume state for VpnNetworkPolicy.awaitDefaultNetwork and re-enters it when resumed.
 */
package app.vpn;

import android.net.ConnectivityManager;

public final class NetworkLookupContinuation extends V8.c_2 {
    public ConnectivityManager connectivityManager;
    public Object result;
    public int state2;
    public final VpnNetworkPolicy owner;

    public NetworkLookupContinuation(VpnNetworkPolicy owner, V8.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed value, sets the sign bit of state2 and calls owner.awaitDefaultNetwork
        // with null, 0L and this, returning what it returns.
        this.result = result;
        this.state2 |= Integer.MIN_VALUE;
        return this.owner.awaitDefaultNetwork((ConnectivityManager) null, 0L, this);
    }
}
