/*
 * Wires the SDK's services together: registerAll maps each service class or interface to a
 * Provider, and getService looks a class up, asks its provider for an object, then injects a
 * HostContext into AdListener results and this locator into ServiceRegistryAware results.
 * Singleton providers such as LoaderProvider build a new object on each lookup through the static
 * create methods here, while the LazyProvider subclasses keep one instance per locator. initialize
 * must run first, since it fills the map and sets the host context registry; it then sets up
 * SdkState, the cookie id task and SocialShare and starts the ad service module.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;
import android.content.Intent;

import com.welnefen.ads.internals.adrequest.AdItem;
import com.welnefen.ads.internals.download.AppShareManager;
import com.welnefen.ads.internals.download.ConfirmDialog;
import com.welnefen.ads.internals.ad.activity.DownloadActivity;
import com.welnefen.ads.internals.download.RecordStore;
import com.welnefen.ads.internals.landing.ActivityPage;
import com.welnefen.ads.internals.landing.AdLayout;
import com.welnefen.ads.internals.adrequest.AdLoader;
import com.welnefen.ads.internals.landing.AdWebView;
import com.welnefen.ads.internals.ad.view.BaseAdLoader;
import com.welnefen.ads.internals.display.AdClickHandler;
import com.welnefen.ads.internals.landing.OverlayPage;
import com.welnefen.ads.internals.event.EventQueue;
import com.welnefen.ads.internals.event.EventReporter;
import com.welnefen.ads.internals.event.EventTracker;
import com.welnefen.ads.internals.device.BaseLogger;
import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.HostContextRegistry;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.host.ServiceCallbacks;
import com.welnefen.ads.internals.host.ServiceRegistry;
import com.welnefen.ads.internals.host.ServiceRegistryAware;
import com.welnefen.ads.internals.landing.ActivityLauncher;
import com.welnefen.ads.internals.logging.Logger;
import com.welnefen.ads.internals.logging.ReportingLogger;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.api.AdApiImpl;
import com.welnefen.ads.internals.net.api.EncryptedParamsFactory;
import com.welnefen.ads.internals.scenead.SceneAdController;
import com.welnefen.ads.internals.scenead.SceneAdLoader;
import com.welnefen.ads.internals.scenead.SceneAdService;
import com.welnefen.ads.internals.scenead.SceneAdServiceManager;
import com.welnefen.ads.internals.scenead.TickScheduler;
import com.welnefen.ads.internals.scenead.TimeTickScheduler;
import com.welnefen.ads.internals.service.CloudUpdateTask;
import com.welnefen.ads.internals.service.ConfigFetchTask;
import com.welnefen.ads.internals.service.CookieIdTask;
import com.welnefen.ads.internals.service.DeviceInfoTask;
import com.welnefen.ads.internals.service.LocationTracker;
import com.welnefen.ads.internals.service.ServiceBridge;
import com.welnefen.ads.internals.service.ServiceModule;
import com.welnefen.ads.internals.plugin.AdNotifier;
import com.welnefen.ads.internals.plugin.PluginUpdater;
import com.welnefen.ads.internals.plugin.UpdateHandler;
import com.welnefen.ads.internals.socialshare.ShareService;
import com.welnefen.ads.internals.socialshare.SocialShare;
import com.welnefen.ads.internals.tracking.AdState;
import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.net.UrlParamsBuilder;
import com.welnefen.ads.internals.utils.io.CacheStore;
import com.welnefen.ads.internals.utils.io.NetworkClient;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator implements ServiceRegistry {

    /**
     * Factory methods used by the shared providers below. Each call returns a new instance; only
     * createBaseLogger reads the context argument.
     */
    static BaseAdLoader createBaseAdLoader(Context context){
        return new BaseAdLoader();
    }

    static AdItem createAdItem(Context context){
        return new AdItem();
    }

    static AdLoader createAdLoader(Context context){
        return new AdLoader();
    }

    static AdClickHandler createAdClickHandler(Context context){
        return  new AdClickHandler();
    }

    static OverlayPage createOverlayPage(Context context){
        return new OverlayPage();
    }

    static ActivityLauncher createActivityLauncher(Context context){
        return new ActivityLauncher();
    }

    static LocationTracker createLocationTracker(Context context){
        return new LocationTracker();
    }

    static AppShareManager createAppShareManager(Context context){
        return new AppShareManager();
    }

    static RecordStore createRecordStore(Context context){
        return new RecordStore();
    }

    /**
     * ActivityListener lookups are served by an ActivityPage.
     */
    static ActivityListener createActivityListener(Context context){
        return new ActivityPage();
    }

    static AdApi createAdApi(Context context){
        // Lookups under AdApi.class receive an AdApiImpl, built fresh on each call.
        return new AdApiImpl();
    }

    static ServiceCallbacks createServiceCallbacks(Context context){
        // Lookups under ServiceCallbacks.class receive a ServiceBridge.
        return new ServiceBridge();
    }


    static EventReporter createEventReporter(Context context) {
        return new EventReporter();
    }


    static EventQueue createEventQueue(Context context) {
        return new EventQueue();
    }

    static ReportingLogger createReportingLogger(Context context) {
        return new ReportingLogger();
    }

    static EventTracker createEventTracker(Context context) {
        return new EventTracker();
    }

    static CookieIdTask createCookieIdTask(Context context) {
        return new CookieIdTask();
    }

    static CloudUpdateTask createCloudUpdateTask(Context context) {
        return new CloudUpdateTask();
    }


    static DeviceInfoTask createDeviceInfoTask(Context context) {
        return new DeviceInfoTask();
    }

    static ConfigFetchTask createConfigFetchTask(Context context) {
        return new ConfigFetchTask();
    }

    static ServiceModule createServiceModule(Context context) {
        return new ServiceModule();
    }

    static NetworkClient createNetworkClient(Context context) {
        return new NetworkClient();
    }

    static CacheStore createCacheStore(Context context) {
        return new CacheStore();
    }

    static EncryptedParamsFactory createEncryptedParamsFactory(Context context) {
        return new EncryptedParamsFactory();
    }

    static UpdateHandler createUpdateHandler(Context context) {
        return new UpdateHandler();
    }

    static PluginUpdater createPluginUpdater(Context context) {
        return new PluginUpdater();
    }

    static AdNotifier createAdNotifier(Context context) {
        return new AdNotifier();
    }

    static SceneAdController createSceneAdController(Context context) {
        return new SceneAdController();
    }

    static SceneAdLoader createSceneAdLoader(Context context) {
        return new SceneAdLoader();
    }

    static SceneAdService createSceneAdService(Context context) {
        return new SceneAdService();
    }

    static AdState createAdState(Context context) {
        return new AdState();
    }

    static UrlParamsBuilder createUrlParamsBuilder(Context context) {
        return new UrlParamsBuilder();
    }

    static BaseLogger createBaseLogger(Context context) {
        return new BaseLogger(context);
    }

    static TickScheduler createTickScheduler(Context context) {
        // Lookups under TickScheduler.class receive a TimeTickScheduler.
        return new TimeTickScheduler();
    }

    /**
     * Returns null, after a debug log, when cls has no provider; initialize casts results straight
     * away, so an unregistered key shows up as a NullPointerException where the result is used.
     * Injection runs on every lookup, including repeat lookups of a cached LazyProvider instance,
     * so such an object gets setContextService and setServiceFactory called again each time it is
     * fetched.
     */
    @Override
    public Object getService(final Context context, final Class cls) {
        Object result = null;
        // Matching is by exact Class key: asking for AdApiImpl.class finds nothing, because only
        // AdApi.class is registered. A null cls also lands in this branch and then fails in
        // cls.getName().
        if (!providers.containsKey(cls)) {
            Log.debug(String.format("class :%s not registered.", cls.getName()));
        } else {
            result = providers.get(cls).get(context);
            if (result instanceof AdListener) {
                // Same HostContextRegistry and same context as a direct HostContext lookup through
                // ContextServiceProvider; contextFactory is set only by registerAll, so this needs
                // initialize to have run.
                final HostContext hostContext = contextFactory.getHostContext(context);
                ((AdListener) result).setContextService(hostContext);
            }
            // A separate if, not else-if: an object that is both an AdListener and
            // ServiceRegistryAware receives both injections.
            if (result instanceof ServiceRegistryAware) {
                ((ServiceRegistryAware) result).setServiceFactory(this);
            }
        }
        return result;
    }



    /**
     * A duplicate key is only logged; put still replaces the old provider, so the last
     * registration for a class wins.
     */
    private void register(Class cls, Provider provider) {
        if (providers.containsKey(cls)) {
            Log.debug(String.format("exists class:%s registered.", cls.toString()));
        }
        providers.put(cls, provider);
    }

    protected void registerAll() {
        // Created before the registrations because the HostContext entry below wraps this same
        // registry and getService needs it for AdListener results.
        contextFactory = new HostContextRegistry(this);
        // Each getInstance provider below is one shared object for all locators; providers
        // constructed with this locator are LazyProvider subclasses that keep one instance per
        // locator.
        register(BaseAdLoader.class,LoggerProvider.getInstance());
        register(AdLoader.class,ImageLoaderProvider.getInstance());
        register(AdItem.class,ImageCacheProvider.getInstance());
        register(AdClickHandler.class, ReceiverFactory.getInstance());
        register(OverlayPage.class,TrackerProvider.getInstance());
        register(ActivityLauncher.class,PreferencesProvider.getInstance());
        // Not a shared singleton: the provider wraps this locator's registry, so each locator
        // answers HostContext lookups from its own registry.
        register(HostContext.class, ContextServiceProvider.of(contextFactory));
        register(DownloadActivity.class,new ActivityProvider(this));
        register(LocationTracker.class,EventBusProvider.getInstance());
        register(AppShareManager.class,TaskQueueProvider.getInstance());
        register(RecordStore.class,TaskProvider.getInstance());
        register(AdLayout.class,AdLoaderProvider.getInstance());
        register(AdWebView.class,ListenerProvider.getInstance());
        register(ActivityListener.class,AdManagerProvider.getInstance());
        register(AdApi.class,LoaderProvider.getInstance());
        register(ServiceCallbacks.class,HostInfoProvider.getInstance());
        register(EventReporter.class,EventProvider.getInstance());
        register(EventQueue.class,EventQueueProvider.getInstance());
        register(ReportingLogger.class,NetworkProvider.getInstance());
        register(EventTracker.class,EventTrackerProvider.getInstance());
        register(CookieIdTask.class,CacheProvider.getInstance());
        register(CloudUpdateTask.class,DataStoreProvider.getInstance());
        register(DeviceInfoTask.class,ServiceStarterProvider.getInstance());
        register(ConfigFetchTask.class,SettingsFactory.getInstance());
        register(ServiceModule.class,StorageFactory.getInstance());
        register(ConfirmDialog.class,ServiceFactory.getInstance());
        register(NetworkClient.class,NetworkFactory.getInstance());
        register(CacheStore.class,CacheFactory.getInstance());
        register(EncryptedParamsFactory.class,TrackerFactory.getInstance());
        register(UpdateHandler.class,ClientFactory.getInstance());
        register(PluginUpdater.class,DeviceFactory.getInstance());
        register(AdNotifier.class,ProfileFactory.getInstance());
        register(SceneAdController.class,StatsProvider.getInstance());
        register(SceneAdLoader.class,SessionProvider.getInstance());
        register(SceneAdService.class,ClickProvider.getInstance());
        register(TickScheduler.class,ShareProvider.getInstance());
        // ShareService lookups get the same SocialShare that initialize sets up.
        Provider shareProvider = new SocialShareProvider(this);
        // One provider object under two keys means one cached SocialShare: whichever key is
        // requested first creates it and the other key then returns it.
        register(SocialShare.class,shareProvider);
        register(ShareService.class,shareProvider);
        // Provider has a single abstract method, so a method reference serves as a provider; these
        // three build a new object on every lookup.
        register(AdState.class,ServiceLocator::createAdState);
        register(UrlParamsBuilder.class,ServiceLocator::createUrlParamsBuilder);
        register(BaseLogger.class,ServiceLocator::createBaseLogger);
        // Lazy and cached, which initialize depends on: the SdkState it configures is the one
        // every later SdkState lookup returns.
        register(SdkState.class,new ServiceConfigProvider(this));
        register(Logger.class,new ViewProvider(this));
        register(SceneAdServiceManager.class,new ProxyProvider(this));
    }

    public void initialize(final Context context, final AdConfig config) {
        // Everything below, including the providers' create calls and the init calls, gets the
        // application context instead of the one passed in; context must not be null.
        Context baseContext = context.getApplicationContext();
        // Must come first, since getService finds nothing before the map is filled. Calling
        // initialize again re-registers every key with a debug log and fresh lazy providers, so
        // previously cached instances are no longer returned.
        registerAll();
        // SdkState is set up first because share.init takes it and the final log line reads its
        // config.
        SdkState sdkState = (SdkState) getService(baseContext,SdkState.class);
        sdkState.init(baseContext,config);
        // CacheProvider builds a new CookieIdTask per lookup, so the task loaded here is not the
        // one a later CookieIdTask lookup returns.
        CookieIdTask cookieIdTask = (CookieIdTask) getService(baseContext,CookieIdTask.class);
        cookieIdTask.loadCookieId();
        SocialShare share = (SocialShare) getService(baseContext,SocialShare.class);
        share.init(baseContext,sdkState);
        // Runs last, after the cookie id load and share setup; any failure inside it is logged by
        // startAdService rather than thrown.
        startAdService(baseContext,config);
        Log.info(String.format("sdk info:v:%s,uv:%s,al:%s",sdkState.config.sdkVersion, 8,sdkState.config.apiLevel));
    }

    /**
     * Prefers starting config.serviceClass as an Android service. If serviceClass is null or
     * startService throws, ServiceModule.onCreate runs directly in this context instead.
     */
    private void startAdService(final Context context, final AdConfig config) {
        // Stays false unless startService returns normally, which is the only way the direct
        // fallback below is skipped.
        boolean started = false;
        if (config.serviceClass != null) {
            try {
                Intent serviceIntent = new Intent(context, config.serviceClass);
                // startService can throw, for example when the platform refuses to start a service
                // from the background; the catch turns any Throwable into the fallback below.
                context.startService(serviceIntent);
                started = true;
            } catch (Throwable _ignore) {
                Log.w("unable start service,will start task using application context.");
            }
        }
        // Without a running service the module is started in the application context.
        if (!started) {
            try {
                // Errors from the lookup or onCreate, including a null result from an unregistered
                // key, are logged and swallowed, so initialize still completes.
                ServiceModule serviceModule = (ServiceModule) getService(context, ServiceModule.class);
                serviceModule.onCreate();
            } catch (Throwable error) {
                Log.error("start ad service error.", error);
            }
        }
    }

    /**
     * Key to provider, one entry per class since register overwrites. Protected, so a subclass can
     * read or add entries; one that overrides registerAll must still call it, or contextFactory
     * stays null.
     */
    protected final Map<Class,Provider> providers = new HashMap<>();
    /**
     * Set in registerAll. getService needs it whenever a result is an AdListener.
     */
    private HostContextRegistry contextFactory;
}
