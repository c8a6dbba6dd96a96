/*
 * The callback must not be null, since onStart is always called. A null view skips the placeholder
 * and the display step, but onLoaded is still called.
 */
package com.welnefen.ads.internals.utils.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.api.AdApi;

/**
 * Fetches an image through AdApi.fetchRawBytes off the main thread, then shows it in the view, if
 * one is given, on the main thread.
 */
public class ImageLoader {
    public static void load(final HostContext service, final String url, Bitmap placeholder, final ImageView view,
                            final ImageLoadCallback callback) {
        if (view != null && placeholder != null) {
            view.setImageBitmap(placeholder);
        }
        callback.onStart();
        final AdApi adApi = service.createService(AdApi.class);
        service.runOnNewThread(() -> {
            final Bitmap bitmap;
            try {
                byte[] data = adApi.fetchRawBytes(url, true);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // decodeByteArray returns null for bytes it cannot decode; throwing here sends
                // that case to onError instead of onLoaded.
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image:" + url);
                }
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            // onLoaded runs on the worker thread outside the try, so an exception it throws is not
            // passed to onError.
            callback.onLoaded(bitmap);
            if (view != null) {
                // The view is set on the main thread, and onDisplayed runs only after the bitmap
                // is in the view.
                service.runOnMainThread(() -> {
                    view.setImageBitmap(bitmap);
                    callback.onDisplayed(view);
                });
            }
        });
    }
}
