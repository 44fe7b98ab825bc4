/*
 * Works out the API base URL once, in the constructor, and keeps it for getUrl.
 */
package app.data.api.util;

public final class EndpointConfig {
    private final boolean useTestServer;
    private final int environment;
    private String url;

    public EndpointConfig(boolean useTestServer, int environment) {
        this.useTestServer = useTestServer;
        this.environment = environment;
        resolveUrl(this.useTestServer, this.environment);
    }

    /**
     * Later steps override earlier ones: first the default URL, then the alternate address when
     * useTestServer is set and environment is 1 or 2, then a non-empty system property S, which
     * gives S + "/APP/api/TASK". Example: test server, environment 3 and no property keeps the
     * default.
     */
    private final void resolveUrl(boolean useTestServer, int environment) {
        this.url = "https://www.bank.example/api/TASK";
        if (useTestServer) {
            if (environment == 1 || environment == 2) {
                this.url = "http://203.0.113.10/APP/api/TASK";
            }
        }
        String server = System.getProperty(com.belvatra.CALOpen.utils.UrlConfig.SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            this.url = server + "/APP/api/TASK";
        }
    }

    public final String getUrl() {
        return this.url;
    }
}
