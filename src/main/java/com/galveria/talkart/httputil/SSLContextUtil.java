/*
 * Builds a TLS SSLContext whose trust store holds one certificate read from the app's assets. The
 * certificate is parsed as X.509 and placed in an empty in-memory PKCS12 key store. That store
 * feeds both the key and trust manager factories before the context is initialised. Any failure is
 * printed, and the method then returns either null or a context that was created but not
 * initialised.
 */
package com.galveria.talkart.httputil;

import com.galveria.talkart.dao.MyApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLContextUtil {

    /**
     * Android SSl证书验证
     */
    public static SSLContext getSSLContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // CA证书 支持自定义 p12证书
            InputStream certInput = MyApplication.getInstance().getAssets().open("miyao/test.cer");

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            Certificate caF = certificateFactory.generateCertificate(certInput);

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // Loading with a null stream creates an empty store, which must happen before any
            // entry is set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", caF);

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The store holds only a certificate and no private key, so the key managers have no
            // client key to offer.
            keyManagerFactory.init(keyStore, null);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
