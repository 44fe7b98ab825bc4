package app.api.client;

import j.z.d.g_2;

import java.util.concurrent.TimeUnit;

import m.d0;

import o.u;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * These three statics form one cache. setBaseUrl clears retrofit and service together so both
     * get rebuilt against the new URL.
     */
    private static u retrofit;
    private static String baseUrl;
    private static ApiService service;

    private ApiClient() {
    }

    /**
     * Every client built here gets the shared HeaderInterceptor instance.
     */
    private final d0.b_2 createOkHttpClient() {
        d0.b_2 builder = new d0.b_2();
        builder.d(100L, TimeUnit.SECONDS);
        builder.e(100L, TimeUnit.SECONDS);
        builder.f(100L, TimeUnit.SECONDS);

        builder.a(HeaderInterceptor.INSTANCE);

        return builder;
    }

    /**
     * Returns null until a base URL has been set. Otherwise it builds retrofit and service lazily
     * on first use and reuses them afterwards.
     */
    public final ApiService getService() {
        if (baseUrl == null) {
            return null;
        }

        if (retrofit == null) {
            u.b_2 retrofitBuilder = new u.b_2();
            retrofitBuilder.a(o.z.a.a.f());
            String str = baseUrl;
            g_2.c(str);

            retrofitBuilder.b(str);
            retrofitBuilder.f(createOkHttpClient().b());

            retrofit = retrofitBuilder.d();
        }

        if (service == null) {
            u uVar = retrofit;
            service = uVar != null ? uVar.b(ApiService.class) : null;
        }

        return service;
    }

    /**
     * A null URL still clears the cached instances but keeps the previous baseUrl.
     */
    public final void setBaseUrl(String str) {
        retrofit = null;
        service = null;

        if (str != null) {
            baseUrl = str;
        }
    }
}
