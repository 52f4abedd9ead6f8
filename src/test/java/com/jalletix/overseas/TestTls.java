/*
 * Builds the server-side TLS context for the https tests from the PKCS12 file on the test
 * classpath. It also points the JVM's default trust store at that same file, so clients in the
 * same process accept the server's certificate.
 */
package com.jalletix.overseas;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The tests' TLS: the JVM trusts tls/test-tls.p12, and a test server answers with it. */
public final class TestTls {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private TestTls() {
    }

    /**
     * The pom sets the trust store at JVM start (HttpUtils' shared client reads it when first
     * made); setting it here as well lets a test class run alone.
     */
    public static SSLContext serverContext() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", TestTls.class.getResource("/tls/test-tls.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The same file also serves as the key store: its key and certificate become the server's
        // identity.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = TestTls.class.getResourceAsStream("/tls/test-tls.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source make SSLContext use the platform defaults.
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }
}
