// Plain stand-in for a Kuaishou draw ad: its view is a coloured label; it reports a show when the
// view is attached to a window and a click when tapped.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class KsDrawAd {
    private final String text;
    private AdInteractionListener listener;
    private TextView view;

    KsDrawAd(String text) {
        this.text = text;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Only onAdShow and onAdClicked fire in this stub. No video plays, so the video callbacks a
     * real Kuaishou draw ad sends never arrive.
     */
    public View getDrawView(Context context) {
        if (view == null) {
            view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFFE65100);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
