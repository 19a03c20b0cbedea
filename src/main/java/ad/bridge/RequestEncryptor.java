package ad.bridge;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Frames encrypted requests: the server's key, the associated data and the message. */
public final class RequestEncryptor {
    public final KeyProvider keyProvider;
    public final CryptoEngine crypto = new CryptoEngine();

    public RequestEncryptor(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public byte[] buildAssociatedData(String endpoint, String requestId, long timestamp, AppContext app) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(endpoint.getBytes(StandardCharsets.UTF_8));
        out.write(requestId.getBytes(StandardCharsets.UTF_8));
        out.writeLong(timestamp);
        out.write(app.toBytes());
        return bytes.toByteArray();
    }

    /** Time, IV, ephemeral key, associated data and ciphertext, each but the time after its length. */
    public static byte[] buildMessage(long timestamp, byte[] iv, byte[] publicKey, byte[] associatedData, byte[] cipherText) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(timestamp);
        for (byte[] part : new byte[][] {iv, publicKey, associatedData, cipherText}) {
            out.writeInt(part.length);
            out.write(part);
        }
        return bytes.toByteArray();
    }

    /** Gives the server's public key. */
    public interface KeyProvider {
        byte[] getKey();
    }
}
