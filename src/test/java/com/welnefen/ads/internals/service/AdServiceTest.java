/*
 * Checks where and when init fetches the switch settings: in the app context when no service class
 * is given, or only once the named host service is created. Each test swaps in a fresh static SDK
 * map and initialises it with code 1 and an optional $serviceClass. The stored switches are read
 * back through a new SdkState on the same preferences. One test swaps the provider class to
 * capture the ServiceRegistry that init builds.
 */
package com.welnefen.ads.internals.service;

import static com.welnefen.ads.example.HostApp.await;
import static com.welnefen.ads.example.HostApp.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import com.welnefen.ads.example.HostApp;
import com.welnefen.ads.example.HostApp.AdService;
import com.welnefen.ads.example.HostApp.HostMap;
import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.AdDelegate;
import com.welnefen.ads.internals.host.AdProviderHolder;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.ServiceRegistry;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.sdkbridge.STFactoryBridgeMap;
import com.welnefen.ads.stubs.AdServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("example_prefs", 0);
    private final HostMap sdkListener = new HostMap();
    private AdServerStub servers;

    @Before
    public void setUp() throws Exception {
        servers = new AdServerStub(HostApp.APP_SECRET).useAsProxy();
        // The switch JSON that assertSwitchesKept expects back: ad disabled and 5 scene ad shows.
        servers.serveEncrypted(AdServerStub.SWITCH, new JSONObject().put("ad", false).put("sceneAdShowTimes", 5));
        // HostApp.sdk is static, so a fresh map per test keeps a previous test's init from making
        // this one answer 101.
        HostApp.sdk = new STFactoryBridgeMap();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private void init(Class serviceClass) {
        Map<String, Object> init = HostApp.initMap(sdkListener);
        init.put("$serviceClass", serviceClass);
        call(HostApp.sdk, 1, app, init);
    }

    private void assertSwitchesKept() throws InterruptedException {
        // Waits for the switch.ad key, then loads a new SdkState with the same prefs name, so the
        // values are read from storage.
        await(() -> prefs.contains("switch.ad"));
        SdkState state = new SdkState();
        AdConfig config = new AdConfig();
        config.prefsName = "example_prefs";
        state.init(app, config);
        assertFalse(state.switches.adEnabled);
        assertEquals(5, state.switches.sceneAdShowTimes);
        // Exactly one switch request so far, carrying appid example-app.
        assertEquals(1, servers.requests(AdServerStub.SWITCH).size());
        assertEquals("example-app", servers.requests(AdServerStub.SWITCH).get(0).params.get("appid"));
    }

    @Test
    public void initWithoutAServiceFetchesTheSwitchesInTheAppContext() throws Exception {
        init(null);

        assertSwitchesKept();
    }

    @Test
    public void initStartsTheHostServiceWhichFetchesTheSwitches() throws Exception {
        init(AdService.class);
        // Init only starts the service, and Robolectric does not run it, so no switch request goes
        // out until the test creates the service.
        assertEquals(AdService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(0, servers.requests(AdServerStub.SWITCH).size());

        Robolectric.buildService(AdService.class).create();
        assertSwitchesKept();
    }

    /**
     * Keeps the registry that init builds, so that a test can see what the SDK holds.
     */
    public static class KeptRegistry extends AdDelegate {
        /**
         * Static so the test can read it after init; it keeps the last registry built, across
         * tests.
         */
        static ServiceRegistry registry;

        @Override
        public ServiceRegistry create(Context context, AdConfig config) {
            return registry = super.create(context, config);
        }
    }

    @Test
    public void serviceMapAnswersStickyAndItsDestroyReleasesTheServiceContext() {
        // Swapped for this init only and restored in finally, so a failing init still leaves
        // AdDelegate for later tests.
        AdProviderHolder.providerClass = KeptRegistry.class;
        try {
            init(AdService.class);
        } finally {
            AdProviderHolder.providerClass = AdDelegate.class;
        }
        ServiceController<AdService> service = Robolectric.buildService(AdService.class).create();
        // The intent passed is null, so onStartCommand must answer START_STICKY without one.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
        Object context = KeptRegistry.registry.getService(service.get(), HostContext.class);
        // For a live service, the registry hands out the same HostContext on each lookup.
        assertSame(context, KeptRegistry.registry.getService(service.get(), HostContext.class));

        service.destroy();
        // After destroy, a new HostContext is built for the same service.
        assertNotSame(context, KeptRegistry.registry.getService(service.get(), HostContext.class));
    }

    @Test
    public void failingSwitchRequestOnlyLogs() throws Exception {
        // A fixed 500 answer overrides the encrypted switch JSON set in setUp.
        servers.serve(AdServerStub.SWITCH, 500, null, null);
        init(null);

        await(() -> ShadowLog.getLogsForTag("welnefen-ads").stream().anyMatch(log -> log.msg.startsWith("fetch switch config error")));
        // The failure is logged after one request, init still answers 100 and no switch is stored.
        assertEquals(1, servers.requests(AdServerStub.SWITCH).size());
        assertEquals(100, sdkListener.results().get(0).get("errorCode"));
        assertFalse(prefs.contains("switch.ad"));
    }
}
