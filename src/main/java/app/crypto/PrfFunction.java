/*
 * Contract for a PRF that returns output of a requested length computed from input bytes.
 */
package app.crypto;

import java.security.GeneralSecurityException;

public interface PrfFunction {
    byte[] compute(int length, byte[] input) throws GeneralSecurityException;
}
