/*
 * A single shared HostnameVerifier that hands each check to the default HttpsURLConnection
 * verifier, so it accepts exactly what that verifier accepts. The private constructor keeps
 * INSTANCE as the only object.
 */
package app.network.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    public static final TrustAllHostnameVerifier INSTANCE = new TrustAllHostnameVerifier();
    private TrustAllHostnameVerifier() {
    }
    
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
