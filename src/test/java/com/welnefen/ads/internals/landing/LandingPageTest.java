/*
 * Tests the landing page that opening a tapped ad produces, under Robolectric, with AdServerStub
 * answering the SDK's network traffic as a proxy. Every test starts from setUp, which starts the
 * servers with one ad and initialises a fresh SDK instance. The static helpers chain together:
 * tapAd requests an ad, binds it to a view and clicks it; openTappedAd turns the activity intent
 * that the tap started into a built LandingActivity; page and webView then dig the AdLayout and
 * its AdWebView out of the view tree by child index. Assertions read page broadcasts, toasts, the
 * clipboard, started activities and the requests the servers recorded. ShareTest imports these
 * helpers, so their child indices and call order are relied on there too.
 */
package com.welnefen.ads.internals.landing;

import static com.welnefen.ads.example.HostApp.await;
import static com.welnefen.ads.example.HostApp.call;
import static com.welnefen.ads.stubs.AdServerStub.ad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnefen.ads.example.HostApp;
import com.welnefen.ads.example.HostApp.HostMap;
import com.welnefen.ads.example.HostApp.LandingActivity;
import com.welnefen.ads.internals.sdkbridge.STFactoryBridgeMap;
import com.welnefen.ads.stubs.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    /**
     * Robolectric application shared by each test; its shadow keeps every broadcast and started
     * activity for the rest of the test, so helpers read from it rather than from a listener.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp and stopped in tearDown, so each test talks to a new server instance.
     */
    private AdServerStub servers;

    /**
     * Starts the servers' stand-in with one ad and inits the SDK.
     */
    static AdServerStub startSdk() throws Exception {
        // The servers answer the ad endpoint with status 0 and a single ad(1), whose title "Ad 1"
        // and landing page /page/1 are what the tests below assert.
        AdServerStub servers = new AdServerStub(HostApp.APP_SECRET).useAsProxy();
        servers.serveAds(0, ad(1));
        // HostApp.sdk is static, so replacing it before the init call discards any instance a
        // previous test left; every later call(HostApp.sdk, ...) reaches the one initialised here.
        HostApp.sdk = new STFactoryBridgeMap();
        call(HostApp.sdk, 1, RuntimeEnvironment.getApplication(), HostApp.initMap(new HostMap()));
        return servers;
    }

    @Before
    public void setUp() throws Exception {
        servers = startSdk();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Loads an ad, shows it on a view of the context and taps it.
     */
    static View tapAd(android.content.Context context) throws InterruptedException {
        // The view is created on the given context, so the tap comes from that context: the
        // application in most tests, an Activity in the window-page test.
        HostMap adListener = new HostMap();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("adSpaceId", "s1");
        request.put("adListener", adListener);
        call(HostApp.sdk, 3, RuntimeEnvironment.getApplication(), request);
        // The listener's results arrive later, so the test waits for the first one; reading
        // earlier would fail at get(0) on an empty list.
        await(() -> !adListener.results().isEmpty());
        // Only the first native ad of the first result is used; the raw casts are needed because
        // the results are untyped maps.
        Map nativeAd = (Map) ((List) adListener.results().get(0).get("nativeAds")).get(0);
        View view = new View(context);
        call(nativeAd, 2, view);
        call(nativeAd, 1);
        view.performClick();
        return view;
    }

    /**
     * The page broadcasts sent so far, by their last name; shares send them from their own thread.
     */
    static List<String> broadcasts() {
        // Retries the whole snapshot until streaming succeeds, since a share thread appending a
        // broadcast mid-stream throws ConcurrentModificationException. Only actions containing
        // ".page." are kept, reduced to the text after the last dot, so an action ending
        // ".page.PAGE_CREATE" becomes "PAGE_CREATE".
        while (true) {
            try {
                return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().map(Intent::getAction)
                        .filter(action -> action.contains(".page.")).map(action -> action.substring(action.lastIndexOf('.') + 1))
                        .collect(Collectors.toList());
            } catch (ConcurrentModificationException e) {
                Thread.yield();
            }
        }
    }

    static ActivityController<LandingActivity> openPage(Intent intent) {
        // setup() drives the activity through create, start and resume, so the page is built and
        // loading when this returns; the controller is returned so callers can drive pause, stop
        // and destroy themselves.
        return Robolectric.buildActivity(LandingActivity.class, intent).setup();
    }

    /**
     * Taps an ad shown in the application and opens the landing page the tap asks for.
     */
    static LandingActivity openTappedAd() throws InterruptedException {
        // The tap is made on the application, so the page intent is queued on the application's
        // shadow; getNextStartedActivity removes it from that queue.
        tapAd(RuntimeEnvironment.getApplication());
        return openPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
    }

    static AdLayout page(LandingActivity activity) {
        // The AdLayout is the first child of the activity's content view; its children are the
        // title bar (0), a RedProgressBar (1) and the web container (2).
        return (AdLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static AdWebView webView(AdLayout page) {
        // Child 0 of the web container is the AdWebView; child 1 is what webShow hides and child 2
        // is the back button, as the tests below read them.
        return (AdWebView) ((ViewGroup) page.getChildAt(2)).getChildAt(0);
    }

    /**
     * Encodes a blank 4x4 ARGB bitmap as PNG, giving real image bytes the servers can return for
     * the image URLs.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void activityPageBuildsLoadsAndFinishes() throws Exception {
        tapAd(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The extra "ds" is added to the tap's intent before the page is built; the URL assertion
        // shows it reaching the loaded page as the query "?ds=2".
        intent.putExtra("ds", 2);
        ActivityController<LandingActivity> controller = openPage(intent);
        LandingActivity activity = controller.get();

        AdLayout page = page(activity);
        AdWebView webView = webView(page);
        // Title bar layout: an icon image at 0, the ad title at 1 and a clickable control at 2,
        // which the window test uses to close the page.
        ViewGroup titleBar = (ViewGroup) page.getChildAt(0);
        assertTrue(titleBar.getChildAt(0) instanceof ImageView);
        assertEquals("Ad 1", ((TextView) titleBar.getChildAt(1)).getText().toString());
        assertTrue(titleBar.getChildAt(2).hasOnClickListeners());
        assertTrue(page.getChildAt(1) instanceof RedProgressBar);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals("http://land.ads.example/page/1?ds=2", shadowOf(webView).getLastLoadedUrl());
        // At this point only the creation broadcast has been sent; PAGE_FINISH is expected only
        // after destroy.
        assertEquals(List.of("PAGE_CREATE"), broadcasts());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Reads the first argument of the last call recorded on the activity's host callback after
        // the back press.
        assertEquals(9, activity.hostCallback.calls.get(activity.hostCallback.calls.size() - 1).get(0));
        controller.pause().stop().destroy();
        assertEquals(List.of("PAGE_CREATE", "PAGE_FINISH"), broadcasts());
    }

    @Test
    public void pageThatCannotBeBuiltSaysSoAndCloses() {
        // The intent is built by hand with only a receiverId, carrying none of the extras a tap
        // puts in, so the page cannot be built.
        Intent intent = new Intent(app, LandingActivity.class).putExtra("receiverId", 5);
        LandingActivity activity = openPage(intent).get();

        assertEquals(List.of("PAGE_CREATE_FAILED"), broadcasts());
        // Index 0 is the failure broadcast, since it is the only one sent in this test.
        assertTrue(shadowOf(app).getBroadcastIntents().get(0).hasExtra("message"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowPageOpensOverTheActivityAndClosesWithItsButtonOrTheActivity() throws Exception {
        HostApp.sdk = new STFactoryBridgeMap();
        Map<String, Object> init = HostApp.initMap(new HostMap());
        // The init map's extras carry NO_ACTIVITY set to true; with that, the tap puts the page
        // into the activity's window manager instead of starting LandingActivity.
        init.put("$extras", new HashMap<String, Object>(Map.of("NO_ACTIVITY", true)));
        call(HostApp.sdk, 1, app, init);
        // A real Activity is needed: the tap is made on its context, and its WindowManager shadow
        // is where the page view shows up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tapAd(activity);

        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(WindowManager.class));
        // The page view is added some time after the click, so the test waits until an AdLayout is
        // among the window's views.
        await(() -> windows.getViews().stream().anyMatch(view -> view instanceof AdLayout));
        AdLayout page = (AdLayout) windows.getViews().stream().filter(view -> view instanceof AdLayout).findFirst().get();
        // The close button is clicked only after the servers have recorded a data request whose
        // event is ON_ACTIVITY_RESULT.
        await(() -> servers.requests(AdServerStub.DATA).stream().anyMatch(r -> "ON_ACTIVITY_RESULT".equals(r.params.get("event"))));
        ((ViewGroup) page.getChildAt(0)).getChildAt(2).performClick();
        assertFalse(windows.getViews().contains(page));

        // A second tap opens a new page; this time it is removed by the SDK call with code 2 on
        // the activity instead of by its button.
        tapAd(activity);
        await(() -> windows.getViews().stream().anyMatch(view -> view instanceof AdLayout));
        call(HostApp.sdk, 2, activity, new HostMap());
        assertFalse(windows.getViews().stream().anyMatch(view -> view instanceof AdLayout));
    }

    @Test
    public void imagesComeFromTheServersAndAFailedOneOnlyLogs() throws Exception {
        // Content and icon images get valid PNG bytes while the logo answers 404, so only the logo
        // load fails.
        servers.serve("img.ads.example/1.png", 200, null, png());
        servers.serve("img.ads.example/icon1.png", 200, null, png());
        servers.serve("img.ads.example/logo1.png", 404, null, null);
        AdLayout page = page(openTappedAd());

        ImageView icon = (ImageView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        // The test waits until both good images are set and the logo has been requested exactly
        // once; a null logo afterwards shows the failed load was dropped without breaking the
        // page.
        await(() -> page.getContentBitmap() != null && icon.getDrawable() != null
                && servers.requests("img.ads.example/logo1.png").size() == 1);
        assertNull(page.getLogoBitmap());
    }

    private long downloadRecords(String url) {
        // Opens the download database read-write (flags 0) and counts rows for the URL that have a
        // download_id. An SQLiteException, such as the file or table not existing yet, counts as
        // 0, which lets await poll before the first download is stored.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("st_downloads.db").getPath(), null, 0)) {
            return DatabaseUtils.queryNumEntries(db, "records", "download_url=? and download_id is not null", new String[]{url});
        } catch (SQLiteException e) {
            return 0;
        }
    }

    @Test
    public void javascriptCalls() throws Exception {
        LandingActivity activity = openTappedAd();
        AdLayout page = page(activity);
        AdWebView webView = webView(page);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

        webView.webShow();
        // After webShow, child 1 of the web container is GONE.
        assertEquals(View.GONE, ((ViewGroup) page.getChildAt(2)).getChildAt(1).getVisibility());

        webView.stCopy("hello");
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying both sets the primary clip and shows a confirmation toast.
        assertEquals("复制成功.", ShadowToast.getTextOfLatestToast());

        // Without READ_PHONE_STATE the IMEI comes back empty; once the permission is granted and
        // the shadow holds an IMEI, that value is returned.
        assertEquals("", webView.getImei());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("867530");
        assertEquals("867530", webView.getImei());

        webView.launchWechat("code");
        // With no com.tencent.mm package installed, the launch only shows a not-installed toast.
        assertEquals("微信未安装.", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        // The resolve info answers a MAIN/LAUNCHER intent limited to that package, which is what
        // lets the second launch find an activity to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), launcher);
        webView.launchWechat("code2");
        // A successful launch copies its code to the clipboard and starts the package's activity
        // from the page activity.
        assertEquals("code2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void pageEventsDownloadAndCopyLink() throws Exception {
        LandingActivity activity = openTappedAd();
        AdLayout page = page(activity);
        AdWebView webView = webView(page);
        View backButton = ((ViewGroup) page.getChildAt(2)).getChildAt(2);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The apk URL given to onPageStarted is the one the later downLoad stores, as
        // downloadRecords checks.
        client.onPageStarted(webView, "http://dl.ads.example/app1.apk", null);
        shadowOf(webView).setCanGoBack(true);
        // canGoBack is true when the page finishes, so the back button becomes VISIBLE; a
        // following onPageStarted hides it again. Visibility is checked only after idling the main
        // looper, which runs work posted there.
        client.onPageFinished(webView, "http://land.ads.example/page/2");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, backButton.getVisibility());
        client.onPageStarted(webView, "http://dl.ads.example/app1.apk", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, backButton.getVisibility());

        webView.downLoad();
        await(() -> downloadRecords("http://dl.ads.example/app1.apk") == 1);
        // With no active network the second download is refused with a toast and no wait is
        // needed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        webView.downLoad();
        assertEquals("无网络.", ShadowToast.getTextOfLatestToast());

        // The copied link is built from the last finished page (/page/2): sid is the channel "8"
        // followed by 32 hex digits, then adspaceid=1, then the form-encoded title, so "App 1"
        // appears as "App+1".
        webView.shareTo(8);
        String link = app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.matches("http://land\\.ads\\.example/page/2\\?sid=8[0-9a-f]{32}&adspaceid=1&title=App\\+1"));
    }

    @Test
    public void fileChooserHandsThePageThePickedFile() throws Exception {
        LandingActivity activity = openTappedAd();
        AdWebView webView = webView(page(activity));
        // One-slot holder so the callback lambda can store the Uri array it receives.
        Uri[][] picked = new Uri[1][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // createIntent gives a GET_CONTENT intent for any type; the page starts it for a
            // result from the activity.
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value, params);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));

        assertArrayEquals(new Uri[]{Uri.parse("content://files/1")}, picked[0]);
    }

    @Test
    public void shareResultsAreBroadcastWithTheReceiverId() throws Exception {
        tapAd(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        openPage(intent);
        String action = "com.welnefen.ads.internals.socialshare.ShareSDKEventReceiver";

        // Each share-result broadcast is delivered only when the main looper idles, so the toast
        // is read after idling. Codes 200, 201 and 202 map to success, cancel and failure toasts
        // and page broadcasts.
        app.sendBroadcast(new Intent(action).putExtra("errCode", 200));
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(action).putExtra("errCode", 201));
        ShadowLooper.idleMainLooper();
        assertEquals("分享被取消.", ShadowToast.getTextOfLatestToast());
        // errAppMessage carries an exception; its message "no app" must reach the SHARE_FAILED
        // broadcast's "message" extra.
        app.sendBroadcast(new Intent(action).putExtra("errCode", 202).putExtra("errAppMessage", new Exception("no app")));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("PAGE_CREATE", "SHARE_SUCCEED", "SHARE_CANCELED", "SHARE_FAILED"), broadcasts());
        Intent failed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("no app", failed.getStringExtra("message"));
        // The page intent holds receiverId as an int and the broadcast holds it as a long; the int
        // is widened so both compare as longs.
        assertEquals(intent.getIntExtra("receiverId", 0), failed.getLongExtra("receiverId", 0));
    }
}
