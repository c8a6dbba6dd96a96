/*
 * Mutable static slot naming the provider class AdFactory instantiates, AdDelegate by default.
 */
package com.welnefen.ads.internals.host;

public class AdProviderHolder {
    public static Class providerClass = AdDelegate.class;
}
