/*
 * Image-load callback that stores the loaded content bitmap on its AdLayout, where
 * getContentBitmap returns it. On failure it logs the ad's content image URL. Start and display
 * events are ignored.
 */
package com.welnefen.ads.internals.landing;

import android.graphics.Bitmap;
import android.view.View;

import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.net.ImageLoadCallback;

class ContentImageCallback implements ImageLoadCallback {
    final AdLayout owner;

    ContentImageCallback(AdLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(final Bitmap bitmap) {
        owner.contentBitmap = bitmap;
    }

    @Override
    public void onDisplayed(View view) {

    }

    @Override
    public void onError(Exception e) {
        Log.error("load image error.url:" + owner.adData.contentImageUrl, e);
    }
}
