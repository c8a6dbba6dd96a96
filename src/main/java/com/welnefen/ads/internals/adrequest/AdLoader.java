/*
 * Builds a DeviceInfo request for one ad space, sends it through AdApi.fetchAds, and returns one
 * AdItem per ad in the response. Values the device cannot supply are read by name from the config
 * properties overlaid with the map from setParams. HostContext must be injected, and adSpaceId
 * set, before loadAds runs.
 */
package com.welnefen.ads.internals.adrequest;

import android.os.Build;

import com.welnefen.ads.internals.device.BaseLogger;
import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.model.CommonInfo;
import com.welnefen.ads.internals.net.model.DeviceInfo;
import com.welnefen.ads.internals.net.model.response.AdListResponse;
import com.welnefen.ads.internals.service.CookieIdTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the ads of one ad space. The request describes the device; what the device cannot tell
 * comes from the init properties and putExtras, overlaid with the request's properties, under
 * the names the request sends.
 */
public class AdLoader implements AdListener {
    private HostContext service;
    private String adSpaceId;
    private Map params;

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public List<AdItem> loadAds() {
        SdkState state = service.createService(SdkState.class);
        Map values = new HashMap();
        // Params are added after the properties, so they win on a clash: properties
        // channelid=example-channel with params channelid=c2 sends c2.
        values.putAll(state.config.properties);
        if (params != null) {
            values.putAll(params);
        }
        BaseLogger device = service.createService(BaseLogger.class);
        // Level 3 is needed here, because below it androidId, carrier, the app fields and the IMEI
        // stay unset.
        device.load(3);

        DeviceInfo info = new DeviceInfo();
        info.commonInfo = new CommonInfo();
        info.commonInfo.appId = state.config.appId;
        info.commonInfo.sdkVersion = state.config.sdkVersion;
        info.commonInfo.sdkCoreVersion = state.sdkVersion;
        info.commonInfo.sdkChannelVersion = value(values, "sdkchv");
        info.commonInfo.channelId = value(values, "channelid");
        // Two cookie IDs go out: this one from CookieIdTask, and cookieId2 from the SDK state.
        info.commonInfo.cookieId = service.createService(CookieIdTask.class).loadCookieId();
        info.commonInfo.cookieId2 = state.cookieId;
        // With no location, longitude and latitude keep DeviceInfo's defaults.
        if (state.location != null) {
            info.commonInfo.longitude = state.location.getLongitude();
            info.commonInfo.latitude = state.location.getLatitude();
        }
        info.platform = "android";
        info.os = "android";
        info.osVersion = Build.VERSION.RELEASE;
        info.model = Build.MODEL;
        info.brand = Build.BRAND;
        info.timestamp = System.currentTimeMillis();
        info.adSpaceId = adSpaceId;
        // After load(3), getImei returns an empty string rather than null when no IMEI is
        // available.
        info.imei = device.getImei();
        info.androidId = device.androidId;
        info.carrier = device.carrier;
        // An empty string when there is no active network, "0" on wifi, and "1" otherwise.
        info.network = device.getNetworkType();
        info.screenWidth = device.metrics.widthPixels;
        info.screenHeight = device.metrics.heightPixels;
        info.density = device.metrics.density;
        info.screenOrientation = device.orientation;
        info.appPackage = service.getContext().getPackageName();
        info.appName = device.appName;
        info.appVersion = device.appVersion;
        info.appCode = device.appCode;
        info.imsi = value(values, "imsi");
        info.mac = value(values, "mac");
        info.idfa = value(values, "idfa");
        info.lt = value(values, "lt");
        info.lv = value(values, "lv");
        info.deviceId = value(values, "deviceid");

        AdListResponse response = service.createService(AdApi.class).fetchAds(info);
        List<AdItem> ads = new ArrayList<AdItem>();
        for (com.welnefen.ads.internals.net.model.response.AdItem ad : response.ads) {
            // Obtained through createService rather than new, because AdItem depends on an
            // injected HostContext.
            AdItem item = service.createService(AdItem.class);
            item.setAd(ad);
            ads.add(item);
        }
        return ads;
    }

    private static String value(Map values, String name) {
        Object value = values.get(name);
        // Values that are not strings are sent through toString: an Integer 5 becomes "5", and a
        // missing name gives null.
        return value == null ? null : value.toString();
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
