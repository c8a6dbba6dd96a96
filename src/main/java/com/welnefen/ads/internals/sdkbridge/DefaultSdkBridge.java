/*
 * Implements SdkBridge. initSdk builds an AdConfig from the init map and creates a service
 * registry through AdFactory, and every other operation looks up its collaborator in that registry
 * by context and class. Native ad loading moves to a new thread and posts its results back to the
 * main thread through small Runnable tasks, which call the static notify helpers here. Results for
 * map-based callbacks go through sendResult, which delivers them on the main thread. initSdk must
 * succeed before any other method, because componentLocator is null until then.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welnefen.ads.internals.adrequest.AdLoader;
import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.AdFactory;
import com.welnefen.ads.internals.host.AdProvider;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.HostContextRegistry;
import com.welnefen.ads.internals.host.SafeRunnable;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.host.ServiceCallbacks;
import com.welnefen.ads.internals.host.ServiceRegistry;
import com.welnefen.ads.internals.logging.LogErrorBuilder;
import com.welnefen.ads.internals.plugin.AdNotifier;
import com.welnefen.ads.internals.scenead.SceneAdService;
import com.welnefen.ads.internals.scenead.SceneAdServiceManager;
import com.welnefen.ads.internals.socialshare.ShareService;
import com.welnefen.ads.internals.utils.AdError;
import com.welnefen.ads.internals.utils.Log;

import java.util.List;
import java.util.Map;

public class DefaultSdkBridge implements SdkBridge {

    /**
     * Bound to the main looper so that sendResult can deliver callbacks on the main thread from
     * any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a successful initSdk; the other methods use it without checking for null.
     */
    private ServiceRegistry componentLocator;
    /**
     * Guards against a second init. It is set only after the registry is created, so an init that
     * throws leaves it false and can be retried.
     */
    private boolean sdkInitialized;

    //init
    @Override
    public void initSdk(Context applicationContext , Map initParams) {
        // Declared outside the try so that the catch block can still report the failure to the
        // listener read from the map.
        Map callback = null;
        try {
            callback = (Map) initParams.get("sdkListener");
            if (sdkInitialized) {
                // A repeated call reports code 101 with this message instead of rebuilding the
                // registry.
                throw new Exception("sdk already init.");
            }

            AdProvider provider = AdFactory.createAdProvider();
            InitConfigBuilder builder = new InitConfigBuilder(initParams);
            AdConfig config = builder.toInitConfig();
            componentLocator = provider.create(applicationContext, config);
            sdkInitialized = true;
            // Code 100 means init succeeded, and 101 in the catch means it failed, carrying the
            // exception message.
            sendResult(callback, 100, "");
        } catch (Exception e) {
            Log.error("sdk init error.", e);
            sendResult(callback, 101, e.getMessage());
        }
    }

    //load native ads
    @Override
    public void loadNativeAds(Context context, Map properties) {
        final AdRequest adRequest = new AdRequest(properties);
        final HostContext hostContext = (HostContext) componentLocator.getService(context, HostContext.class);

        // The load runs on a new thread owned by the host context, so this method returns at once
        // and results arrive later through the request's listener.
        Runnable task = NativeAdsLoadTask.create(this, hostContext, adRequest, context);
        hostContext.runOnNewThread(task);
    }

    /**
     * Runs on the worker thread started by loadNativeAds. On success, the wrapped ads go to the
     * listener on the main thread and AdNotifier.notifyClose is called for the ad space. Any
     * exception is logged, reported with error type 3000 and, when a listener exists, sent to it
     * as error 201 on the main thread.
     */
    void fetchNativeAds(HostContext context, AdRequest adRequest, Context appContext){
        try {
            AdLoader loader = context.createService(AdLoader.class);
            loader.setAdSpaceId(adRequest.adSpaceId);
            loader.setParams(adRequest.properties);
            // Wrapping happens even when adListener is null; the wrappers are then built but not
            // delivered.
            List<NativeAdWrapper> nativeAds = NativeAdWrapper.wrap(loader.loadAds(), adRequest.adListener);
            if (adRequest.adListener != null) {
                context.runOnMainThread(NativeAdsSuccessTask.create(adRequest, nativeAds));
            }
            // notifyClose runs whether or not a listener exists, and only after loadAds and
            // wrapping have returned.
            AdNotifier adNotifier = (AdNotifier) componentLocator.getService(appContext , AdNotifier.class);
            adNotifier.notifyClose(adRequest.adSpaceId);
        } catch (Exception e) {
            String errorMsg = "getNativeAds error:" + e.getMessage();
            Log.error(errorMsg, e);
            new LogErrorBuilder().setMessage(errorMsg).setThrowable(e).setErrorType(3000).report(context);
            if (adRequest.adListener != null) {
                context.runOnMainThread(NativeAdsErrorTask.create(adRequest , e));
            }
        }
    }

    //load ad
    @Override
    public void loadAd(Activity activity , Map adRequest){
        // Registers the request with the scene ad service kept for this activity, leaving the
        // loading to that service.
        AdRequest request = new AdRequest(adRequest);
        SceneAdService service = getSceneAdService(activity);
        service.register(request);
    }

    @Override
    public void shareText(final Context context ,final Object content , final Map callback){
        // Services are looked up with the application context rather than the given one.
        Context applicationContext = context.getApplicationContext();
        ShareService shareService = (ShareService) componentLocator.getService(
                applicationContext, ShareService.class);
        HostContext hostContext = (HostContext) componentLocator.getService(
                applicationContext, HostContext.class);
        // TYPE_TEXT here versus TYPE_IMAGE in shareImage is the only difference between the two
        // methods.
        shareService.share(hostContext, ShareService.TYPE_TEXT,
                content);
        // The callback gets code 200 with a null message as soon as share returns.
        sendResult(callback, 200, null);
    }

    @Override
    public void shareImage(final Context context ,final Object content , final Map callback){
        Context applicationContext = context.getApplicationContext();
        ShareService shareService = (ShareService) componentLocator.getService(
                applicationContext, ShareService.class);
        HostContext hostContext = (HostContext) componentLocator.getService(
                applicationContext, HostContext.class);
        shareService.share(hostContext, ShareService.TYPE_IMAGE,
                content);
        sendResult(callback, 200, null);
    }

    //put extra config params
    @Override
    public void putExtras(Context context ,final Map extras , final Map callback){
        // Locking on SdkState.class serializes concurrent putExtras calls. putAll overwrites keys
        // already present in config.properties, and the result is sent while the lock is still
        // held.
        synchronized (SdkState.class) {
            SdkState state = (SdkState) componentLocator.getService(context , SdkState.class);
            state.config.properties.putAll(extras);
            sendResult(callback,200,null);
        }
    }

    //destroy activity
    @Override
    public void destroyActivity(Activity activity , Map callback){
        // The activity's scene ad service is fetched and notified before removeService drops it
        // from the manager. The host context is destroyed next, and only then does the callback
        // get 200.
        SceneAdService adService = getSceneAdService(activity);
        adService.onActivityDestroy();
        SceneAdServiceManager serviceManager =
                (SceneAdServiceManager) componentLocator.getService(activity, SceneAdServiceManager.class);
        serviceManager.removeService(activity);

        HostContext hostContext = (HostContext) componentLocator.getService(
                activity, HostContext.class);
        hostContext.onDestroy();

        sendResult(callback,200,null);
    }

    //pause activity
    @Override
    public void pauseActivity(Activity activity){
        SceneAdService service = getSceneAdService(activity);
        service.onActivityPause();
    }

    //resume activity
    @Override
    public void resumeActivity(Activity activity){
        SceneAdService service = getSceneAdService(activity);
        service.onActivityResume();
    }

    @Override
    public void deactivateScene(Activity activity, String scene) {
        SceneAdService service = getSceneAdService(activity);
        service.deactivate(scene);
    }

    @Override
    public ServiceCallbacks createServiceProxy(Service serviceObject){
        // The registry's ServiceCallbacks for this service is wrapped so the host can drive it by
        // action id.
        ServiceCallbacks impl = (ServiceCallbacks) componentLocator.getService(serviceObject,ServiceCallbacks.class);
        return new ServiceProxy(impl);
    }

    @Override
    public void activateScene(Activity activity , String scene){
        SceneAdService service = getSceneAdService(activity);
        service.activate(scene);
    }

    @Override
    public ActivityListener getActivityCallback(Activity activity){
        ActivityListener impl = (ActivityListener) componentLocator.getService(activity,ActivityListener.class);
        // The registry's ActivityListener for this activity is wrapped so the host can drive it by
        // action id.
        return new ActivityEventDispatcher(impl);
    }

    /**
     * Resolves the manager from the registry first, then the per-activity service from the
     * manager.
     */
    private SceneAdService getSceneAdService(Activity activity) {
        SceneAdServiceManager serviceManager = (SceneAdServiceManager) componentLocator.getService(
                activity, SceneAdServiceManager.class);
        return serviceManager.getService(activity);
    }

    /**
     * Does nothing when callback is null. Otherwise it builds a type 0 result and wraps the
     * callback map in a fresh adapter. It calls the adapter directly when already on the main
     * thread, or posts it to the main handler inside a SafeRunnable.
     */
    private void sendResult(Map callback , int code , String msg){
        if (callback != null) {
            Map result = new ResultBuilder().setErrorCode(code).setErrorMessage(msg).build();
            ResultCallback impl = new AdListenerAdapter(callback);
            if (HostContextRegistry.isMainThread()) {
                impl.onResult(result);
            } else {
                mainHandler.post(new SafeRunnable(MapCallbackTask.create(impl , result)));
            }
        }
    }

    /**
     * Called by NativeAdsSuccessTask on the main thread. adListener must be non-null, which
     * fetchNativeAds checks before posting.
     */
    static void notifyNativeAds(AdRequest adRequest, List nativeAds) {
        adRequest.adListener.notifyNativeAds(nativeAds);
    }

    static void notifyError(AdRequest adRequest, Exception e) {
        // Every native load failure is reported as code 201 with the exception message.
        adRequest.adListener.onError(new AdError(201).withMessage(e.getMessage()));
    }

    static void notifyCallback(ResultCallback callback , Map result) {
        callback.onResult(result);
    }
}
