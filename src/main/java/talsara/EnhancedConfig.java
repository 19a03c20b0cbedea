package talsara;

import go.Seq;

import java.util.Arrays;

// EnhancedConfig is an extended config bridge for mobile
public final class EnhancedConfig implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * Handle of the Go-side object. All accessors below go through it.
     */
    private final int refnum;
    
    /**
     * Records one more reference with Seq and returns the unchanged refnum.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Instances only wrap an existing Go object under refnum. Nothing in this class allocates one.
     */
    public EnhancedConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // We have no constructor.
    
    // Core server configuration
    public final native String getServerAddress();
    // Core server configuration
    public final native void setServerAddress(String v);
    
    /**
     * The port is a long, and Java does no range check before it reaches Go.
     */
    public final native long getServerPort();
    
    public final native void setServerPort(long v);
    
    public final native String getUUID();
    
    public final native void setUUID(String v);
    
    // XTLS Flow control (xtls-rprx-vision, xtls-rprx-vision-udp443)
    public final native String getFlow();
    // XTLS Flow control (xtls-rprx-vision, xtls-rprx-vision-udp443)
    public final native void setFlow(String v);
    
    // REALITY configuration
    public final native boolean getRealityEnabled();
    // REALITY configuration
    public final native void setRealityEnabled(boolean v);
    
    // RealityPubKey is the server's REALITY public key
    public final native String getRealityPubKey();
    // RealityPubKey is the server's REALITY public key
    public final native void setRealityPubKey(String v);
    
    // RealitySNI is the SNI to masquerade as (e.g., "www.microsoft.com")
    public final native String getRealitySNI();
    // RealitySNI is the SNI to masquerade as (e.g., "www.microsoft.com")
    public final native void setRealitySNI(String v);
    
    // RealityShortID for authentication
    public final native String getRealityShortID();
    // RealityShortID for authentication
    public final native void setRealityShortID(String v);
    
    // RealityFingerprint for uTLS fingerprint matching
    public final native String getRealityFingerprint();
    // RealityFingerprint for uTLS fingerprint matching
    public final native void setRealityFingerprint(String v);
    
    // Mimicry configuration for DPI evasion
    public final native boolean getMimicryEnabled();
    // Mimicry configuration for DPI evasion
    public final native void setMimicryEnabled(boolean v);
    
    public final native String getMimicryType();
    
    public final native void setMimicryType(String v);
    
    // Advanced evasion settings (optional)
    public final native ObfuscationConfig getObfuscation();
    // Advanced evasion settings (optional)
    public final native void setObfuscation(ObfuscationConfig v);
    
    /**
     * The nested config getters may return null. equals and hashCode treat null as a distinct
     * value.
     */
    public final native ProbeResistanceConfig getProbeResistance();
    
    public final native void setProbeResistance(ProbeResistanceConfig v);
    
    public final native TimingConfig getTiming();
    
    public final native void setTiming(TimingConfig v);
    
    // Domain fronting / Meek mode
    public final native DomainFrontingConfig getDomainFronting();
    // Domain fronting / Meek mode
    public final native void setDomainFronting(DomainFrontingConfig v);
    
    // Server region
    public final native String getRegion();
    
    public final native void setRegion(String v);
    
    // TUN device settings (mobile-specific)
    public final native long getTunFD();
    
    /**
     * Stored as a plain long and passed through unchecked. Java does not own or close the
     * descriptor.
     */
    public final native void setTunFD(long v);
    
    public final native long getTunMTU();
    
    public final native void setTunMTU(long v);
    
    // DNS configuration
    public final native String getDNS();
    // DNS configuration
    public final native void setDNS(String v);
    
    // Timeouts
    public final native long getConnectTimeout();
    // Timeouts
    public final native void setConnectTimeout(long v);
    
    // Logging
    public final native String getLogLevel();
    // Logging
    public final native void setLogLevel(String v);
    
    /**
     * Nested configs print through their own toString, or as "null" when unset. UUID and
     * RealityPubKey appear verbatim in the output.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EnhancedConfig").append("{");
        b.append("ServerAddress:").append(getServerAddress()).append(",");
        b.append("ServerPort:").append(getServerPort()).append(",");
        b.append("UUID:").append(getUUID()).append(",");
        b.append("Flow:").append(getFlow()).append(",");
        b.append("RealityEnabled:").append(getRealityEnabled()).append(",");
        b.append("RealityPubKey:").append(getRealityPubKey()).append(",");
        b.append("RealitySNI:").append(getRealitySNI()).append(",");
        b.append("RealityShortID:").append(getRealityShortID()).append(",");
        b.append("RealityFingerprint:").append(getRealityFingerprint()).append(",");
        b.append("MimicryEnabled:").append(getMimicryEnabled()).append(",");
        b.append("MimicryType:").append(getMimicryType()).append(",");
        b.append("Obfuscation:").append(getObfuscation()).append(",");
        b.append("ProbeResistance:").append(getProbeResistance()).append(",");
        b.append("Timing:").append(getTiming()).append(",");
        b.append("DomainFronting:").append(getDomainFronting()).append(",");
        b.append("Region:").append(getRegion()).append(",");
        b.append("TunFD:").append(getTunFD()).append(",");
        b.append("TunMTU:").append(getTunMTU()).append(",");
        b.append("DNS:").append(getDNS()).append(",");
        b.append("ConnectTimeout:").append(getConnectTimeout()).append(",");
        b.append("LogLevel:").append(getLogLevel()).append(",");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getServerAddress(), getServerPort(), getUUID(), getFlow(), getRealityEnabled(), getRealityPubKey(), getRealitySNI(), getRealityShortID(), getRealityFingerprint(), getMimicryEnabled(), getMimicryType(), getObfuscation(), getProbeResistance(), getTiming(), getDomainFronting(), getRegion(), getTunFD(), getTunMTU(), getDNS(), getConnectTimeout(), getLogLevel()});
    }
    
    /**
     * Compares field by field and stops at the first mismatch. Every getter is a separate call
     * into Go, so a concurrent setter on either object can make the result inconsistent.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof EnhancedConfig)) {
            return false;
        }
        EnhancedConfig that = (EnhancedConfig)o;
        String thisServerAddress = this.getServerAddress();
        String thatServerAddress = that.getServerAddress();
        if (thisServerAddress == null) { if (thatServerAddress != null) { return false; }}
        else if (!thisServerAddress.equals(thatServerAddress)) { return false; }
        if (this.getServerPort()!=that.getServerPort()) { return false; }
        String thisUUID = this.getUUID();
        String thatUUID = that.getUUID();
        if (thisUUID == null) { if (thatUUID != null) { return false; }}
        else if (!thisUUID.equals(thatUUID)) { return false; }
        String thisFlow = this.getFlow();
        String thatFlow = that.getFlow();
        if (thisFlow == null) { if (thatFlow != null) { return false; }}
        else if (!thisFlow.equals(thatFlow)) { return false; }
        if (this.getRealityEnabled()!=that.getRealityEnabled()) { return false; }
        String thisRealityPubKey = this.getRealityPubKey();
        String thatRealityPubKey = that.getRealityPubKey();
        if (thisRealityPubKey == null) { if (thatRealityPubKey != null) { return false; }}
        else if (!thisRealityPubKey.equals(thatRealityPubKey)) { return false; }
        String thisRealitySNI = this.getRealitySNI();
        String thatRealitySNI = that.getRealitySNI();
        if (thisRealitySNI == null) { if (thatRealitySNI != null) { return false; }}
        else if (!thisRealitySNI.equals(thatRealitySNI)) { return false; }
        String thisRealityShortID = this.getRealityShortID();
        String thatRealityShortID = that.getRealityShortID();
        if (thisRealityShortID == null) { if (thatRealityShortID != null) { return false; }}
        else if (!thisRealityShortID.equals(thatRealityShortID)) { return false; }
        String thisRealityFingerprint = this.getRealityFingerprint();
        String thatRealityFingerprint = that.getRealityFingerprint();
        if (thisRealityFingerprint == null) { if (thatRealityFingerprint != null) { return false; }}
        else if (!thisRealityFingerprint.equals(thatRealityFingerprint)) { return false; }
        if (this.getMimicryEnabled()!=that.getMimicryEnabled()) { return false; }
        String thisMimicryType = this.getMimicryType();
        String thatMimicryType = that.getMimicryType();
        if (thisMimicryType == null) { if (thatMimicryType != null) { return false; }}
        else if (!thisMimicryType.equals(thatMimicryType)) { return false; }
        // Nested configs are compared by value through their own equals, not by refnum. Two
        // distinct Go objects with equal contents therefore match.
        ObfuscationConfig thisObfuscation = this.getObfuscation();
        ObfuscationConfig thatObfuscation = that.getObfuscation();
        if (thisObfuscation == null) { if (thatObfuscation != null) { return false; }}
        else if (!thisObfuscation.equals(thatObfuscation)) { return false; }
        ProbeResistanceConfig thisProbeResistance = this.getProbeResistance();
        ProbeResistanceConfig thatProbeResistance = that.getProbeResistance();
        if (thisProbeResistance == null) { if (thatProbeResistance != null) { return false; }}
        else if (!thisProbeResistance.equals(thatProbeResistance)) { return false; }
        TimingConfig thisTiming = this.getTiming();
        TimingConfig thatTiming = that.getTiming();
        if (thisTiming == null) { if (thatTiming != null) { return false; }}
        else if (!thisTiming.equals(thatTiming)) { return false; }
        DomainFrontingConfig thisDomainFronting = this.getDomainFronting();
        DomainFrontingConfig thatDomainFronting = that.getDomainFronting();
        if (thisDomainFronting == null) { if (thatDomainFronting != null) { return false; }}
        else if (!thisDomainFronting.equals(thatDomainFronting)) { return false; }
        String thisRegion = this.getRegion();
        String thatRegion = that.getRegion();
        if (thisRegion == null) { if (thatRegion != null) { return false; }}
        else if (!thisRegion.equals(thatRegion)) { return false; }
        if (this.getTunFD()!=that.getTunFD()) { return false; }
        if (this.getTunMTU()!=that.getTunMTU()) { return false; }
        String thisDNS = this.getDNS();
        String thatDNS = that.getDNS();
        if (thisDNS == null) { if (thatDNS != null) { return false; }}
        else if (!thisDNS.equals(thatDNS)) { return false; }
        if (this.getConnectTimeout()!=that.getConnectTimeout()) { return false; }
        String thisLogLevel = this.getLogLevel();
        String thatLogLevel = that.getLogLevel();
        if (thisLogLevel == null) { if (thatLogLevel != null) { return false; }}
        else if (!thisLogLevel.equals(thatLogLevel)) { return false; }
        return true;
    }
}
