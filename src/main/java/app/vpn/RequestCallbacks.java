package app.vpn;

import D.RequestSender;
import A2.ConditionCheck;

/**
 * Pairs a request sender with its listener. Both are stored without a null check.
 */
public final class RequestCallbacks {
    public final RequestSender sender;
    public final ConditionCheck listener;

    public RequestCallbacks(RequestSender requestSender, ConditionCheck conditionCheck) {
        this.sender = requestSender;
        this.listener = conditionCheck;
    }
}
