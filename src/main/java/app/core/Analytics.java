package app.core;

import j.z.d.g_2;

/**
 * Analytics.
 */
public final class Analytics {

    /**
     * Only the first argument is checked here; parameter is never read.
     */
    public static final void logEvent(String $this$logEvent, String parameter) {
        g_2.e($this$logEvent, "$this$logEvent");
    }
}
