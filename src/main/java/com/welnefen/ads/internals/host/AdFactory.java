/*
 * Instantiates whichever class AdProviderHolder.providerClass currently names, through its
 * no-argument constructor.
 */
package com.welnefen.ads.internals.host;

public class AdFactory {
    public static AdProvider createAdProvider() throws IllegalAccessException, InstantiationException {
        return (AdProvider) AdProviderHolder.providerClass.newInstance();
    }
}
