/*
 * ImageLoader calls onStart first, then onError, or onLoaded and onDisplayed.
 */
package com.welnefen.ads.internals.utils.net;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadCallback {
    void onStart();

    void onLoaded(Bitmap bitmap);

    void onDisplayed(View view);

    void onError(Exception e);
}
