/*
 * Sends result maps to a map-based callback through MethodProxy id 1, and builds those maps from
 * errors or native ad lists. Each map is tagged with the type given at construction, which is 0 by
 * default and 1 when AdRequest creates the adapter.
 */
package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.utils.AdCallback;
import com.welnefen.ads.internals.utils.AdError;
import com.welnefen.ads.internals.utils.MethodProxy;

import java.util.List;
import java.util.Map;

public class AdListenerAdapter implements ResultCallback , AdCallback {

    private final int type;
    private final MethodProxy callbackHub;

    public AdListenerAdapter(Map callbackProxy){
        this(callbackProxy , 0);
    }

    public AdListenerAdapter(Map callbackProxy,int type){
        this.type = type;
        callbackHub = new MethodProxy(callbackProxy);
    }

    @Override
    public void onError(AdError error) {
        ResultBuilder resultBuilder = new ResultBuilder();
        // The result map carries the error's code and message under this adapter's type.
        Map result = resultBuilder.setType(type).setErrorCode(error.errorCode).setErrorMessage(error.errorMessage).build();
        onResult(result);
    }

    @Override
    public void onResult(Map result) {
        callbackHub.invoke(1, result);
    }

    public void notifyNativeAds(List ads) {
        ResultBuilder resultBuilder = new ResultBuilder();
        // Success is reported as errorCode 200 with an empty message and the ad list under
        // nativeAds.
        Map result = resultBuilder.setType(type).setErrorCode(200).setErrorMessage("").
                setNativeAds(ads).build();
        onResult(result);
    }
}
