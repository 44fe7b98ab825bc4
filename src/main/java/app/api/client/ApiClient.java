/*
 * Holds one lazily built Retrofit instance and its ApiService for the current base URL. Bodies use
 * Gson, and the OkHttp client has 100-second connect, read and write timeouts plus the header
 * interceptor. setBaseUrl must run before getService, which returns null until a URL is set. Each
 * setBaseUrl call drops both cached objects, so the next getService rebuilds them.
 */
package app.api.client;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    private static Retrofit retrofit;
    private static String baseUrl;
    private static ApiService service;

    private ApiClient() {
    }

    private final OkHttpClient.Builder createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(100L, TimeUnit.SECONDS);
        builder.readTimeout(100L, TimeUnit.SECONDS);
        builder.writeTimeout(100L, TimeUnit.SECONDS);

        builder.addInterceptor(HeaderInterceptor.INSTANCE);

        return builder;
    }

    public final ApiService getService() {
        if (baseUrl == null) {
            return null;
        }

        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            String str = baseUrl;
            Intrinsics.checkNotNull(str);

            retrofitBuilder.baseUrl(str);
            retrofitBuilder.client(createOkHttpClient().build());

            retrofit = retrofitBuilder.build();
        }

        if (service == null) {
            Retrofit uVar = retrofit;
            service = uVar != null ? uVar.create(ApiService.class) : null;
        }

        return service;
    }

    /**
     * A null argument still clears both caches but keeps the previous URL, so the next getService
     * rebuilds against that old URL.
     */
    public final void setBaseUrl(String str) {
        retrofit = null;
        service = null;

        if (str != null) {
            baseUrl = str;
        }
    }
}
