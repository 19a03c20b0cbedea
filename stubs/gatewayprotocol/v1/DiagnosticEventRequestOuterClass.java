// Stands in for Unity's diagnostic event protocol messages (gatewayprotocol.v1.DiagnosticEventRequestOuterClass): only what the ad-quality SDK calls.
package gatewayprotocol.v1;

public class DiagnosticEventRequestOuterClass {
    /** A diagnostic event. */
    public static final class DiagnosticEvent {
        public String placementId;
        public final java.util.Map<String, String> stringTagsMap = new java.util.HashMap<>();
        public String getPlacementId() { return placementId; }
        public java.util.Map<String, String> getStringTagsMap() { return stringTagsMap; }
    }
}
