/*
 * Checks the init answers of a fresh SDK map and the refusal before init. The asserts read the
 * listener without waiting, so init results must already be there when call returns.
 */
package com.welnefen.ads.internals.sdkbridge;

import static com.welnefen.ads.example.HostApp.call;
import static com.welnefen.ads.example.HostApp.initMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.welnefen.ads.example.HostApp.HostMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final Map sdk = new STFactoryBridgeMap();
    private final HostMap listener = new HostMap();

    @Test
    public void initAnswers100ThenRefusesASecondInit() {
        // One listener for both calls, so result 0 is the first init and result 1 the second, in
        // call order.
        call(sdk, 1, RuntimeEnvironment.getApplication(), initMap(listener));
        call(sdk, 1, RuntimeEnvironment.getApplication(), initMap(listener));

        assertEquals(100, listener.results().get(0).get("errorCode"));
        assertEquals("", listener.results().get(0).get("errorMessage"));
        assertEquals(101, listener.results().get(1).get("errorCode"));
        assertEquals("sdk already init.", listener.results().get(1).get("errorMessage"));
    }

    @Test
    public void initWithoutShareItemsAnswers101() {
        Map<String, Object> init = initMap(listener);
        // Without shareItems, init answers 101 instead of 100.
        init.remove("shareItems");
        call(sdk, 1, RuntimeEnvironment.getApplication(), init);

        assertEquals(101, listener.results().get(0).get("errorCode"));
    }

    @Test
    public void actionBeforeInitThrows() {
        // This test never calls code 1, so code 7 meets an uninitialised map and must throw with
        // this exact message.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> call(sdk, 7, RuntimeEnvironment.getApplication(), new java.util.HashMap(), listener));
        assertEquals("sdk not init yet.", e.getMessage());
    }
}
