// Plain stand-in for the mediation core's visibility tracker: tells its listener once when the ad's
// view is shown at least at the given size.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

public class VisibilityTracker {
    private final View view;
    private final int minWidth;
    private final int minHeight;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public VisibilityTracker(Context context, TradPlusView tradPlusView, View view, int minWidth, int minHeight) {
        this.view = view;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public void setVisibilityChangeListener(final VisibilityChangeListener listener) {
        preDrawListener = () -> {
            if (view.isShown() && view.getWidth() >= minWidth && view.getHeight() >= minHeight) {
                destroy();
                listener.onVisibilityChanged();
            }
            return true;
        };
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void destroy() {
        if (preDrawListener != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged();
    }
}
