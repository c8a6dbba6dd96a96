package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.KeyedValues;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Copies the init map into AdConfig. A value of the wrong type throws ClassCastException, which
 * initSdk reports as code 101.
 */
class InitConfigBuilder {
    private final Map map;

    public InitConfigBuilder(Map map) {
        this.map = map;
    }

    public AdConfig toInitConfig()
    {
        AdConfig config = new AdConfig();
        config.adClass = (Class)map.get("$activityClass");
        config.viewClass = (Class)map.get("$serviceClass");
        config.mode = (Integer)map.get("$apiLevel");
        config.assetPath = (String)map.get("$dexPath");
        config.debug = (Boolean)map.get("logSwitch");
        config.keyName = (String)map.get("appId");
        config.tag = (String)map.get("appSecret");
        config.adUnitId = (String)map.get("$sdkVer");
        config.cacheDir = (String)map.get("$sdkPath");
        config.extraData = (Map)map.get("$extras");
        config.params = (Map)map.get("properties");
        config.prefsName = (String)map.get("$spName");
        // shareItems must be present, because a missing list throws NullPointerException at
        // iterator(). An empty list adds nothing to config.pending.
        List shareItems = (List)map.get("shareItems");
        Iterator shareItems_itr = shareItems.iterator();
        // Entries are appended in list order.
        do {
            if(!shareItems_itr.hasNext())
                break;
            Map shareItem = (Map)shareItems_itr.next();
            KeyedValues keyedValues = (new ShareItemBuilder(shareItem)).toShareItem();
            config.pending.add(keyedValues);
        } while(true);
        return config;
    }

}
