/*
 * Robolectric tests that take RecordStore and ConfirmDialog from the registry that TestRegistry
 * builds. One test inserts two records, then checks the lookups, a state update and a delete. The
 * other shows the confirm dialog on the default network and then on Wi-Fi, and checks what its
 * listener hears, in click order.
 */
package com.welnefen.ads.internals.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welnefen.ads.internals.TestRegistry;
import com.welnefen.ads.internals.host.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The clickId comes from the download id, so id 11 gives c-11, which the lookup by download id
     * is checked against.
     */
    private static DownloadRecord record(String pkg, String url, long downloadId, long state) {
        DownloadRecord record = new DownloadRecord();
        record.pkg = pkg;
        record.downloadUrl = url;
        record.downloadId = downloadId;
        record.initState = state;
        record.clickId = "c-" + downloadId;
        return record;
    }

    @Test
    public void recordStoreKeepsAndFindsRecords() throws Exception {
        RecordStore store = (RecordStore) TestRegistry.create().getService(RuntimeEnvironment.getApplication(), RecordStore.class);
        int first = store.insert(record("com.a", "http://dl/a.apk", 11, 1));
        int second = store.insert(record("com.b", "http://dl/b.apk", 12, 4));

        assertEquals(first, store.findByDownloadId(11).id);
        assertEquals("c-11", store.findByDownloadId(11).clickId);
        assertEquals(second, ((DownloadRecord) store.findByPkg("com.b").get(0)).id);
        assertEquals(1, store.findByDownloadUrl("http://dl/a.apk").size());
        // These counts fix how the store's current-state query must answer, for two records
        // inserted with states 1 and 4.
        assertEquals(1, store.findByCurrentState(3).size());
        assertEquals(2, store.findByCurrentState(5).size());

        // Setting state 2 must move the earlier state into preState and leave initState alone:
        // current becomes 2 while pre and init stay at 1, the value at insert.
        store.updateState(first, 2);
        DownloadRecord updated = store.findByDownloadId(11);
        assertEquals(2, updated.currentState);
        assertEquals(1, updated.preState);
        assertEquals(1, updated.initState);

        // After the delete only the com.b record, inserted with state 4, is left, so the query
        // with 7 finds one.
        store.deleteById(first);
        assertNull(store.findByDownloadId(11));
        assertEquals(1, store.findByCurrentState(7).size());
    }

    /**
     * Builds a fresh Activity for each dialog, gets a ConfirmDialog bound to it, and adds a
     * listener that appends the confirm source or the string cancel to heard; it returns the
     * AlertDialog that show gives back after showConfirm.
     */
    private AlertDialog showConfirm(ServiceRegistry registry, List<Object> heard) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog confirm = (ConfirmDialog) registry.getService(activity, ConfirmDialog.class);
        confirm.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(int source) {
                heard.add(source);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        confirm.showConfirm();
        return confirm.show();
    }

    @Test
    public void confirmDialogWarnsOffWifiAndTellsTheChoice() throws Exception {
        ServiceRegistry registry = TestRegistry.create();
        List<Object> heard = new ArrayList<Object>();

        AlertDialog mobile = showConfirm(registry, heard);
        // On Robolectric's default mobile network, the message warns that the network is 3G and
        // suggests downloading on Wi-Fi.
        assertEquals("您当前网络环境为3G网络，建议您在wifi环境中下载。", shadowOf(mobile).getMessage().toString());
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The negative button and cancelling the dialog both must reach onCancel.
        showConfirm(registry, heard).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        showConfirm(registry, heard).cancel();

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Makes a connected Wi-Fi network active so the next dialog takes the Wi-Fi branch.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AlertDialog wifi = showConfirm(registry, heard);
        assertEquals("要下载此应用吗?", shadowOf(wifi).getTitle().toString());
        // On Wi-Fi the title asks whether to download the app and there is no warning message.
        assertEquals("", shadowOf(wifi).getMessage().toString());
        wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before heard is checked.
        ShadowLooper.idleMainLooper();

        // 3 comes from positive on mobile, the two cancels from the negative button and from
        // cancel, and 2 from positive on Wi-Fi.
        assertEquals(List.of(3, "cancel", "cancel", 2), heard);
    }
}
