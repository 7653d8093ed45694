// Stand-in for the common library's UI helpers: dp to pixels on the context's display.
package com.tds.common.utils;

import android.content.Context;

public class UIUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
