package talsara;

import go.Seq;

import java.util.Arrays;

/**
 * Carries no Java state beyond the reference number, so two proxies wrapping the same number show
 * the same values.
 */
public final class Config implements Seq.Proxy {
    static { Talsara.touch(); }

    /**
     * Identifies the Go object. It is final, so a proxy never switches objects.
     */
    private final int refnum;

    /**
     * Allocates a new Go object and registers the pair with Seq, tying the Go reference to this
     * proxy's lifetime.
     */
    public Config() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Wraps a number the Go side already issued, so both proxies share one set of values.
     */
    public Config(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Endpoint host as a string. null and empty are passed through unchecked on this side.
     */
    public final native String getServerAddress();
    public final native void setServerAddress(String v);

    /**
     * Port is held as a long, and no range check happens here.
     */
    public final native long getServerPort();
    public final native void setServerPort(long v);

    /**
     * UUID and flow are plain strings with no format checking in Java.
     */
    public final native String getUUID();
    public final native void setUUID(String v);

    public final native String getFlow();
    public final native void setFlow(String v);

    /**
     * Reality switch. The four strings that follow hold its public key, SNI, short id and
     * fingerprint, and all are stored whatever the switch is.
     */
    public final native boolean getRealityEnabled();
    public final native void setRealityEnabled(boolean v);

    public final native String getRealityPubKey();
    public final native void setRealityPubKey(String v);

    public final native String getRealitySNI();
    public final native void setRealitySNI(String v);

    public final native String getRealityShortID();
    public final native void setRealityShortID(String v);

    public final native String getRealityFingerprint();
    public final native void setRealityFingerprint(String v);

    /**
     * Mimicry switch; its type and host strings follow.
     */
    public final native boolean getMimicryEnabled();
    public final native void setMimicryEnabled(boolean v);

    public final native String getMimicryType();
    public final native void setMimicryType(String v);

    public final native String getMimicryHost();
    public final native void setMimicryHost(String v);

    public final native String getObfuscationLevel();
    public final native void setObfuscationLevel(String v);

    public final native String getTimingPattern();
    public final native void setTimingPattern(String v);

    /**
     * Probe resistance is a lone boolean.
     */
    public final native boolean getProbeResistance();
    public final native void setProbeResistance(boolean v);

    /**
     * Region profile is a free string.
     */
    public final native String getRegionProfile();
    public final native void setRegionProfile(String v);

    /**
     * Domain fronting switch; its domain, host and CDN strings follow.
     */
    public final native boolean getDomainFrontingEnabled();
    public final native void setDomainFrontingEnabled(boolean v);

    public final native String getDomainFrontDomain();
    public final native void setDomainFrontDomain(String v);

    public final native String getDomainFrontHost();
    public final native void setDomainFrontHost(String v);

    public final native String getDomainFrontCDN();
    public final native void setDomainFrontCDN(String v);

    /**
     * Tun file descriptor as a long; Client also offers its own setTunFD.
     */
    public final native long getTunFD();
    public final native void setTunFD(long v);

    /**
     * MTU as a long, unchecked here.
     */
    public final native long getTunMTU();
    public final native void setTunMTU(long v);

    /**
     * DNS server string, plus a flag for DNS over HTTPS.
     */
    public final native String getDNS();
    public final native void setDNS(String v);

    public final native boolean getDNSOverHTTPS();
    public final native void setDNSOverHTTPS(boolean v);

    /**
     * Both timeouts are longs, and this side attaches no unit to them.
     */
    public final native long getConnectTimeout();
    public final native void setConnectTimeout(long v);

    public final native long getReadTimeout();
    public final native void setReadTimeout(long v);

    public final native String getLogLevel();
    public final native void setLogLevel(String v);

    /**
     * Compares fields in declaration order and returns false at the first difference, so later
     * getters are not called once one differs. Any non-Config or null is unequal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Config)) {
            return false;
        }
        Config that = (Config)o;
        String thisserverAddress = getServerAddress();
        String thatserverAddress = that.getServerAddress();
        // Null-safe string compare: two nulls match, a null on one side does not. The same pattern
        // repeats for every string field below.
        if (thisserverAddress == null) {
            if (thatserverAddress != null) {
                return false;
            }
        } else if (!thisserverAddress.equals(thatserverAddress)) {
            return false;
        }
        // Numeric and boolean fields are compared with plain !=.
        if (getServerPort() != that.getServerPort()) {
            return false;
        }
        String thisUUID = getUUID();
        String thatUUID = that.getUUID();
        if (thisUUID == null) {
            if (thatUUID != null) {
                return false;
            }
        } else if (!thisUUID.equals(thatUUID)) {
            return false;
        }
        String thisflow = getFlow();
        String thatflow = that.getFlow();
        if (thisflow == null) {
            if (thatflow != null) {
                return false;
            }
        } else if (!thisflow.equals(thatflow)) {
            return false;
        }
        // Each switch is compared on its own, so two configs with Reality off but different
        // Reality strings are still unequal.
        if (getRealityEnabled() != that.getRealityEnabled()) {
            return false;
        }
        String thisrealityPubKey = getRealityPubKey();
        String thatrealityPubKey = that.getRealityPubKey();
        if (thisrealityPubKey == null) {
            if (thatrealityPubKey != null) {
                return false;
            }
        } else if (!thisrealityPubKey.equals(thatrealityPubKey)) {
            return false;
        }
        String thisrealitySNI = getRealitySNI();
        String thatrealitySNI = that.getRealitySNI();
        if (thisrealitySNI == null) {
            if (thatrealitySNI != null) {
                return false;
            }
        } else if (!thisrealitySNI.equals(thatrealitySNI)) {
            return false;
        }
        String thisrealityShortID = getRealityShortID();
        String thatrealityShortID = that.getRealityShortID();
        if (thisrealityShortID == null) {
            if (thatrealityShortID != null) {
                return false;
            }
        } else if (!thisrealityShortID.equals(thatrealityShortID)) {
            return false;
        }
        String thisrealityFingerprint = getRealityFingerprint();
        String thatrealityFingerprint = that.getRealityFingerprint();
        if (thisrealityFingerprint == null) {
            if (thatrealityFingerprint != null) {
                return false;
            }
        } else if (!thisrealityFingerprint.equals(thatrealityFingerprint)) {
            return false;
        }
        if (getMimicryEnabled() != that.getMimicryEnabled()) {
            return false;
        }
        String thismimicryType = getMimicryType();
        String thatmimicryType = that.getMimicryType();
        if (thismimicryType == null) {
            if (thatmimicryType != null) {
                return false;
            }
        } else if (!thismimicryType.equals(thatmimicryType)) {
            return false;
        }
        String thismimicryHost = getMimicryHost();
        String thatmimicryHost = that.getMimicryHost();
        if (thismimicryHost == null) {
            if (thatmimicryHost != null) {
                return false;
            }
        } else if (!thismimicryHost.equals(thatmimicryHost)) {
            return false;
        }
        String thisobfuscationLevel = getObfuscationLevel();
        String thatobfuscationLevel = that.getObfuscationLevel();
        if (thisobfuscationLevel == null) {
            if (thatobfuscationLevel != null) {
                return false;
            }
        } else if (!thisobfuscationLevel.equals(thatobfuscationLevel)) {
            return false;
        }
        String thistimingPattern = getTimingPattern();
        String thattimingPattern = that.getTimingPattern();
        if (thistimingPattern == null) {
            if (thattimingPattern != null) {
                return false;
            }
        } else if (!thistimingPattern.equals(thattimingPattern)) {
            return false;
        }
        if (getProbeResistance() != that.getProbeResistance()) {
            return false;
        }
        String thisregionProfile = getRegionProfile();
        String thatregionProfile = that.getRegionProfile();
        if (thisregionProfile == null) {
            if (thatregionProfile != null) {
                return false;
            }
        } else if (!thisregionProfile.equals(thatregionProfile)) {
            return false;
        }
        if (getDomainFrontingEnabled() != that.getDomainFrontingEnabled()) {
            return false;
        }
        String thisdomainFrontDomain = getDomainFrontDomain();
        String thatdomainFrontDomain = that.getDomainFrontDomain();
        if (thisdomainFrontDomain == null) {
            if (thatdomainFrontDomain != null) {
                return false;
            }
        } else if (!thisdomainFrontDomain.equals(thatdomainFrontDomain)) {
            return false;
        }
        String thisdomainFrontHost = getDomainFrontHost();
        String thatdomainFrontHost = that.getDomainFrontHost();
        if (thisdomainFrontHost == null) {
            if (thatdomainFrontHost != null) {
                return false;
            }
        } else if (!thisdomainFrontHost.equals(thatdomainFrontHost)) {
            return false;
        }
        String thisdomainFrontCDN = getDomainFrontCDN();
        String thatdomainFrontCDN = that.getDomainFrontCDN();
        if (thisdomainFrontCDN == null) {
            if (thatdomainFrontCDN != null) {
                return false;
            }
        } else if (!thisdomainFrontCDN.equals(thatdomainFrontCDN)) {
            return false;
        }
        // Descriptors are compared as numbers, so the same settings on different descriptors are
        // unequal.
        if (getTunFD() != that.getTunFD()) {
            return false;
        }
        if (getTunMTU() != that.getTunMTU()) {
            return false;
        }
        String thisdns = getDNS();
        String thatdns = that.getDNS();
        if (thisdns == null) {
            if (thatdns != null) {
                return false;
            }
        } else if (!thisdns.equals(thatdns)) {
            return false;
        }
        if (getDNSOverHTTPS() != that.getDNSOverHTTPS()) {
            return false;
        }
        if (getConnectTimeout() != that.getConnectTimeout()) {
            return false;
        }
        if (getReadTimeout() != that.getReadTimeout()) {
            return false;
        }
        String thislogLevel = getLogLevel();
        String thatlogLevel = that.getLogLevel();
        if (thislogLevel == null) {
            if (thatlogLevel != null) {
                return false;
            }
        } else if (!thislogLevel.equals(thatlogLevel)) {
            return false;
        }
        // Reached only when all 27 fields match.
        return true;
    }

    @Override public int hashCode() {
        // Boxes the same 27 values in the order equals checks them, so equal configs hash alike;
        // for example, port 443 enters as a Long. Because values are read live, changing a setting
        // changes the hash, so a Config must not change while it is a key in a hash-based
        // collection.
        return Arrays.hashCode(new Object[] {getServerAddress(), getServerPort(), getUUID(), getFlow(), getRealityEnabled(), getRealityPubKey(), getRealitySNI(), getRealityShortID(), getRealityFingerprint(), getMimicryEnabled(), getMimicryType(), getMimicryHost(), getObfuscationLevel(), getTimingPattern(), getProbeResistance(), getRegionProfile(), getDomainFrontingEnabled(), getDomainFrontDomain(), getDomainFrontHost(), getDomainFrontCDN(), getTunFD(), getTunMTU(), getDNS(), getDNSOverHTTPS(), getConnectTimeout(), getReadTimeout(), getLogLevel()});
    }

    /**
     * Writes Name:value followed by a comma for each field, in declaration order, then a closing
     * brace. Null strings print as null, so the output has one entry for each of the 27 fields.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Config").append("{");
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
        b.append("MimicryHost:").append(getMimicryHost()).append(",");
        b.append("ObfuscationLevel:").append(getObfuscationLevel()).append(",");
        b.append("TimingPattern:").append(getTimingPattern()).append(",");
        b.append("ProbeResistance:").append(getProbeResistance()).append(",");
        b.append("RegionProfile:").append(getRegionProfile()).append(",");
        b.append("DomainFrontingEnabled:").append(getDomainFrontingEnabled()).append(",");
        b.append("DomainFrontDomain:").append(getDomainFrontDomain()).append(",");
        b.append("DomainFrontHost:").append(getDomainFrontHost()).append(",");
        b.append("DomainFrontCDN:").append(getDomainFrontCDN()).append(",");
        b.append("TunFD:").append(getTunFD()).append(",");
        b.append("TunMTU:").append(getTunMTU()).append(",");
        b.append("DNS:").append(getDNS()).append(",");
        b.append("DNSOverHTTPS:").append(getDNSOverHTTPS()).append(",");
        b.append("ConnectTimeout:").append(getConnectTimeout()).append(",");
        b.append("ReadTimeout:").append(getReadTimeout()).append(",");
        b.append("LogLevel:").append(getLogLevel()).append(",");
        return b.append("}").toString();
    }

    /**
     * Counts one more Go reference for this proxy and returns the number for passing across the
     * binding.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

}
