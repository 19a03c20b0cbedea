package ad.bridge;

/** What a script expression gave. */
public final class EvalResult {
    public final Object value;
    public boolean returning;

    public EvalResult(Object value) {
        this.value = value;
    }

    public boolean asBoolean() {
        return value instanceof Boolean ? (Boolean) value : value != null;
    }
}
