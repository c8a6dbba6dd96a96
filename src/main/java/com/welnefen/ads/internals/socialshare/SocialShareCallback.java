package com.welnefen.ads.internals.socialshare;

import android.graphics.Bitmap;

/**
 * What a share bridge asks of the page that shares.
 */
public interface SocialShareCallback {
    Object getContextValue(String key);

    void setContextValue(String key, Object value);

    Bitmap getShareContentBitmap();

    Bitmap getShareLogoBitmap();

    void onShareCancel();

    void onShareFailed(Throwable throwable);

    void onShareSucceed();

    void runOnMainThread(Runnable runnable);

    void runOnNewThread(Runnable runnable);

    /**
     * The short URL, or null when it could not be had.
     */
    String shortUrl(String longUrl);

    void trackShare(ShareRequest request);
}
