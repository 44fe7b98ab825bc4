package app.core;

import app.api.client.ApiClient;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Server config manager.
 */
public final class ServerConfig {

    public static final void setBaseUrl(String baseURL) {
        Intrinsics.checkNotNullParameter(baseURL, "baseURL");

        // Make sure the base URL ends with a slash
        baseURL = !StringsKt.endsWith(baseURL, '/', false) ? baseURL + "/" : baseURL;
        // A '/' is appended only when endsWith is false, so at most one slash is added per call.
        ApiClient.INSTANCE.setBaseUrl(baseURL);
    }
}
