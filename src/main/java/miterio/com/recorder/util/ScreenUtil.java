/*
 * Tells whether the context's current configuration is landscape; any other orientation counts as
 * not landscape.
 */
package miterio.com.recorder.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
