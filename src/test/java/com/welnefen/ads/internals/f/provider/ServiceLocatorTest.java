/*
 * Builds the registry through TestRegistry and checks it as a ServiceLocator. Its providers map
 * must hold the listed classes, and each registered class must resolve to an instance of itself.
 * SocialShare and ShareService must resolve to one object, ActivityListener to an ActivityPage,
 * and two HostContext lookups must be equal.
 */
package com.welnefen.ads.internals.f.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welnefen.ads.internals.device.BaseLogger;
import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.TestRegistry;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.landing.ActivityPage;
import com.welnefen.ads.internals.socialshare.ShareService;
import com.welnefen.ads.internals.socialshare.SocialShare;
import com.welnefen.ads.internals.tracking.AdState;
import com.welnefen.ads.internals.utils.net.UrlParamsBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void everyRegisteredClassResolvesAfterInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator locator = (ServiceLocator) TestRegistry.create();

        assertTrue(locator.providers.keySet().containsAll(Arrays.asList(HostContext.class, ShareService.class,
                AdState.class, UrlParamsBuilder.class, BaseLogger.class, ActivityListener.class)));
        // The class name is the failure message, so a broken provider is named in the report.
        for (Class cls : locator.providers.keySet()) {
            assertTrue(cls.getName(), cls.isInstance(locator.getService(app, cls)));
        }
        // assertSame requires one shared instance for the class and its interface, not two equal
        // ones.
        assertSame(locator.getService(app, SocialShare.class), locator.getService(app, ShareService.class));
        assertTrue(locator.getService(app, ActivityListener.class) instanceof ActivityPage);
        // assertEquals, not assertSame: the two HostContext lookups only need to be equal.
        assertEquals(locator.getService(app, HostContext.class), locator.getService(app, HostContext.class));
    }
}
