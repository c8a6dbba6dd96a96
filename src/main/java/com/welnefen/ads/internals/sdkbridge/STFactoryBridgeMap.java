/*
 * Entry point the host drives by action id. Id 1 creates the DefaultSdkBridge on first use and
 * initializes it, and ids 2 to 13 each unpack positional arguments and call one SdkBridge method.
 * Every id except 1 first requires that id 1 has run, or it throws RuntimeException. Ids 4 and 5
 * return the wrappers the bridge creates, and every other id returns null.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.welnefen.ads.internals.utils.ArgumentList;
import com.welnefen.ads.internals.utils.BaseController;
import com.welnefen.ads.internals.utils.Log;

import java.util.Map;

/*
 * STFactoryBridge的map方式Facade
 */
public class STFactoryBridgeMap extends BaseController {

    /**
     * Created lazily by initBridge and never reset.
     */
    private SdkBridge sdkBridge;

    //初始化
    private synchronized void initBridge(ArgumentList argumentList){
        if(sdkBridge == null) {
            sdkBridge = new DefaultSdkBridge();
        }
        Context context = (Context) argumentList.get(0);
        Map config = (Map) argumentList.get(1);
        sdkBridge.initSdk(context , config);
    }

    private void checkInitialized() {
        // Checks only that the bridge object exists, so it passes once id 1 has run, whether or
        // not initSdk succeeded.
        if(sdkBridge == null) {
            throw new RuntimeException("sdk not init yet.");
        }
    }

    @Override
    public Object dispatch(int actionId, ArgumentList argumentList) {
        // Arguments are read by position with the context or activity first; the rest vary by id,
        // for example id 7 takes the context, then the extras, then the callback.
        switch (actionId){
            case 1:
                //初始化sdk
                initBridge(argumentList);
                break;
            case 2:
                checkInitialized();
                sdkBridge.destroyActivity((Activity) argumentList.get(0),(Map) argumentList.get(1));
                break;
            case 3:
                checkInitialized();
                Context context = (Context) argumentList.get(0);
                Map adRequest = (Map) argumentList.get(1);
                sdkBridge.loadNativeAds(context,adRequest);
                break;
            case 4:
                checkInitialized();
                return sdkBridge.getActivityCallback((Activity) argumentList.get(0));
            case 5:
                checkInitialized();
                return sdkBridge.createServiceProxy((Service) argumentList.get(0));
            case 6:
                checkInitialized();
                sdkBridge.shareText((Context) argumentList.get(0),argumentList.get(1),(Map) argumentList.get(2));
                break;
            case 7:
                checkInitialized();
                sdkBridge.putExtras((Context) argumentList.get(0),(Map) argumentList.get(1),(Map) argumentList.get(2));
                break;
            case 8:
                checkInitialized();
                sdkBridge.loadAd((Activity) argumentList.get(0),(Map) argumentList.get(1));
                break;
            case 9:
                checkInitialized();
                sdkBridge.deactivateScene((Activity) argumentList.get(0) , (String) argumentList.get(1));
                break;
            case 10:
                checkInitialized();
                sdkBridge.pauseActivity((Activity) argumentList.get(0));
                break;
            case 11:
                checkInitialized();
                sdkBridge.resumeActivity((Activity) argumentList.get(0));
                break;
            case 12:
                checkInitialized();
                sdkBridge.activateScene((Activity) argumentList.get(0) , (String) argumentList.get(1));
                break;
            case 13:
                checkInitialized();
                sdkBridge.shareImage((Context) argumentList.get(0),argumentList.get(1),(Map) argumentList.get(2));
                break;
            default:
                // Unknown ids are logged with a stack trace and return null.
                Log.debug(String.format("unknown funcId:%s", actionId), new Throwable());
        }
        return null;
    }
}
