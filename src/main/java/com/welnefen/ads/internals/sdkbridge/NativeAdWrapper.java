/*
 * Gives the host one object per loaded ad, which it drives by action id: 1 reports a click, 2
 * reports the ad shown in a given view, and 3 returns the ad's JSON. Each wrapper holds the ad
 * item and the request's callback, both set by wrap before the wrapper is returned.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.view.View;

import com.welnefen.ads.internals.adrequest.AdItem;
import com.welnefen.ads.internals.utils.AdCallback;
import com.welnefen.ads.internals.utils.ArgumentList;
import com.welnefen.ads.internals.utils.BaseController;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * 原生广告Facade
 */
public class NativeAdWrapper extends BaseController {

    private AdItem nativeAd;
    private AdCallback adListener;

    @Override
    public Object dispatch(int actionId, ArgumentList argumentList) {
        // Only id 3 returns a value. Ids 1, 2 and any other id return null, and unknown ids are
        // ignored without logging.
        switch (actionId){
            case 1:
                registerAdListener();
                break;
            case 2:
                bindView((View) argumentList.get(0));
                break;
            case 3:
                return getNativeAdData();
        }
        return null;
    }

    /**
     * Wraps loaded ads for the host; each one reports to the request's listener.
     */
    public static List<NativeAdWrapper> wrap(List<AdItem> ads, AdCallback adListener) {
        List<NativeAdWrapper> nativeAds = new ArrayList<NativeAdWrapper>();
        // The output keeps the input order. An empty list gives an empty list, and a null list
        // throws NullPointerException.
        for (AdItem nativeAd : ads) {
            NativeAdWrapper nativeAdWrap = new NativeAdWrapper();
            nativeAdWrap.setNativeAd(nativeAd);
            nativeAdWrap.setAdListener(adListener);
            nativeAds.add(nativeAdWrap);
        }
        return nativeAds;
    }

    public void setNativeAd(AdItem nativeAd) {
        this.nativeAd = nativeAd;
    }

    public JSONObject getNativeAdData() {
        return nativeAd.getAdJson();
    }

    /**
     * Forwards a click on the ad together with the stored callback, which is null when the request
     * had no listener.
     */
    public void registerAdListener() {
        nativeAd.click(adListener);
    }

    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the ad as shown in this view, passing the same stored callback.
     */
    public void bindView(View view) {
        nativeAd.onShown(view , adListener);
    }
}
