package app.common;

/**
 * A known certificate over the bytes it is given.
 */
final class PrimaryCertificate extends CachedCertificate {
    private final byte[] bytes;

    PrimaryCertificate(byte[] bytes) {
        super(bytes);
        this.bytes = bytes;
    }

    @Override
    protected byte[] computeBytes() {
        return bytes;
    }
}
