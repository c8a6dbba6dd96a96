/*
 * Runs native ad loads against the local ad server and checks both sides: what the listener
 * receives, and which requests reached the server with which parameters. Setup serves two ads,
 * sets the app version to 3.1 and initialises with code 1. load() sends code 3 for ad space s1
 * with property lt=7 and returns the first result. The other tests act on the native ad maps in
 * that result with codes 1 to 3 and read the server's record.
 */
package com.welnefen.ads.internals.sdkbridge;

import static com.welnefen.ads.example.HostApp.await;
import static com.welnefen.ads.example.HostApp.call;
import static com.welnefen.ads.stubs.AdServerStub.ad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welnefen.ads.example.HostApp;
import com.welnefen.ads.example.HostApp.HostMap;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.stubs.AdServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map sdk = new STFactoryBridgeMap();
    private final HostMap adListener = new HostMap();
    private AdServerStub servers;

    @Before
    public void setUp() throws Exception {
        servers = new AdServerStub(HostApp.APP_SECRET).useAsProxy();
        servers.serveAds(0, ad(1), ad(2));
        // Set before init, so that the content request can report 3.1 as appv.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1";
        call(sdk, 1, app, HostApp.initMap(new HostMap()));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private Map load() throws InterruptedException {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("adSpaceId", "s1");
        request.put("adListener", adListener);
        // The lt property must reach the content request unchanged as a parameter.
        request.put("properties", new HashMap<String, Object>(Collections.singletonMap("lt", "7")));
        call(sdk, 3, app, request);
        // Only the first result is returned; later results, such as a click error, land after it
        // in the same listener.
        await(() -> !adListener.results().isEmpty());
        return adListener.results().get(0);
    }

    @Test
    public void loadDeliversTheAdsAndDescribesTheDevice() throws Exception {
        Map result = load();

        assertEquals(200, result.get("errorCode"));
        assertEquals("", result.get("errorMessage"));
        assertEquals(1, result.get("type"));
        assertEquals(2, ((List) result.get("nativeAds")).size());
        Map<String, String> params = servers.requests(AdServerStub.CONTENT).get(0).params;
        // These parameters describe the device and the app; only their presence is checked here.
        for (String name : new String[]{"model", "brand", "osv", "screenwidth", "screenheight", "density", "net",
                "apppkg", "appv", "cookieid", "cookieid2"}) {
            assertNotNull(name, params.get(name));
        }
        assertEquals("example-app", params.get("appid"));
        assertEquals("s1", params.get("adspaceid"));
        assertEquals("example-channel", params.get("channelid"));
        assertEquals("7", params.get("lt"));
        assertEquals("3.1", params.get("appv"));
        // The close broadcast for s1 may come after the result, so it is awaited rather than
        // asserted at once.
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                intent.getAction().endsWith("AD_CLOSE") && "s1".equals(intent.getStringExtra("adSpaceId"))));
    }

    @Test
    public void wrapperAnswersTheAdJson() throws Exception {
        // Index 1 is the second served ad, so code 3 returns JSON carrying the title from ad(2).
        Map nativeAd = (Map) ((List) load().get("nativeAds")).get(1);

        assertEquals("Ad 2", ((JSONObject) call(nativeAd, 3)).getString("title"));
    }

    @Test
    public void shownAdReportsItsImpression() throws Exception {
        Map nativeAd = (Map) ((List) load().get("nativeAds")).get(0);
        // Code 2 with a view shows the ad; the impression URL from ad 1's imp_tk must then be
        // requested exactly once.
        call(nativeAd, 2, new View(app));

        await(() -> servers.requests("t.ads.example/imp/1").size() == 1);
    }

    @Test
    public void tapOnTheShownAdReportsTheClickAndOpensItsPage() throws Exception {
        Map nativeAd = (Map) ((List) load().get("nativeAds")).get(0);
        View view = new View(app);
        call(nativeAd, 2, view);
        // The order is code 2 with the view, code 1, then the tap; the test expects the click URL
        // from ad 1's click_tk and the landing activity.
        call(nativeAd, 1);
        view.performClick();

        await(() -> servers.requests("t.ads.example/click/1").size() == 1);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HostApp.LandingActivity.class.getName(), page.getComponent().getClassName());
        // The extras need this class loader to unparcel AdCreationData.
        page.setExtrasClassLoader(AdCreationData.class.getClassLoader());
        AdCreationData data = page.getParcelableExtra("adCreationData");
        // pageUrl is ad 1's ld_url, and appTitle comes from its sharedata.
        assertEquals("http://land.ads.example/page/1", data.pageUrl);
        assertEquals("App 1", data.appInfo.appTitle);
        assertTrue(page.getIntExtra("receiverId", 0) != 0);
    }

    @Test
    public void clickBeforeShownAnswers201() throws Exception {
        Map nativeAd = (Map) ((List) load().get("nativeAds")).get(0);
        // Code 1 without an earlier code 2 adds a second result, with 201, to the same listener.
        call(nativeAd, 1);

        await(() -> adListener.results().size() == 2);
        assertEquals(201, adListener.results().get(1).get("errorCode"));
    }

    @Test
    public void failedLoadAnswers201AndReportsTheError() throws Exception {
        // A non-zero code answers 201 with type 1 and a message carrying the code, and a data
        // report with type 3000 is then sent.
        servers.serveAds(3);
        Map result = load();

        assertEquals(201, result.get("errorCode"));
        assertEquals(1, result.get("type"));
        assertEquals("bad status code:3", result.get("errorMessage"));
        await(() -> servers.requests(AdServerStub.DATA).stream().anyMatch(r -> "3000".equals(r.params.get("type"))));
    }

    @Test
    public void extrasReachTheNextAdRequest() throws Exception {
        HostMap callback = new HostMap();
        // Code 7 comes before the load: its callback answers 200, and its channelid replaces
        // example-channel in the next content request.
        call(sdk, 7, app, Collections.singletonMap("channelid", "extra-channel"), callback);
        load();

        assertEquals(200, callback.results().get(0).get("errorCode"));
        assertEquals("extra-channel", servers.requests(AdServerStub.CONTENT).get(0).params.get("channelid"));
    }
}
