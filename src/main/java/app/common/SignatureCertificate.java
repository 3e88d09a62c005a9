/*
 * Base for certificates that compare by content with any CertificateData, including remote ones:
 * the hash of the constructor's bytes is computed once, and equals checks the other side's hash
 * code before fetching and comparing its wrapped bytes.
 */
package app.common;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import internal.CertificateData;
import internal.CertificateDataStub;

abstract class SignatureCertificate extends CertificateDataStub {
    private int hashCode;

    protected SignatureCertificate(byte[] bytes) {
        // Only 25-byte inputs are accepted; any other length fails here with
        // IllegalArgumentException.
        Preconditions.checkArgument(bytes.length == 25);
        hashCode = Arrays.hashCode(bytes);
    }

    protected static byte[] toIsoBytes(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return this.hashCode;
    }

    @Override
    public final IObjectWrapper getWrappedBytes() {
        return ObjectWrapper.wrap(getBytes());
    }

    @Override
    public final int getHashCode() {
        return hashCode();
    }

    @Override
    public boolean equals(Object object) {
        IObjectWrapper wrapped;
        if (object == null || !(object instanceof CertificateData)) {
            return false;
        }
        try {
            CertificateData data = (CertificateData) object;
            // The cheap hash comparison runs first so byte arrays are fetched only when hashes
            // match; a null wrapper counts as unequal.
            if (data.getHashCode() != hashCode() || (wrapped = data.getWrappedBytes()) == null) {
                return false;
            }
            return Arrays.equals(getBytes(), (byte[]) ObjectWrapper.unwrap(wrapped));
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }
}
