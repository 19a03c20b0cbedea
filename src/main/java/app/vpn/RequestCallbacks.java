/*
 * Pairs a RequestSender with a no-argument listener so that both travel together as one value.
 */
package app.vpn;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import restore.RequestSender;

public final class RequestCallbacks {
    public final RequestSender sender;
    public final Function0<Unit> listener;

    public RequestCallbacks(RequestSender requestSender, Function0<Unit> conditionCheck) {
        this.sender = requestSender;
        this.listener = conditionCheck;
    }
}
