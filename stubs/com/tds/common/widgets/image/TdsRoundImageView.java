// Stand-in for the common library's round image view: a plain ImageView.
package com.tds.common.widgets.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TdsRoundImageView extends ImageView {

    public TdsRoundImageView(Context context) {
        super(context);
    }

    public TdsRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
