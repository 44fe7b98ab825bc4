package app.core;

import app.api.client.ApiClient;
import j.e0.f_2;
import j.z.d.g_2;

/**
 * Server config manager.
 */
public final class ServerConfig {

    public static final void setBaseUrl(String baseURL) {
        g_2.e(baseURL, "baseURL");

        // Make sure the base URL ends with a slash
        baseURL = !f_2.q(baseURL, '/', false, 2, null) ? baseURL + "/" : baseURL;
        // A '/' is appended only when f_2.q returns false, so at most one slash is added per call.
        ApiClient.instance.setBaseUrl(baseURL);
    }
}
