/*
 * Checks two bridge maps on their own, without init. A null argument passes through the activity
 * relay and dispatcher as null. The service proxy returns the binder from onBind.
 */
package com.welnefen.ads.internals.sdkbridge;

import static com.welnefen.ads.example.HostApp.call;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.service.ServiceBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class BridgeMapsTest {

    @Test
    public void aNullListenerCrossesTheActivityMapsAsNull() {
        // Starts non-null so the assertion can tell a null argument apart from attach never being
        // called.
        Object[] attached = {"not called"};
        ActivityListener listener = (ActivityListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ActivityListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("attach")) {
                        attached[0] = args[1];
                    }
                    return null;
                });

        new ActivityEventRelay(new ActivityEventDispatcher(listener)).attach(new Bundle(), null);

        assertNull(attached[0]);
    }

    @Test
    public void serviceMapAnswersTheBinder() {
        Binder binder = new Binder();
        ServiceProxy proxy = new ServiceProxy(new ServiceBridge() {
            @Override
            public IBinder onBind(Intent intent) {
                return binder;
            }
        });

        // Code 1 with an intent must return the very binder that onBind gave, not a copy.
        assertSame(binder, call(proxy, 1, new Intent()));
    }
}
