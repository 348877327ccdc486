package com.brarera.iqos.helpers.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates every check to the platform's default X509 trust manager, looked up again on each
 * call.
 */
public class PlatformTrustManager implements X509TrustManager {

    /**
     * Authenticate the client's SSL certificate against the platform trust store.
     *
     * @param x509Certificates Client's SSL certificate.
     * @param authType Key exchange algorithm, like RSA.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        // Throws CertificateException when the chain is not trusted or no default manager can be
        // obtained.
        defaultTrustManager().checkClientTrusted(x509Certificates, authType);
    }

    /**
     * Authenticate the server's SSL certificate against the platform trust store.
     *
     * @param x509Certificates List of X509Certificates which form a chain.
     * @param authType Key exchange algorithm, like RSA.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(x509Certificates, authType);
    }

    /**
     * @return Issuers accepted by the platform trust store, or none if it is unavailable.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The interface cannot throw here, so a lookup failure yields an empty issuer list
        // instead.
        try {
            return defaultTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // The factory may return several managers; the first X509 one is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapped so callers see only the CertificateException the interface declares.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
