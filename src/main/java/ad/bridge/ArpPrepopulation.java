package ad.bridge;

/** An ephemeral key pair of an encrypted request, both keys encoded. */
public final class ArpPrepopulation {
    public final byte[] privateKey;
    public final byte[] publicKey;

    public ArpPrepopulation(byte[] privateKey, byte[] publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }
}
