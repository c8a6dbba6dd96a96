/*
 * Exercises the scene ad flow of the SDK map against the local ad server. Each test queues a load
 * with code 8 for an activity, then drives codes 12, 9, 10, 11 and 2 with scene names. It then
 * checks whether a content request reached the server and what the listener got. Setup serves two
 * ads with code 0 and initialises the SDK with code 1 before any test step.
 */
package com.welnefen.ads.internals.scenead;

import static com.welnefen.ads.example.HostApp.await;
import static com.welnefen.ads.example.HostApp.call;
import static com.welnefen.ads.stubs.AdServerStub.ad;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welnefen.ads.example.HostApp;
import com.welnefen.ads.example.HostApp.HostMap;
import com.welnefen.ads.internals.sdkbridge.STFactoryBridgeMap;
import com.welnefen.ads.stubs.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SceneAdsTest {
    /**
     * A new SDK map per test instance, so each test starts from its own init in setUp.
     */
    private final Map sdk = new STFactoryBridgeMap();
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final HostMap listener = new HostMap();
    private AdServerStub servers;

    @Before
    public void setUp() throws Exception {
        // Proxying must be set up before init, since init already sends requests to the server
        // (see AdServiceTest).
        servers = new AdServerStub(HostApp.APP_SECRET).useAsProxy();
        servers.serveAds(0, ad(1), ad(2));
        call(sdk, 1, RuntimeEnvironment.getApplication(), HostApp.initMap(new HostMap()));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Builds a request for ad space s1 with empty properties; the load it queues shows only as a
     * content request on the server and a result in the listener.
     */
    private void loadAd(Activity activity, HostMap listener) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("adSpaceId", "s1");
        request.put("adListener", listener);
        request.put("properties", new HashMap<String, Object>());
        call(sdk, 8, activity, request);
    }

    /**
     * Gives a wrongly started load time to reach the servers, then checks that none did.
     */
    private void assertNoLoad() throws InterruptedException {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, servers.requests(AdServerStub.CONTENT).size());
    }

    @Test
    public void activateDeliversTheAdsOfTheLoadedRequests() throws Exception {
        loadAd(activity, listener);
        // The load alone sends nothing; only the later code 12 call with scene home lets the
        // content request out.
        assertNoLoad();
        call(sdk, 12, activity, "home");

        await(() -> !listener.results().isEmpty());
        Map result = listener.results().get(0);
        assertEquals(200, result.get("errorCode"));
        assertEquals(1, result.get("type"));
        // Two native ads, matching the two served in setUp.
        assertEquals(2, ((List) result.get("nativeAds")).size());
    }

    @Test
    public void pauseHoldsTheLoadBackUntilResume() throws Exception {
        loadAd(activity, listener);
        // With code 10 in effect, the sequence 12 and 9 for scene ended followed by 11 still
        // leaves the queued load unsent.
        call(sdk, 10, activity);
        call(sdk, 12, activity, "ended");
        call(sdk, 9, activity, "ended");
        call(sdk, 11, activity);
        assertNoLoad();

        call(sdk, 10, activity);
        // Code 12 with home between 10 and 11 still holds the load until 11 comes.
        call(sdk, 12, activity, "home");
        assertNoLoad();

        call(sdk, 11, activity);
        // Exactly one result, so the held load is delivered once.
        await(() -> listener.results().size() == 1);
    }

    @Test
    public void deactivatedSceneLoadsNothingUntilTheNextActivate() throws Exception {
        // Codes 12 then 9 for home come before the load; the load queued after them waits for the
        // next 12.
        call(sdk, 12, activity, "home");
        call(sdk, 9, activity, "home");
        loadAd(activity, listener);
        assertNoLoad();

        call(sdk, 12, activity, "home");
        await(() -> listener.results().size() == 1);
    }

    @Test
    public void activitiesKeepSeparateServicesAndDestroyStartsAfresh() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        HostMap otherListener = new HostMap();
        loadAd(other, otherListener);
        loadAd(activity, listener);
        HostMap destroyed = new HostMap();
        // Code 2 answers its own listener with 200 and drops the request queued for activity, so
        // the following 12 for it sends nothing.
        call(sdk, 2, activity, destroyed);
        assertEquals(200, destroyed.results().get(0).get("errorCode"));

        call(sdk, 12, activity, "home");
        assertNoLoad();
        // The other activity's request survives and loads, while the first listener stays empty.
        call(sdk, 12, other, "home");
        await(() -> otherListener.results().size() == 1);
        assertEquals(0, listener.results().size());
    }

    @Test
    public void failedLoadAnswers201() throws Exception {
        // Code 5 with no ads makes the load fail; the expected message carries the served code.
        servers.serveAds(5);
        loadAd(activity, listener);
        call(sdk, 12, activity, "home");

        await(() -> !listener.results().isEmpty());
        assertEquals(201, listener.results().get(0).get("errorCode"));
        assertEquals("bad status code:5", listener.results().get(0).get("errorMessage"));
    }
}
