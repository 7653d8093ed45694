// Stand-in for the common library's toast manager: shows the text as an android.widget.Toast.
package com.tds.common.widgets.toast;

import android.app.Activity;
import android.widget.Toast;

public enum TapToastManager {
    INSTANCE;

    public void show(Activity activity, String text, int duration) {
        Toast.makeText(activity, text, duration).show();
    }
}
