package app.vpn;

/**
 * Marker interface
 */
public interface ProbeMarker {}
