// Plain stand-in for the mediation core's frequency count, kept per ad unit in the app's
// preferences.
package com.tradplus.ads.common.util;

import android.content.Context;

public class FrequencyUtils {
    private static final FrequencyUtils instance = new FrequencyUtils();

    public static FrequencyUtils getInstance() {
        return instance;
    }

    public int getFrequencyShowCount(Context context, String adUnitId, int type) {
        return context.getSharedPreferences("tp_frequency", Context.MODE_PRIVATE).getInt(adUnitId + "_" + type, 0);
    }

    public void saveFrequencyShowCount(Context context, int count, String adUnitId, int type) {
        context.getSharedPreferences("tp_frequency", Context.MODE_PRIVATE).edit().putInt(adUnitId + "_" + type, count).apply();
    }
}
