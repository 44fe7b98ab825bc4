package app.api.client;

import java.io.IOException;

import m.a0;
import m.g0;
import m.i0;

/**
 * A single shared instance is attached to every client built by ApiClient.
 */
final class HeaderInterceptor implements a0 {
    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();

    HeaderInterceptor() {
    }

    @Override
    public final i0 a(a0.a chain) throws IOException {
        g0 request = chain.b();

        // Rebuilds the request with its own method and body before proceeding.
        g0.a requestBuilder = request.g();
        requestBuilder.e(request.f(), request.a());

        return chain.d(requestBuilder.a());
    }
}
