package com.welnefen.ads.internals;

import com.welnefen.ads.example.HostApp;
import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.AdFactory;
import com.welnefen.ads.internals.host.ServiceRegistry;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The SDK's registry as init builds it, for tests of the parts that the host reaches only
 * through other parts.
 */
public class TestRegistry {
    public static ServiceRegistry create() throws Exception {
        AdConfig config = new AdConfig();
        config.prefsName = "test_prefs";
        config.appSecret = HostApp.APP_SECRET;
        config.properties = new HashMap();
        config.extras = new HashMap();
        return AdFactory.createAdProvider().create(RuntimeEnvironment.getApplication(), config);
    }
}
