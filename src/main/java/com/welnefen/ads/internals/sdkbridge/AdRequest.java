/*
 * Reads an ad request map into typed fields: adSpaceId, the properties map and, only when the
 * adListener key is present, an adapter of type 1 over the listener map.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.Map;

public class AdRequest {

    public final String adSpaceId;
    /**
     * Stays null when the adListener key is absent, which is why callers check it before
     * notifying.
     */
    public AdListenerAdapter adListener;
    public final Map properties;

    public AdRequest(Map adRequest) {
        this.adSpaceId = (String)adRequest.get("adSpaceId");
        if(adRequest.containsKey("adListener")) {
            Map listener = (Map) adRequest.get("adListener");
            adListener = new AdListenerAdapter(listener , 1);
        }
        properties = (Map)adRequest.get("properties");
    }
}
