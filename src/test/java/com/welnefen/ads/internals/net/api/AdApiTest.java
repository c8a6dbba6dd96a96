/*
 * Tests AdApi, fetched from a TestRegistry for the application, against AdServerStub acting as a
 * proxy. Each test gets a new server and a new api in setUp. The servers record each request under
 * its endpoint constant or host path and can be told what to answer, plainly or encrypted.
 * Assertions read the parsed models, the params the servers decoded from each request, and the
 * exception messages for bad body or HTTP status codes.
 */
package com.welnefen.ads.internals.net.api;

import static com.welnefen.ads.stubs.AdServerStub.ad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import com.welnefen.ads.example.HostApp;
import com.welnefen.ads.internals.TestRegistry;
import com.welnefen.ads.internals.net.model.AppInfo;
import com.welnefen.ads.internals.net.model.ClickInfo;
import com.welnefen.ads.internals.net.model.ClickSessionInfo;
import com.welnefen.ads.internals.net.model.CommonInfo;
import com.welnefen.ads.internals.net.model.ConfigRequest;
import com.welnefen.ads.internals.net.model.CookieRequest;
import com.welnefen.ads.internals.net.model.DeviceInfo;
import com.welnefen.ads.internals.net.model.EventInfo;
import com.welnefen.ads.internals.net.model.EventReport;
import com.welnefen.ads.internals.net.model.ServerConfig;
import com.welnefen.ads.internals.net.model.UpdateRequest;
import com.welnefen.ads.internals.net.model.response.AdItem;
import com.welnefen.ads.internals.net.model.response.AdListResponse;
import com.welnefen.ads.internals.net.model.response.UpdateResponse;
import com.welnefen.ads.internals.net.model.response.UpdateResult;
import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.http.HttpExecutor;
import com.welnefen.ads.internals.utils.http.HttpRequest;
import com.welnefen.ads.internals.utils.http.RequestOptions;
import com.welnefen.ads.stubs.AdServerStub;
import com.welnefen.ads.stubs.AdServerStub.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdApiTest {
    private AdServerStub servers;
    private AdApi api;

    @Before
    public void setUp() throws Exception {
        servers = new AdServerStub(HostApp.APP_SECRET).useAsProxy();
        api = (AdApi) TestRegistry.create().getService(RuntimeEnvironment.getApplication(), AdApi.class);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Fills the common fields of any ConfigRequest subtype and returns the same object, so callers
     * can build and fill a request in one expression and keep its subtype.
     */
    private static <T extends ConfigRequest> T device(T request) {
        request.commonInfo = new CommonInfo();
        request.commonInfo.appId = "app1";
        request.commonInfo.sdkVersion = "2.0";
        request.commonInfo.cookieId2 = "cookie2";
        request.model = "Pixel";
        request.timestamp = 42;
        return request;
    }

    /**
     * Fixed values whose encoded forms the params test reads back: adspaceid "s1", channelid
     * "ch1", model "Pixel" and ts "42".
     */
    private DeviceInfo deviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.commonInfo = new CommonInfo();
        info.commonInfo.appId = "app1";
        info.commonInfo.channelId = "ch1";
        info.adSpaceId = "s1";
        info.model = "Pixel";
        info.timestamp = 42;
        return info;
    }

    @Test
    public void fetchAdsParsesEveryField() throws Exception {
        servers.serveAds(0, ad(1), ad(2));
        AdListResponse response = api.fetchAds(deviceInfo());

        assertEquals(2, response.ads.size());
        // Index 1 is ad(2), so every parsed field carries the number 2.
        AdItem ad = response.ads.get(1);
        assertEquals(2, ad.adSpaceId);
        assertEquals(1, ad.adType);
        assertEquals(2, ad.creativeType);
        assertEquals(1, ad.landingType);
        assertEquals(1, ad.rType);
        assertEquals("http://land.ads.example/page/2", ad.landingUrl);
        assertEquals("app://ad/2", ad.deepLink);
        assertEquals("imp2", ad.impId);
        assertEquals("http://dl.ads.example/app2.apk", ad.downloadUrl);
        assertEquals("com.example.app2", ad.packageName);
        assertEquals("http://t.ads.example/imp/2", ad.impTokens.get(0).impUrl);
        assertEquals("http://t.ads.example/click/2", ad.clickTokens.get(0).clickUrl);
        assertEquals("http://t.ads.example/con/2", ad.conTokens.get(0).conUrl);
        assertEquals("http://t.ads.example/act/2", ad.conTokens.get(0).actUrl);
        assertEquals(1, ad.dlConfirm.confirmSwitch);
        assertEquals("Ad 2", ad.rData.getString("title"));
        assertEquals("App 2", ad.shareData.getString("appTitle"));
        assertNull(ad.sceneData);
    }

    @Test
    public void encodeDataDecryptsBackToTheParamsPut() {
        api.fetchAds(deviceInfo());

        Map<String, String> params = servers.requests(AdServerStub.CONTENT).get(0).params;
        assertEquals("s1", params.get("adspaceid"));
        assertEquals("ch1", params.get("channelid"));
        assertEquals("Pixel", params.get("model"));
        assertEquals("2", params.get("istest"));
        assertEquals("app1", params.get("appid"));
        assertEquals("42", params.get("ts"));
        // deviceInfo sets no IMEI, and the decoded params hold no imei key.
        assertFalse(params.containsKey("imei"));
    }

    @Test
    public void fetchAdsFailures() throws Exception {
        // A body status of 3 fails with "bad status code:3"; an imp_tk of JSON null fails parsing
        // with JSONException; an HTTP 500 fails with a message starting "bad http status
        // code:500".
        servers.serveAds(3, ad(1));
        assertEquals("bad status code:3", assertThrows(Exception.class, () -> api.fetchAds(deviceInfo())).getMessage());

        servers.serveAds(0, ad(1).put("imp_tk", JSONObject.NULL));
        assertThrows(JSONException.class, () -> api.fetchAds(deviceInfo()));

        servers.serve(AdServerStub.CONTENT, 500, null, null);
        assertTrue(assertThrows(Exception.class, () -> api.fetchAds(deviceInfo())).getMessage()
                .startsWith("bad http status code:500"));
    }

    @Test
    public void fetchRawConfigShortensToAUrlThatLeadsToTheLongOne() throws Exception {
        ServerConfig config = new ServerConfig();
        config.url = "http://land.ads.example/page/1?sid=a&title=b";
        String shortUrl = api.fetchRawConfig(config);

        // Redirects are not followed, so the short URL's own answer is seen and its Location
        // header must equal the long URL.
        RequestOptions noRedirect = new RequestOptions().setFollowRedirects(false);
        assertEquals(config.url, new HttpExecutor().execute(new HttpRequest().setUrl(shortUrl), noRedirect).getHeader("Location"));
    }

    @Test
    public void fetchClickIdAnswersTheHeaderAndRefusesARedirect() {
        // The click id comes from the "clkid" response header; a 302 is not followed and fails
        // with its status code.
        servers.serve("t.ads.example/clk", 200, Collections.singletonMap("clkid", "c-9"), null);
        servers.serve("t.ads.example/moved", 302, Collections.singletonMap("Location", "http://t.ads.example/clk"), null);

        assertEquals("c-9", api.fetchClickId("http://t.ads.example/clk"));
        assertTrue(assertThrows(Exception.class, () -> api.fetchClickId("http://t.ads.example/moved")).getMessage()
                .startsWith("bad http status code:302"));
    }

    @Test
    public void fetchRawBytesAcceptsNotModified() {
        servers.serve("img.ads.example/1.png", 200, null, new byte[]{1, 2, 3});
        servers.serve("img.ads.example/2.png", 304, null, null);
        servers.serve("img.ads.example/3.png", 404, null, null);

        // A 304 is accepted as an empty array when the flag is true, while a 404 throws.
        assertArrayEquals(new byte[]{1, 2, 3}, api.fetchRawBytes("http://img.ads.example/1.png", true));
        assertEquals(0, api.fetchRawBytes("http://img.ads.example/2.png", true).length);
        assertThrows(Exception.class, () -> api.fetchRawBytes("http://img.ads.example/3.png", false));
    }

    @Test
    public void encryptedAnswersOfUpdateHotfixAndMdid() throws Exception {
        servers.serveEncrypted(AdServerStub.UPDATE, new JSONObject().put("sdkcv", 9).put("fileUrl", "http://f/u.jar").put("md5", "m1"));
        servers.serveEncrypted(AdServerStub.HOTFIX, new JSONObject().put("version", 3).put("fileUrl", "http://f/h.jar").put("md5", "m2"));
        servers.serveEncrypted(AdServerStub.MDID, new JSONObject().put("result", "mdid-7"));
        UpdateRequest update = device(new UpdateRequest());
        update.appPackage = "com.host";
        AppInfo app = new AppInfo();
        app.packageName = "com.example.app1";
        CookieRequest cookie = device(new CookieRequest());
        cookie.path = "/x";

        // fetchAdDetail goes to the HOTFIX endpoint and fetchRedirectUrl to MDID; all three
        // answers are encrypted and are parsed after decryption.
        UpdateResponse sdk = api.fetchSdkUpdate(update);
        UpdateResult hotfix = api.fetchAdDetail(app);
        assertEquals("mdid-7", api.fetchRedirectUrl(cookie));

        assertEquals(9, sdk.sdkCoreVersion);
        assertEquals("m1", sdk.md5);
        assertEquals(3, hotfix.version);
        assertEquals("http://f/h.jar", hotfix.fileUrl);
        assertEquals("com.host", servers.requests(AdServerStub.UPDATE).get(0).params.get("apppkg"));
        assertEquals("com.example.app1", servers.requests(AdServerStub.HOTFIX).get(0).params.get("apppkg"));
        assertEquals("/x", servers.requests(AdServerStub.MDID).get(0).params.get("path"));
        // The MDID request also carries "v" as "1", which this test does not set.
        assertEquals("1", servers.requests(AdServerStub.MDID).get(0).params.get("v"));

        // The HTTP answer is 200 but the decrypted body says status "500", so the call fails with
        // a message naming 200.
        servers.serveEncrypted(AdServerStub.MDID, new JSONObject().put("status", "500").put("result", "mdid-8"));
        assertTrue(assertThrows(Exception.class, () -> api.fetchRedirectUrl(cookie)).getMessage().startsWith("bad http status code:200"));
    }

    @Test
    public void reportsReachTheServersWithTheirFields() {
        EventReport report = new EventReport();
        report.event = "error";
        report.errorType = 3000;
        report.message = "boom";
        api.reportEvent(report);
        ClickInfo impression = new ClickInfo();
        impression.url = "http://t.ads.example/imp/1";
        api.reportImpression(impression);
        EventInfo install = new EventInfo();
        install.event = "install";
        install.pkg = "com.example.app1";
        install.clickId = "c-9";
        api.reportInstall(install);
        ClickSessionInfo conversion = new ClickSessionInfo();
        conversion.url = "http://t.ads.example/con/1";
        conversion.clickId = "c-9";
        api.reportConversion(conversion);
        // Each report goes to its own endpoint or URL with the fields set above, as the assertions
        // that follow read back.
        api.reportTokens(Arrays.asList("http://t.ads.example/a", "http://t.ads.example/b"));

        Request event = servers.requests(AdServerStub.DATA).get(0);
        assertEquals("error", event.params.get("event"));
        assertEquals("3000", event.params.get("type"));
        assertEquals("boom", event.params.get("msg"));
        assertEquals(1, servers.requests("t.ads.example/imp/1").size());
        assertEquals("com.example.app1", servers.requests(AdServerStub.EVENT).get(0).params.get("pkg"));
        assertEquals("c-9", servers.requests(AdServerStub.EVENT).get(0).params.get("clickid"));
        assertEquals("c-9", servers.requests("t.ads.example/con/1").get(0).params.get("clickid"));
        assertEquals(1, servers.requests("t.ads.example/b").size());

        // With "a" failing, reportTokens throws and "b" gets no new request, so tokens are
        // requested in list order and stop at the first failure.
        servers.serve("t.ads.example/a", 500, null, null);
        assertThrows(Exception.class, () -> api.reportTokens(Arrays.asList("http://t.ads.example/a", "http://t.ads.example/b")));
        assertEquals(1, servers.requests("t.ads.example/b").size());
    }

    @Test
    public void aFailingRequestIsTriedOnlyAsOftenAsTheSdkSays() {
        // Stopping the servers makes the request fail; debug logging is turned on to capture retry
        // lines and turned off in finally so later tests run without it.
        servers.stop();
        Log.debug = true;
        try {
            assertThrows(Exception.class, () -> api.fetchAds(deviceInfo()));
        } finally {
            Log.debug = false;
        }
        // No "request failed, retry" log line naming the content endpoint may appear, meaning
        // fetchAds is not retried here.
        assertFalse(ShadowLog.getLogsForTag("welnefen-ads").stream().anyMatch(log -> log.msg.startsWith("request failed, retry")
                && log.msg.contains(AdServerStub.CONTENT)));
    }
}
