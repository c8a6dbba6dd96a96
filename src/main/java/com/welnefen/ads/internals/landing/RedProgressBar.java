/*
 * Horizontal progress bar whose filled part is solid red, clipped from the left so it grows
 * rightward with progress; at progress 50 of 100 the left half is red.
 */
package com.welnefen.ads.internals.landing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

class RedProgressBar extends ProgressBar {
    public RedProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        ColorDrawable background = new ColorDrawable(Color.RED);
        setProgressDrawable(new ClipDrawable(background, Gravity.LEFT, ClipDrawable.HORIZONTAL));
    }
}
