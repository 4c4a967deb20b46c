/*
 * Checks CertSslContext with a certificate read from a test resource and with none. With a
 * certificate it builds an SSL context and leaves the extras untouched; with an empty string it
 * sets isNeedToGetCert in the bundle passed to its constructor.
 */
package com.cmic.sso.sdk.cert;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CertSslContextTest {

    @Test
    public void aContextTrustingTheGivenCertificate() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        CertSslContext.setCertData(new String(Files.readAllBytes(Paths.get("src/test/resources/cert.b64")),
                StandardCharsets.US_ASCII));
        Bundle extras = new Bundle();
        assertNotNull(new CertSslContext(extras).getSslContext());
        assertFalse(extras.containsKey("isNeedToGetCert"));
    }

    @Test
    public void withoutACertificateItAsksForOne() {
        CertSslContext.setCertData("");
        Bundle extras = new Bundle();
        new CertSslContext(extras);
        assertTrue(extras.getBoolean("isNeedToGetCert"));
    }
}
