package app.parsing;

public final class ErrorLoggerAdapter implements com.yandex.div.json.ParsingErrorLogger {

    public final int kind;

    public ErrorLoggerAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void logError(final Exception exc) {
        // kind 0 routes to a, and every other value, not just 1, routes to b.
        switch (this.kind) {
            case 0:
                com.yandex.div.json.ParsingErrorLogger.a(exc);
                return;
            default:
                com.yandex.div.json.ParsingErrorLogger.b(exc);
                return;
        }
    }
}
