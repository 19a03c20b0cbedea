package ad.bridge;

/** An HTTP response: its code, body, message and how long it took. */
public final class HttpResult {
    public final int code;
    public final String body;
    public final String message;
    public final long elapsedMillis;

    public HttpResult(int code, String body, String message, long elapsedMillis) {
        this.code = code;
        this.body = body;
        this.message = message;
        this.elapsedMillis = elapsedMillis;
    }
}
