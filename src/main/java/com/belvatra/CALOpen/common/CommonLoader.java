package com.belvatra.CALOpen.common;

import android.content.Context;

/**
 * The loading helper every task builds (BaseApiTask); it keeps the context it is given.
 */
public class CommonLoader {
    private final Context context;

    public CommonLoader(Context context) {
        this.context = context;
    }
}
