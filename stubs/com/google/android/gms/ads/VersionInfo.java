// Stands in for Google Mobile Ads' version (com.google.android.gms.ads.VersionInfo): only what the ad-quality SDK calls.
package com.google.android.gms.ads;

public class VersionInfo {
    public final int major;
    public final int minor;
    public final int micro;
    public VersionInfo(int major, int minor, int micro) { this.major = major; this.minor = minor; this.micro = micro; }
    @Override public String toString() { return major + "." + minor + "." + micro; }
}
