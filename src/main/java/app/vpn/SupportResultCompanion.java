package app.vpn;

/**
 * SupportResult's companion: maps the SDK's status names to SupportResult.
 */
public final class SupportResultCompanion {
    /** The SupportResult of that name; a null or unknown name gives OTHER. */
    public final SupportResult fromName(String name) {
        for (SupportResult result : SupportResult.values()) {
            if (result.name().equals(name)) {
                return result;
            }
        }
        return SupportResult.OTHER;
    }
}
