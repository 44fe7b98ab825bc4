/*
 * Kotlin-style event logging hook whose shown body only throws when the receiver string is null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Analytics.
 */
public final class Analytics {

    public static final void logEvent(String $this$logEvent, String parameter) {
        Intrinsics.checkNotNullParameter($this$logEvent, "$this$logEvent");
    }
}
