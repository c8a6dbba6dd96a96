/*
 * Feature switches and scene-ad timings persisted to SharedPreferences under switch.* keys. load
 * reads each key with the field's current value as its default, so absent keys leave the field
 * unchanged. save writes all ten fields through one editor and applies them asynchronously. The
 * key strings in save and load must match exactly, or values will not round-trip.
 */
package com.welnefen.ads.internals.host;

import android.content.SharedPreferences;

public class SwitchConfig {
    public boolean adEnabled = true;
    public boolean deviceInfoEnabled = true;
    public boolean baseInfoEnabled = false;
    public boolean cloudUpdateEnabled = false;
    public boolean pushLogEnabled = true;
    public boolean cookieIdEnabled = true;
    public int sceneAdRequestSpan = 60000;
    public int sceneAdShowSpan = 60000;
    /**
     * The only int without an explicit default, so it starts at 0.
     */
    public int sceneAdShowTimes;
    public int sceneDelayCloseTimeout = 10000;

    public void save(SharedPreferences prefs) {
        // All fields go through one Editor and a single apply, so they are committed as one batch.
        prefs.edit()
                .putBoolean("switch.ad", adEnabled)
                .putBoolean("switch.deviceInfo", deviceInfoEnabled)
                .putBoolean("switch.baseInfo", baseInfoEnabled)
                .putBoolean("switch.cloudUpdate", cloudUpdateEnabled)
                .putBoolean("switch.pushlogservice", pushLogEnabled)
                .putBoolean("switch.cookieidservice", cookieIdEnabled)
                .putInt("switch.sceneAdShowSpan", sceneAdShowSpan)
                .putInt("switch.sceneAdRequestSpan", sceneAdRequestSpan)
                .putInt("switch.sceneAdShowTimes", sceneAdShowTimes)
                .putInt("switch.sceneDelayCloseTimeout", sceneDelayCloseTimeout)
                .apply();
    }

    public void load(SharedPreferences prefs) {
        // If a key holds a value of another type, the SharedPreferences getter throws
        // ClassCastException rather than falling back to the default.
        adEnabled = prefs.getBoolean("switch.ad", adEnabled);
        deviceInfoEnabled = prefs.getBoolean("switch.deviceInfo", deviceInfoEnabled);
        baseInfoEnabled = prefs.getBoolean("switch.baseInfo", baseInfoEnabled);
        cloudUpdateEnabled = prefs.getBoolean("switch.cloudUpdate", cloudUpdateEnabled);
        pushLogEnabled = prefs.getBoolean("switch.pushlogservice", pushLogEnabled);
        cookieIdEnabled = prefs.getBoolean("switch.cookieidservice", cookieIdEnabled);
        sceneAdRequestSpan = prefs.getInt("switch.sceneAdRequestSpan", sceneAdRequestSpan);
        sceneAdShowSpan = prefs.getInt("switch.sceneAdShowSpan", sceneAdShowSpan);
        sceneAdShowTimes = prefs.getInt("switch.sceneAdShowTimes", sceneAdShowTimes);
        sceneDelayCloseTimeout = prefs.getInt("switch.sceneDelayCloseTimeout", sceneDelayCloseTimeout);
    }
}
