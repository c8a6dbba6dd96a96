/*
 * Plain holder pairing a string key with a map; it has no behavior.
 */
package com.welnefen.ads.internals.host;

import java.util.Map;

public class KeyedValues {
    public String key;
    public Map map;
}
