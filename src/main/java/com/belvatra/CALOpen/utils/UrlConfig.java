package com.belvatra.CALOpen.utils;

import android.content.Context;

/**
 * The hosts the legacy HTTP endpoints (ApiUrls) are built on. When the system property
 * calopen.server is set, every host is that base URL (the stub server, see README).
 */
public class UrlConfig {

    /** The setting that points every host at another server: its base URL. */
    public static final String SERVER_PROPERTY = "calopen.server";

    private final Context context;

    public UrlConfig(Context context) {
        this.context = context;
    }

    private static String host(String fixed) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server != null && !server.isEmpty() ? server : fixed;
    }

    public String getMainUrl() {
        return host("https://mobile.broker.example");
    }

    public String getMobileMainUrl() {
        return host("https://m.broker.example");
    }

    public String getWnMainUrl() {
        return host("https://www.broker.example");
    }

    public String getPpidMainUrl() {
        return host("https://ppid.broker.example");
    }

    public String getRwdMainUrl() {
        return host("https://rwd.broker.example");
    }

    /** The host of the main menu's popup banner. */
    public String getCdnUrl() {
        return host("https://cdn.example");
    }
}
