package app.crypto;

import params.KeyParameters;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

import text.LogMessageBuilder;

public final class AesCmacPrfParameters extends KeyParameters {

    public final int keySize;

    /**
     * Does no size check. create() is the checked path.
     */
    public AesCmacPrfParameters( int keySizeBytes ) { this.keySize = keySizeBytes; }

    /**
     * Accepts only 16 or 32 bytes. The message reports bits, so 24 bytes gives "Invalid key size
     * 192".
     */
    public static AesCmacPrfParameters create( int keySizeBytes ) throws InvalidAlgorithmParameterException {
        if (keySizeBytes != 16 && keySizeBytes != 32) { throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit are supported" , keySizeBytes * 8)); }

        return new AesCmacPrfParameters(keySizeBytes);
    }

    @Override
    public final boolean hasIdRequirement() { return false; }

    @Override
    public final boolean equals( Object o ) {
        // Two instances are equal exactly when their key sizes match.
        return (o instanceof AesCmacPrfParameters) && ( (AesCmacPrfParameters) o ).keySize == this.keySize;
    }

    @Override
    public final int hashCode() { return Objects.hash(AesCmacPrfParameters.class, this.keySize); }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("AesCmac PRF Parameters (");
        return LogMessageBuilder.appendAndBuild(this.keySize, "-byte key)", sb);
    }

}
