/*
 * Pairs AES-CMAC PRF parameters with key material. The create factory checks the secret's length
 * against the parameters before building the key, while the public constructor skips that check.
 */
package app.crypto;

import keys.AbstractKey;

import params.KeyParameters;

import java.security.GeneralSecurityException;

import material.KeyMaterial;

import secret.SecretBytes;

public final class AesCmacPrfKey extends AbstractKey {

    public final AesCmacPrfParameters parameters;
    public final KeyMaterial key;

    public AesCmacPrfKey( AesCmacPrfParameters parameters, KeyMaterial key ) { this.parameters = parameters; this.key = key; }

    public static AesCmacPrfKey create( AesCmacPrfParameters parameters, KeyMaterial key ) throws GeneralSecurityException {
        // The secret must be SecretBytes or the cast throws. For example, 32-byte parameters with
        // a 16-byte secret are rejected.
        if ( parameters.keySize != ((SecretBytes) key.secret).bytes.length ) { throw new GeneralSecurityException("Key size mismatch"); }

        return new AesCmacPrfKey(parameters, key);
    }

    @Override
    public final KeyParameters getParameters() { return parameters; }

    /**
     * Null means no key id is required.
     */
    @Override
    public final Integer getIdRequirement() { return null; }

}
