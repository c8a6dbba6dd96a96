package com.welnefen.ads.internals.host;

public class AdFactory {
    public static AdProvider createAdProvider() throws IllegalAccessException, InstantiationException {
        AdProvider provider = (AdProvider) AdProviderHolder.providerClass.newInstance();
        return provider;
    }
}
