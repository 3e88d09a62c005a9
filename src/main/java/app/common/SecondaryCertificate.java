package app.common;

/**
 * A known certificate over the bytes it is given.
 */
final class SecondaryCertificate extends CachedCertificate {
    private final byte[] bytes;

    SecondaryCertificate(byte[] bytes) {
        super(bytes);
        this.bytes = bytes;
    }

    @Override
    protected byte[] computeBytes() {
        return bytes;
    }
}
