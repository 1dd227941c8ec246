package com.vallania.satta;

import com.android.volley.toolbox.HurlStack;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Builds the HTTP stack for Volley: HttpURLConnection over TLS.
 * <p>
 * When the system property {@code api.host} is set (for example {@code http://127.0.0.1:8089}),
 * the scheme, host and port of every request URL are replaced by it, read at each request; this
 * is how the app is pointed at another server. Unset, URLs go out unchanged.
 */
public final class VolleySSLHelper {

    static final String API_HOST_PROPERTY = "api.host";

    private VolleySSLHelper() {
    }

    public static HurlStack createSSLHurlStack() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return new HurlStack(VolleySSLHelper::rewriteUrl, sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("TLS is not available", e);
        }
    }

    private static String rewriteUrl(String originalUrl) {
        String apiHost = System.getProperty(API_HOST_PROPERTY);
        if (apiHost == null || apiHost.isEmpty()) {
            return originalUrl;
        }
        try {
            return apiHost + new URL(originalUrl).getFile();
        } catch (MalformedURLException e) {
            return originalUrl;
        }
    }
}
