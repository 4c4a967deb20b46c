/*
 * Builds an SSLContext that trusts only the one X.509 certificate decoded from the Base64 text in
 * the static certData. The constructor decodes the certificate first. It then puts that
 * certificate alone into an empty in-memory KeyStore, builds a TrustManagerFactory over that store
 * and initialises an "SSL" context with its trust managers and no key managers. certData is shared
 * by every instance, so setCertData must run before construction to affect the next context. Any
 * failure writes isNeedToGetCert=true into the caller's Bundle and can leave getSslContext
 * returning null.
 */
package com.cmic.sso.sdk.cert;

import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CertSslContext {
    private SSLContext sslContext;
    private X509Certificate certificate;
    private static String certData = "";
    private Bundle extras;

    public CertSslContext(Bundle extras)  {
        this.extras = extras;
        loadCertificate();
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty store, which must happen before entries
            // can be added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("cert", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            this.sslContext = SSLContext.getInstance("SSL");
            this.sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (KeyStoreException | KeyManagementException | IOException | NoSuchAlgorithmException | CertificateException e) {
            // The flag is written into the Bundle the caller passed in, so the caller learns of a
            // failure from its own extras rather than from an exception.
            extras.putBoolean("isNeedToGetCert", true);
            e.printStackTrace();
        }
    }

    private void loadCertificate() {
        if (certificate == null) {
            InputStream fis = null;
            try {
                // Only the first certificate in the decoded bytes is read by generateCertificate.
                // A decode or parse error is caught below and leaves certificate null.
                fis = new ByteArrayInputStream(Base64.decode(certData.getBytes(), Base64.DEFAULT));
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                this.certificate = (X509Certificate) cf.generateCertificate(fis);
            } catch (Exception e) {
                extras.putBoolean("isNeedToGetCert", true);
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SSLContext getSslContext() {
        return this.sslContext;
    }

    public static void setCertData(String mCertData) {
        certData = mCertData;
    }
}
