package app.core;

/**
 * The marker that SealedMarker extends; it declares no members.
 */
public interface BaseMarker {
}
