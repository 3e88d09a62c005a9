package internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * A certificate as seen across a process boundary: its wrapped bytes and its hash.
 */
public interface CertificateData {
    IObjectWrapper getWrappedBytes() throws RemoteException;

    int getHashCode() throws RemoteException;
}
