/*
 * Keeps an activity's ad requests and loads ads for all of them whenever a scene is activated. A
 * request registered during an active scene is loaded at once. While paused, loads are skipped and
 * flagged; resume reloads every request if the flag is still set. Ending the current scene clears
 * that flag. Each load runs on a new thread and reports on the main thread.
 */
package com.welnefen.ads.internals.scenead;

import com.welnefen.ads.internals.adrequest.AdLoader;
import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.sdkbridge.AdRequest;
import com.welnefen.ads.internals.sdkbridge.NativeAdWrapper;
import com.welnefen.ads.internals.utils.AdError;
import com.welnefen.ads.internals.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene ads of one activity. Ads load for the kept requests while a scene is active and the
 * activity runs; a load that a pause holds back runs on resume, unless its scene has ended. Each
 * request's listener hears the ads as loadNativeAds delivers them, or error 201.
 */
public class SceneAdService implements AdListener {
    /**
     * Kept until onActivityDestroy; the same request registered twice is kept twice and loaded
     * twice per activation.
     */
    private final List<AdRequest> requests = new ArrayList<AdRequest>();
    private HostContext service;
    private String scene;
    private boolean paused;
    /**
     * A single flag for all requests: one skipped load makes resume reload every request, not only
     * the skipped one.
     */
    private boolean heldBack;

    public synchronized void register(AdRequest request) {
        requests.add(request);
        if (scene != null) {
            load(request);
        }
    }

    /**
     * Any previous scene is replaced without a deactivate, and activating again reloads all
     * requests, even if the earlier loads are still running.
     */
    public synchronized void activate(String scene) {
        this.scene = scene;
        for (AdRequest request : requests) {
            load(request);
        }
    }

    public synchronized void deactivate(String scene) {
        // Only the current scene's name ends it; a null or different name is ignored. Clearing
        // heldBack stops a resume from loading for an ended scene.
        if (scene != null && scene.equals(this.scene)) {
            this.scene = null;
            heldBack = false;
        }
    }

    public synchronized void onActivityPause() {
        // Pausing does not cancel loads already running; their results are still delivered.
        paused = true;
    }

    public synchronized void onActivityResume() {
        paused = false;
        // Example: pause, then register during an active scene, sets heldBack; resume then loads
        // every kept request once.
        if (heldBack) {
            heldBack = false;
            for (AdRequest request : requests) {
                load(request);
            }
        }
    }

    public synchronized void onActivityDestroy() {
        // Loads already running still deliver to their listeners after this.
        requests.clear();
        scene = null;
    }

    private void load(final AdRequest request) {
        if (paused) {
            heldBack = true;
            return;
        }
        // Started while holding the lock, but the work runs outside it, so listener callbacks
        // never hold it.
        service.runOnNewThread(() -> {
            try {
                AdLoader loader = service.createService(AdLoader.class);
                loader.setAdSpaceId(request.adSpaceId);
                loader.setParams(request.properties);
                // Wrap runs even when the listener is null; the ads are then dropped.
                final List<NativeAdWrapper> nativeAds = NativeAdWrapper.wrap(loader.loadAds(), request.adListener);
                if (request.adListener != null) {
                    service.runOnMainThread(() -> request.adListener.notifyNativeAds(nativeAds));
                }
            } catch (final Exception e) {
                Log.error("scene ad load error:" + e.getMessage(), e);
                if (request.adListener != null) {
                    // Every load failure reaches the listener as error 201 with the exception's
                    // message, on the main thread.
                    service.runOnMainThread(() -> request.adListener.onError(new AdError(201).withMessage(e.getMessage())));
                }
            }
        });
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
