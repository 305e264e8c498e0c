package app.security;

import java.security.cert.X509Certificate;

/**
 * Finds the issuer of a certificate by issuer name and signature.
 */
public interface IssuerCertificateLookup {

    /**
     * @param cert the certificate to search an issuer for
     */
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
