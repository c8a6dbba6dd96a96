/*
 * Central state filled by init from an AdConfig: endpoint URLs, timing and retry limits, persisted
 * switches, a stable cookie id, external-storage paths and three UI bitmaps. init must run before
 * getDownloadFile or openAsset, because both read config. openAsset chooses its source by
 * config.assetPath: the app's own assets when it is empty, the archive at that path on API 21 and
 * later, and a reflectively configured AssetManager on older releases. If loading a bitmap throws,
 * a small icon drawn in code is used in its place.
 */
package com.welnefen.ads.internals.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Build;
import android.os.Environment;

import com.welnefen.ads.internals.plugin.AdEventHandler;
import com.welnefen.ads.internals.utils.IoUtils;
import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.StringUtils;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.jar.JarFile;

public class SdkState {

    public String contentUrl;
    public String dataUrl;
    public String switchUrl;
    public String mdidUrl;
    public String shortUrlApi;
    public String updateUrl;
    public String hotfixUrl;
    public String eventUrl;
    public String sceneUrl;
    public AdConfig config;
    public Bitmap closeButton;
    public Bitmap loadImage;
    public Bitmap backImage;
    public String sdkVersion;
    public String cookieId;
    public String prefsName;
    public long cookieMaxAge;
    public String downloadDir;
    public String idSource;
    public int sessionTimeout;
    public AdEventHandler store;
    public int retryLimit;
    public int retryCount;
    public SwitchConfig switches;
    public Location location;
    public String cookieFile;
    public Integer timeoutMs;

