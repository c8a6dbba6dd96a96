/*
 * Converts one share item map into a KeyedValues, taking providerName as the key and the extra map
 * as the values; a missing key leaves its field null.
 */
package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.host.KeyedValues;

import java.util.Map;

class ShareItemBuilder {
    private final Map map;

    ShareItemBuilder(Map map) {
        this.map = map;
    }

    public KeyedValues toShareItem()
    {
        KeyedValues values = new KeyedValues();
        values.map = (Map)map.get("extra");
        values.key = (String)map.get("providerName");
        return values;
    }
}
