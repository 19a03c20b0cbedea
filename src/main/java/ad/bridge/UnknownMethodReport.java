package ad.bridge;

/** Reports a script's call of a method its object does not have. */
public final class UnknownMethodReport {
    public final AdSession session;
    public final ChainLink chain;
    public final String tag;
    public final String method;
    public final int kind;

    public UnknownMethodReport(AdSession session, ChainLink chain, String tag, String method, int kind) {
        this.session = session;
        this.chain = chain;
        this.tag = tag;
        this.method = method;
        this.kind = kind;
    }

    public void send(String sessionId) {
        ErrorLogger.logError(sessionId, AdLog.build("", "", tag + method), null, new AdException(session, chain, method, null));
    }
}
