package app.signature;

import logging.LogMessageBuilder;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Objects;

/**
 * Contains package name, version name and SHA-512 hashes of the signatures of a package.
 */
public final class PackageSignature {
    public final String packageName;
    public final HashSet<String> signatureHashes;
    public final String versionName;
    public final Boolean flag;

    /**
     * Creates a new instance of PackageSignature.
     *
     * @param info         The PackageInfo of the application.
     * @param boolParam    A boolean param.
     */
    public PackageSignature(final PackageInfo info, final boolean boolParam)
            throws NoSuchAlgorithmException {

        this.packageName = info.packageName;
        this.signatureHashes = new HashSet<>();
        // Identical signatures collapse into one hash. A null signatures array throws
        // NullPointerException here.
        for (Signature signature : info.signatures)
            signatureHashes.add(getSignatureHash(signature));
        this.versionName = info.versionName;
        this.flag = boolParam;
    }

    /* Just return the Base64 encoding of signature SHA-512. */
    private static String getSignatureHash(Signature signature)
            throws NoSuchAlgorithmException {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("Platform does not support"
                    + "SHA-512 hashing");
        }
        byte[] hash = digest.digest(signature.toByteArray());
        // Flags 0b01010 are NO_WRAP (2) plus URL_SAFE (8). The output is a single line with '-'
        // and '_' in place of '+' and '/', and padding is kept.
        return Base64.encodeToString(hash, 0b01010);
    }

    /**
     * Equality test.
     * Two instances are considered equal if package name, version name,
     * flag and signature hashes match.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof final PackageSignature aPackage))
            return false;
        // A null packageName on this instance throws NullPointerException.
        return packageName.equals(aPackage.packageName) &&
                Objects.equals(versionName, aPackage.versionName) &&
                flag == aPackage.flag &&
                signatureHashes.equals(aPackage.signatureHashes);
    }

    @Override
    public int hashCode() {
        int h = LogMessageBuilder.mixHash(packageName.hashCode() * 92821, 92821, versionName);
        // Adds 1 when flag is true and 0 when it is false.
        h = (flag.booleanValue() ? 1 : 0) + h;
        // Each hash folds in as h = 92821 * h + hash, so the result depends on the set's iteration
        // order.
        for (String signature : signatureHashes)
            h = 92821 * h + signature.hashCode();
        return h;
    }
}
