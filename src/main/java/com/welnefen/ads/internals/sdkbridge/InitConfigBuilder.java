/*
 * Copies the init map into an AdConfig field by field under fixed key names, then turns each entry
 * of the shareItems list into a KeyedValues through ShareItemBuilder.
 */
package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.KeyedValues;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class InitConfigBuilder {
    private final Map map;

    public InitConfigBuilder(Map map) {
        this.map = map;
    }

    public AdConfig toInitConfig()
    {
        AdConfig config = new AdConfig();
        // Each value is cast to its expected type, so a value of another type throws
        // ClassCastException.
        config.activityClass = (Class)map.get("$activityClass");
        config.serviceClass = (Class)map.get("$serviceClass");
        config.apiLevel = (Integer)map.get("$apiLevel");
        config.assetPath = (String)map.get("$dexPath");
        config.debug = (Boolean)map.get("logSwitch");
        config.appId = (String)map.get("appId");
        config.appSecret = (String)map.get("appSecret");
        config.sdkVersion = (String)map.get("$sdkVer");
        config.sdkPath = (String)map.get("$sdkPath");
        config.extras = (Map)map.get("$extras");
        config.properties = (Map)map.get("properties");
        config.prefsName = (String)map.get("$spName");
        // shareItems must be present, because a missing list throws NullPointerException at
        // iterator(). An empty list adds nothing to config.shareItems.
        List shareItems = (List)map.get("shareItems");
        Iterator iterator = shareItems.iterator();
        // This is a plain iteration that stops when hasNext is false; each element must be a Map,
        // or the cast fails.
        do {
            if(!iterator.hasNext())
                break;
            Map shareItem = (Map)iterator.next();
            KeyedValues keyedValues = (new ShareItemBuilder(shareItem)).toShareItem();
            config.shareItems.add(keyedValues);
        } while(true);
        return config;
    }

}
