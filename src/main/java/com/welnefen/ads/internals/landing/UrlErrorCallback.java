/*
 * Image-load callback that ignores every success event and only logs a failure with the URL passed
 * at construction. The title bar uses it for its icon.
 */
package com.welnefen.ads.internals.landing;

import android.graphics.Bitmap;
import android.view.View;

import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.net.ImageLoadCallback;

class UrlErrorCallback implements ImageLoadCallback {
    final AdLayout owner;

    final String url;

    UrlErrorCallback(AdLayout owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(final Bitmap bitmap) {
    }

    @Override
    public void onDisplayed(View view) {

    }

    @Override
    public void onError(Exception e) {
        Log.error("error download url:" + url, e);
    }
}
