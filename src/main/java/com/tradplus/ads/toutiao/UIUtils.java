/*
 * Converts display sizes from pixels to dp by dividing by the display density.
 */
package com.tradplus.ads.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    // The height in dp of the display the activity shows on.
    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display through the activity's window manager, so this method needs an
        // Activity rather than any Context.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels / metrics.density;
    }
}
