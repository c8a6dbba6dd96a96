/*
 * Wraps one ad from the server response for the host. getAdJson exposes the ad's raw data; onShown
 * binds a view and reports the impression URLs; click puts a listener on that view that reports
 * the click URLs and then launches the landing activity. HostContext and ServiceRegistry arrive
 * through the two setters, and they and setAd must be in place before the other methods run.
 * Reports run on a new thread. Failures are logged and, when a callback is given, sent to it on
 * the main thread as AdError 201 with the exception's message.
 */
package com.welnefen.ads.internals.adrequest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.host.ServiceRegistry;
import com.welnefen.ads.internals.host.ServiceRegistryAware;
import com.welnefen.ads.internals.landing.ActivityLauncher;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.model.response.ClickToken;
import com.welnefen.ads.internals.net.model.response.ImpToken;
import com.welnefen.ads.internals.utils.AdCallback;
import com.welnefen.ads.internals.utils.AdError;
import com.welnefen.ads.internals.utils.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One loaded native ad: its data, its impression once shown on a view, and the click on that view,
 * which opens the ad's landing page. Failures go to the callback as error 201.
 */
public class AdItem implements AdListener, ServiceRegistryAware {
    /**
     * Static, so all instances share one counter: each launch gets a distinct receiverId, starting
     * at 1, even when launches happen on different threads.
     */
    private static final AtomicInteger receiverIds = new AtomicInteger();
    private HostContext service;
    private ServiceRegistry registry;
    private com.welnefen.ads.internals.net.model.response.AdItem ad;
    private View view;

    public void setAd(com.welnefen.ads.internals.net.model.response.AdItem ad) {
        this.ad = ad;
    }

    public JSONObject getAdJson() {
        // Returns the response's JSON object itself, not a copy.
        return ad.rData;
    }

    public void onShown(View view, AdCallback callback) {
        // Stored so that click can attach its listener; a second onShown replaces the view.
        this.view = view;
        List urls = new ArrayList();
        for (ImpToken token : ad.impTokens) {
            urls.add(token.impUrl);
        }
        report(urls, callback);
    }

    public void click(final AdCallback callback) {
        // Calling click before onShown reports an error and installs no listener.
        if (view == null) {
            fail(callback, new IllegalStateException("ad not shown on a view."));
            return;
        }
        // Replaces any listener already on the view. The report is handed to a background thread
        // before open runs, so a failing open does not stop it; both can fail, so one tap can
        // produce two errors.
        view.setOnClickListener(v -> {
            List urls = new ArrayList();
            for (ClickToken token : ad.clickTokens) {
                urls.add(token.clickUrl);
            }
            report(urls, callback);
            try {
                open(v.getContext());
            } catch (Throwable e) {
                fail(callback, e);
            }
        });
    }

    private void open(Context context) {
        SdkState state = service.createService(SdkState.class);
        AdCreationData data = new AdCreationData();
        data.pageUrl = ad.landingUrl;
        data.adsId = String.valueOf(ad.adSpaceId);
        data.appInfo.packageName = ad.packageName;
        // Without shareData an empty object is used, so every optString below falls back to null.
        JSONObject share = ad.shareData == null ? new JSONObject() : ad.shareData;
        data.title = share.optString("title", null);
        data.description = share.optString("desc", null);
        data.contentImageUrl = share.optString("image", null);
        data.logoImageUrl = share.optString("logo", null);
        data.shareLink = share.optString("link", null);
        data.appInfo.appTitle = share.optString("appTitle", null);
        data.appInfo.iconUrl = share.optString("icon", null);

        // Without an activityClass the intent has no component to resolve.
        Intent intent = state.config.activityClass == null ? new Intent() : new Intent(context, state.config.activityClass);
        // Starting an activity from a context that is not an activity, such as a view's
        // application context, requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adCreationData", data);
        intent.putExtra("receiverId", receiverIds.incrementAndGet());
        ((ActivityLauncher) registry.getService(context, ActivityLauncher.class)).launch(intent);
    }

    private void report(final List urls, final AdCallback callback) {
        final AdApi adApi = service.createService(AdApi.class);
        // Keeps the network report off the calling thread; for a click, that is the main thread.
        service.runOnNewThread(() -> {
            try {
                adApi.reportTokens(urls);
            } catch (Throwable e) {
                fail(callback, e);
            }
        });
    }

    private void fail(final AdCallback callback, final Throwable e) {
        Log.error("native ad error:" + e.getMessage(), e);
        if (callback != null) {
            // With a null callback the error is only logged; otherwise the callback always runs on
            // the main thread.
            service.runOnMainThread(() -> callback.onError(new AdError(201).withMessage(e.getMessage())));
        }
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }

    @Override
    public void setServiceFactory(ServiceRegistry registry) {
        this.registry = registry;
    }
}
