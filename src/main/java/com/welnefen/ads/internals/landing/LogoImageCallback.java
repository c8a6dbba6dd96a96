/*
 * Image-load callback that stores the loaded logo bitmap on its AdLayout, where getLogoBitmap
 * returns it. On failure it logs the ad's logo image URL. Start and display events are ignored.
 */
package com.welnefen.ads.internals.landing;

import android.graphics.Bitmap;
import android.view.View;

import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.net.ImageLoadCallback;

class LogoImageCallback implements ImageLoadCallback {
    final AdLayout owner;

    LogoImageCallback(AdLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(final Bitmap bitmap) {
        owner.logoBitmap = bitmap;
    }

    @Override
    public void onDisplayed(View view) {

    }

    @Override
    public void onError(Exception e) {
        Log.error("error download url:" + owner.adData.logoImageUrl, e);
    }
}
