/*
 * Immutable holder of a ResultForwarder, a label and a long timestamp, each set once by the
 * constructor.
 */
package app.vpn;

public final class ServerRecord {

    public final ResultForwarder endpoint;

    public final String label;

    public final long timestamp;

    public ServerRecord(ResultForwarder bdAddress, String label, long timestamp) {
        this.endpoint = bdAddress;
        this.label = label;
        this.timestamp = timestamp;
    }
}
