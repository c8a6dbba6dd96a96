/*
 * Shared setup and teardown for a landing page shown either in an activity or in an overlay
 * window. create registers a receiver for share results, reads the ad data and receiver id from
 * the subclass intent, builds the share bridge and the AdLayout view, lets the subclass attach it,
 * and reports success or failure by broadcast. destroy undoes the bridge and host and reports the
 * finish. A receiver id of 0 turns all of these page and share broadcasts off.
 */
package com.welnefen.ads.internals.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.model.ServerConfig;
import com.welnefen.ads.internals.logging.LogErrorBuilder;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.ShareRequest;
import com.welnefen.ads.internals.socialshare.ShareService;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.tracking.AdState;
import com.welnefen.ads.internals.utils.Log;

@SuppressWarnings("unused")
abstract class PageBase implements CloseListener, AdListener, SocialShareCallback {
    protected HostContext service;
    protected AdLayout pageView;

    protected ShareActivityBridge shareBridge;
    /**
     * Set when create fails; it keeps destroy from broadcasting a page finish.
     */
    protected boolean failed;
    private AdCreationData adCreationData;

    /**
     * Read from the intent with a default of 0, which means no broadcasts are sent.
     */
    private long receiverId;

    public abstract void attachView();

    protected abstract void afterCreate();

    /**
     * Requires setContextService and a non-null intent from the subclass. The view gets its
     * intent, ad data, bridge and listener before buildView. attachView comes before the create
     * broadcast and afterCreate, so listeners only hear of a page that is already attached.
     */
    public void create() {
        ShareService shareService = service.createService(ShareService.class);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welnefen.ads.internals.socialshare.ShareSDKEventReceiver");
        service.registerReceiver(new ShareEventReceiver(this), filter);

        adCreationData = getIntent().getParcelableExtra("adCreationData");
        receiverId = getIntent().getIntExtra("receiverId", 0);
        try {
            shareBridge = shareService.createBridge((Activity) service.getContext(), this);

            pageView = service.createService(AdLayout.class);
            pageView.setIntent(getIntent());
            pageView.setAdCreationData(adCreationData);
            pageView.setShareActivityBridge(shareBridge);
            pageView.setListener(this);
            // Key handling starts off here; OverlayPage turns it back on in attachView.
            pageView.setHandleKeyEvent(false);
            pageView.buildView();

            attachView();
            if (receiverId != 0) {
                Intent showIntent = new Intent("com.welnefen.ads.internals.adactions.page.PAGE_CREATE");
                showIntent.putExtra("receiverId", receiverId);
                Log.info("send INTENT_ACTION_PAGE_CREATE");
                service.getContext().sendBroadcast(showIntent);
            }
            afterCreate();
        } catch (Throwable throwable) {
            String message = "activity onCreate error:" + throwable.getMessage();
            Log.e(message, throwable);
            new LogErrorBuilder()
                    .setMessage(message)
                    .setErrorType(5000)
                    .setCreationData(adCreationData)
                    .setThrowable(throwable)
                    .report(service);

            if (receiverId != 0) {
                Intent fail = new Intent("com.welnefen.ads.internals.adactions.page.PAGE_CREATE_FAILED");
                fail.putExtra("receiverId", receiverId);
                fail.putExtra("message", throwable.getMessage());
                Log.info("send INTENT_ACTION_PAGE_CREATE_FAILED");
                service.getContext().sendBroadcast(fail);
            }

            failed = true;
            onClose();
        }
    }

    protected void destroy() {
        hideKeyboard();
        // A page whose creation failed may have no share bridge.
        if (shareBridge != null) {
            shareBridge.onDestroy();
        }
        // Cleared so that a second destroy does not call into the bridge again.
        shareBridge = null;
        service.onDestroy();

        if (receiverId != 0 && !failed) {
            Intent finishIntent = new Intent("com.welnefen.ads.internals.adactions.page.PAGE_FINISH");
            finishIntent.putExtra("receiverId", receiverId);
            Log.info("send INTENT_ACTION_PAGE_FINISH");
            service.getContext().sendBroadcast(finishIntent);
        }
    }

    /**
     * Does nothing when there is no activity or no focused view; otherwise it hides the soft
     * keyboard from the focused view's window.
     */
    private void hideKeyboard() {
        Activity activity = (Activity) service.getContext();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * The share code reads and writes values in the host's store through this method and
     * setContextValue.
     */
    @Override
    public Object getContextValue(String key) {
        return service.getValue(key);
    }

    protected abstract Intent getIntent();

    @Override
    public Bitmap getShareContentBitmap() {
        return pageView.getContentBitmap();
    }

    @Override
    public Bitmap getShareLogoBitmap() {
        return pageView.getLogoBitmap();
    }

    /**
     * Each share outcome is logged and, when a receiver id is set, rebroadcast with that id; the
     * failure broadcast also carries the exception message.
     */
    @Override
    public void onShareCancel() {
        Log.debug("share canceled");
        if (receiverId != 0) {
            Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.SHARE_CANCELED");
            intent.putExtra("receiverId", receiverId);
            service.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onShareFailed(Throwable throwable) {
        Log.e("share failed.", throwable);
        if (receiverId != 0) {
            Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.SHARE_FAILED");
            intent.putExtra("receiverId", receiverId);
            intent.putExtra("message", throwable.getMessage());
            service.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onShareSucceed() {
        Log.debug("share succeed.");
        if (receiverId != 0) {
            Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.SHARE_SUCCEED");
            intent.putExtra("receiverId", receiverId);
            service.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        service.runOnMainThread(runnable);
    }

    @Override
    public void runOnNewThread(Runnable runnable) {
        service.runOnNewThread(runnable);
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }

    @Override
    public void setContextValue(String key, Object value) {
        service.putValue(key, value);
    }

    /**
     * Asks the ad API with a config whose url is the long URL and returns its raw reply as the
     * short URL. On any exception the error is logged and reported, and null is returned.
     */
    @Override
    public String shortUrl(String longUrl) {
        AdApi adApi = service.createService(AdApi.class);
        ServerConfig config = new ServerConfig();
        config.url = longUrl;

        String url = null;
        try {
            url = adApi.fetchRawConfig(config);
        } catch (Exception e) {
            String message = "get short url error.url:" + longUrl;
            Log.e(message, e);
            new LogErrorBuilder()
                    .setMessage(message)
                    .setErrorType(5000)
                    .setCreationData(adCreationData)
                    .setThrowable(e)
                    .report(service);
        }
        return url;
    }

    @Override
    public void trackShare(ShareRequest request) {
        // Ties the share to this page's ad data before recording its request and share ids.
        AdState adState = service.createService(AdState.class);
        adState.setAdCreationData(adCreationData);
        adState.recordShare(request.requestId, request.shareId);
    }
}