    /**
     * Fallback for loadImage: a 10x10 transparent bitmap with a filled red circle of radius 3 at
     * its center.
     */
    private Bitmap createCircleIcon() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1);
        float centerX = 5f;
        float centerY = 5f;
        canvas.drawCircle(centerX, centerY, 3, paint);
        canvas.save();
        return bitmap;
    }

    /**
     * Fallback for closeButton: two red corner-to-corner diagonals forming an X on a 10x10 bitmap.
     */
    private Bitmap createCrossIcon() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1);

        canvas.drawLine(0, 0, 10, 10, paint);
        canvas.drawLine(10, 0, 0, 10, paint);
        canvas.save();
        return bitmap;
    }

    /**
     * Fallback for backImage: a 20x20 bitmap with a gray outlined circle of radius 9 and a white
     * left-pointing chevron running from (12,14) to (6,10) to (12,6).
     */
    private Bitmap createBackIcon() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        float centerX = 10f;
        float centerY = 10f;
        float radius = 9f;
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        canvas.drawLine(12, 14, 6, 10, paint);
        canvas.drawLine(6, 10, 12, 6, paint);
        canvas.save();
        return bitmap;
    }

    public File getDownloadFile(String adCode) {
        // Resolves adCode under config.sdkPath; nothing is created on disk.
        return new File(config.sdkPath, adCode);
    }

    public InputStream openAsset(Context context, String fileName) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        InputStream is;
        // When assetPath is empty according to StringUtils.isEmpty, assets come from the host
        // app's own package.
        if (StringUtils.isEmpty(this.config.assetPath)) {
            is = context.getAssets().open(fileName);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, the asset is read straight from the archive at assetPath under
            // assets/<fileName>.
            final JarFile jarFile = new JarFile(this.config.assetPath);
            // Closing the entry's stream closes the jar too.
            is = new FilterInputStream(jarFile.getInputStream(jarFile.getEntry(String.format("assets/%s", fileName)))) {
                @Override
                public void close() throws IOException {
                    super.close();
                    jarFile.close();
                }
            };
        } else {
            // Older platforms: load the external package's assets through the hidden addAssetPath API
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            // A zero cookie is treated as failure but only logged; open is still attempted and
            // throws if the asset cannot be found.
            int cookie = (Integer) addAssetPath.invoke(assetManager, this.config.assetPath);

            if (0 == cookie) {
                Log.w("addAssetPath error.code " + cookie + ".");
            }
            is = assetManager.open(fileName);
        }
        return is;
    }

    public void init(Context context, AdConfig config) {
        this.config = config;
        // 180000 ms is three minutes.
        this.sessionTimeout = 180000;
        // 5184000000 ms is 60 days (60 × 86400000).
        this.cookieMaxAge = 5184000000L;
        this.prefsName = config.prefsName;
        this.switches = new SwitchConfig();
        // Switches start from SwitchConfig defaults and are overwritten by any values stored in
        // the same prefs file that holds the cookie id.
        this.switches.load(context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE));
        Log.debug = config.debug;
        // The retry budget starts fresh on each init: limit 8, counter reset to 0.
        this.retryLimit = 8;
        this.retryCount = 0;

        // Only the path is recorded for cookieFile; the file itself is not written here, and only
        // its .st parent directory is created if absent.
        File cookieIdFile = new File(Environment.getExternalStorageDirectory(), ".st/cookie_id");
        // A mkdirs failure is logged, not thrown, so init continues with paths that may not exist.
        if (!cookieIdFile.getParentFile().exists() && !cookieIdFile.getParentFile().mkdirs()) {
            Log.w(String.format("unable create dir(s):%s", cookieIdFile.getParent()));
        }
        this.cookieFile = cookieIdFile.toString();

        File downloadDir = new File(Environment.getExternalStorageDirectory(), ".st/downloads");
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            Log.w(String.format("unable create dir(s):%s", downloadDir.getParent()));
        }

        this.sdkVersion = "1";
        this.downloadDir = downloadDir.toString();
        this.contentUrl = "http://s.ads.example/api/content";
        this.dataUrl = "http://d.ads.example/p";
        this.switchUrl = "http://sc.ads.example/sdk/switch";
        this.mdidUrl = "http://n.ads.example/p/mdid";
        this.shortUrlApi = "http://n.ads.example/p/shorturl";
        this.updateUrl = "http://sc.ads.example/sdk/update";
        this.hotfixUrl = "http://sc.ads.example/sdk/hotfix";
        this.eventUrl = "http://d.ads.example/e";
        this.sceneUrl = "http://static.ads.example/sdk/scene.json";
        // Default network timeout of 10 seconds.
        this.timeoutMs = 10000;

        InputStream iss = null;

        // Each of the three loads is independent: a failure only swaps in that bitmap's fallback,
        // and each finally block closes the stream opened in its own try.
        try {
            iss = openAsset(context, "close_btn.png");
            this.closeButton = BitmapFactory.decodeStream(iss);
        } catch (Throwable tr) {
            Log.d("unable create closeButton bitmap resource.SDK will use a dump resource:" + tr.getMessage(), tr);
            this.closeButton = createCrossIcon();
        } finally {
            IoUtils.closeQuietly(iss);
        }

        try {
            iss = openAsset(context, "load.png");
            this.loadImage = BitmapFactory.decodeStream(iss);
        } catch (Throwable tr) {
            Log.d("unable load load bitmap.SDK will use a dump resource.", tr);
            this.loadImage = createCircleIcon();
        } finally {
            IoUtils.closeQuietly(iss);
        }

        try {
            iss = openAsset(context, "back.png");
            this.backImage = BitmapFactory.decodeStream(iss);
        } catch (Throwable tr) {
            Log.d("unable load back bitmap.SDK will use a dump resource.", tr);
            this.backImage = createBackIcon();
        } finally {
            IoUtils.closeQuietly(iss);
        }

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The cookie id is created once and persisted, so later init calls reuse it; a stored
        // value is reused as is, even if it is empty.
        if (prefs.contains("cookieid2")) {
            this.cookieId = prefs.getString("cookieid2", "");
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // Produces 32 lowercase hex characters: a random UUID with its four hyphens removed.
            this.cookieId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            editor.putString("cookieid2", this.cookieId);
            // apply writes asynchronously; cookieId is already set in memory, so init does not
            // wait on disk.
            editor.apply();
        }

        Log.i("SDK LOAD COMPLETE");
    }
}
