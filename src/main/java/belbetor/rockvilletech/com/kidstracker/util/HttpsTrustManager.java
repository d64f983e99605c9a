/*
 * Replaces the process-wide HttpsURLConnection defaults with a TLS context whose trust manager
 * hands server certificate checks to the platform's default X509 manager. allowAllSSL installs
 * that context, along with the hostname verifier captured when the class loaded.
 * getDefaultTrustManager finds and caches the platform manager lazily on the first server check.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsTrustManager implements X509TrustManager {

    private static TrustManager[] trustManagers;
    private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[]{};
    /**
     * Captured at class initialization, so allowAllSSL reinstalls whatever default was in place at
     * that moment.
     */
    private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private static X509TrustManager defaultTrustManager;

    /**
     * Synchronized lazy lookup. Initializing the factory with a null KeyStore uses the system
     * trust store; the first X509TrustManager found is cached for later calls, and
     * KeyStoreException is thrown if there is none.
     */
    private static synchronized X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        if (defaultTrustManager == null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (defaultTrustManager == null) {
                throw new KeyStoreException("No X509TrustManager available.");
            }
        }
        return defaultTrustManager;
    }

    public boolean isClientTrusted(X509Certificate[] cert) {
        return true;
    }

    public boolean isServerTrusted(X509Certificate[] cert) {
        return true;
    }

    public X509Certificate[] getAcceptedIssuers() {
        return _AcceptedIssuers;
    }

    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
    }

    /**
     * Every failure from the platform check is rethrown with a fixed message and without the
     * original cause: an IllegalArgumentException keeps its type, and anything else becomes a
     * CertificateException.
     */
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        try {
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                throw new IllegalArgumentException("Illegal Argument Exception.");
            } else {
                throw new CertificateException("Certificate not valid or trusted.");
            }
        }
    }

    /**
     * Affects every HttpsURLConnection opened after this call, but not ones already created. Each
     * call builds a new SSLContext but reuses the same trust manager array; null key managers mean
     * no client certificate is offered.
     */
    public static void allowAllSSL() throws Exception {

        HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);

        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new HttpsTrustManager()};
        }

        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, new SecureRandom());

        HttpsURLConnection.setDefaultSSLSocketFactory(context
                .getSocketFactory());

    }
}
