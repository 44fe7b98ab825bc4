/*
 * Provides one shared OkHttp interceptor that passes each request on through a fresh builder copy
 * with the same method and body, and returns the downstream response unchanged.
 */
package app.api.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class HeaderInterceptor implements Interceptor {
    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();

    HeaderInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // Rebuilds the request with its own method and body before proceeding.
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.method(request.method(), request.body());

        return chain.proceed(requestBuilder.build());
    }
}
