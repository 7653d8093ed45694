// Stand-in for the common library's image loader: fetches nothing from the network; the target
// view shows the placeholder.
package com.tds.common.widgets.image;

import android.content.Context;
import android.widget.ImageView;

public class TdsImage {

    private int placeholder;

    public static TdsImage get(Context context) {
        return new TdsImage();
    }

    public TdsImage load(String url) {
        return this;
    }

    public TdsImage placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public TdsImage setCircle(boolean circle) {
        return this;
    }

    public void into(ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
    }
}
