/*
 * Tests the share channels that the landing page's shareTo offers. setUp starts the servers and
 * SDK through LandingPageTest.startSdk, opens a tapped ad's page and reports /page/1 as finished,
 * so shares have a page URL to build links from. install registers target activities and intent
 * filters in the package manager so each channel finds a receiver. share calls shareTo and waits
 * for one more SHARE_SUCCEED broadcast before taking the intent the share started. The tests check
 * those intents, the links sent to the short-URL endpoint and the toasts shown on failure.
 */
package com.welnefen.ads.internals.landing;

import static com.welnefen.ads.example.HostApp.await;
import static com.welnefen.ads.example.HostApp.call;
import static com.welnefen.ads.internals.landing.LandingPageTest.broadcasts;
import static com.welnefen.ads.internals.landing.LandingPageTest.openTappedAd;
import static com.welnefen.ads.internals.landing.LandingPageTest.page;
import static com.welnefen.ads.internals.landing.LandingPageTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.welnefen.ads.example.HostApp;
import com.welnefen.ads.example.HostApp.HostMap;
import com.welnefen.ads.example.HostApp.LandingActivity;
import com.welnefen.ads.stubs.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Prefix the shared text and links are expected to carry for short links, each followed by a
     * number.
     */
    private static final String SHORT_URL = "http://n.ads.example/s/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow package manager that install and the version checks edit; it acts on the
     * application's package manager, which the SDK also queries.
     */
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private AdServerStub servers;
    private LandingActivity activity;
    private AdWebView webView;

    @Before
    public void setUp() throws Exception {
        servers = LandingPageTest.startSdk();
        activity = openTappedAd();
        webView = webView(page(activity));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://land.ads.example/page/1");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Installs an activity that takes the action with this data type or scheme.
     */
    private void install(String packageName, String activityName, String action, String data) throws Exception {
        ComponentName component = new ComponentName(packageName, activityName);
        IntentFilter filter = new IntentFilter(action);
        if (data.contains("/")) {
            filter.addDataType(data);
        } else {
            filter.addDataScheme(data);
        }
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * Shares to the channel and answers the intent it started, once the share has succeeded.
     */
    private Intent share(int channel) throws InterruptedException {
        // Counting successes before the call lets one test share several times, each waiting for
        // its own success rather than an earlier one.
        int succeeded = Collections.frequency(broadcasts(), "SHARE_SUCCEED");
        webView.shareTo(channel);
        await(() -> Collections.frequency(broadcasts(), "SHARE_SUCCEED") > succeeded);
        // The started intent is read from the activity's shadow, where the share starts its
        // target.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String link(Intent intent, String name) {
        // Reads a Base64 query parameter of the intent's data URI and decodes it; trim drops
        // whitespace around the encoded value before decoding.
        return new String(Base64.decode(intent.getData().getQueryParameter(name).trim(), Base64.DEFAULT));
    }

    @Test
    public void sharesToEachTarget() throws Exception {
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", Intent.ACTION_SEND, "text/*");
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", Intent.ACTION_SEND, "image/*");
        install("com.sina.weibo", "com.sina.weibo.ShareActivity", Intent.ACTION_SEND, "image/*");
        install("com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity", Intent.ACTION_VIEW, "mqqapi");
        install("com.tencent.WBlog", "com.tencent.WBlog.intentproxy.TencentWeiboIntent", Intent.ACTION_SEND, "text/plain");
        install("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.splash.ShareDispenseActivity", Intent.ACTION_SEND, "text/plain");
        // Version 77 of this package is accepted for channel 7; dropping it to 76 below makes the
        // same channel fail.
        packages.getInternalMutablePackageInfo("com.eg.android.AlipayGphone").versionCode = 77;

        Intent friends = share(1);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friends.getComponent().getClassName());
        assertEquals("App 1 " + SHORT_URL + "1", friends.getStringExtra(Intent.EXTRA_TEXT));
        // The first data request the servers record is the share event of channel 1.
        assertEquals("share", servers.requests(AdServerStub.DATA).get(0).params.get("event"));
        String longUrl = servers.requests(AdServerStub.SHORT_URL).get(0).params.get("url");
        // The URL sent for shortening is the long link: the page URL with sid "1" followed by 32
        // hex digits, adspaceid=1 and the form-encoded title.
        assertTrue(longUrl, longUrl.matches("http://land\\.ads\\.example/page/1\\?sid=1[0-9a-f]{32}&adspaceid=1&title=App\\+1"));
        Intent timeline = share(2);
        assertEquals("image/*", timeline.getType());
        // Channel 2 sends an image-type intent with its text in the "Kdescription" extra.
        assertEquals("App 1 " + SHORT_URL + "2", timeline.getStringExtra("Kdescription"));
        Intent weiboChooser = share(3);
        assertEquals(Intent.ACTION_CHOOSER, weiboChooser.getAction());
        // Channel 3 starts a chooser wrapping an intent aimed at the package installed for it.
        assertEquals("com.sina.weibo", weiboChooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());
        Intent zone = share(4);
        assertTrue(zone.getDataString().startsWith("mqqapi://share/to_qzone"));
        String zoneUrl = link(zone, "url");
        // Channel 4 opens an mqqapi share URI whose url parameter is the long link itself, not a
        // short one; the back-reference checks that sid2 repeats the same sid.
        assertTrue(zoneUrl, zoneUrl.matches("http://land\\.ads\\.example/page/1\\?sid=(4[0-9a-f]{32})&adspaceid=1&title=App\\+1&sid2=\\1"));
        assertEquals("App 1", link(zone, "title"));
        assertEquals(SHORT_URL + "5", link(share(5), "url"));
        assertEquals("App 1 " + SHORT_URL + "6", share(6).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.eg.android.AlipayGphone", share(7).getComponent().getPackageName());

        packages.getInternalMutablePackageInfo("com.eg.android.AlipayGphone").versionCode = 76;
        webView.shareTo(7);
        await(() -> broadcasts().contains("SHARE_FAILED"));
        // A version below the one accepted produces SHARE_FAILED and a version toast; both are
        // awaited since the failure arrives on another thread.
        await(() -> "支付宝版本不支持.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void missingTargetFailsWithItsToast() throws Exception {
        // No package was installed for channel 6, so the share fails with its not-installed toast.
        webView.shareTo(6);

        await(() -> broadcasts().contains("SHARE_FAILED"));
        await(() -> "腾讯微博未安装。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedShortUrlFailsWithTheNetworkToast() throws Exception {
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", Intent.ACTION_SEND, "text/*");
        // The short-URL endpoint answers 500, so channel 1 fails with the network toast even
        // though its target is installed.
        servers.serve(AdServerStub.SHORT_URL, 500, null, null);
        webView.shareTo(1);

        await(() -> broadcasts().contains("SHARE_FAILED"));
        await(() -> "网络错误，请重试.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void secondShareWhileOneRunsIsRefused() throws Exception {
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", Intent.ACTION_SEND, "text/*");
        webView.shareTo(1);
        // The second call comes while the first share is still running, so it is refused with an
        // in-progress toast and the first still succeeds.
        webView.shareTo(1);

        assertEquals("分享中...", ShadowToast.getTextOfLatestToast());
        await(() -> broadcasts().contains("SHARE_SUCCEED"));
    }

    @Test
    public void hostSharesTextAndImageThroughTheShareSheet() throws Exception {
        HostMap callback = new HostMap();
        // SDK calls 6 and 13 share text and a bitmap; each starts a chooser whose EXTRA_INTENT
        // holds the real share intent.
        call(HostApp.sdk, 6, activity, "some text", callback);
        Intent text = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        call(HostApp.sdk, 13, activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), callback);
        Intent image = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals("some text", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", image.getType());
        // The bitmap is written to a file that must be non-empty, passed as EXTRA_STREAM with type
        // image/png; the callback gets one result per call, in call order, each with errorCode
        // 200.
        assertTrue(new File(image.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).length() > 0);
        assertEquals(200, callback.results().get(0).get("errorCode"));
        assertEquals(200, callback.results().get(1).get("errorCode"));
    }
}
