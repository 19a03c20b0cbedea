/*
 * Describes one region's settings: a name, a country code, a description, four boolean switches, a
 * recommended mimicry name, a long risk level and notes. All of these live in a native object
 * behind a handle. Setters write through to that object and getters read back from it, so an
 * instance always shows the current native values. equals, hashCode and toString each read all ten
 * fields on every call, in declaration order.
 */
package talsara;

import go.Seq;

public final class RegionProfile implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * The handle for the native profile. It is final, so a proxy never moves to a different native
     * object.
     */
    private final int refnum;
    
    /**
     * Bumps the native reference count and returns the handle; this is used when the profile is
     * passed back into native code.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Adopts an existing native profile under the given handle instead of creating one.
     */
    public RegionProfile(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // public RegionProfile()
    public RegionProfile() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    /**
     * Creates a new native profile and returns its handle, which the no-argument constructor then
     * registers with Seq.
     */
    private static native int __New();
    
    
    // public Name
    public final native String getName();
    public final native void setName(String v);
    
    // public CountryCode
    public final native String getCountryCode();
    public final native void setCountryCode(String v);
    
    // public Description
    public final native String getDescription();
    public final native void setDescription(String v);
    
    // public UseDomainFronting
    public final native boolean getUseDomainFronting();
    public final native void setUseDomainFronting(boolean v);
    
    // public UseProbeResistance
    public final native boolean getUseProbeResistance();
    public final native void setUseProbeResistance(boolean v);
    
    // public UseReality
    public final native boolean getUseReality();
    public final native void setUseReality(boolean v);
    
    // public UseMimicry
    public final native boolean getUseMimicry();
    public final native void setUseMimicry(boolean v);
    
    // public RecommendedMimicry
    public final native String getRecommendedMimicry();
    public final native void setRecommendedMimicry(String v);
    
    // public RiskLevel
    public final native long getRiskLevel();
    public final native void setRiskLevel(long v);
    
    // public Notes
    public final native String getNotes();
    public final native void setNotes(String v);
    
    
    /**
     * Compares the fields in declaration order and returns at the first mismatch, so the getters
     * after a differing field are never called.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RegionProfile)) {
            return false;
        }
        RegionProfile that = (RegionProfile)o;
        
        String thisName = this.getName();
        String thatName = that.getName();
        // Null-aware comparison: two nulls are equal, null and non-null differ, and otherwise
        // String.equals decides. For example, null against "" returns false.
        if (thisName == null ? thatName != null : !thisName.equals(thatName)) {
            return false;
        }
        String thisCountryCode = this.getCountryCode();
        String thatCountryCode = that.getCountryCode();
        if (thisCountryCode == null ? thatCountryCode != null : !thisCountryCode.equals(thatCountryCode)) {
            return false;
        }
        String thisDescription = this.getDescription();
        String thatDescription = that.getDescription();
        if (thisDescription == null ? thatDescription != null : !thisDescription.equals(thatDescription)) {
            return false;
        }
        // The boolean switches, and the long risk level further down, are compared by value with
        // !=.
        if (this.getUseDomainFronting() != that.getUseDomainFronting()) {
            return false;
        }
        if (this.getUseProbeResistance() != that.getUseProbeResistance()) {
            return false;
        }
        if (this.getUseReality() != that.getUseReality()) {
            return false;
        }
        if (this.getUseMimicry() != that.getUseMimicry()) {
            return false;
        }
        String thisMimicry = this.getRecommendedMimicry();
        String thatMimicry = that.getRecommendedMimicry();
        if (thisMimicry == null ? thatMimicry != null : !thisMimicry.equals(thatMimicry)) {
            return false;
        }
        if (this.getRiskLevel() != that.getRiskLevel()) {
            return false;
        }
        String thisNotes = this.getNotes();
        String thatNotes = that.getNotes();
        if (thisNotes == null ? thatNotes != null : !thisNotes.equals(thatNotes)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes all ten values into one array. Because it uses the same fields as equals, equal
        // profiles hash equally. The hash changes whenever a setter changes a field, so a profile
        // kept in a hash-based collection must not be modified.
        return java.util.Arrays.hashCode(new Object[] {  getName(), getCountryCode(), getDescription(), getUseDomainFronting(), getUseProbeResistance(), getUseReality(), getUseMimicry(), getRecommendedMimicry(), getRiskLevel(), getNotes() });
    }
    
    /**
     * Writes each field as Name:value followed by a comma; a null string prints as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RegionProfile").append("{");
        b.append("Name:").append(getName()).append(",");
        b.append("CountryCode:").append(getCountryCode()).append(",");
        b.append("Description:").append(getDescription()).append(",");
        b.append("UseDomainFronting:").append(getUseDomainFronting()).append(",");
        b.append("UseProbeResistance:").append(getUseProbeResistance()).append(",");
        b.append("UseReality:").append(getUseReality()).append(",");
        b.append("UseMimicry:").append(getUseMimicry()).append(",");
        b.append("RecommendedMimicry:").append(getRecommendedMimicry()).append(",");
        b.append("RiskLevel:").append(getRiskLevel()).append(",");
        b.append("Notes:").append(getNotes()).append(",");
        return b.append("}").toString();
    }
    

}
