/*
 * Picks a group string from a UserGroup (its description first, else its name) and returns it
 * encrypted by AesCipherUtil.encryptWithAppConfig, reached through the single INSTANCE. Empty
 * input gives an empty string. An encryption exception is logged to Analytics and gives null.
 */
package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.object.UserGroup;

import app.core.Analytics;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class FcmIdResolver {
    private static final String LOG_TAG;

    public static final FcmIdResolver INSTANCE = new FcmIdResolver();

    private FcmIdResolver() {
    }

    private final String encryptFcmId(Context ctx, String fcmId) {
        String encryptedFcmId;

        try {
            if (!TextUtils.isEmpty(fcmId)) {
                encryptedFcmId = AesCipherUtil.encryptWithAppConfig(ctx, fcmId);
            } else {
                encryptedFcmId = null;
            }

            return encryptedFcmId;
        } catch (Exception exception) {
            String logTag = LOG_TAG;
            if (logTag != null) {
                Analytics.logEvent(logTag, "encryptFcmID exception: " + exception);
            }

            encryptedFcmId = null;
        }

        return encryptedFcmId;
    }

    /**
     * Returns "" when both description and name are null or empty, and null when encryption fails,
     * so callers must handle both cases. For example, description "" and name "A" encrypts "A".
     */
    public final String resolveFcmId(Context context, UserGroup userGroup) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(userGroup, "userGroup");

        String plain = userGroup.getGroupDesc();

        if (plain == null || plain.length() == 0) {
            plain = userGroup.getGroupName();

            if (plain == null || plain.length() == 0) {
                return "";
            }

            plain = userGroup.getGroupName();
        }

        String fcmId = encryptFcmId(context, plain);

        return fcmId;
    }

    static {
        // The log tag is computed once at class load from the Kotlin class's simple name; a null
        // tag only skips logging.
        String name = Reflection.getOrCreateKotlinClass(FcmIdResolver.class).getSimpleName();
        LOG_TAG = name;
    }
}
