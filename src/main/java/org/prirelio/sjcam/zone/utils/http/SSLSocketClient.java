/*
 * Supplies TLS parts for an HTTP client through the single INSTANCE: a socket factory backed by
 * the platform's default trust managers, those trust managers themselves, and a hostname verifier
 * that accepts only two fixed host names.
 */
package org.prirelio.sjcam.zone.utils.http;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SSLSocketClient {
    public static final SSLSocketClient INSTANCE = new SSLSocketClient();

    private SSLSocketClient() {

    }

    /**
     * 获取这个SSLSocketFactory
     */
    public final SSLSocketFactory getSSLSocketFactory() {
        try {
            // The context gets no key managers and the default trust store; any failure, including
            // the IllegalStateException from getTrustManager, is printed and becomes a null
            // return, so callers must handle null.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取TrustManager
     */
    public final TrustManager[] getTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }


    /***
     * 获取 HostnameVerifier
     */
    public final HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                LogUtils.e("hostname==" + hostname);
                // The match is exact and case-sensitive, so any other host, subdomain or letter
                // case fails verification.
                return TextUtils.equals(hostname, "www.vendor-portal.example")
                        || TextUtils.equals(hostname, "eapi.vendor-portal.example");
            }
        };
    }
}
