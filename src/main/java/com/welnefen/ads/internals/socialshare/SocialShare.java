/*
 * Implements ShareService: init keeps the SdkState whose downloadDir holds share images,
 * createBridge gives each activity a new ShareDispatcher, share opens the system chooser, and
 * reportEvent posts an event on a new thread. init must run before an image share, and
 * setContextService before reportEvent.
 */
package com.welnefen.ads.internals.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.model.EventReport;
import com.welnefen.ads.internals.socialshare.sharetargets.ShareDispatcher;
import com.welnefen.ads.internals.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SocialShare implements ShareService, AdListener {
    private SdkState state;
    private HostContext service;

    @Override
    public void init(Context context, SdkState state) {
        this.state = state;
    }

    @Override
    public ShareActivityBridge createBridge(Activity activity, SocialShareCallback callback) {
        return new ShareDispatcher(activity, callback);
    }

    @Override
    public void share(HostContext host, int type, Object content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (type == TYPE_TEXT) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content));
        } else {
            // The millisecond timestamp in the name keeps files from separate shares apart.
            File file = new File(state.downloadDir, "share_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                ((Bitmap) content).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new IllegalStateException("unable save share image:" + e.getMessage(), e);
            } finally {
                // Runs even when the file open fails, in which case out is still null and
                // closeQuietly skips it.
                IoUtils.closeQuietly(out);
            }
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        Intent chooser = Intent.createChooser(intent, null);
        // The host context may not be an Activity, and Android needs NEW_TASK to start an activity
        // from any other context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.getContext().startActivity(chooser);
    }

    @Override
    public void reportEvent(String name) {
        final EventReport report = new EventReport();
        report.event = name;
        // AdApi is looked up on the calling thread; only the network call runs on the new thread.
        final AdApi adApi = service.createService(AdApi.class);
        service.runOnNewThread(() -> adApi.reportEvent(report));
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
