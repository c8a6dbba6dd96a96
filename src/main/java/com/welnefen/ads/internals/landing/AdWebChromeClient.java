/*
 * Drives the page's progress bar and opens the system file chooser for the page through the
 * Activity that the web view's services supply. The chooser callback is parked on the web view, so
 * the result of request code 1 can later be handed to it.
 */
package com.welnefen.ads.internals.landing;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Moves the progress bar, and opens the file chooser for the page (request code 1).
 */
class AdWebChromeClient extends WebChromeClient {
    private final AdWebView webView;
    private final ProgressBar progressBar;

    AdWebChromeClient(AdWebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // Parked on the web view so whatever handles the activity result for request code 1 can
        // deliver the picked files to it.
        webView.filePathCallback = filePathCallback;
        ((Activity) webView.services.getContextFor(Activity.class)).startActivityForResult(params.createIntent(), 1);
        // True tells the WebView that the callback will be called later; until it gets a value,
        // even null, the WebView will not open another chooser.
        return true;
    }
}
