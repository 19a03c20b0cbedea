/*
 * Holds the key size in bytes for an AES-CMAC PRF as a Tink Parameters value. The create factory
 * admits only 16 or 32, and equality and hashing depend on that size alone.
 */
package app.crypto;

import com.google.crypto.tink.Parameters;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

public final class AesCmacPrfParameters extends Parameters {

    public final int keySize;

    /**
     * Does no range check; create is the validated path.
     */
    public AesCmacPrfParameters( int keySizeBytes ) { this.keySize = keySizeBytes; }

    public static AesCmacPrfParameters create( int keySizeBytes ) throws InvalidAlgorithmParameterException {
        // The message reports bits, so 24 bytes shows as 192.
        if (keySizeBytes != 16 && keySizeBytes != 32) { throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit are supported" , keySizeBytes * 8)); }

        return new AesCmacPrfParameters(keySizeBytes);
    }

    @Override
    public final boolean hasIdRequirement() { return false; }

    @Override
    public final boolean equals( Object o ) {
        return (o instanceof AesCmacPrfParameters) && ( (AesCmacPrfParameters) o ).keySize == this.keySize;
    }

    @Override
    public final int hashCode() { return Objects.hash(AesCmacPrfParameters.class, this.keySize); }

    @Override
    public final String toString() {
        // For example, size 16 renders as "AesCmac PRF Parameters (16-byte key)".
        final StringBuilder sb = new StringBuilder("AesCmac PRF Parameters (");
        return sb.append(this.keySize).append("-byte key)").toString();
    }

}
