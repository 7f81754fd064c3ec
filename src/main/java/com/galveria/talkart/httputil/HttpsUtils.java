/*
 * Builds the TLS socket factory and its matching X509 trust manager for an HTTP client.
 * getSslSocketFactory takes optional client key managers from a BKS keystore and trust managers
 * from the given certificate streams. With no certificates it falls back to the platform's default
 * trust store. It then initialises a TLS SSLContext with the first X509 manager found and returns
 * the factory and trust manager together, because OkHttp's sslSocketFactory takes both.
 */
package com.galveria.talkart.httputil;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 证书设置：getSslSocketFactory(证书流, bks 证书流, 密码)。
 * 不传证书时使用系统默认信任的证书；传入证书时只信任这些证书；传入 bks 证书时做双向认证。
 */
public class HttpsUtils {

    /**
     * Holds the pair passed to OkHttpClient.Builder.sslSocketFactory; both fields come from the
     * same SSLContext setup.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            // A null result, when there is no keystore or password, goes straight to
            // SSLContext.init, which then uses the provider's default key managers.
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            // Only one X509 trust manager is kept; if the array holds none, chooseTrustManager
            // yields null.
            X509TrustManager trustManager = trustManagers != null
                    ? chooseTrustManager(trustManagers) : chooseTrustManager(prepareDefaultTrustManager());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (Exception e) {
            // Any checked failure becomes an unchecked AssertionError, so callers need no try
            // block but bad input crashes the caller. Examples are an unparsable certificate, a
            // wrong keystore password or a missing algorithm.
            throw new AssertionError(e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream... certificates) throws Exception {
        // Null or empty input returns null, which the caller treats as "use the system trust
        // store".
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // An empty in-memory keystore (load(null) initialises it without a file) holds only the
        // supplied certificates, so the resulting trust managers accept only chains to them.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            // Each certificate's alias is its index ("0", "1", ...), so entries never overwrite
            // each other. Each stream is closed once parsed, so callers must not reuse it.
            keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
            certificate.close();
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return factory.getTrustManagers();
    }

    private static TrustManager[] prepareDefaultTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted CAs.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws Exception {
        // Client authentication needs both a keystore stream and a password; missing either skips
        // it.
        if (bksFile == null || password == null) {
            return null;
        }
        // The same password unlocks the BKS store and, in factory.init, its private keys.
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(clientKeyStore, password.toCharArray());
        return factory.getKeyManagers();
    }

    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in array order, or null if none.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * 信任所有证书
     */
    private static class UnSafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    }
}
