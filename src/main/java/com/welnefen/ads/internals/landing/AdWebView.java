/*
 * Web view that shows the ad page and exposes itself to page JavaScript as "stads". Through that
 * object the page can start an app download, read the device id, copy text, share to a channel,
 * launch another app, and say it is ready. setContextService and setPageService must be called
 * before setupWebView and before any page script runs, because every bridge method goes through
 * services or pageService. Bridge calls arrive off the UI thread, so UI work is posted with
 * runOnMainThread and downloads with postToBackground. Link downloads open in an external viewer,
 * and file-chooser results arrive through onFileChooserResult.
 */
package com.welnefen.ads.internals.landing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welnefen.ads.internals.device.BaseLogger;
import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.logging.LogErrorBuilder;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.socialshare.ShareRequest;
import com.welnefen.ads.internals.utils.Log;
import com.welnefen.ads.internals.utils.StringUtils;
import com.welnefen.ads.internals.utils.net.UrlBuilder;
import com.welnefen.ads.internals.download.AppShareManager;

import java.util.UUID;

public class AdWebView extends WebView implements DownloadListener, AdListener {
    /**
     * Pending file-chooser callbacks read by onFileChooserResult. The single-file callback
     * receives one Uri; the path callback receives a Uri array.
     */
    ValueCallback singleFileCallback;
    ValueCallback filePathCallback;
    PageHost pageService;
    HostContext services;
    /**
     * Used as the download target in startDownloadFromJs and as the request id in error reports
     * and share requests.
     */
    String url;
    /**
     * Base URL for the links built by shareTo and the pageUrl sent in share requests.
     */
    String pageUrl;

    public AdWebView(Context context) {
        super(context);
    }

