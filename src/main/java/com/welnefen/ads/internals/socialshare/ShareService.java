package com.welnefen.ads.internals.socialshare;

import android.app.Activity;
import android.content.Context;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;

public interface ShareService {
    int TYPE_TEXT = 100;
    int TYPE_IMAGE = 101;

    void init(Context context, SdkState state);

    ShareActivityBridge createBridge(Activity activity, SocialShareCallback callback);

    /**
     * Offers content through the system share sheet: TYPE_TEXT as text, TYPE_IMAGE (a Bitmap) as
     * an image file.
     */
    void share(HostContext host, int type, Object content);

    /**
     * Sends an event report with this name, off the main thread.
     */
    void reportEvent(String name);
}
