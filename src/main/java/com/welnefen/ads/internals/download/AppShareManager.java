/*
 * Deals with an ad's app. isInstalled and launchApp are static and need only a PackageManager or a
 * HostContext. startDownload uses the injected HostContext and the optional AdCreationData to
 * enqueue a download with the system DownloadManager and to store a DownloadRecord through
 * RecordStore, so injection must happen before it runs.
 */
package com.welnefen.ads.internals.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.model.AdCreationData;

/**
 * Installed apps, app launches and the downloads of an ad's app.
 */
public class AppShareManager implements AdListener {
    /**
     * The state a download record starts in.
     */
    static final int STATE_DOWNLOADING = 1;

    private HostContext service;
    private AdCreationData adCreationData;

    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            // Flags 0 only checks that the package exists; NameNotFoundException is the only
            // exception turned into false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launch activity; throws when it has none.
     */
    public static void launchApp(HostContext service, String packageName) {
        Context context = service.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new IllegalStateException("no launch activity:" + packageName);
        }
        // The HostContext's context need not be an activity, and starting an activity from a
        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setAdCreationData(AdCreationData adCreationData) {
        this.adCreationData = adCreationData;
    }

    /**
     * Enqueues the download with the system DownloadManager and records it.
     */
    public void startDownload(String url) {
        DownloadManager manager = (DownloadManager) service.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadRecord record = new DownloadRecord();
        // The ID that enqueue returns is stored with the record; the request takes the URL as
        // given, with no extra headers or destination.
        record.downloadId = manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
        record.downloadUrl = url;
        // Stays null when no AdCreationData has been set.
        record.pkg = adCreationData == null ? null : adCreationData.appInfo.packageName;
        record.initState = STATE_DOWNLOADING;
        service.createService(RecordStore.class).insert(record);
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
