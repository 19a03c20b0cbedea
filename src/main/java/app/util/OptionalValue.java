/*
 * Holds one possibly null value; the shared EMPTY instance holds null.
 */
package app.util;

public final class OptionalValue {
    public static final OptionalValue EMPTY = new OptionalValue(null);

    public final Object value;

    public OptionalValue(Object value) {
        this.value = value;
    }
}
