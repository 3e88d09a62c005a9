package internal;

/**
 * The local side of CertificateData, which certificates of this process extend.
 */
public abstract class CertificateDataStub implements CertificateData {
}
