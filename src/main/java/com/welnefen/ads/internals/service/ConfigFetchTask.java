/*
 * Builds a config request from the app id and SDK versions in SdkState's config, the core version,
 * the cookie id, the device model and the current time, then sends it through AdApi. ServiceModule
 * runs it on a new thread when the service is created. The HostContext must be set through
 * setContextService before run, since run looks up SdkState, AdApi and the Android Context through
 * it.
 */
package com.welnefen.ads.internals.service;

import android.content.Context;
import android.os.Build;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.model.CommonInfo;
import com.welnefen.ads.internals.net.model.ConfigRequest;
import com.welnefen.ads.internals.net.model.response.ConfigResponse;
import com.welnefen.ads.internals.utils.Log;

/**
 * Fetches the switch config and keeps it: in SdkState.switches and in the app's preferences.
 * A failure is only logged.
 */
public class ConfigFetchTask implements Runnable, AdListener {
    /**
     * Set by setContextService; run reads all of its services and the Context through it.
     */
    private HostContext service;

    @Override
    public void run() {
        try {
            SdkState state = service.createService(SdkState.class);
            ConfigRequest request = new ConfigRequest();
            request.commonInfo = new CommonInfo();
            request.commonInfo.appId = state.config.appId;
            request.commonInfo.sdkVersion = state.config.sdkVersion;
            request.commonInfo.sdkCoreVersion = state.sdkVersion;
            request.commonInfo.cookieId2 = state.cookieId;
            request.platform = "android";
            request.model = Build.MODEL;
            request.timestamp = System.currentTimeMillis();
            ConfigResponse response = service.createService(AdApi.class).fetchAdConfig(request);
            // Switches are replaced in memory before saving, so a failed save still leaves the new
            // switches in SdkState; null switches in the response make save throw, which the catch
            // below logs.
            state.switches = response.switches;
            state.switches.save(service.getContext().getSharedPreferences(state.prefsName, Context.MODE_PRIVATE));
        } catch (Throwable e) {
            // Throwable is caught so no failure leaves the thread that runs this task.
            Log.error("fetch switch config error:" + e.getMessage(), e);
        }
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
