/*
 * Builds the result map that callbacks receive, keyed errorCode, errorMessage, type and nativeAds.
 * The setters chain, and build returns the map this builder keeps writing to.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultBuilder {

    private final Map map;

    public ResultBuilder() {
        // The defaults are code 0, an empty message, type 0 and no ads, so every key is present
        // even if its setter is never called.
        map = new HashMap();
        map.put("errorCode", 0);
        map.put("errorMessage", "");
        map.put("type", 0);
        map.put("nativeAds", null);
    }

    public ResultBuilder setErrorMessage(String errorMessage) {
        map.put("errorMessage", errorMessage);
        return this;
    }

    public Map build() {
        return map;
    }

    public ResultBuilder setNativeAds(List nativeAds) {
        map.put("nativeAds", nativeAds);
        return this;
    }

    public ResultBuilder setErrorCode(int errorCode) {
        map.put("errorCode", errorCode);
        return this;
    }

    public ResultBuilder setType(int type) {
        map.put("type", type);
        return this;
    }
}
