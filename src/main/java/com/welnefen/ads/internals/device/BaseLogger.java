/*
 * Reads what the device reports about itself into public fields, in levels: each higher level also
 * reads everything the lower ones do. load must run before the fields, dp or the getters are used.
 * Each call reads the values again and overwrites those from earlier calls.
 */
package com.welnefen.ads.internals.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.welnefen.ads.internals.utils.Log;

/**
 * What the device tells of itself, read in levels: load(1) the display, load(2) also the network,
 * load(3) also the device and app identity.
 */
public class BaseLogger {
    private final Context context;
    public DisplayMetrics metrics;
    public int orientation;
    private NetworkInfo networkInfo;
    /**
     * Starts as "" and is set back to "" after a null read, so getImei never returns null.
     */
    private String imei = "";
    public String androidId;
    public String carrier;
    public String appName;
    public String appVersion;
    public int appCode;

    public BaseLogger(Context context) {
        this.context = context;
    }

    public void load(int level) {
        metrics = context.getResources().getDisplayMetrics();
        orientation = context.getResources().getConfiguration().orientation;
        if (level >= 2) {
            // Without level 2, networkInfo stays null and getNetworkType answers "".
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        }
        if (level >= 3) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = telephony.getNetworkOperatorName();
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            // Fields set before a failure keep their new values: if getImei throws, appVersion and
            // appCode are already read, while imei keeps its earlier value.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
                appCode = info.versionCode;
                imei = telephony.getImei();
            } catch (Throwable e) {
                Log.d("device info not available:" + e.getMessage(), e);
            }
            if (imei == null) {
                imei = "";
            }
        }
    }

    /**
     * Density-independent pixels to pixels.
     */
    public int dp(int value) {
        // Rounds half up: at density 2.75, 10 dp is 27.5 + 0.5, which truncates to 28 px.
        return (int) (value * metrics.density + 0.5f);
    }

    /**
     * The active network, or null when there is none.
     */
    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * "0" on wifi, "1" on a mobile network, "" with no network.
     */
    public String getNetworkType() {
        if (networkInfo == null) {
            return "";
        }
        // Any non-wifi type, ethernet included, is reported as "1".
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "0" : "1";
    }

    public String getImei() {
        return imei;
    }
}
