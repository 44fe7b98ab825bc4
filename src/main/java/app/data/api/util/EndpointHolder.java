/*
 * Builds one EndpointConfig from the two flags at construction and returns that same instance from
 * every getConfig call.
 */
package app.data.api.util;

public final class EndpointHolder {
    private final boolean useTestServer;
    private final int environment;
    private EndpointConfig config;

    public EndpointHolder(boolean useTestServer, int environment) {
        this.useTestServer = useTestServer;
        this.environment = environment;
        this.config = new EndpointConfig(this.useTestServer, this.environment);
    }

    public final EndpointConfig getConfig() {
        return this.config;
    }
}
