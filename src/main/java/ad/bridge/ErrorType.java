package ad.bridge;

/** Why a network failed in the inspector. */
public enum ErrorType {
    NONE, PENDING, DEFERRED, LOAD_FAILED, UNSUPPORTED_VERSION
}