    /**
     * Loads the device config with argument 2 and treats null network info as offline. In that
     * case it shows a short "no network" toast and returns false, and every caller then aborts.
     */
    private boolean checkNetwork() {
        BaseLogger deviceConfig = services.createService(BaseLogger.class);
        deviceConfig.load(2);
        if (deviceConfig.getNetworkInfo() == null) {
            Toast.makeText(getContext(), "无网络.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final void showCopySuccessToast() {
        Toast.makeText(services.getContext(), "复制成功.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the background task posted by downLoad. Any exception is logged and reported with
     * error type 5000, using url as the request id, and is not passed back to the page.
     */
    final void startDownloadFromJs() {
        try {
            AdCreationData adCreationData = pageService.getAdCreationData();
            final AppShareManager shareManager = this.services.createService(AppShareManager.class);
            shareManager.setAdCreationData(adCreationData);
            shareManager.startDownload(url);
        } catch (Exception ex) {
            String text = "js download invoke error:" + ex.getMessage();
            Log.error(text, ex);
            new LogErrorBuilder()
                    .setMessage(text)
                    .setRequestId(url)
                    .setErrorType(5000)
                    .setThrowable(ex)
                    .report(services);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setupWebView(ProgressBar progressBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 blocks third-party cookies by default; mixed content stays blocked, so
            // no plain-HTTP script in a page can reach the bridge
            Log.info("cookie hotfix android 5.0");
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);

        getSettings().setBuiltInZoomControls(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache lives in the app's cache directory.
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCacheEnabled(true);
        getSettings().setAppCachePath(appCachePath);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the database path must be set explicitly. Here it is a databases
            // folder under the app's files directory.
            String dbPath = getContext().getFilesDir().getAbsolutePath() + "/databases/";
            getSettings().setDatabasePath(dbPath);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Registers this object for page scripts under the name "stads". From API 17 on, only
        // methods marked @JavascriptInterface are callable from the page.
        addJavascriptInterface(this, "stads");

        // Link downloads go to onDownloadStart, which opens them externally.
        setDownloadListener(this);

        // The progress strip from the layout is handed to the chrome client.
        setWebChromeClient(new AdWebChromeClient(this, progressBar));
        setWebViewClient(new AdWebViewClient(this));
    }

    @JavascriptInterface
    public void downLoad() {
        Log.info("download invoked");

        if (!checkNetwork()) {
            return;
        }

        services.postToBackground(new Runnable() {
            @Override
            public void run() {
                startDownloadFromJs();
            }
        });
    }

    @JavascriptInterface
    public String getImei() {
        String imei = "";
        try {
            BaseLogger deviceConfig = services.createService(BaseLogger.class);
            deviceConfig.load(3);
            imei = deviceConfig.getImei();
        } catch (Throwable ex) {
            Log.error("getImei error:" + ex.getMessage(), ex);
        }
        return imei;
    }

    @JavascriptInterface
    public Boolean isSupportMoreFiveShareChannel() {
        return true;
    }

    @JavascriptInterface
    public void launchWechat(String text) {
        Log.info("launchWechat invoked");

        boolean appInstalled = AppShareManager.isInstalled(services.getContext().getPackageManager(), "com.tencent.mm");
        if (!appInstalled) {
            Toast.makeText(services.getContext(), "微信未安装.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!checkNetwork()) {
            return;
        }
        try {
            stCopy(text);
            AppShareManager.launchApp(services, "com.tencent.mm");
        } catch (Throwable ex) {
            Log.error("launchWechat error:" + ex.getMessage(), ex);
            Toast.makeText(services.getContext(), "错误：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Throwable ex) {
            String text = "onDownloadStart error:" + ex.getMessage();
            Log.error(text, ex);
            new LogErrorBuilder()
                    .setMessage(text)
                    .setErrorType(5000)
                    .setRequestId(this.url)
                    .setThrowable(ex)
                    .report(services);
        }
    }

    @Override
    public void setContextService(HostContext service) {
        this.services = service;
    }


    public void setPageService(PageHost service) {
        this.pageService = service;
    }

    @JavascriptInterface
    public void shareTo(final int channel) {
        Log.info("shareTo invoked");

        // channel 8 copies the share link instead of opening a share target
        if (channel == 8) {
            try {
                final AdCreationData adCreationData = pageService.getAdCreationData();
                // The share id is the channel number followed by a UUID with its dashes removed
                // and lowercased. For channel 8 that gives "8" plus 32 hex digits.
                String url = new UrlBuilder(pageUrl)
                        .param("sid", channel + UUID.randomUUID().toString().replace("-", "").toLowerCase())
                        .param("adspaceid", adCreationData.adsId)
                        .param("title", adCreationData.appInfo.appTitle)
                        .build();
                stCopy(url);
            } catch (Exception ex) {
                Log.error("copy share link error:" + ex.getMessage(), ex);
            }
            // Errors in building or copying the link are only logged, and the channel-8 path ends
            // here in every case.
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        services.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                shareToChannel(channel);
            }
        });
    }

    final void shareToChannel(int channel) {
        // Copies the ad data into a ShareRequest and hands it to the host's share bridge. This
        // needs pageService and its bridge to be set.
        AdCreationData adCreationData = pageService.getAdCreationData();

        ShareRequest shareData = new ShareRequest();
        shareData.adSpaceId = adCreationData.adsId;
        // Prefixes the channel to the 32 lowercase hex digits: channel 2 gives a 33-character id,
        // channel 12 a 34-character id.
        shareData.shareId = channel + UUID.randomUUID().toString().replace("-", "").toLowerCase();
        shareData.contentImageUrl = adCreationData.contentImageUrl;
        shareData.logoImageUrl = adCreationData.logoImageUrl;
        shareData.description = adCreationData.description;
        shareData.imageUrl = adCreationData.appInfo.iconUrl;
        shareData.title = adCreationData.appInfo.appTitle;
        shareData.shareLink = adCreationData.shareLink;
        shareData.pageUrl = pageUrl;
        shareData.shareType = channel;
        shareData.requestId = url;

        pageService.getShareActivityBridge().onShare(shareData);
    }

    @JavascriptInterface
    public void stCopy(String text) {
        if (!StringUtils.isEmpty(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cm = (ClipboardManager) services.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("publicId", text);
                cm.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager cm = (android.text.ClipboardManager) services.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
            }

            services.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showCopySuccessToast();
                }
            });
        }
    }

    @JavascriptInterface
    public void webShow() {
        Log.info("webShow invoked");
        services.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pageService.onReady();
            }
        });
    }

    // Delivers the result of the file chooser (request code 1) to the pending callback
    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // When both callbacks are set, only the single-file callback receives the result. A
            // successful result with null data delivers nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (singleFileCallback != null) {
                        singleFileCallback.onReceiveValue(data.getData());
                    } else if (filePathCallback != null) {
                        Uri[] path = null;
                        try {
                            // If parsing throws, path stays null and the callback receives null.
                            Uri uri = Uri.parse(data.getDataString());
                            path = new Uri[]{uri};
                        } catch (Exception ex) {
                        }
                        filePathCallback.onReceiveValue(path);
                    }
                }
            } else {
                // Cancellation, or any result code other than OK, delivers null to whichever
                // callback is pending.
                if (singleFileCallback != null) {
                    singleFileCallback.onReceiveValue(null);
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            }


        }
    }
}
