// Plain stand-in for the mediation core's context helper: gives back the context when it is a
// running activity, else null.
package com.tradplus.ads.mobileads.util;

import android.app.Activity;
import android.content.Context;

public class TPContextUtils {
    private static final TPContextUtils instance = new TPContextUtils();

    public static TPContextUtils getInstance(Context context) {
        return instance;
    }

    public Context compareContext(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() ? context : null;
    }
}
