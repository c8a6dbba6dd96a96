/*
 * Opens a landing page intent as an activity when the SDK configuration allows it. Otherwise, or
 * when starting the activity throws, it shows the page as an overlay window instead.
 */
package com.welnefen.ads.internals.landing;

import android.content.Intent;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.logging.LogErrorBuilder;
import com.welnefen.ads.internals.socialshare.ShareService;
import com.welnefen.ads.internals.utils.Log;

@SuppressWarnings("unused")
public class ActivityLauncher implements AdListener {
    private HostContext service;

    private void launchInWindow(Intent intent) {
        // Reports an event before the overlay is built, then hands the intent to a new OverlayPage
        // whose create runs on the main thread, because it builds and adds views.
        service.createService(ShareService.class).reportEvent("ON_ACTIVITY_RESULT");

        OverlayPage page = service.createService(OverlayPage.class);
        page.setIntent(intent);
        service.runOnMainThread(page::create);
    }

    @SuppressWarnings("unchecked")
    public void launch(Intent intent) {
        SdkState sdkState = service.createService(SdkState.class);
        if (!sdkState.config.extras.containsKey("NO_ACTIVITY") && sdkState.config.activityClass != null) {
            try {
                service.getContext().startActivity(intent);
                return;
            } catch (Throwable throwable) {
                String message = "unable start landing page activity,retry use window manager:" + throwable.getMessage();
                Log.d(message, throwable);
                new LogErrorBuilder().setMessage(message).setThrowable(throwable).setErrorType(5000).report(service);
            }
        }
        launchInWindow(intent);
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
