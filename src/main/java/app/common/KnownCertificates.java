/*
 * Holds a fixed list of two certificates, one of each subclass.
 */
package app.common;

final class KnownCertificates {
    static final SignatureCertificate[] KNOWN = {new PrimaryCertificate(SignatureCertificate.toIsoBytes("")), new SecondaryCertificate(SignatureCertificate.toIsoBytes(""))};
}
