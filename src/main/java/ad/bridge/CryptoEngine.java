package ad.bridge;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** X25519 key agreement, HKDF-SHA256 key derivation and AES-GCM for encrypted requests. */
public final class CryptoEngine {
    public static final byte[] INFO_PREFIX = "ad.bridge".getBytes(StandardCharsets.UTF_8);
    public final SecureRandom random = new SecureRandom();

    public ArpPrepopulation generateKeyPair() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
        return new ArpPrepopulation(pair.getPrivate().getEncoded(), pair.getPublic().getEncoded());
    }

    public static byte[] deriveSharedSecret(byte[] privateKey, byte[] publicKey) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("X25519");
        KeyAgreement agreement = KeyAgreement.getInstance("X25519");
        agreement.init(factory.generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
        agreement.doPhase(factory.generatePublic(new X509EncodedKeySpec(publicKey)), true);
        return agreement.generateSecret();
    }

    /** HKDF-SHA256 with the salt and info given, 32 bytes out. */
    public static byte[] deriveKey(byte[] secret, byte[] salt, byte[] info) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(salt, "HmacSHA256"));
        byte[] pseudoRandomKey = mac.doFinal(secret);
        mac.init(new SecretKeySpec(pseudoRandomKey, "HmacSHA256"));
        mac.update(info);
        mac.update((byte) 1);
        return mac.doFinal();
    }

    public static ByteKey encrypt(byte[] key, byte[] iv, byte[] data, byte[] associatedData) throws Exception {
        return new ByteKey(aes(Cipher.ENCRYPT_MODE, key, iv, data, associatedData));
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data, byte[] associatedData) throws Exception {
        return aes(Cipher.DECRYPT_MODE, key, iv, data, associatedData);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data, byte[] associatedData) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return cipher.doFinal(data);
    }
}
