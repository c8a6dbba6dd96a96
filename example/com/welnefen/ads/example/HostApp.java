/*
 * Drives the SDK end to end inside a Robolectric test, with AdServerStub started as the HTTP
 * proxy. Every request goes to the SDK map as a get whose key is the list [actionId, args...].
 * Answers come back the same way: the SDK calls get on HostMap objects, which record each key so
 * the test can print it or wait for it. The static sdk field is shared state: LandingActivity and
 * AdService read it in their lifecycle methods, so run assigns it before building either one.
 * Answers that arrive later are waited for with await, which pumps the main looper.
 */
package com.welnefen.ads.example;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;

import com.welnefen.ads.internals.sdkbridge.STFactoryBridgeMap;
import com.welnefen.ads.stubs.AdServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The example: plays the host app that loads this SDK, under Robolectric, with the ad servers'
 * stand-in (stubs/) as its HTTP proxy. It speaks to the SDK only through java.util.Map, as a host
 * does, and prints what the SDK sends back.
 * Run: mvn -q test -Dtest=HostApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {
    /**
     * Passed both to the AdServerStub constructor and to the init map as appSecret, so the servers
     * and the SDK are given the same value.
     */
    public static final String APP_SECRET = "example-secret";
    /**
     * The SDK's map, as the host keeps it once loaded.
     */
    public static Map sdk;

    /**
     * The host's landing page activity ($activityClass): the SDK's page map drives it, and
     * calls back into hostCallback.
     */
    public static class LandingActivity extends Activity {
        /**
         * Handed to the page map in onCreate, so the calls the page makes to the host collect in
         * its calls list, which run prints after the back press.
         */
        public final HostMap hostCallback = new HostMap();
        /**
         * Null until onCreate has run, so every later lifecycle method relies on onCreate having
         * obtained the map through action 4.
         */
        private Map page;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the static sdk field, so the activity can only be created after run has
            // assigned it.
            page = (Map) call(sdk, 4, this);
            call(page, 1, savedInstanceState, hostCallback);
        }

        @Override
        protected void onStart() {
            super.onStart();
            call(page, 3);
        }

        @Override
        protected void onResume() {
            super.onResume();
            call(page, 6);
        }

        @Override
        protected void onPause() {
            // Pause, stop and destroy reach the page before the framework's own handling, while
            // start and resume reach it after super.
            call(page, 5);
            super.onPause();
        }

        @Override
        protected void onStop() {
            call(page, 4);
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            call(page, 2);
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            call(page, 7, requestCode, resultCode, data);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The answer is unboxed, so the page must return a Boolean here; only when it answers
            // false does super.onKeyDown run, because || short-circuits.
            return (Boolean) call(page, 8, keyCode, event) || super.onKeyDown(keyCode, event);
        }

        @Override
        public void onBackPressed() {
            // super is not called, so the framework's default back handling does not run here and
            // the outcome is left to the page.
            call(page, 9);
        }
    }

    /**
     * The host's ad service ($serviceClass): it hands its callbacks to the SDK's service map.
     */
    public static class AdService extends Service {
        private Map callbacks;

        @Override
        public void onCreate() {
            callbacks = (Map) call(sdk, 5, this);
            // The callback map is sent action 5 right after it is obtained, before the framework
            // can deliver any start or bind call.
            call(callbacks, 5);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The answer is unboxed, so the callback map must return an Integer here, which
            // becomes the service's start mode.
            return (Integer) call(callbacks, 4, intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return (IBinder) call(callbacks, 1, intent);
        }

        @Override
        public boolean onUnbind(Intent intent) {
            return (Boolean) call(callbacks, 2, intent);
        }

        @Override
        public void onRebind(Intent intent) {
            call(callbacks, 3, intent);
        }

        @Override
        public void onDestroy() {
            call(callbacks, 6);
        }
    }

    /**
     * A map of the host's that the SDK calls: it keeps every call, [actionId, args...].
     */
    public static class HostMap extends HashMap<Object, Object> {
        /**
         * A synchronized list keeps adds and reads from different threads serialized; iterating it
         * still needs the explicit lock that results takes.
         */
        public final List<List> calls = Collections.synchronizedList(new ArrayList<List>());

        @Override
        public Object get(Object key) {
            // Every key is recorded, including action 8 keys, and the cast means a key that is not
            // a List throws ClassCastException.
            calls.add((List) key);
            // Action 8 of an activity callback is onKeyDown, which answers a boolean.
            return Integer.valueOf(8).equals(((List) key).get(0)) ? Boolean.FALSE : null;
        }

        /**
         * The result maps sent as action 1.
         */
        public List<Map> results() {
            List<Map> results = new ArrayList<Map>();
            // Collections.synchronizedList requires holding the list's own lock while iterating
            // it.
            synchronized (calls) {
                for (List call : calls) {
                    // Keeps only answers shaped [1, map]: for example, [1, {nativeAds=[...]}] is
                    // kept, while [1] and [2, {…}] are skipped.
                    if (Integer.valueOf(1).equals(call.get(0)) && call.size() > 1 && call.get(1) instanceof Map) {
                        results.add((Map) call.get(1));
                    }
                }
            }
            return results;
        }
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at the most.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds returns at
        // once without idling; otherwise each round idles the looper and then sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks queued on the Robolectric main looper, so answers that the SDK posts
            // there can arrive while the test waits.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Calls the SDK's map: get([actionId, args...]).
     */
    public static Object call(Map sdk, Object... actionAndArgs) {
        // Arrays.asList turns the varargs into a fixed-size list key: call(page, 7, 1, 2, data)
        // sends [7, 1, 2, data].
        return sdk.get(Arrays.asList(actionAndArgs));
    }

    /**
     * The init map, with one share item.
     */
    public static Map<String, Object> initMap(HostMap sdkListener) {
        Map<String, Object> init = new HashMap<String, Object>();
        init.put("$activityClass", LandingActivity.class);
        // Left null here; run replaces it with AdService.class before init.
        init.put("$serviceClass", null);
        init.put("$apiLevel", 35);
        init.put("$dexPath", null);
        init.put("logSwitch", true);
        init.put("appId", "example-app");
        init.put("appSecret", APP_SECRET);
        init.put("$sdkVer", "2.0");
        // Points at the Robolectric application's cache directory.
        init.put("$sdkPath", RuntimeEnvironment.getApplication().getCacheDir().getPath());
        init.put("$extras", new HashMap<String, Object>());
        // channelid is one of the names AdLoader reads from its merged values when it builds an ad
        // request.
        init.put("properties", new HashMap<String, Object>(Collections.singletonMap("channelid", "example-channel")));
        init.put("$spName", "example_prefs");
        Map<String, Object> shareItem = new HashMap<String, Object>();
        shareItem.put("providerName", "wechat");
        shareItem.put("extra", new HashMap<String, Object>());
        init.put("shareItems", new ArrayList<Object>(Collections.singletonList(shareItem)));
        // The SDK answers init through this map; run prints its action 1 results.
        init.put("sdkListener", sdkListener);
        return init;
    }

    @Test
    public void run() throws Exception {
        AdServerStub servers = new AdServerStub(APP_SECRET).useAsProxy();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Must be assigned before any LandingActivity or AdService is built, because their
            // lifecycle methods read it.
            sdk = new STFactoryBridgeMap();
            HostMap sdkListener = new HostMap();
            Map<String, Object> init = initMap(sdkListener);
            init.put("$serviceClass", AdService.class);
            // Queued before init, which lets the await below detect when switch.sceneAdShowTimes
            // has been saved in example_prefs, the $spName given at init.
            servers.serveEncrypted(AdServerStub.SWITCH, new JSONObject().put("sceneAdShowTimes", 3));
            call(sdk, 1, app, init);
            System.out.println("init answered: " + sdkListener.results());

            // create() runs AdService.onCreate, which obtains the callback map through sdk action
            // 5.
            ServiceController<AdService> service = Robolectric.buildService(AdService.class).create();
            // Called directly with a null intent; the printed start mode is the Integer that the
            // callback map answers.
            System.out.println("ad service start mode: " + service.get().onStartCommand(null, 0, 1));
            await(() -> app.getSharedPreferences("example_prefs", 0).contains("switch.sceneAdShowTimes"));
            System.out.println("switches saved: " + app.getSharedPreferences("example_prefs", 0).getAll());
            // Runs AdService.onDestroy, which sends action 6 to the callback map.
            service.destroy();

            HostMap extrasCallback = new HostMap();
            // lt is another name that AdLoader reads into its ad request.
            call(sdk, 7, app, Collections.singletonMap("lt", "1"), extrasCallback);
            System.out.println("extras answered: " + extrasCallback.results());

            servers.serveAds(0, AdServerStub.ad(1), AdServerStub.ad(2));
            HostMap adListener = new HostMap();
            Map<String, Object> adRequest = new HashMap<String, Object>();
            adRequest.put("adSpaceId", "s1");
            adRequest.put("adListener", adListener);
            adRequest.put("properties", new HashMap<String, Object>());
            // The answer arrives later, so the test waits until adListener records an action 1
            // result.
            call(sdk, 3, app, adRequest);
            await(() -> !adListener.results().isEmpty());
            Map ads = adListener.results().get(0);
            System.out.println("native ads answered: " + ads);
            for (Object nativeAd : (List) ads.get("nativeAds")) {
                System.out.println("ad data: " + call((Map) nativeAd, 3));
            }

            Map firstAd = (Map) ((List) ads.get("nativeAds")).get(0);
            View adView = new View(app);
            // The view goes over first as action 2, and action 1 follows; performClick then fires
            // whatever click listener the SDK has set on that view.
            call(firstAd, 2, adView);
            call(firstAd, 1);
            adView.performClick();
            // Returns the intent the click started, or null if nothing was started; it is then
            // used to build the landing page.
            Intent landing = Shadows.shadowOf(app).getNextStartedActivity();
            System.out.println("tap opens: " + landing);
            // setup() runs create, start and resume, so the page map receives actions 1, 3 and 6
            // in that order.
            LandingActivity page = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
            page.onBackPressed();
            System.out.println("landing page calls the host: " + page.hostCallback.calls);

            HostMap shared = new HostMap();
            call(sdk, 6, app, "Look at this app", shared);
            System.out.println("share sheet: " + Shadows.shadowOf(app).getNextStartedActivity() + ", answered: " + shared.results());

            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            HostMap sceneListener = new HostMap();
            // The same request map is reused with only the listener swapped, so the scene request
            // carries the same adSpaceId s1.
            adRequest.put("adListener", sceneListener);
            call(sdk, 8, activity, adRequest);
            call(sdk, 12, activity, "home");
            await(() -> !sceneListener.results().isEmpty());
            System.out.println("scene ads answered: " + sceneListener.results());
            call(sdk, 9, activity, "home");
            HostMap destroyed = new HostMap();
            // The destroy answer is read straight away without await, so only results the SDK
            // sends back during this call are printed.
            call(sdk, 2, activity, destroyed);
            System.out.println("activity destroy answered: " + destroyed.results());
        } finally {
            // Stops the servers even when a step above throws or times out.
            servers.stop();
        }
    }
}
