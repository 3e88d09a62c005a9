/*
 * Supplies certificate bytes on demand: computeBytes builds them, and a weak reference caches them
 * so the collector may drop them and the next getBytes call rebuilds them.
 */
package app.common;

import java.lang.ref.WeakReference;

abstract class CachedCertificate extends SignatureCertificate {
    private static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
    /**
     * Starts as a shared reference that yields null, which forces the first computation.
     */
    private WeakReference<byte[]> cachedBytes = EMPTY_REF;

    CachedCertificate(byte[] bArr) {
        super(bArr);
    }

    protected abstract byte[] computeBytes();

    @Override // app.common.SignatureCertificate
    final byte[] getBytes() {
        byte[] bytes;
        synchronized (this) {
            bytes = this.cachedBytes.get();
            if (bytes == null) {
                bytes = computeBytes();
                this.cachedBytes = new WeakReference<>(bytes);
            }
        }
        return bytes;
    }
}
