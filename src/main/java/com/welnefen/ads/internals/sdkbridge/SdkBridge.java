/*
 * Contract between the map-based entry point and the SDK implementation. The implementation is
 * initialized once with a config map, then loads native or scene ads, shares text or images,
 * merges extras, drives scene activation and the activity lifecycle, and hands out wrappers for
 * service and activity callbacks. In DefaultSdkBridge, the Map callback parameters receive result
 * maps built by ResultBuilder.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.host.ServiceCallbacks;

import java.util.Map;

interface SdkBridge {
    void initSdk(Context context , Map config);

    void loadNativeAds(Context applicationContext, Map properties);

    void loadAd(Activity activity , Map adRequest);

    void shareText(Context context , Object content , Map callback);

    void shareImage(Context context , Object content , Map callback);

    void putExtras(Context context, Map params, Map callback);

    void deactivateScene(Activity activity , String scene);

    void activateScene(Activity activity , String scene);

    void destroyActivity(Activity activity, Map callback);

    void pauseActivity(Activity activity);

    void resumeActivity(Activity activity);

    ServiceCallbacks createServiceProxy(Service service);

    ActivityListener getActivityCallback(Activity activity);
}
